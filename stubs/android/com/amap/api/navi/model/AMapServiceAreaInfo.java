// Stand-in for the AMap navigation SDK: service area ahead; this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
