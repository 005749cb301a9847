package com.tortatix.wobang;

/**
 * Permission class
 */
public final class Manifest {
    /**
     * Custom permission name built from the app package for receiving JPUSH messages.
     */
    public static final class permission {
        //是否允许接收 JPUSH 接收极光推送信息
        public static final String JPUSH_MESSAGE = "com.tortatix.wobang.permission.JPUSH_MESSAGE";
        // Held only by apps signed like this one; the home screen's receiver takes broadcasts only from them.
        public static final String BROADCAST = "com.tortatix.wobang.permission.BROADCAST";
    }
}
