/*
 * Declares a speech player's lifecycle: init, callback, play, stop, isPlaying check and destroy.
 */
package com.tortatix.wobang.AMapTTS;

/**
 * Text To Speech interface
 */
public interface TTS {
    void init();
    void setCallback(ICallBack callback);
    boolean isPlaying();
    void playText(String textToSpeech);
    void stopSpeak();
    void destroy();
}
