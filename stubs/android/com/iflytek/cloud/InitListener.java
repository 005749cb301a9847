// Stand-in for the iFlytek speech SDK: told when the speech engine is ready (0 = success).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
