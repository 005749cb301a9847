package com.tortatix.wobang.http;

import com.tortatix.wobang.bean.ADBean;
import com.tortatix.wobang.bean.CategoryBean;
import com.tortatix.wobang.bean.ExpressTypeBean;
import com.tortatix.wobang.bean.IncomeListBean;
import com.tortatix.wobang.bean.LoginBean;
import com.tortatix.wobang.bean.MessageBean;
import com.tortatix.wobang.bean.MoneyOutBean;
import com.tortatix.wobang.bean.NewOrderBean;
import com.tortatix.wobang.bean.OrderDetailBean;
import com.tortatix.wobang.bean.PSUserInfo;
import com.tortatix.wobang.bean.ServiceBean;
import com.tortatix.wobang.bean.ServiceDetailBean;
import com.tortatix.wobang.bean.ShareBean;
import com.tortatix.wobang.bean.StringBean;
import com.tortatix.wobang.bean.UpdateBean;
import com.tortatix.wobang.bean.UserInfoBean;
import com.tortatix.wobang.constant.URLS;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 接口服务类
 */

public interface APIService {
    /*****************************************发送验证码*************************************************************/
    @POST(URLS.REQUEST_SEND_CODE)
    Call<StringBean> sendCode(@Query("phone") String phone);

    /*****************************************登录*************************************************************/
    @POST(URLS.REQUEST_LOGIN)
    Call<LoginBean> login(@Query("phone") String phone, @Query("code") String code);

    /**********************************************获取广告信息****************************************************************/
    @POST(URLS.REQUEST_AD)
    Call<ADBean> getAdData();

    /**********************************************获取版本更新信息****************************************************************/
    @POST(URLS.UPDATE_APP)
    Call<UpdateBean> updateApp(@Query("type") String type, @Query("version") String version);

    /**********************************************获取分类数据****************************************************************/
    @POST(URLS.CATEGORY_DATA)
    Call<CategoryBean> getCategoryData();

    /**********************************************获取个人信息****************************************************************/
    @POST(URLS.GET_USER_DATA)
    Call<UserInfoBean> getUserInfo(@Query("token") String token);

    /**********************************************获取快递类型****************************************************************/
    @POST(URLS.EXPRESS_TYPE)
    Call<ExpressTypeBean> getExpressType();

    /**********************************************更新坐标****************************************************************/
    @POST(URLS.UP_LAT_LNG)
    Call<StringBean> upLocation(@Query("token") String token, @Query("lng") String lng,
                                @Query("lat") String lat, @Query("province") String province,
                                @Query("city") String city, @Query("area") String area);

    /**********************************************成为快递员****************************************************************/
    @Multipart
    @POST(URLS.REQUEST_BE_EXPRESS)
    Call<StringBean> becomeExpress(@Query("token") String token, @Query("true_name") String true_name, @Query("idcard") String idcard,
                                   @Query("bank_card") String bank_card, @Query("express_type") String express_type, @Query("province") String province,
                                   @Query("city") String city, @Query("area") String area, @Query("gender") String gender, @Part MultipartBody.Part filePart,
                                   @Part MultipartBody.Part filePart1, @Part MultipartBody.Part filePart2, @Part MultipartBody.Part filePart3);


    /**********************************************获取快递员认证信息****************************************************************/
    @POST(URLS.GET_EXPRESS_INFO)
    Call<PSUserInfo> getExpressInfo(@Query("token") String token);

    /**********************************************设置上线下线****************************************************************/
    @POST(URLS.CHANGE_ONLINE_TYPE)
    Call<StringBean> changeOnLineType(@Query("token") String token, @Query("status") String status);

    /**********************************************获取抢单列表****************************************************************/
    @POST(URLS.GET_NEW_ORDER)
    Call<NewOrderBean> getNewOrder(@Query("token") String token, @Query("lng") String lng, @Query("lat") String lat, @Query("area") String area);

