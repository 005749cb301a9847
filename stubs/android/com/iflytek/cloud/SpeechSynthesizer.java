// Stand-in for the iFlytek cloud speech SDK: speaks through Android's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeechSynthesizer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextToSpeech tts;
    private final Bundle params = new Bundle();
    // Texts asked for before the engine is ready, spoken once it is.
    private final List<Object[]> pending = new ArrayList<>();
    // Utterances not yet finished, by id (the listener may be null).
    private final HashMap<String, SynthesizerListener> speaking = new HashMap<>();
    private boolean ready;
    private int count;
    private float rate = 1f;
    private float pitch = 1f;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    private SpeechSynthesizer(Context context, final InitListener listener) {
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                synchronized (SpeechSynthesizer.this) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready) {
                        for (Object[] p : pending) {
                            speak((String) p[0], (SynthesizerListener) p[1]);
                        }
                    }
                    pending.clear();
                }
                if (listener != null) {
                    listener.onInit(status);
                }
            }
        });
        // Only onSpeakBegin and onCompleted ever reach a listener here; the SDK also reports
        // buffering and speaking progress through its other callbacks.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                final SynthesizerListener l = listener(id, false);
                if (l != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onSpeakBegin();
                        }
                    });
                }
            }

            @Override
            public void onDone(String id) {
                end(id, null);
            }

            @Override
            public void onError(String id) {
                end(id, new SpeechError(TextToSpeech.ERROR));
            }
        });
    }

    // speed and pitch run 0..100 with 50 as normal; volume 50 is full loudness.
    public void setParameter(String key, String value) {
        // Keys other than these, such as the engine type, are silently ignored here, and nothing
        // is returned, where the SDK's setParameter reports whether it succeeded.
        if ("params".equals(key) && value == null) {
            params.clear();
            rate = pitch = 1f;
        } else if ("voice_name".equals(key)) {
            params.putString(key, value);
        } else if ("speed".equals(key)) {
            rate = Integer.parseInt(value) / 50f;
        } else if ("pitch".equals(key)) {
            pitch = Integer.parseInt(value) / 50f;
        } else if ("volume".equals(key)) {
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, Math.min(1f, Integer.parseInt(value) / 50f));
        } else if ("stream_type".equals(key)) {
            params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.parseInt(value));
        }
    }

    /**
     * Returns nothing here, where the SDK returns an error code.
     */
    public synchronized void startSpeaking(String text, SynthesizerListener listener) {
        if (ready) {
            speak(text, listener);
        } else {
            pending.add(new Object[]{text, listener});
        }
    }

    private void speak(String text, SynthesizerListener listener) {
        String id = String.valueOf(++count);
        speaking.put(id, listener);
        tts.setSpeechRate(rate);
        tts.setPitch(pitch);
        tts.speak(text, TextToSpeech.QUEUE_ADD, params, id);
    }

    private synchronized SynthesizerListener listener(String id, boolean remove) {
        return remove ? speaking.remove(id) : speaking.get(id);
    }

    private void end(String id, final SpeechError error) {
        final SynthesizerListener l = listener(id, true);
        if (l != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    l.onCompleted(error);
                }
            });
        }
    }

    public synchronized void stopSpeaking() {
        pending.clear();
        speaking.clear();
        tts.stop();
    }

    public synchronized boolean isSpeaking() {
        return !pending.isEmpty() || !speaking.isEmpty();
    }

    public synchronized void destroy() {
        stopSpeaking();
        ready = false;
        tts.shutdown();
    }
}
