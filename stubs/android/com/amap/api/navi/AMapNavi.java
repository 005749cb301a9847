// Stand-in for the AMap navigation SDK: no routing engine; a ride "route" is the straight line between two valid points.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static AMapNavi instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private NaviLatLng from;
    private NaviLatLng to;

    /**
     * The context is ignored here; the AMap SDK uses it to set up its navigation engine.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        listeners.add(listener);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    private static boolean valid(NaviLatLng p) {
        return p != null && Math.abs(p.getLatitude()) <= 90 && Math.abs(p.getLongitude()) <= 180;
    }

    public void calculateRideRoute(final NaviLatLng from, final NaviLatLng to) {
        final boolean ok = valid(from) && valid(to);
        this.from = ok ? from : null;
        this.to = ok ? to : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    if (ok) {
                        l.onCalculateRouteSuccess(new int[]{1});
                    } else {
                        l.onCalculateRouteFailure(3); //起点或终点无效
                    }
                }
            }
        });
    }

    public void startNavi(final int naviType) {
        if (to == null) {
            return;
        }
        float[] metres = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), metres);
        final String text = "全程约" + Math.round(metres[0]) + "米";
        // Only onStartNavi and this one text follow a start here; the AMap SDK's GPS navigation
        // keeps calling onLocationChange, onNaviInfoUpdate and onArriveDestination as the device
        // moves.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : new ArrayList<>(listeners)) {
                    l.onStartNavi(naviType);
                    l.onGetNavigationText(1, text); //1：导航播报
                }
            }
        });
    }

    public void stopNavi() {
        from = to = null;
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        synchronized (AMapNavi.class) {
            instance = null;
        }
    }
}