    /**********************************************抢单****************************************************************/
    @POST(URLS.GRAB_ORDER)
    Call<StringBean> grabOrder(@Query("token") String token, @Query("order_id") String order_id);

    /**********************************************获取其他订单****************************************************************/
    @POST(URLS.OTHER_ORDER)
    Call<NewOrderBean> otherOrder(@Query("token") String token, @Query("status") String status, @Query("page") String page, @Query("pagesize") String pagesize);

    /**********************************************提现****************************************************************/
    @POST(URLS.MONEY_OUT)
    Call<StringBean> getMoney(@Query("token") String token);

    /**********************************************获取提现记录****************************************************************/
    @POST(URLS.MONEY_RECORD)
    Call<MoneyOutBean> getMoneyRecord(@Query("token") String token, @Query("page") String page);

    /**********************************************取消订单****************************************************************/
    @POST(URLS.CANCEL_ORDER)
    Call<StringBean> cancelOrder(@Query("token") String token, @Query("order_id") String order_id);

    /**********************************************完成订单****************************************************************/
    @POST(URLS.FINISH_ORDER)
    Call<StringBean> finishOrder(@Query("token") String token, @Query("order_id") String order_id, @Query("key") String key);

    /**********************************************收入明细****************************************************************/
    @POST(URLS.INCOME_DETAIL)
    Call<IncomeListBean> getIncomeDetail(@Query("token") String token, @Query("page") String page);

    /**********************************************获取我的服务****************************************************************/
    @POST(URLS.GET_SERVICE)
    Call<ServiceBean> getService(@Query("token") String token);

    /**********************************************消息中心****************************************************************/
    @POST(URLS.MESSAGE_LIST)
    Call<MessageBean> getMessageList(@Query("token") String token, @Query("page") String page, @Query("pagesize") String pagesize);

    /**********************************************提交服务****************************************************************/
    @POST(URLS.PU_SERVICE)
    Call<StringBean> puService(@Query("token") String token, @Query("service_id") String service_id, @Query("title") String title,
                               @Query("gid") String gid, @Query("cateid") String cateid, @Query("price") String price,
                               @Query("unit") String unit, @Query("intro") String intro, @Query("lat") String lat,
                               @Query("lng") String lng, @Query("address") String address, @Query("service_time") String service_time);

    /**********************************************提交服务****************************************************************/
    @Multipart
    @POST(URLS.PU_SERVICE)
    Call<StringBean> puService(@Query("token") String token, @Query("service_id") String service_id, @Query("title") String title,
                               @Query("gid") String gid, @Query("cateid") String cateid, @Query("price") String price,
                               @Query("unit") String unit, @Query("intro") String intro, @Query("lat") String lat, @Query("lng") String lng,
                               @Query("address") String address, @Query("service_time") String service_time,
                               @Part MultipartBody.Part filePart,
                               @Part MultipartBody.Part filePart1, @Part MultipartBody.Part filePart2, @Part MultipartBody.Part filePart3);

    /**********************************************更新认证信息****************************************************************/
    @POST(URLS.UPDATE_IDENT)
    Call<StringBean> updateIdent(@Query("token") String token, @Query("order_id") String order_id, @Query("ident") String ident);

    /**********************************************获取订单详情****************************************************************/
    @POST(URLS.ORDER_DETAIL)
    Call<OrderDetailBean> getOrderDetail(@Query("token") String token, @Query("order_id") String order_id);

    /**********************************************获取服务订单详情****************************************************************/
    @POST(URLS.ORDER_DETAIL)
    Call<ServiceDetailBean> getOrderServiceDetail(@Query("token") String token, @Query("order_id") String order_id);

    /**********************************************获取分享信息****************************************************************/
    @POST(URLS.SHARE_INFO)
    Call<ShareBean> getShareInfo(@Query("token") String token);

    /**********************************************关于我们****************************************************************/
    @POST(URLS.ABOUT_INFO)
    Call<StringBean> getAboutInfo();

}
