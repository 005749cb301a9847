// Stand-in for the AMap navigation SDK: 3D picture of a crossing; this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class AMapModelCross {
}
