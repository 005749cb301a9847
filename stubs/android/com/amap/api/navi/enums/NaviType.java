// Stand-in for the AMap navigation SDK: kinds of navigation (GPS = following the real position).
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
}
