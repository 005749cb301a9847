/*
 * Wraps each server endpoint in a static method that builds a Retrofit call from BuildApi's
 * service, enqueues it and turns the reply into one MyCallBack outcome tagged with the caller's
 * what code. The reply handlers test the bean's state field. State 0 goes to onFail with the
 * server's own message. Any other state goes to onSuccess or onSuccessList. A null body or a
 * transport error goes to onFail with one of two fixed messages. Every method except getAdData
 * first checks for a connection through NetUtils and, when there is none, returns without calling
 * the callback. Upload methods turn content Uris into Files through FileUtils and send them as
 * multipart parts.
 */
package com.tortatix.wobang.http;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.tortatix.wobang.app.MyApplication;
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
import com.tortatix.wobang.utils.FileUtils;
import com.tortatix.wobang.utils.LogUtils;
import com.tortatix.wobang.utils.NetUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestApi {
    /**
     * Text handed to onFail whenever a call ends in onFailure. responseString also uses it as the
     * prefix of its log line.
     */
    private static final String NET_FAIL = "请求出错";
    /**
     * Text handed to onFail when a reply arrives but response.body() is null. Retrofit gives a
     * null body, for example, for a non-2xx HTTP status, so such statuses reach the caller as this
     * message rather than as a server message.
     */
    private static final String GET_DATA_FAIL = "获取数据失败";

    /**
     * Shared by every onFailure handler so that all transport errors reach the caller with the
     * same fixed text. The Throwable is not passed on; some handlers only log it.
     */
    private static void onFailNet(int what, MyCallBack callBack) {
        callBack.onFail(what, NET_FAIL);
    }

    /**
     * Reached from onResponse only when the body is null, so the caller cannot tell a bad HTTP
     * status from an empty reply.
     */
    private static void onFailData(int what, MyCallBack callBack) {
        callBack.onFail(what, GET_DATA_FAIL);
    }

    /**
     * Common handler for calls whose reply is a StringBean. Unlike sendCode, it hands the whole
     * bean to onSuccess rather than getData(), so callers of these endpoints receive the bean
     * itself. Its own connectivity check repeats the one its callers already make. When offline,
     * the call is never enqueued and neither callback method runs.
     */
    private static void responseString(final int what, Call<StringBean> msgData, final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            // enqueue sends the request off the calling thread. On Android, Retrofit delivers
            // onResponse and onFailure on the main thread by default, so the callback can touch
            // views.
            msgData.enqueue(new Callback<StringBean>() {
                @Override
                public void onResponse(Call<StringBean> call, Response<StringBean> response) {
                    StringBean bean = response.body();
                    if (bean != null) {
                        // Only the exact value 0 marks a rejection. Any other value, including an
                        // unexpected one, is treated as success.
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccess(what, bean);
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<StringBean> call, Throwable t) {
                    onFailNet(what, myCallBack);
                    // The throwable's message is logged after the caller is told, with the fixed
                    // failure text as its prefix.
                    LogUtils.i(NET_FAIL + t.getMessage());
                }
            });
        }
    }

    /**
     * No NetUtils check here, so with no connection the call is still enqueued and normally ends
     * in onFailure. The caller then gets the network-failure message instead of silence. On
     * success, only getData() is passed on.
     */
    public static void getAdData(final int what, final MyCallBack myCallBack) {
        Call<ADBean> msgData = BuildApi.getAPIService().getAdData();
        msgData.enqueue(new Callback<ADBean>() {
            @Override
            public void onResponse(Call<ADBean> call, Response<ADBean> response) {
                ADBean bean = response.body();
                if (bean != null) {
                    if (bean.getState() == 0) {
                        myCallBack.onFail(what, bean.getMsg());
                    } else {
                        myCallBack.onSuccess(what, bean.getData());
                    }
                } else {
                    onFailData(what, myCallBack);
                }
            }

            @Override
            public void onFailure(Call<ADBean> call, Throwable t) {
                onFailNet(what, myCallBack);
            }
        });
    }

    /**
     * The phone and verification code are sent as given. On success, the callback receives the
     * LoginBean payload from getData(), not the bean itself.
     */
    public static void login(final int what, String phone, String code, final MyCallBack myCallBack) {
        // When offline, neither onFail nor onSuccess runs, so a caller showing progress gets no
        // signal to stop it.
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            Call<LoginBean> msgData = BuildApi.getAPIService().login(phone, code);
            msgData.enqueue(new Callback<LoginBean>() {
                @Override
                public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                    LoginBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<LoginBean> call, Throwable t) {
                    onFailNet(what, myCallBack);
                }
            });
        }
    }

    //发送短信验证码
    public static void sendCode(final int what, String phone, final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            // Handled inline rather than through responseString because success here passes the
            // StringBean's getData() instead of the whole bean.
            Call<StringBean> msgData = BuildApi.getAPIService().sendCode(phone);
            msgData.enqueue(new Callback<StringBean>() {
                @Override
                public void onResponse(Call<StringBean> call, Response<StringBean> response) {
                    StringBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<StringBean> call, Throwable t) {
                    onFailNet(what, myCallBack);
                }
            });
        }
    }

    /**
     * Sends only the token. On success, the ServiceBean's getData() payload is handed to
     * onSuccess, and transport errors are also logged.
     */
    public static void getService(final int what, String token, final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            Call<ServiceBean> msgData = BuildApi.getAPIService().getService(token);
            msgData.enqueue(new Callback<ServiceBean>() {
                @Override
                public void onResponse(Call<ServiceBean> call, Response<ServiceBean> response) {
                    ServiceBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<ServiceBean> call, Throwable t) {
                    onFailNet(what, myCallBack);
                    LogUtils.i(t.getMessage());
                }
            });
        }
    }

    /**
     * Sends the text fields and four pictures in one multipart request, then hands the reply to
     * responseString, so success yields the whole StringBean.
     */
    public static void becomeExpress(final int what, String token, String name, String cardNum, String bank_card, String express_type, String province,
                                     String city, String area, String gender, Uri head, Uri hand, Uri front, Uri back, final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            // Each of the four Uris must resolve to a File here, since the name of every file is
            // read below. Unlike puService, none of the four pictures is optional.
            File fileHead = FileUtils.getFile(MyApplication.getContext(), head);
            File fileHand = FileUtils.getFile(MyApplication.getContext(), hand);
            File fileFront = FileUtils.getFile(MyApplication.getContext(), front);
            File fileBack = FileUtils.getFile(MyApplication.getContext(), back);
            // Every picture is labelled multipart/form-data whatever its real image format, so the
            // server must not rely on the part's content type.
            RequestBody requestHead = RequestBody.create(MediaType.parse("multipart/form-data"), fileHead);
            RequestBody requestHand = RequestBody.create(MediaType.parse("multipart/form-data"), fileHand);
            RequestBody requestFront = RequestBody.create(MediaType.parse("multipart/form-data"), fileFront);
            RequestBody requestBack = RequestBody.create(MediaType.parse("multipart/form-data"), fileBack);

            // The field name in each part is what the server sees. The hand-held picture goes
            // under idcardimg, and the front and back under idcard_front and idcard_verso. The
            // order of creation here differs from the argument order below, which is head, hand,
            // front, back.
            MultipartBody.Part bodyHand = MultipartBody.Part.createFormData("idcardimg", fileHand.getName(), requestHand);
            MultipartBody.Part bodyFront = MultipartBody.Part.createFormData("idcard_front", fileFront.getName(), requestFront);
            MultipartBody.Part bodyBack = MultipartBody.Part.createFormData("idcard_verso", fileBack.getName(), requestBack);
            // The head picture goes under true_head_img. The uploaded filename of each part is the
            // resolved File's own name.
            MultipartBody.Part bodyHead = MultipartBody.Part.createFormData("true_head_img", fileHead.getName(), requestHead);

            Call<StringBean> msgData = BuildApi.getAPIService().becomeExpress(token, name, cardNum, bank_card, express_type,
                    province, city, area, gender, bodyHead, bodyHand, bodyFront, bodyBack);
            // The connectivity check inside responseString passes again here because it was just
            // checked above.
            responseString(what, msgData, myCallBack);
        }
    }

    /**
     * The upload part of one service picture under its slot's field name. A null Uri (an unused
     * slot, or a loaded picture whose download failed) gives a null part, which Retrofit leaves
     * out of the multipart body, so the slot sends no field at all.
     */
    private static MultipartBody.Part imagePart(String field, Uri image) {
        if (image == null) {
            return null;
        }
        // Resolves the Uri to a File, which supplies both the request body and the filename sent
        // with the part.
        File file = FileUtils.getFile(MyApplication.getContext(), image);
        RequestBody request = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(field, file.getName(), request);
    }

    /**
     * Publishes or updates a service with one to four images; any of them may be null.
     */
    public static void puService(final int what, String token, String service_id, String title, String gid, String cateid, String price,
                                 String unit, String intro, String lat, String lng, String address, String service_time, Uri image1, Uri image2,
                                 Uri image3, Uri image4, final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            // Each slot keeps its fixed field name whatever the others hold. For example, with
            // only image1 and image3 set, the body carries image1 and image3 parts, and image2 and
            // image4 are absent rather than renumbered.
            MultipartBody.Part imageBody1 = imagePart("image1", image1), imageBody2 = imagePart("image2", image2),
                    imageBody3 = imagePart("image3", image3), imageBody4 = imagePart("image4", image4);

            // The four parts are passed in slot order, after the twelve text fields, to the
            // image-taking overload of the service method.
            Call<StringBean> msgData = BuildApi.getAPIService().puService(token, service_id, title, gid, cateid, price,
                    unit, intro, lat, lng, address, service_time, imageBody1, imageBody2, imageBody3, imageBody4);
            responseString(what, msgData, myCallBack);
        }
    }

    /**
     * Text-only overload. It calls the service's puService without image parameters, so the
     * request carries no picture fields at all, not even empty ones.
     */
    public static void puService(final int what, String token, String service_id, String title, String gid, String cateid, String price,
                                 String unit, String intro, String lat, String lng, String address, String service_time,MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {

            // The reply goes through responseString, so the caller sees the same success and
            // failure shape as with the image overload.
            Call<StringBean> msgData = BuildApi.getAPIService().puService(token, service_id, title, gid, cateid, price,
                    unit, intro, lat, lng, address, service_time);
            responseString(what, msgData, myCallBack);
        }
    }

    /**
     * Fire-and-forget location upload. There is no callback parameter: the reply is not used, and
     * failures are ignored.
     */
    public static void upLocation(String token, String lng, String lat, String province, String city, String area) {
        // Offline, nothing is sent and nothing is queued for later, so the location sent at that
        // moment is simply dropped.
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            Call<StringBean> msgData = BuildApi.getAPIService().upLocation(token, lng, lat, province, city, area);
            // An empty Callback is still passed because enqueue requires one. Both outcomes are
            // discarded, including a state 0 rejection.
            msgData.enqueue(new Callback<StringBean>() {
                @Override
                public void onResponse(Call<StringBean> call, Response<StringBean> response) {
                }

                @Override
                public void onFailure(Call<StringBean> call, Throwable t) {

                }
            });
        }
    }

    /**
     * On success, passes the PSUserInfo's getData() payload. There is no logging of transport
     * errors here.
     */
    public static void getExpressInfo(final int what,String token,final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            Call<PSUserInfo> msgData = BuildApi.getAPIService().getExpressInfo(token);
            msgData.enqueue(new Callback<PSUserInfo>() {
                @Override
                public void onResponse(Call<PSUserInfo> call, Response<PSUserInfo> response) {
                    PSUserInfo bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<PSUserInfo> call, Throwable t) {
                    onFailNet(what, myCallBack);
                }
            });
        }
    }

    /**
     * The status string is sent exactly as given, with no check of its value. The whole StringBean
     * comes back through responseString.
     */
    public static void changeOnLineType(final int what,String token,String status,MyCallBack myCallBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<StringBean> msgData = BuildApi.getAPIService().changeOnLineType(token,status);
            responseString(what,msgData,myCallBack);
        }
    }

    /**
     * On success, passes the UpdateBean's getData() payload. A state 0 reply reaches onFail with
     * the server's message, like any other endpoint.
     */
    public static void updateApp(final int what, String version, final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            // The first argument is the fixed string "express" and the second is the caller's
            // version string, unchanged.
            Call<UpdateBean> msgData = BuildApi.getAPIService().updateApp("express", version);
            msgData.enqueue(new Callback<UpdateBean>() {
                @Override
                public void onResponse(Call<UpdateBean> call, Response<UpdateBean> response) {
                    UpdateBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<UpdateBean> call, Throwable t) {
                    onFailNet(what, myCallBack);
                }
            });
        }
    }

    /**
     * Takes the token and an order id. On success, passes the OrderDetailBean's getData() payload,
     * and transport errors are logged with their message.
     */
    public static void getOrderDetail(final int what,String token,String order_id, final MyCallBack myCallBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<OrderDetailBean> msgData = BuildApi.getAPIService().getOrderDetail(token,order_id);
            msgData.enqueue(new Callback<OrderDetailBean>() {
                @Override
                public void onResponse(Call<OrderDetailBean> call, Response<OrderDetailBean> response) {
                    OrderDetailBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<OrderDetailBean> call, Throwable t) {
                    onFailNet(what,myCallBack);
                    LogUtils.i("错误请求："+t.getMessage());
                }
            });
        }
    }

    /**
     * Although it takes an order id, the reply is parsed as a ServiceDetailBean, and only its
     * getData() payload goes to onSuccess.
     */
    public static void getOrderServiceDetail(final int what,String token,String order_id, final MyCallBack myCallBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<ServiceDetailBean> msgData = BuildApi.getAPIService().getOrderServiceDetail(token,order_id);
            msgData.enqueue(new Callback<ServiceDetailBean>() {
                @Override
                public void onResponse(Call<ServiceDetailBean> call, Response<ServiceDetailBean> response) {
                    ServiceDetailBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<ServiceDetailBean> call, Throwable t) {
                    onFailNet(what,myCallBack);
                    LogUtils.i("错误请求："+t.getMessage());
                }
            });
        }
    }
    /**
     * Needs no token. On success, the category data goes to onSuccessList, not onSuccess.
     */
    public static void getCategoryData(final int what,final MyCallBack myCallBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<CategoryBean> msgData = BuildApi.getAPIService().getCategoryData();
            msgData.enqueue(new Callback<CategoryBean>() {
                @Override
                public void onResponse(Call<CategoryBean> call, Response<CategoryBean> response) {
                    CategoryBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            // List results are routed to onSuccessList, so a MyCallBack used for
                            // this what code must handle the list path to see the data.
                            myCallBack.onSuccessList(what, bean.getData());
                        }
                    } else {
                        onFailData(what, myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<CategoryBean> call, Throwable t) {
                    onFailNet(what,myCallBack);
                    LogUtils.i("错误请求："+t.getMessage());
                }
            });
        }
    }

    /**
     * Coordinates and area are sent as strings exactly as given. The order list in the reply goes
     * to onSuccessList.
     */
    public static void getNewOrder(final int what, String token, String lng, String lat, String area, final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            Call<NewOrderBean> msgData = BuildApi.getAPIService().getNewOrder(token, lng, lat, area);
            msgData.enqueue(new Callback<NewOrderBean>() {
                @Override
                public void onResponse(Call<NewOrderBean> call, Response<NewOrderBean> response) {
                    NewOrderBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccessList(what, bean.getData());
                        }
                    } else {
                       onFailData(what,myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<NewOrderBean> call, Throwable t) {
                    onFailNet(what,myCallBack);
                    // Logs the throwable's toString, which includes its class name, rather than
                    // only its message.
                    LogUtils.i(t.toString());
                }
            });
        }
    }

    /**
     * Reuses the NewOrderBean reply type of getNewOrder, so both order lists reach the caller
     * through onSuccessList in the same shape.
     */
    public static void getOtherOrder(final int what, String token, String status, int page, int pageSize, final MyCallBack myCallBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            // The page numbers become strings by concatenation. For example, page 2 and pageSize
            // 10 are sent as "2" and "10". No range check is made, so 0 or a negative value is
            // sent as is.
            Call<NewOrderBean> msgData = BuildApi.getAPIService().otherOrder(token, status,page+"",pageSize+"");
            msgData.enqueue(new Callback<NewOrderBean>() {
                @Override
                public void onResponse(Call<NewOrderBean> call, Response<NewOrderBean> response) {
                    NewOrderBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            myCallBack.onFail(what, bean.getMsg());
                        } else {
                            myCallBack.onSuccessList(what, bean.getData());
                        }
                    } else {
                        onFailData(what,myCallBack);
                    }
                }

                @Override
                public void onFailure(Call<NewOrderBean> call, Throwable t) {
                    onFailNet(what,myCallBack);
                    LogUtils.i(t.toString());
                }
            });
        }
    }

    /**
     * Only builds the call and leaves the reply to responseString, so success yields the whole
     * StringBean.
     */
    public static void cancelOrder(final int what,String token,String order_id,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<StringBean> call =  BuildApi.getAPIService().cancelOrder(token,order_id);
            responseString(what,call,callBack);
        }
    }

    /**
     * The key is forwarded with the order id unchanged. Here what is not final because it is only
     * passed on, not captured by an anonymous class.
     */
    public static void finishOrder(int what, String token, String order_id, String key, MyCallBack callBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            Call<StringBean> call = BuildApi.getAPIService().finishOrder(token, order_id, key);
            responseString(what, call, callBack);
        }
    }

    /**
     * Sends the token and the id as given, and the reply is handled by responseString.
     */
    public static void grabOrder(final int what,String token,String id,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<StringBean> msgData = BuildApi.getAPIService().grabOrder(token,id);
            responseString(what,msgData,callBack);
        }
    }

    /**
     * The status string is sent unchanged alongside the order id, and the whole StringBean comes
     * back on success.
     */
    public static void updateIdent(final int what,String token,String order_id,String status,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<StringBean> msgData = BuildApi.getAPIService().updateIdent(token,order_id,status);
            responseString(what,msgData,callBack);
        }
    }
    /**
     * Despite the name, the result is a StringBean handled by responseString, so the caller reads
     * the value from the bean it receives.
     */
    public static void getMoney(final int what,String token,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<StringBean> msgData = BuildApi.getAPIService().getMoney(token);
            responseString(what,msgData,callBack);
        }
    }


    /**
     * Needs no token. The reply comes back as the whole StringBean through responseString.
     */
    public static void getAboutInfo(final int what,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<StringBean> msgData = BuildApi.getAPIService().getAboutInfo();
            responseString(what,msgData,callBack);
        }
    }

    /**
     * On success, passes the UserInfoBean's getData() payload, and transport errors are logged
     * with their message.
     */
    public static void getUserInfo(final int what,String token,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<UserInfoBean> msgData = BuildApi.getAPIService().getUserInfo(token);
            msgData.enqueue(new Callback<UserInfoBean>() {
                @Override
                public void onResponse(Call<UserInfoBean> call, Response<UserInfoBean> response) {
                    UserInfoBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            callBack.onFail(what, bean.getMsg());
                        } else {
                            callBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, callBack);
                    }
                }

                @Override
                public void onFailure(Call<UserInfoBean> call, Throwable t) {
                    onFailNet(what,callBack);
                    LogUtils.i(t.getMessage());
                }
            });
        }
    }

    public static void getMessageList(final int what,String token,int page,int pagesize,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            // Both page and page size are sent as decimal strings. The list in the reply goes to
            // onSuccessList.
            Call<MessageBean> msgData = BuildApi.getAPIService().getMessageList(token,page+"",pagesize+"");
            msgData.enqueue(new Callback<MessageBean>() {
                @Override
                public void onResponse(Call<MessageBean> call, Response<MessageBean> response) {
                    MessageBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            callBack.onFail(what, bean.getMsg());
                        } else {
                            callBack.onSuccessList(what, bean.getData());
                        }
                    } else {
                        onFailData(what, callBack);
                    }
                }

                @Override
                public void onFailure(Call<MessageBean> call, Throwable t) {
                    onFailNet(what,callBack);
                }
            });
        }
    }

    public static void getMoneyRecord(final int what,String token,int page,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            // Only the page number is sent, and its size is left to the server.
            Call<MoneyOutBean> msgData = BuildApi.getAPIService().getMoneyRecord(token,page+"");
            msgData.enqueue(new Callback<MoneyOutBean>() {
                @Override
                public void onResponse(Call<MoneyOutBean> call, Response<MoneyOutBean> response) {
                    MoneyOutBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            callBack.onFail(what, bean.getMsg());
                        } else {
                            // The whole MoneyOutBean is passed, not getData(), so the caller reads
                            // the list and any other fields straight from the bean.
                            callBack.onSuccess(what, bean);
                        }
                    } else {
                        onFailData(what, callBack);
                    }
                }

                @Override
                public void onFailure(Call<MoneyOutBean> call, Throwable t) {
                    onFailNet(what,callBack);
                }
            });
        }
    }

    public static void getIncomeRecord(final int what,String token,int page,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            // The service method is getIncomeDetail, called with the token and the page number as
            // a string.
            Call<IncomeListBean> msgData = BuildApi.getAPIService().getIncomeDetail(token,page+"");
            msgData.enqueue(new Callback<IncomeListBean>() {
                @Override
                public void onResponse(Call<IncomeListBean> call, Response<IncomeListBean> response) {
                    IncomeListBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            callBack.onFail(what, bean.getMsg());
                        } else {
                            // As with getMoneyRecord, the whole IncomeListBean goes to onSuccess
                            // rather than its payload.
                            callBack.onSuccess(what, bean);
                        }
                    } else {
                        onFailData(what, callBack);
                    }
                }

                @Override
                public void onFailure(Call<IncomeListBean> call, Throwable t) {
                    onFailNet(what,callBack);
                }
            });
        }
    }

    /**
     * On success, passes the ShareBean's getData() payload. There is no logging of transport
     * errors here.
     */
    public static void getShareInfo(final int what,String token,final MyCallBack callBack){
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())){
            Call<ShareBean> msgData = BuildApi.getAPIService().getShareInfo(token);
            msgData.enqueue(new Callback<ShareBean>() {
                @Override
                public void onResponse(Call<ShareBean> call, Response<ShareBean> response) {
                    ShareBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            callBack.onFail(what, bean.getMsg());
                        } else {
                            callBack.onSuccess(what, bean.getData());
                        }
                    } else {
                        onFailData(what, callBack);
                    }
                }

                @Override
                public void onFailure(Call<ShareBean> call, Throwable t) {
                    onFailNet(what,callBack);
                }
            });
        }
    }

    /**
     * Needs no token. The type list from getData() goes to onSuccessList.
     */
    public static void getExpressType(final int what, final MyCallBack callBack) {
        if (NetUtils.hasNetWorkConnection(MyApplication.getContext())) {
            Call<ExpressTypeBean> msgData = BuildApi.getAPIService().getExpressType();
            msgData.enqueue(new Callback<ExpressTypeBean>() {
                @Override
                public void onResponse(@NonNull Call<ExpressTypeBean> call, @NonNull Response<ExpressTypeBean> response) {
                    ExpressTypeBean bean = response.body();
                    if (bean != null) {
                        if (bean.getState() == 0) {
                            callBack.onFail(what, bean.getMsg());
                        } else {
                            callBack.onSuccessList(what, bean.getData());
                        }
                    } else {
                        onFailData(what, callBack);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ExpressTypeBean> call, @NonNull Throwable t) {
                    onFailNet(what, callBack);
                }
            });
        }
    }
}
