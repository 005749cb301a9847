/*
 * Holds the server base address and the endpoint paths that APIService annotations use. The bare
 * paths are relative: Retrofit joins each one onto HOST, so "login/index" becomes HOST followed by
 * "login/index". EXPRESS_DESCRIPTION, REQUEST_HELP2 and REGISTER_AGREE are full addresses that
 * work as they stand and need no joining. Some paths serve more than one interface method:
 * PU_SERVICE backs both the plain and the multipart puService, and ORDER_DETAIL backs both detail
 * calls.
 */
package com.tortatix.wobang.constant;

/**
 * Because the two ORDER_DETAIL methods parse the same endpoint into different bean types, changing
 * a path here affects every method that names it.
 */
public class URLS {
    /**
     * The trailing slash is needed: Retrofit rejects a base URL that does not end in "/", and
     * relative paths resolve against the last segment, so "app/" plus "login/index" gives
     * ".../app/login/index".
     */
    public static final String HOST = System.getProperty("wobang.host", "https://backend.example/app/");

    /**********************************************认证-登录*******************************************************/
    //发送验证码
    public static final String REQUEST_SEND_CODE = "login/send_message";
    //登录注册
    public static final String REQUEST_LOGIN = "login/index";

    /***********************************************首页**********************************************************/
    //获取版本更新信息
    public static final String UPDATE_APP = "oneself/check_update";
    //获取广告信息
    public static final String REQUEST_AD = "home/get_carousel";
    //获取个人信息
    public static final String GET_USER_DATA = "express/get_count_info";
    //更新坐标
    public static final String UP_LAT_LNG = "express/upload_location";
    //成为快递员
    public static final String REQUEST_BE_EXPRESS = "user/update_express";
    //获取快递员认证信息
    public static final String GET_EXPRESS_INFO = "express/get_info";
    //设置上线下线
    public static final String CHANGE_ONLINE_TYPE = "express/set_business";

    //更新认证信息
    public static final String UPDATE_IDENT = "express/update_ident";
    /**********************************************首页-抢单列表********************************************************/
    //获取抢单列表
    public static final String GET_NEW_ORDER = "express/get_grab_order_list";

    //抢单
    public static final String GRAB_ORDER = "express/grab_order";
    /**********************************************首页-进行中列表******************************************************/
    //获取其他订单
    public static final String OTHER_ORDER = "express/get_order_list";
    /**********************************************设置-我的钱包********************************************************/
    //提现
    public static final String MONEY_OUT = "express/losemoney";
    //提现记录
    public static final String MONEY_RECORD = "express/lose_info";
    /**********************************************我的-我的服务********************************************************/
    //获取分类数据
    public static final String CATEGORY_DATA = "service/get_service_category";
    //取消订单
    public static final String CANCEL_ORDER = "express/abandon_order";
    //完成订单
    public static final String FINISH_ORDER = "express/complete_order";
    /**********************************************添加-添加服务********************************************************/
    //获取我的服务
    public static final String GET_SERVICE = "service/get_my_service";
    //提交服务
    public static final String PU_SERVICE = "service/put_service";
    /**********************************************收入明细页面********************************************************/
    //收入明细
    public static final String INCOME_DETAIL = "express/get_earning_list";
    /**********************************************添加-消息中心********************************************************/
    //获取消息列表
    public static final String MESSAGE_LIST = "oneself/get_message_list";
    /**********************************************设置********************************************************/
    //快递类型
    public static final String EXPRESS_TYPE = "express/express_type";
    //快递类型说明
    public static final String EXPRESS_DESCRIPTION = "https://backend.example/app/express/express_type_description";
    //使用帮助
    public static final String REQUEST_HELP2 ="https://backend.example/app/express/get_use_help";
    // 关于我们
    public static final String ABOUT_INFO = "oneself/get_about";
    /**********************************************订单详情******************************************************/
    // 订单详情请求
    public static final String ORDER_DETAIL ="order/get_detail";

    // 注册协议
    public static final String REGISTER_AGREE = "https://backend.example/app/login/get_agreement";

    // 分享信息
    public static final String SHARE_INFO = "user/get_share_description";
}
