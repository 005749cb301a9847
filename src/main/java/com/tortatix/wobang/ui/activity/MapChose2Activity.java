/*
 * Lets the user pick an address for the calling screen. onCreate starts location on an
 * AmapLocationService builder with this activity as listener. The callback fills lat, lng and the
 * editable address text. Confirm returns all three in a RESULT_OK intent, but only after a
 * successful fix, because lat stays null until then. The builder is torn down in onDestroy.
 */
package com.tortatix.wobang.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.tortatix.wobang.R;
import com.tortatix.wobang.amap.AmapLocationService;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.ToastUtils;

/**
 * 选择地址：locates once, the address stays editable; confirm returns "address", "lat", "lng".
 */
public class MapChose2Activity extends BaseActivity implements AmapLocationService.Builder.LatLongCallBackListener {

    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.address_edit)
    EditText addressEdit;

    private AmapLocationService.Builder builder;
    /**
     * Coordinates kept as the text of the doubles, e.g. 31.2304 is stored as "31.2304"; null means
     * no successful fix yet.
     */
    private String lat;
    private String lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_chose2);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        builder = new AmapLocationService.Builder(this);
        builder.setLatLongListener(this);
        builder.startLocation();
    }

    @Override
    public void onLocationCallBack(AMapLocation mapLocation) {
        // An error code of 0 means success. Any other code only shows a toast and leaves lat, lng
        // and the text as they were.
        if (mapLocation.getErrorCode() == 0) {
            lat = String.valueOf(mapLocation.getLatitude());
            lng = String.valueOf(mapLocation.getLongitude());
            String address = mapLocation.getDescription();
            if (StringUtils.isEmpty(address)) {
                // Used when the description is empty: the three parts are joined with no
                // separator, e.g. "Province" + "City" + "District" gives "ProvinceCityDistrict".
                address = mapLocation.getProvince() + mapLocation.getCity() + mapLocation.getDistrict();
            }
            addressEdit.setText(address);
        } else {
            ToastUtils.showShort(this, "定位失败：" + mapLocation.getErrorCode());
        }
    }

    @OnClick({R.id.back, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                // Only lat is checked; lng is set in the same step, so it is non-null whenever lat
                // is.
                if (lat == null) {
                    ToastUtils.showShort(this, "正在定位，请稍后");
                    break;
                }
                Intent intent = new Intent();
                // Sends the text as the user left it, so a manual edit replaces the located
                // address while the coordinates still come from the fix.
                intent.putExtra("address", addressEdit.getText().toString());
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The builder is created in onCreate, so it is non-null here.
        builder.destroyLocation();
    }
}
