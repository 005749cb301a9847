package com.tortatix.wobang.IView;

import com.tortatix.wobang.base.IBaseView;

/**
 * 描述:
 * 接口
 */

public interface ILoginView extends IBaseView{
    /*
 * 设置倒数文字
 */
    void setCodeMessage(String codeMessage);

    /*
     * 设置验证码的点击状态
     */
    void setCodeClickable(boolean isClickable);

    /*
    *获取手机号码
    */
    String getPhone();

    /*
    *获取验证码
    */
    String getCode();

}
