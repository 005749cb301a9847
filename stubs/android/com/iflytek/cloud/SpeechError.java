// Stand-in for the iFlytek speech SDK: the error a failed utterance ends with.
package com.iflytek.cloud;

public class SpeechError {
    private final int code;

    public SpeechError(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
