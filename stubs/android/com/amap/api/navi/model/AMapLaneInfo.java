// Stand-in for the AMap navigation SDK: lane of a road; this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
