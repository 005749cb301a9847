// Stand-in for the JPush SDK: the result of an alias operation, read from JPushInterface's broadcast.
package cn.jpush.android.api;

import android.content.Intent;

public class JPushMessage {
    private final int sequence;
    private final String alias;
    private final int errorCode;

    public JPushMessage(Intent intent) {
        sequence = intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0);
        alias = intent.getStringExtra(JPushInterface.EXTRA_ALIAS);
        errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
