/*
 * Sends JPush alias requests (set, delete, get) through one shared instance and caches each
 * request under a numeric sequence, so the asynchronous result can be matched back to it. setAlias
 * and deleteAlias build a TagAliasBean, advance the static sequence and pass both to handleAction,
 * which caches the bean and calls JPushInterface. The receiver later forwards each result to
 * onAliasOperatorResult. Success removes the cache entry, while certain failure codes seen while
 * online schedule a one-minute retry on delaySendHandler, which re-issues the same bean under a
 * new sequence.
 */
package com.tortatix.wobang.receiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.tortatix.wobang.app.MyApplication;
import com.tortatix.wobang.utils.LogUtils;

import java.util.HashMap;

public class AliasOperatorHelper {

    /* 延迟重试的消息类型 */
    private static final int DELAY_SEND_ACTION = 1;
    /* 设置别名 */
    private static final int ACTION_SET = 1;
    /* 删除别名 */
    private static final int ACTION_DELETE = 2;
    /* 获取别名 */
    private static final int ACTION_GET = 5;
    /**
     * Shared sequence counter. setAlias, deleteAlias and the delayed retry each advance it, so
     * every request has its own sequence.
     */
    private static int sequence = 1;
    /**
     * Application context captured by init. retryActionIfNeeded and the delayed retry both read
     * it, so a retry can only run after handleAction or onAliasOperatorResult has set it.
     */
    private Context context;
    /**
     * Pending requests keyed by sequence; onAliasOperatorResult can only act on a result whose
     * sequence is still held here.
     */
    private HashMap<Integer, TagAliasBean> aliasActionCache = new HashMap();
    @SuppressLint("StaticFieldLeak")
    private static AliasOperatorHelper mInstance;

    /**
     * 设置别名
     *
     * @param alias
     */
    public static void setAlias(String alias) {
        LogUtils.i("设置别名");
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = ACTION_SET;
        tagAliasBean.alias = alias;
        // Pre-increment means the first request uses sequence 2, since the counter starts at 1.
        AliasOperatorHelper.getInstance().handleAction(MyApplication.getContext(), ++sequence, tagAliasBean);
    }

    /**
     * 删除别名
     */
    public static void deleteAlias() {
        TagAliasBean tagAliasBean = new TagAliasBean();
        tagAliasBean.action = ACTION_DELETE;
        AliasOperatorHelper.getInstance().handleAction(MyApplication.getContext(), ++sequence, tagAliasBean);
        //清除极光推送的通知
        JPushInterface.clearAllNotifications(MyApplication.getContext());
        NotificationManager mNotificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            //清除所有notification
            mNotificationManager.cancelAll();
        }
    }

    /**
     * 单例
     *
     * @return
     */
    public static AliasOperatorHelper getInstance() {
        // Double-checked creation. The constructor also creates delaySendHandler, so the handler
        // is bound to the Looper of whichever thread first calls this, and that thread must have
        // one.
        if (mInstance == null) {
            synchronized (AliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new AliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    private AliasOperatorHelper() {
    }

    public void init(Context context) {
        if (context != null) {
            // Keeping the application context rather than the caller's means this static instance
            // holds no receiver or activity context.
            this.context = context.getApplicationContext();
        }
    }

    public TagAliasBean get(int sequence) {
        return this.aliasActionCache.get(sequence);
    }

    public TagAliasBean remove(int sequence) {
        return this.aliasActionCache.remove(sequence);
    }

    public void put(int sequence, TagAliasBean tagAliasBean) {
        this.aliasActionCache.put(sequence, tagAliasBean);
    }

    private void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        this.init(context);
        if (tagAliasBean == null) {
            LogUtils.i("tagAliasBean 为空");
        } else {
            LogUtils.i("处理别名");
            // Cached before the SDK call so that the result callback, whenever it arrives, can
            // find the bean by its sequence.
            this.put(sequence, tagAliasBean);
            switch (tagAliasBean.action) {
                case ACTION_SET:
                    LogUtils.i("设置别名");
                    JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                    break;
                case ACTION_DELETE:
                    JPushInterface.deleteAlias(context, sequence);
                    break;
                case ACTION_GET:
                    JPushInterface.getAlias(context, sequence);
                    break;
                default:
                    LogUtils.i("unsupport alias action type");
            }

        }
    }

    /**
     * Retries only when the device is connected and the error code is 6002 or 6014. Any other
     * code, or no network, returns false without scheduling anything. A retry is posted 60000 ms
     * later, and the method then returns true.
     */
    private boolean retryActionIfNeeded(int errorCode, TagAliasBean tagAliasBean) {
        boolean retry = false;
        if (!ExampleUtil.isConnected(this.context)) {
            LogUtils.i("没有网路");
        } else if (errorCode != 6002 && errorCode != 6014) {
            LogUtils.i("错误码：" + errorCode);
        } else {
            LogUtils.i("操作失败，需要重试");
            if (tagAliasBean != null) {
                Message message = new Message();
                message.what = DELAY_SEND_ACTION;
                message.obj = tagAliasBean;
                this.delaySendHandler.sendMessageDelayed(message, 60000L);
                retry = true;
            }
        }

        return retry;
    }

    void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        int sequence = jPushMessage.getSequence();
        LogUtils.i("onAliasOperatorResult, " + "标识:" + sequence + ",别名:" + jPushMessage.getAlias());
        this.init(context);
        // Results whose sequence was never cached, or was already removed, are only logged.
        TagAliasBean tagAliasBean = this.aliasActionCache.get(sequence);
        if (tagAliasBean == null) {
            LogUtils.i("获取缓存记录失败");
        } else if (jPushMessage.getErrorCode() == 0) {
            LogUtils.i("操作别名成功  标识:" + sequence);
            this.remove(sequence);
        } else if (!this.retryActionIfNeeded(jPushMessage.getErrorCode(), tagAliasBean)) {
            LogUtils.i("操作别名失败");
        } else {
            LogUtils.i("重试操作别名");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler delaySendHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_SEND_ACTION:
                    if (msg.obj != null && msg.obj instanceof TagAliasBean) {
                        // A retried request gets a fresh sequence so its result is not mixed up
                        // with the failed attempt's. handleAction then caches it again under the
                        // same key.
                        ++sequence;
                        TagAliasBean tagAliasBean = (TagAliasBean) msg.obj;
                        aliasActionCache.put(sequence, tagAliasBean);
                        // context is null only if init never received a non-null context, and in
                        // that case the retry is dropped.
                        if (context != null) {
                            handleAction(context, sequence, tagAliasBean);
                        } else {
                            LogUtils.i("#unexcepted - context 为空");
                        }
                    } else {
                        LogUtils.i("#unexcepted - msg 的 obj 为空");
                    }
            }
        }
    };

    /**
     * Request record: action holds one of the ACTION_ constants, and alias is only filled in for
     * ACTION_SET.
     */
    public static class TagAliasBean {
        int action;
        String alias;

        public TagAliasBean() {
        }

        public String toString() {
            return "TagAliasBean{action=" + this.action + ", alias='" + this.alias + '\'' + '}';
        }
    }
}
