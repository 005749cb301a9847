// Stand-in for the UpdateAppUtils library (util): compares the server's version name with the installed
// one and, when the server's is newer, offers the update in a dialog that downloads it with DownloadManager.
package util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class UpdateAppUtils {

    public static final int CHECK_BY_VERSION_NAME = 1001;
    private final Activity activity;
    private String serverVersionName;
    private String apkPath;
    private String updateInfo;
    private boolean force;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    // only the check by version name is used
    public UpdateAppUtils checkBy(int checkBy) {
        return this;
    }

    public UpdateAppUtils serverVersionName(String name) {
        serverVersionName = name;
        return this;
    }

    public UpdateAppUtils apkPath(String path) {
        apkPath = path;
        return this;
    }

    public UpdateAppUtils updateInfo(String info) {
        updateInfo = info;
        return this;
    }

    public UpdateAppUtils isForce(boolean force) {
        this.force = force;
        return this;
    }

    public void update() {
        String local;
        try {
            local = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (compare(serverVersionName, local) <= 0) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + serverVersionName)
                .setMessage(updateInfo)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) builder.setNegativeButton("暂不更新", null);
        final AlertDialog dialog = builder.show();
        // set after show so a forced dialog stays open after the tap
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only queues the download; nothing opens the installer once it completes, where
                // the library installs the downloaded APK itself.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkPath));
                request.setTitle("下载新版本 " + serverVersionName);
                request.setMimeType("application/vnd.android.package-archive");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                if (!force) dialog.dismiss();
            }
        });
    }

    // dotted numbers, e.g. "1.10.0" > "1.9.2"; a missing part counts as 0
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int number(String s) {
        s = s.replaceAll("\\D", "");
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }
}
