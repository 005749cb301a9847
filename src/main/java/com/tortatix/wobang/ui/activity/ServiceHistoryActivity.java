package com.tortatix.wobang.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ServiceHistoryActivity extends BaseActivity {
    @BindView(R.id.back)
    FrameLayout back;
    @BindView(R.id.publish)
    TextView publish;
    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.ImagePickerView)
    ImageShowPickerView imagePickerView;
    @BindView(R.id.skill_edit)
    EditText skillEdit;
    @BindView(R.id.categoryLayout)
    LinearLayout categoryLayout;
    @BindView(R.id.skillDescription)
    EditText skillDescription;
    @BindView(R.id.unit)
    EditText unit;
    @BindView(R.id.price_edit)
    EditText priceEdit;
    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(R.id.addLayout)
    LinearLayout addLayout;
    @BindView(R.id.addressLayout)
    LinearLayout addressLayout;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.categoryText)
    TextView categoryText;
    @BindView(R.id.address_text)
    TextView addressText;
    List<CategoryBean.DataBean> categoryList = new ArrayList<>();
    List<ImageBean> imgUrlList = new ArrayList<>();
    List<Integer> countList = new ArrayList<>();
    private String timeStart;
    private String timeEnd;
    private TimeDataPicker picker;
    /**
     * Only the value 1 routes a picker result to the start time; any other value, including the
     * initial 0, writes the end time.
     */
    private int timeChoseType = 0; // 1 开始时间  2 结束时间

    /**
     * This counts the images the loaded service actually has, from 1 to 4, so download completions
     * can be matched against it.
     */
    private int haveImgCount = 0; // 接口获取到图片的下载数量

    /**
     * This gate is checked before the album opens, an image is deleted or the form is submitted;
     * setService sets it to false while the service images download, and the 888 message sets it
     * back to true once downloaded images are in imgUriList.
     */
    private boolean canDelete = true;
    private boolean mIsDeleteSImg = false;                //是否要删除sd上的图片

    /**
     * These are fixed file names inside filePath: the n-th downloaded service image is always
     * written to imgN.png, which lets the handler rebuild Uris from the count alone.
     */
    private String imgPath1;
    private String imgPath2;
    private String imgPath3;
    private String imgPath4;
    /**
     * These Uris are what submit() uploads, in list order as image1 to image4, so their order must
     * match the order of the picker's thumbnails.
     */
    private List<Uri> imgUriList = new ArrayList<>();

    /**
     * Runs on the main thread, because the Handler is built with the looper of the thread that
     * creates the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 888 is sent once every service image download has been written to disk
                // or has failed. It turns the first haveImgCount local files into content Uris
                // (null for a failed one). For example, a count of 3 appends Uris for img1, img2
                // and img3 in that order.
                case 888:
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
                    canDelete = true;
                    break;
            }
        }
    };
    /**
     * This directory holds the local copies of downloaded images, and it is deleted after a
     * successful submit.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_publish);
        // The bind must come before initView and setService, because they use the bound views.
        ButterKnife.bind(this);

        filePath = Environment.getExternalStorageDirectory() + "/wobang/serviceimg/";
        File file = new File(filePath);
        // mkdirs creates the missing parent folders as well, so saveImg can write into the
        // directory straight away.
        if (!file.exists()) {
            file.mkdirs();
        }
        imgPath1 = Environment.getExternalStorageDirectory() + "/wobang/serviceimg/img1.png";
        imgPath2 = Environment.getExternalStorageDirectory() + "/wobang/serviceimg/img2.png";
        imgPath3 = Environment.getExternalStorageDirectory() + "/wobang/serviceimg/img3.png";
        imgPath4 = Environment.getExternalStorageDirectory() + "/wobang/serviceimg/img4.png";
        initView();
        // Both requests only start work here. Their results come back later through myCallBack,
        // keyed by GET_SERVICE and CATEGORY_DATA.
        getService();
        getCategoryData();
        // The picker hands back hour and minute as strings; they are parsed and zero-padded, so
        // "9" and "5" become "09:05".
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
     * 格式化小时、分钟 如1 转成01
     */
    private String formatTimeUnit(int unit) {
        // For example, 7 gives "07" and 12 stays "12", which keeps every time at five characters
        // such as "08:30".
        return unit < 10 ? "0" + String.valueOf(unit) : String.valueOf(unit);
    }

    private void initView() {
        // Storage access is requested because images are saved to and read from external storage.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        // 设置图片加载器
        imagePickerView.setImageLoaderInterface(new Loader());
        // 设置动画
        imagePickerView.setShowAnim(true);
        // 设置监听器
        imagePickerView.setPickerListener(new ImageShowPickerListener() {
            @Override
            public void addOnClickListener(int count) {
                // The add button honours the same canDelete gate as delete and submit, so no new
                // picks are mixed into imgUriList while downloaded images are still being
                // converted.
                if (!canDelete) {
                    ToastUtils.showShort(mContext, "图片未保存完成，请稍后");
                } else {
                    //进入相册
                    Matisse.from(ServiceHistoryActivity.this)
                            .choose(MimeType.allOf()) // 选择 mime 的类型
                            .theme(R.style.Matisse_BangMe)
                            .countable(true) // true:选中后显示数字;false:选中后显示对号
                            .maxSelectable(4 - imgUriList.size())// 可选的最大数
                            .gridExpectedSize(300)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE_IMG);
                }
            }

            @Override
            public void picOnClickListener(List<ImageShowPickerBean> list, int position, int count) {
                // 点击图片不做处理
            }

            @Override
            public void delOnClickListener(int position, int count) {
                LogUtils.i("删除： " + position + " : " + count);
                if (!canDelete) {
                    ToastUtils.showShort(mContext, "图片未保存完成，请稍后");
                } else {
                    // position is used as an index into imgUriList. This keeps the Uri list in
                    // step with the picker's thumbnails, as long as both were filled in the same
                    // order.
                    imgUriList.remove(position);
                    // The standalone add layout returns only when every image has been removed;
                    // otherwise the picker view's own add button is used.
                    if (imgUriList.size() == 0) {//没有时可显示添加按钮
                        addLayout.setVisibility(View.VISIBLE);
                    } else {
                        addLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 设置adapter
        imagePickerView.show();

        // 获取数据
        imagePickerView.getDataList();
    }

    private void getService() {
        // The loading dialog is dismissed in both onSuccess and onFail of myCallBack.
        showProgressWhiteDialog("正在加载...");
        RequestApi.getService(GET_SERVICE, Constants.getUserToken(this), myCallBack);
    }

    private void setService() {
        // A loaded service always has at least image1, so the standalone add layout is hidden.
        addLayout.setVisibility(View.GONE);
        ServiceBean.DataBean bean = serviceData;
        skillEdit.setText(bean.getTitle());
        categoryText.setText(bean.getCate_title());
        skillDescription.setText(bean.getIntro());
        // Location and address are copied into the same fields that the map result in
        // onActivityResult writes, so submit() sends whichever was set last.
        lat = bean.getLat();
        lng = bean.getLng();
        choseAddress = bean.getAddress();
        addressText.setText(choseAddress);
        priceEdit.setText(bean.getPrice());
        unit.setText(bean.getUnit());
        // getGid is parsed to an int so it can be compared with category ids in CateAdapter and
        // turned back into a string in submit().
        thisClickCateId = Integer.parseInt(bean.getGid());
        imgUrlList.add(new ImageBean(bean.getImage1()));
        // image1 is downloaded without an emptiness check. Images 2 to 4 are added only when their
        // URLs are non-empty, so imgUrlList stays contiguous.
        canDelete = false;
        saveImg(0, bean.getImage1(), imgPath1);
        if (!StringUtils.isEmpty(bean.getImage2())) {
            imgUrlList.add(new ImageBean(bean.getImage2()));
            saveImg(1, bean.getImage2(), imgPath2);
        }
        if (!StringUtils.isEmpty(bean.getImage3())) {
            imgUrlList.add(new ImageBean(bean.getImage3()));
            saveImg(2, bean.getImage3(), imgPath3);
        }
        if (!StringUtils.isEmpty(bean.getImage4())) {
            imgUrlList.add(new ImageBean(bean.getImage4()));
            saveImg(3, bean.getImage4(), imgPath4);
        }
        if (!StringUtils.isEmpty(bean.getService_time())) {
            // This split is the reverse of the join in submit(). For example, "09:00-18:00" gives
            // a start of "09:00" and an end of "18:00".
            String[] s = bean.getService_time().split("-");
            startTime.setText(s[0]);
            endTime.setText(s[1]);
            timeStart = s[0];
            timeEnd = s[1];
        }
        imagePickerView.addData(imgUrlList);
        // The count is set after the downloads are started, and saveImg's completion check
        // compares against it; images from Glide's memory cache arrive before it is set, so the
        // check runs here once more.
        haveImgCount = imgUrlList.size();
        if (countList.size() == haveImgCount) {
            mHandler.sendEmptyMessage(888);
        }

        // Once service_id is set, submit() sends it instead of "", so the request carries the
        // existing service id.
        service_id = "" + bean.getService_id();
    }

    /**
     * Downloads the bitmap at url and saves it to path. It then records position in countList,
     * also when the download fails, and when the number of recorded positions reaches haveImgCount
     * it posts 888. For example, with 2 images the message goes out after the second save,
     * whichever finishes first.
     */
    private void saveImg(final int position, String url, final String path) {
        Glide.with(this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        BitmapUtils.savePic(resource, path);
                        LogUtils.i("下载完成" + path);
                        // Positions are only counted, never used as indexes; the handler always
                        // rebuilds Uris from img1 upwards.
                        countList.add(position);
                        if (countList.size() == haveImgCount) {
                            mHandler.sendEmptyMessage(888);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // No file is written, so 888 adds a null Uri in this image's place.
                        countList.add(position);
                        if (countList.size() == haveImgCount) {
                            mHandler.sendEmptyMessage(888);
                        }
                    }
                });
    }

    /**
     * The request codes are all distinct, because one shared callback and onActivityResult tell
     * results apart by code alone.
     */
    private static final int GET_SERVICE = 400;
    private static final int SUBMIT_SERVICE = 500;

    private void getCategoryData() {
        RequestApi.getCategoryData(CATEGORY_DATA, myCallBack);
    }

    private void submit() {
        String title = skillEdit.getText().toString();
        // While no category is chosen, -1 becomes "", which fails the category check below.
        String gid = thisClickCateId == -1 ? "" : "" + thisClickCateId;
        String intro = skillDescription.getText().toString();
        String unitString = unit.getText().toString();
        String priceString = priceEdit.getText().toString();
        // The checks run in order and only the first failure is shown. The images are checked
        // before the title, so an empty form asks for the service time first.
        if (!canDelete) {
            ToastUtils.showShort(mContext, "图片未保存完成，请稍后");
        } else if (StringUtils.isEmpty(timeStart)) {
            ToastUtils.showShort(this, "请选择服务时间");
        } else if (StringUtils.isEmpty(timeEnd)) {
            ToastUtils.showShort(this, "请选择服务时间");
        } else if (imgUriList.size() == 0) {
            ToastUtils.showShort(this, "请添加照片");
        }else if (StringUtils.isEmpty(title)) {
            ToastUtils.showShort(this, "请输入简述技能");
        } else if (StringUtils.isEmpty(gid)) {
            ToastUtils.showShort(this, "请选择服务分类");
        } else if (StringUtils.isEmpty(intro)) {
            ToastUtils.showShort(this, "请输入技能描述");
        } else if (StringUtils.isEmpty(unitString)) {
            ToastUtils.showShort(this, "请输入服务单位");
        } else if (StringUtils.isEmpty(priceString)) {
            ToastUtils.showShort(this, "请输入价格");
        } else if (StringUtils.isEmpty(choseAddress)) {
            ToastUtils.showShort(this, "请选择地址");
        } else {
            // This joins the times into the "start-end" form that setService splits, for example
            // "09:00-18:00".
            String time = timeStart + "-" + timeEnd;
            showProgressWhiteDialog("正在提交...");
            // The branch is chosen by the number of Uris, and unused image slots are passed as
            // null. The last branch handles four images, since the size was already checked to be
            // non-zero and the picker limits it to four.
            if (imgUriList.size() == 1) {
                // With no loaded service id, "" is sent as the id; otherwise the id from
                // setService is sent.
                if (StringUtils.isEmpty(service_id)) {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "",
                            title, gid, "",
                            priceString, unitString, intro,
                            lat, lng, choseAddress, time,
                            imgUriList.get(0), null, null, null, myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), service_id,
                            title, gid, "",
                            priceString, unitString, intro,
                            lat, lng, choseAddress, time,
                            imgUriList.get(0), null, null, null, myCallBack);
                }
            } else if (imgUriList.size() == 2) {
                if (StringUtils.isEmpty(service_id)) {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "",
                            title, gid, "",
                            priceString, unitString, intro,
                            lat, lng, choseAddress, time,
                            imgUriList.get(0), imgUriList.get(1), null, null, myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), service_id,
                            title, gid, "",
                            priceString, unitString, intro,
                            lat, lng, choseAddress, time,
                            imgUriList.get(0), imgUriList.get(1), null, null, myCallBack);
                }
            } else if (imgUriList.size() == 3) {
                if (StringUtils.isEmpty(service_id)) {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "",
                            title, gid, "",
                            priceString, unitString, intro,
                            lat, lng, choseAddress, time,
                            imgUriList.get(0), imgUriList.get(1), imgUriList.get(2), null, myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), service_id,
                            title, gid, "",
                            priceString, unitString, intro,
                            lat, lng, choseAddress, time,
                            imgUriList.get(0), imgUriList.get(1), imgUriList.get(2), null, myCallBack);
                }
            } else {
                if (StringUtils.isEmpty(service_id)) {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), "",
                            title, gid, "",
                            priceString, unitString, intro,
                            lat, lng, choseAddress, time,
                            imgUriList.get(0), imgUriList.get(1), imgUriList.get(2), imgUriList.get(3), myCallBack);
                } else {
                    RequestApi.puService(SUBMIT_SERVICE, Constants.getUserToken(this), service_id,
                            title, gid, "",
                            priceString, unitString, intro,
                            lat, lng, choseAddress, time,
                            imgUriList.get(0), imgUriList.get(1), imgUriList.get(2), imgUriList.get(3), myCallBack);
                }
            }
        }
    }

    @OnClick({R.id.addLayout, R.id.back, R.id.categoryLayout,
            R.id.publish, R.id.startTime, R.id.endTime,
            R.id.addressLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addLayout:
                //进入相册
                Matisse.from(this)
                        .choose(MimeType.allOf()) // 选择 mime 的类型
                        .theme(R.style.Matisse_BangMe)
                        .countable(true)// true:选中后显示数字;false:选中后显示对号
                        .maxSelectable(4 - imgUriList.size())// 可选的最大数
                        .gridExpectedSize(300)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_IMG);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.categoryLayout:
                showCategory();
                break;
            case R.id.addressLayout:
                // Request code 1000 is matched in onActivityResult, which fills in the address,
                // lat and lng.
                IntentUtils.startMapChose2Activity(this, 1000);
                break;
            case R.id.publish:
                submit();
                break;
            case R.id.startTime:
                // timeChoseType must be set before show(), because the picker's handler reads it
                // to decide which field to fill.
                timeChoseType = 1;
                picker.show();
                break;
            case R.id.endTime:
                timeChoseType = 2;
                picker.show();
                break;
        }
    }

    private static final int REQUEST_CODE_CHOOSE_IMG = 100;
    private static final int PERMISSION_REQUEST_CODE = 200;
    private static final int CATEGORY_DATA = 300;

    private String choseAddress;
    private String lat;
    private String lng;
    private String service_id;

    ServiceBean.DataBean serviceData;
    MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            // Every onSuccess dismisses the dialog, including after the category list, which never
            // shows one.
            dismissProgressDialog();
            switch (code) {
                case GET_SERVICE:
                    serviceData = (ServiceBean.DataBean) result;
                    setService();
                    break;
                case SUBMIT_SERVICE:
                    ToastUtils.showShort(mContext, "发布成功");
                    // The local copies under filePath are only needed to build upload Uris, so the
                    // whole directory is removed once the submit succeeds.
                    FileUtils.deleteDir(filePath); // 发布成功后删除本地图片
                    finish();
                    break;
            }
        }

        @Override
        public void onSuccessList(int code, List result) {
            switch (code) {
                case CATEGORY_DATA:
                    // The field's list is replaced rather than filled. showCategory reads
                    // categoryList each time it opens, so a popup opened before this arrives shows
                    // the initial empty list.
                    categoryList = result;
                    break;
            }
        }

        @Override
        public void onFail(int code, String result) {
            dismissProgressDialog();
            // A failed GET_SERVICE only dismisses the dialog with no toast, leaving the form blank
            // for new input; other failures show the server message.
            if (code != GET_SERVICE) {
                ToastUtils.showShort(mContext, result);
            }
        }
    };

    /**
     * Shows each category as a tappable cell. Tapping one stores its id in thisClickCateId, shows
     * its title, and closes the popup window that showCategory created.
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
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CategoryBean.DataBean bean = list.get(position);
            holder.cate.setText(bean.getTitle());
            // The default colours are applied on every bind because view holders are recycled;
            // otherwise a reused cell could keep the highlight of another category.
            holder.cate.setTextColor(getResources().getColor(R.color.black_37));
            holder.cate.setBackgroundResource(R.drawable.shape_white_2);
            // The current selection, from setService or an earlier tap, is drawn with the app
            // colour and an outlined background.
            if (thisClickCateId == bean.getId()) {
                holder.cate.setTextColor(getResources().getColor(R.color.appColor));
                holder.cate.setBackgroundResource(R.drawable.shape_app_2_line);
            }
            holder.cate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed right after the choice, so reopening it builds a new
                    // adapter that highlights the new id.
                    thisClickCateId = bean.getId();
                    categoryText.setText(bean.getTitle()); // 点击后选中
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
                // The cell's text view is the one with id area inside item_cate.
                cate = itemView.findViewById(R.id.area);
            }
        }
    }

    /**
     * -1 means no category is chosen; setService and CateAdapter clicks replace it with a real id.
     */
    private int thisClickCateId = -1;
    private PopupWindow popupWindow;

    /**
     * Builds a new popup on every call, with the categories in a three-column vertical staggered
     * grid. The popup is focusable and placed as a dropdown below the view field.
     */
    private void showCategory() {
        View cate = LayoutInflater.from(this).inflate(R.layout.popu_service, titleView, false);
        RecyclerView cateRecycler = cate.findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        cateRecycler.setLayoutManager(manager);
        // The adapter gets whatever categoryList holds at this moment.
        CateAdapter cateAdapter = new CateAdapter(categoryList);
        cateRecycler.setAdapter(cateAdapter);
        popupWindow = new PopupWindow(cate, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.showAsDropDown(view);
    }


    /**
     * Requests one permission through AndPermission. If a rationale is needed, the library's
     * settings dialog is shown; if the permission is denied, a toast tells the user to enable it
     * in permission management.
     */
    private void requestPermission(String permission) {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_CODE)
                .permission(permission)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.defaultSettingDialog(mContext).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // The progress dialog is dismissed because the permission requests from
                        // initView run while the loading dialog from getService is showing.
                        dismissProgressDialog();
                        ToastUtils.showShort(mContext, "您取消了申请的权限，再次开启请去权限管理");
                    }
                })
                .start();
    }

    /**
     * 根据返回的Uri 获取文件的真实路径
     */
    public String getRealFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; each branch acts only when data is non-null.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_IMG:
                if (data != null) {
                    List<Uri> uriList = Matisse.obtainResult(data);
                    // New picks are appended after existing Uris, matching the thumbnails added
                    // below, so delete indexes stay aligned.
                    imgUriList.addAll(uriList);
                    // One pick is added as a single ImageBean and several as a list. In both cases
                    // the display path comes from getRealFilePath, while the Uri itself is what
                    // gets uploaded.
                    if (uriList.size() == 1) {
                        String realFilePath = getRealFilePath(mContext, uriList.get(0));
                        imagePickerView.addData(new ImageBean(realFilePath));
                    } else {
                        List<ImageBean> list = new ArrayList<>();
                        for (Uri it : uriList) {
                            String realFilePath = getRealFilePath(mContext, it);
                            list.add(new ImageBean(realFilePath));
                        }
                        imagePickerView.addData(list);
                    }
                    // The standalone add layout depends on this result's size alone, not on
                    // imgUriList.
                    if (uriList.size() == 0) {
                        addLayout.setVisibility(View.VISIBLE);
                    } else {
                        addLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 1000:
                if (data != null) {
                    // The map screen returns address, lat and lng as string extras, which are sent
                    // as they are in submit().
                    choseAddress = data.getStringExtra("address");
                    lat = data.getStringExtra("lat");
                    lng = data.getStringExtra("lng");
                    addressText.setText(choseAddress);
                }
                break;
        }
    }
}
