// Stand-in for the AMap navigation SDK: congestion while cruising; this stand-in draws no map, so it carries nothing.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
