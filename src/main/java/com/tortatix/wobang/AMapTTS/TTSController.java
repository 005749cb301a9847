/*
 * Speaks navigation text through the iFlytek synthesizer as a process-wide singleton. getInstance
 * builds it on the application context, and init must run before any speech, because playText and
 * stopSpeak do nothing and isPlaying reports false while the synthesizer is null. Each finished
 * utterance comes back through the synthesizer listener as an integer code and is passed on to the
 * callback set by setCallback. destroy releases the synthesizer and clears the singleton, so the
 * next getInstance yields a new controller that needs init again.
 */
package com.tortatix.wobang.AMapTTS;

import android.content.Context;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.tortatix.wobang.R;

/**
 * 导航语音播报：收到的导航文字交给讯飞语音合成朗读
 */
public class TTSController implements TTS, ICallBack, AMapNaviListener {

    private static TTSController instance;
    private final Context context;
    private SpeechSynthesizer mTts;
    private ICallBack callback;

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the long-lived singleton from holding on to the
            // caller's activity.
            instance = new TTSController(context.getApplicationContext());
        }
        return instance;
    }

    private TTSController(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        // The parameters are set right after creation, so every later startSpeaking uses this
        // voice, which is read from a string resource.
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("voice_name", context.getString(R.string.now_voicer));
        mTts.setParameter("speed", "50");
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "50");
        mTts.setParameter("stream_type", "3");
    }

    @Override
    public void setCallback(ICallBack callback) {
        this.callback = callback;
    }

    @Override
    public boolean isPlaying() {
        return mTts != null && mTts.isSpeaking();
    }

    // 合成器按顺序排队朗读
    @Override
    public void playText(String textToSpeech) {
        if (mTts != null && textToSpeech != null && textToSpeech.length() > 0) {
            mTts.startSpeaking(textToSpeech, listener);
        }
    }

    @Override
    public void stopSpeak() {
        if (mTts != null) {
            mTts.stopSpeaking();
        }
    }

    @Override
    public void destroy() {
        if (mTts != null) {
            mTts.destroy();
            mTts = null;
        }
        instance = null;
    }

    // 一句播完，通知回调
    @Override
    public void onCompleted(int code) {
        // With no callback set, completions are dropped.
        if (callback != null) {
            callback.onCompleted(code);
        }
    }

    @Override
    public void onGetNavigationText(String text) {
        playText(text);
    }

    private final SynthesizerListener listener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // A null error means the sentence finished normally and is reported as 0; otherwise
            // the synthesizer's error code is forwarded.
            TTSController.this.onCompleted(speechError == null ? 0 : speechError.getErrorCode());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
}
