// Stand-in for the AMap location SDK: the fix comes from Android's LocationManager, the address from Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final LocationManager lm;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private Location last; // newest fix, reported at each round
    private boolean waiting; // a round is waiting for its first fix

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        lm = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.post(start);
    }

    public void stopLocation() {
        main.removeCallbacks(start);
        main.removeCallbacks(round);
        main.removeCallbacks(timeout);
        waiting = false;
        lm.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private final Runnable start = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                report(error(12)); //缺少定位权限
                return;
            }
            last = null;
            for (String p : lm.getAllProviders()) {
                boolean gps = LocationManager.GPS_PROVIDER.equals(p) && fine
                        && option.mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving;
                boolean network = LocationManager.NETWORK_PROVIDER.equals(p)
                        && option.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors;
                if (gps || network) {
                    Location l = option.cache ? lm.getLastKnownLocation(p) : null;
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                    lm.requestLocationUpdates(p, option.interval, 0, updates, Looper.getMainLooper());
                }
            }
            round.run();
        }
    };

    // One report: the newest fix, or the first one to come within the timeout.
    private final Runnable round = new Runnable() {
        @Override
        public void run() {
            if (last != null) {
                deliver(last);
            } else {
                waiting = true;
                // The timeout is set by setHttpTimeOut and here bounds the wait for a first device
                // fix, while the AMap SDK uses it as the timeout of its network location request.
                main.postDelayed(timeout, option.timeout);
            }
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            waiting = false;
            next();
            // In the AMap SDK code 4 marks a failed request to its location server; here it is
            // reported when no device fix comes within the timeout.
            report(error(4)); //超时未得到位置
        }
    };

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            last = location;
            if (waiting) {
                waiting = false;
                main.removeCallbacks(timeout);
                deliver(location);
            }
        }
    };

    private void next() {
        if (option.once) {
            stopLocation();
        } else {
            main.postDelayed(round, option.interval);
        }
    }

    private void deliver(Location location) {
        AMapLocation result = new AMapLocation(location);
        if (option.needAddress) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    Address a = list.get(0);
                    result.province = text(a.getAdminArea());
                    result.city = text(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
                    result.district = text(a.getSubLocality());
                    result.description = text(a.getAddressLine(0));
                }
            } catch (IOException e) {
                // no address service: the address stays empty
            }
        }
        next(); // before the report, so the listener may stop or restart
        report(result);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private static AMapLocation error(int code) {
        AMapLocation result = new AMapLocation("");
        result.setErrorCode(code);
        return result;
    }

    private void report(AMapLocation result) {
        if (listener != null) {
            listener.onLocationChanged(result);
        }
    }
}
