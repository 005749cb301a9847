// Stand-in for the AMap navigation SDK: picture of a crossing; this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
