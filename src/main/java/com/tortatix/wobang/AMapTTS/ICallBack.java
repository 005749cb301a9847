/*
 * Callback interface with one method, onCompleted, which receives an int result code.
 */
package com.tortatix.wobang.AMapTTS;

/**
 * 声音播放结果回调
 */
public interface ICallBack {
    void onCompleted(int code);

}
