/*
 * Turns a route error code into a message; codes other than 3 get the unknown-error text.
 */
package com.tortatix.wobang.AMapTTS;

/**
 * 路线计算错误码对应的说明
 */
public class ErrorInfo {

    public static String getError(int code) {
        switch (code) {
            case 3:
                return "起点或终点无效";
            default:
                return "未知错误";
        }
    }
}
