package com.tortatix.wobang.IView;

import com.amap.api.location.AMapLocation;
import com.tortatix.wobang.bean.PSUserInfo;
import com.tortatix.wobang.bean.UpdateBean;

/**
 * 描述:首页界面
 */

public interface IPSHomeView {
    //开始派送
    void changeStatusSucceeded(int code);

    //设置具体信息
    void setUserInfo(PSUserInfo.UserInfo userInfo);

    //设置位置信息
    void setLocationInfo(AMapLocation aMapLocation);

    //版本使用问题
    void setCheckUpdateData(UpdateBean.DataBean dataBean);
}
