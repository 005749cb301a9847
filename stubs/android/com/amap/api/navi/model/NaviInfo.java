// Stand-in for the AMap navigation SDK: guidance state; this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class NaviInfo {
}
