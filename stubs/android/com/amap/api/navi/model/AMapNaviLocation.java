// Stand-in for the AMap navigation SDK: position while navigating; this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
