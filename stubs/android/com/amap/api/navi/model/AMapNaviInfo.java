// Stand-in for the AMap navigation SDK: guidance state (older form); this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
