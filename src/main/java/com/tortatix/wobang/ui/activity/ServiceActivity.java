/*
 * Lets the user fill in and publish a service listing: title, category, description, map address,
 * price, unit, a start–end time and pictures. onCreate prepares a picture folder, may load the
 * user's existing listing through getService, and always loads categories; myCallBack routes every
 * server reply by the request code it was sent with. When a listing arrives, setService fills the
 * form and saveImg downloads each picture with Glide to a fixed file; after the last download,
 * mHandler turns those files into content URIs in imgUriList, the same list that album picks and
 * crops append to. submit checks the fields and sends either text only or text plus up to four
 * picture URIs. Files written along the way are tracked in createImgPath and removed after a
 * successful publish and again in onDestroy.
 */
package com.tortatix.wobang.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.CategoryBean;
import com.tortatix.wobang.bean.ServiceBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.BitmapUtils;
import com.tortatix.wobang.utils.FileUtils;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.LimitCharLengthFilter;
import com.tortatix.wobang.utils.LogUtils;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.ToastUtils;
import com.tortatix.wobang.widget.ImageBean;
import com.tortatix.wobang.widget.Loader;
import com.tortatix.wobang.widget.TimeDataPicker;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yzs.imageshowpickerview.ImageShowPickerBean;
import com.yzs.imageshowpickerview.ImageShowPickerListener;
import com.yzs.imageshowpickerview.ImageShowPickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields bound here are only usable after ButterKnife.bind in onCreate, so nothing may touch
 * them earlier.
 */
public class ServiceActivity extends BaseActivity {

    @BindView(R.id.back) FrameLayout back;
    @BindView(R.id.publish) TextView publish;
    @BindView(R.id.titleView) FrameLayout titleView;
    @BindView(R.id.categoryText) TextView categoryText;
    @BindView(R.id.skill_edit) EditText skillEdit;
    @BindView(R.id.address_text) TextView addressText;
    @BindView(R.id.price_edit) EditText priceEdit;
    @BindView(R.id.skillDescription) EditText skillDescription;
    @BindView(R.id.unit) EditText unit;
    @BindView(R.id.ImagePickerView) ImageShowPickerView imagePickerView;
    @BindView(R.id.addressLayout) LinearLayout addressLayout;
    @BindView(R.id.addLayout) LinearLayout addLayout;
    @BindView(R.id.categoryLayout) LinearLayout categoryLayout;
    @BindView(R.id.view) View view;
    @BindView(R.id.startTime) TextView startTime;
    @BindView(R.id.endTime) TextView endTime;

    private PopupWindow popupWindow;
    /**
     * Request codes: 100 and 600 tag the album pick and crop activities, 200 the permission
     * requests, and 300, 400 and 500 tag server calls so that myCallBack can tell the replies
     * apart.
     */
    private static final int REQUEST_CODE_CHOOSE_IMG = 100;
    private static final int CATEGORY_DATA = 300;
    private static final int GET_SERVICE  = 400;
    private static final int SUBMIT_SERVICE = 500;
    private static final int CONFIRM_IMAGE_USE = 600;
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * lat, lng and choseAddress come either from the loaded listing or from the map screen's
     * result (request code 1000), and submit sends them unchanged.
     */
    private String lat;
    private String lng;
    private String choseAddress;
    /**
     * Empty until setService copies the loaded listing's id; submit sends "" while it is empty and
     * the id afterwards.
     */
    private String serviceId;
    /**
     * Folder under external storage that onCreate creates or clears and that is deleted after
     * publishing and in onDestroy.
     */
    private String filePath;
    /**
     * Fixed files that setService's downloads are written to; onCreate assigns them before it
     * fetches the listing.
     */
    private String imgPath1;
    private String imgPath2;
    private String imgPath3;
    private String imgPath4;
    /**
     * Replaced by the category reply; showCategory hands the adapter whatever list this field
     * holds at that moment, so opening the popup before the reply shows the empty initial list.
     */
    List<CategoryBean.DataBean> categoryList = new ArrayList<>();
    /**
     * Picture wrappers built from the loaded listing's URLs and given to the picker view; their
     * count becomes haveImgCount.
     */
    List<ImageBean> imgUrlList = new ArrayList<>();
    /**
     * Positions of finished or failed downloads; when its size reaches haveImgCount, saveImg (or
     * setService, for downloads that finished before the count was set) posts message 888.
     */
    List<Integer> countList = new ArrayList<>();
    /**
     * Every path this screen writes, both download targets and crop outputs, so deleteCreateImg
     * can remove them later.
     */
    List<String> createImgPath = new ArrayList<>();

