// Stand-in for the AMap navigation SDK: traffic facility ahead; this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
