// Stand-in for the AMap navigation SDK (traffic engine part): a traffic facility ahead; carries nothing here.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