    private String timeStart;
    private String timeEnd;
    private TimeDataPicker picker;
    /**
     * 1 sends the picker's result to the start time and any other value to the end time; the click
     * handler sets it before opening the shared picker.
     */
    private int timeChoseType = 0;

    /**
     * Number of pictures in the loaded listing, 0 for a new one; it is the download target in
     * saveImg and the baseline that delete and submit compare against.
     */
    private int haveImgCount = 0;
    /**
     * Add, delete and submit all refuse with a "please wait" toast while this is false.
     */
    private boolean canDelete = true;
    /**
     * True once the picture set differs from the loaded one; submit uploads pictures only then.
     */
    private boolean mIsChangeSImg = false;

    ServiceBean.DataBean serviceData;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888: //配图更新
                    // Each count adds the first N paths in order (null for a failed download); a
                    // count of 0 or more than four adds nothing.
                    if (haveImgCount == 1) {
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath1)));
                    } else if (haveImgCount == 2) {
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath1)));
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath2)));
                    } else if (haveImgCount == 3) {
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath1)));
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath2)));
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath3)));
                    } else if (haveImgCount == 4) {
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath1)));
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath2)));
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath3)));
                        imgUriList.add(FileUtils.getImageContentUri(mContext, new File(imgPath4)));
                    }
                    // Re-opens add, delete and submit now that the downloaded pictures are in
                    // imgUriList.
                    canDelete = true;
                    break;
            }
        }
    };

    /**
     * The code argument is the request code given to RequestApi, so this single callback serves
     * the category, listing and submit calls.
     */
    MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            dismissProgressDialog();
            switch (code) {
                case GET_SERVICE:
                    // A single-object reply to the listing fetch is the user's existing listing,
                    // which then fills the form.
                    serviceData = (ServiceBean.DataBean) result;
                    setService();
                    break;
                // Publishing succeeded: clear the picture folder and every tracked temporary file,
                // then close the screen.
                case SUBMIT_SERVICE:
                    ToastUtils.showShort(mContext, "发布成功");
                    FileUtils.deleteDir(filePath);
                    deleteCreateImg();
                    finish();
                    break;
            }
        }

        @Override
        public void onSuccessList(int code, List result) {
            switch (code) {
                case CATEGORY_DATA:
                    categoryList = result;
                    break;
                case GET_SERVICE:
                    dismissProgressDialog();
                    canDelete = true;
                    break;
            }
        }

        @Override
        public void onFail(int code, String result) {
            dismissProgressDialog();
            // A failed listing fetch shows no toast, so the form simply stays empty; every other
            // failure shows the server's message.
            if (code != GET_SERVICE) {
                ToastUtils.showShort(mContext, result);
            }
        }
    };


    /**
     * Pads to two digits: 7 gives "07", 12 gives "12".
     */
    private String formatTimeUnit(int unit) {
        return unit < 10 ? "0" + String.valueOf(unit) : String.valueOf(unit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_publish);
        ButterKnife.bind(this);

        // initView needs the bound views, so it runs only after ButterKnife.bind.
        initView();

        filePath = Environment.getExternalStorageDirectory() + "/wobang/serviceimg/";
        File file =  new File(filePath);
        // The pictures are downloaded to the storage root, not into the folder, so imgPath1..4
        // are set and the existing listing is fetched whether or not the folder is created; when
        // the folder already exists, its contents are cleared.
        imgPath1 = Environment.getExternalStorageDirectory() + "/img1.png";
        imgPath2 = Environment.getExternalStorageDirectory() + "/img2.png";
        imgPath3 = Environment.getExternalStorageDirectory() + "/img3.png";
        imgPath4 = Environment.getExternalStorageDirectory() + "/img4.png";
        getService();
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            if (isSuccess) {
                LogUtils.i("创建成功");
            } else {
                ToastUtils.showShort(this, "存储图片目录创建失败，请返回重试");
            }
        } else {
            FileUtils.deleteDir(filePath);
        }
        // Categories are loaded on every start, whichever branch ran above.
        getCategoryData();

        // The picker returns hour and minute as strings; they are parsed and padded, so "9" and
        // "5" become "09:05". A non-numeric value makes Integer.parseInt throw.
        picker = new TimeDataPicker(this, new TimeDataPicker.ResultHandler() {
            @Override
            public void handle(String hour, String minute) {
                if (timeChoseType == 1) {
                    timeStart = formatTimeUnit(Integer.parseInt(hour)) + ":" + formatTimeUnit(Integer.parseInt(minute));
                    startTime.setText(timeStart);

                } else {
                    timeEnd = formatTimeUnit(Integer.parseInt(hour)) + ":" + formatTimeUnit(Integer.parseInt(minute));
                    endTime.setText(timeEnd);
                }
            }
        });

    }

    /**
     * Requests storage access, wires the picture view's add and delete callbacks, and caps the
     * title input with LimitCharLengthFilter(20).
     */
    private void initView() {

        // Two separate requests share PERMISSION_REQUEST_CODE; each reports back through its own
        // listener.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        imagePickerView.setImageLoaderInterface(new Loader());
        imagePickerView.setShowAnim(true);
        imagePickerView.setPickerListener(new ImageShowPickerListener() {
            @Override
            public void picOnClickListener(List<ImageShowPickerBean> list, int position, int count) {
            }

            @Override
            public void addOnClickListener(int count) {
                if (!canDelete) {
                    ToastUtils.showShort(mContext,"图片未保存完成，请稍后");
                } else {
                    // The gallery result comes back to onActivityResult under
                    // REQUEST_CODE_CHOOSE_IMG and goes on to cropping.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMG);
                }
            }

            @Override
            public void delOnClickListener(int position, int count) {
                LogUtils.i("删除： "+ position + " : " + count);

                if (!canDelete) {
                    ToastUtils.showShort(mContext,"图片未保存完成，请稍后");
                } else {
                    // The picture view's position is used directly as an index into imgUriList, so
                    // both lists must hold the pictures in the same order.
                    imgUriList.remove(position);
                    if (haveImgCount != 0) {
                        // Removing one of the loaded pictures marks the set as changed. For
                        // example, with haveImgCount 2, deleting position 1 sets the flag;
                        // deleting a newly added picture at position 2 leaves the decision to
                        // submit's size check.
                        if (position >= 0 && position < haveImgCount) {
                            mIsChangeSImg = true;
                        }
                    }
                    // The separate add button is shown only when no picture is left.
                    if (imgUriList.size() == 0) {
                        addLayout.setVisibility(View.VISIBLE);
                    } else {
                        addLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        imagePickerView.show();
        imagePickerView.getDataList();

        skillEdit.setFilters(new InputFilter[]{new LimitCharLengthFilter(20)});
    }

    /**
     * Shows a progress dialog and fetches the current user's listing with the stored token; the
     * reply arrives in myCallBack under GET_SERVICE.
     */
    private void getService() {
        showProgressWhiteDialog("正在加载...");
        RequestApi.getService(GET_SERVICE, Constants.getUserToken(this), myCallBack);
    }

    /**
     * Copies the loaded listing into the form and the submit state, then starts a download for
     * each picture.
     */
    private void setService() {

        addLayout.setVisibility(View.GONE);

        ServiceBean.DataBean bean = serviceData;
        skillEdit.setText(bean.getTitle());
        categoryText.setText(bean.getCate_title());
        skillDescription.setText(bean.getIntro());
        lat = bean.getLat();
        lng = bean.getLng();
        choseAddress = bean.getAddress();
        addressText.setText(choseAddress);
        priceEdit.setText(bean.getPrice());
        unit.setText(bean.getUnit());
        // Integer.parseInt throws if gid is not numeric. The id lets the category popup highlight
        // the current choice, and submit sends it.
        thisClickCateId = Integer.parseInt(bean.getGid());
        // Image1 is always taken, and images 2 to 4 only when non-empty; the order fixes which
        // imgPath each download lands in.
        imgUrlList.add(new ImageBean(bean.getImage1()));
        canDelete = false;
        saveImg(0, bean.getImage1(), imgPath1);
        createImgPath.add(imgPath1);
        if (!StringUtils.isEmpty(bean.getImage2())) {
            imgUrlList.add(new ImageBean(bean.getImage2()));
            saveImg(1,bean.getImage2(), imgPath2);
            createImgPath.add(imgPath2);
        }
        if (!StringUtils.isEmpty(bean.getImage3())) {
            imgUrlList.add(new ImageBean(bean.getImage3()));
            saveImg(2,bean.getImage3(), imgPath3);
            createImgPath.add(imgPath3);
        }
        if (!StringUtils.isEmpty(bean.getImage4())) {
            imgUrlList.add(new ImageBean(bean.getImage4()));
            saveImg(3,bean.getImage4(), imgPath4);
            createImgPath.add(imgPath4);
        }
        // The stored time is "start-end", so "09:00-18:00" splits into "09:00" and "18:00"; a
        // value without a dash would make times[1] throw.
        if (!StringUtils.isEmpty(bean.getService_time())) {
            String[] times = bean.getService_time().split("-");
            startTime.setText(times[0]);
            endTime.setText(times[1]);
            timeStart = times[0];
            timeEnd = times[1];
        }
        imagePickerView.addData(imgUrlList);
        // This count becomes the target that saveImg's download callbacks compare against.
        haveImgCount = imgUrlList.size();
        // Pictures in Glide's memory cache arrive inside saveImg, before the count was set.
        if (countList.size() == haveImgCount) {
            mHandler.sendEmptyMessage(888);
        }
        // From here on serviceId is non-empty, so submit sends this id instead of "".
        serviceId = bean.getService_id() +"";
    }

    /**
     * Loads the URL as a bitmap through Glide, writes it to the path with BitmapUtils.savePic, and
     * records the position, also when the download fails; once as many positions as haveImgCount
     * have been recorded, it posts 888 to mHandler.
     */
    private void saveImg(final int position, String url, final String path)  {
        Glide.with(this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        BitmapUtils.savePic(resource,path);
                        LogUtils.i("下载完成" + path);
                        countList.add(position);
                        if (countList.size() == haveImgCount) {
                            mHandler.sendEmptyMessage(888);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // No file is written, so 888 adds a null Uri in this picture's place.
                        countList.add(position);
                        if (countList.size() == haveImgCount) {
                            mHandler.sendEmptyMessage(888);
                        }
                    }
                });
    }

    private void getCategoryData() {
        RequestApi.getCategoryData(CATEGORY_DATA, myCallBack);
    }

    /**
     * Checks the form in a fixed order and stops with a toast at the first missing item; only a
     * complete form reaches a puService call.
     */
    private void submit() {
        String title = skillEdit.getText().toString();
        String cateId = thisClickCateId == -1 ? "" : "" + thisClickCateId;
        String intro = skillDescription.getText().toString();
        String unitString = unit.getText().toString();
        String price = priceEdit.getText().toString();

        if (!canDelete) {
            ToastUtils.showShort(mContext,"图片未保存完成，请稍后");
        } else if (StringUtils.isEmpty(timeStart)) {
            ToastUtils.showShort(this, "请选择服务时间");
        } else if (StringUtils.isEmpty(timeEnd)) {
            ToastUtils.showShort(this, "请选择服务时间");
        } else if(imgUriList.size() == 0) {
            ToastUtils.showShort(this, "请添加照片");
        } else if(StringUtils.isEmpty(title)) {
            ToastUtils.showShort(this, "请输入简述技能");
        } else if(StringUtils.isEmpty(cateId)) {
            ToastUtils.showShort(this, "请选择服务分类");
        } else if(StringUtils.isEmpty(intro)) {
            ToastUtils.showShort(this, "请输入技能描述");
        } else if(StringUtils.isEmpty(choseAddress)) {
            ToastUtils.showShort(this, "请选择地址");
        } else if(StringUtils.isEmpty(unitString)) {
            ToastUtils.showShort(this, "请输入服务单位");
        } else if(StringUtils.isEmpty(price)) {
            ToastUtils.showShort(this, "请输入价格");
        } else {
            // "09:00" and "18:00" give "09:00-18:00", the same format setService splits.
            String time = timeStart + "-" + timeEnd;

            // A size different from the loaded count means pictures were added or removed. For
            // example, a new listing has haveImgCount 0, so any picked picture sets the flag.
            if (imgUriList.size() != haveImgCount) { //选择照片和之前的不一致
                mIsChangeSImg = true;
            }
            showProgressWhiteDialog("正在提交...");
            // Unchanged pictures use the overload without images; serviceId "" creates a listing,
            // and a filled id updates it.
            if (!mIsChangeSImg) { //选择照片未更改过
                if (StringUtils.isEmpty(serviceId)) {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "", title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), serviceId, title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, myCallBack);
                }
            } else if (imgUriList.size() == 1) { //一张配图
                if (StringUtils.isEmpty(serviceId)) {//新建
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "", title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, imgUriList.get(0), null, null, null, myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), serviceId, title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, imgUriList.get(0), null, null, null, myCallBack);
                }
            } else if(imgUriList.size() == 2) { //2张配图
                if (StringUtils.isEmpty(serviceId)) {//新建
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "", title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, imgUriList.get(0), imgUriList.get(1), null, null, myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), serviceId, title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, imgUriList.get(0), imgUriList.get(1), null, null, myCallBack);
                }
            } else if(imgUriList.size() == 3) { //3张配图
                if (StringUtils.isEmpty(serviceId)) {//新建
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "", title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, imgUriList.get(0), imgUriList.get(1), imgUriList.get(2), null, myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), serviceId, title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, imgUriList.get(0), imgUriList.get(1), imgUriList.get(2), null, myCallBack);
                }
            } else  {//4张配图
                if (StringUtils.isEmpty(serviceId)) {//新建
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "", title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, imgUriList.get(0), imgUriList.get(1), imgUriList.get(2), imgUriList.get(3), myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), serviceId, title, cateId, "", price, unitString, intro, lat, lng, choseAddress, time, imgUriList.get(0), imgUriList.get(1), imgUriList.get(2), imgUriList.get(3), myCallBack);
                }
            }
        }
    }

    /**
     * Builds a fresh popup each time, with a three-column staggered grid of categories, and shows
     * it below the bound view. It is stored in popupWindow so that an item click can dismiss it.
     */
    private void showCategory() {
        View cate = LayoutInflater.from(this).inflate(R.layout.popu_service, titleView, false);
        RecyclerView cateRecycler = cate.findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        cateRecycler.setLayoutManager(manager);

        cateRecycler.setAdapter(new CateAdapter(categoryList));
        popupWindow = new PopupWindow(cate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(view);
    }

    /**
     * Asks for one permission through AndPermission. A rationale request opens the library's
     * default settings dialog, and a denial closes any progress dialog and tells the user to
     * enable the permission in settings.
     */
    private void requestPermission(String permission) {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_CODE)
                .permission(permission)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.defaultSettingDialog(ServiceActivity.this.mContext).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        dismissProgressDialog();
                        ToastUtils.showShort(mContext,"您取消了申请的权限，再次开启请去权限管理");
                    }
                })
                .start();
    }

    public String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Output URI of the most recent crop, read back when the crop result arrives; only one crop is
     * tracked at a time.
     */
    private Uri uritempFile = null;

    /**
     * Starts the system crop action with a 4:3 aspect ratio and 800×600 output, written as JPEG to
     * a new file whose path is recorded for cleanup before the crop starts.
     */
    public void cutFromAlbum(Uri imgPathUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgPathUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);

        //裁剪后图片的保存路径
        String path = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/img" + System.currentTimeMillis()+".jpg";
        createImgPath.add(path.replace("file:///", ""));
        uritempFile = Uri.parse(path);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        //输出压缩格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CONFIRM_IMAGE_USE);
    }
    /**
     * URIs that submit uploads, in picture-view order: content URIs of downloaded pictures
     * followed by crop outputs as they are added.
     */
    private List<Uri> imgUriList = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_IMG:
                if (data != null) {
                    cutFromAlbum(data.getData());
                }
                break;
            case CONFIRM_IMAGE_USE:
                if (data != null) {
                    // The picture view gets a file path through getRealFilePath, while imgUriList
                    // keeps the URI itself for uploading.
                    imagePickerView.addData(new ImageBean(getRealFilePath(mContext, uritempFile)));
                    imgUriList.add(uritempFile);
                    // The list has just grown, so its size is at least 1 here and the add button
                    // is hidden.
                    if (imgUriList.size() == 0) {
                        addLayout.setVisibility(View.VISIBLE);
                    } else {
                        addLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 1000:
                if (data != null) {
                    choseAddress = data.getStringExtra("address");
                    lat = data.getStringExtra("lat");
                    lng = data.getStringExtra("lng");
                    addressText.setText(choseAddress);
                }
                break;
        }
    }

    @OnClick({R.id.addLayout, R.id.categoryLayout, R.id.addressLayout, R.id.startTime, R.id.endTime, R.id.publish, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addLayout:
                // While pictures are still pending and the folder is missing, only a warning is
                // shown; in every other case the gallery opens, as it does from the picture view's
                // add button.
                if (!canDelete) {
                    File file =  new File(filePath);
                    if (!file.exists()) {
                        ToastUtils.showShort(this, "存储图片目录创建失败，请返回重试");
                        break;
                    }
                }
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_IMG);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.categoryLayout:
                showCategory();
                break;
            case R.id.startTime:
                // The type is set before show so that the shared picker callback knows which field
                // to fill.
                timeChoseType = 1;
                picker.show();
                break;
            case R.id.endTime:
                timeChoseType = 2;
                picker.show();
                break;
            case R.id.addressLayout:
                // 1000 is the code onActivityResult reads the chosen address under.
                IntentUtils.startMapChose2Activity(this, 1000);
                break;
            case R.id.publish:
                submit();
                break;
        }
    }

    /**
     * Shows one cell per category, highlights the one whose id equals thisClickCateId, and on
     * click stores that id, updates the label and closes the popup.
     */
    private class CateAdapter extends RecyclerView.Adapter<CateAdapter.ViewHolder> {
        private List<CategoryBean.DataBean> list;

        CateAdapter(List<CategoryBean.DataBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final CategoryBean.DataBean bean = list.get(position);
            holder.cate.setText(bean.getTitle());
            // Colors are reset on every bind because holders are reused; without the reset, a
            // recycled cell would keep the highlight of an earlier category.
            holder.cate.setTextColor(getResources().getColor(R.color.black_37));
            holder.cate.setBackgroundResource(R.drawable.shape_white_2);
            if (thisClickCateId == bean.getId()) {
                holder.cate.setTextColor(getResources().getColor(R.color.appColor));
                holder.cate.setBackgroundResource(R.drawable.shape_app_2_line);
            }
            holder.cate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popupWindow is the popup that showCategory opened to host this list.
                    thisClickCateId = bean.getId();
                    categoryText.setText(bean.getTitle());
                    popupWindow.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView cate;

            public ViewHolder(View itemView) {
                super(itemView);
                cate = itemView.findViewById(R.id.area);
            }
        }
    }

    /**
     * -1 until a category is picked in the popup or loaded by setService.
     */
    private int thisClickCateId = -1;


    /**
     * For each tracked path that exists as a file, removes its MediaStore row by matching the DATA
     * column and broadcasts a media scan for it; paths that do not exist are only logged.
     */
    private void deleteCreateImg() {
        for (String path : createImgPath) {
            File file = new File(path);
            if (file.isFile() && file.exists()) { //图片存在
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                String where =  MediaStore.Images.Media.DATA + "=?";
                mContentResolver.delete(uri, where, new String[]{path});

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri1 =  FileUtils.getImageContentUri(mContext, new File(path));
                intent.setData(uri1);
                sendBroadcast(intent);
            } else {
                LogUtils.i("删除失败" + path);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs however the screen is left, including after the successful-publish path has
        // already cleaned up and called finish.
        super.onDestroy();
        deleteCreateImg();
        FileUtils.deleteDir(filePath);
    }
}
