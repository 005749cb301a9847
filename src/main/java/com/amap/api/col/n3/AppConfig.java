/*
 * Holds mutable process-wide static settings: two strings, an int and two flags, of which only
 * enabled has a getter and a setter.
 */
package com.amap.api.col.n3;

public final class AppConfig {
    public static String stringA = "YTFRBSW13N3dRNUI2R0N5TA==";
    public static String stringB = "OY1h0UUt6MlFPenZUV1E3ZUZ3c29hS3VaQTBTUWpD";
    public static int value = 1;
    public static boolean flagD = false;
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppConfig.enabled = enabled;
    }
}
