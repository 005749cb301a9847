/*
 * Runs a rider verification form. It collects a name, gender, ID number and Alipay account, one
 * courier type picked from a list loaded from the server, and four cropped photos, then submits
 * them all together. For each photo, a click sets tag and opens the gallery picker.
 * onActivityResult passes the picked image to cutFromAlbum, which starts a crop that writes to a
 * new file. A successful crop result stores that file's Uri in the field chosen by tag and loads it
 * into the matching ImageView, so tag must not change between these steps. The working
 * folder is deleted after a successful submit and in onDestroy.
 */
package com.tortatix.wobang.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.ExpressTypeBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.FileUtils;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.LogUtils;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.ToastUtils;
import com.tortatix.wobang.widget.GlideRoundTransform;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

/**
 * 骑手认证
 */
public class ApproveActivity extends BaseActivity {
    /**
     * These two request codes let onActivityResult tell a gallery pick from a crop result: 1 leads
     * to cropping, 2 leads to showing the cropped image.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 1;
    public static final int CONFIRM_IMAGE_USE = 2;
    /**
     * Chooses the photo slot for the current pick-and-crop flow. It is set before the picker opens
     * and read again in both cutFromAlbum and onActivityResult.
     */
    private int tag; //1.手持图   2.正面图  3.反面图   4.头像
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.headLayout)
    LinearLayout headLayout;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.genderLayout)
    LinearLayout genderLayout;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.aliNum)
    EditText aliNum;
    @BindView(R.id.title_activity)
    TextView titleActivity;
    @BindView(R.id.questionMark)
    LinearLayout questionMark;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.cardHand)
    ImageView cardHand;
    @BindView(R.id.cardFront)
    ImageView cardFront;
    @BindView(R.id.cardBack)
    ImageView cardBack;
    @BindView(R.id.titleView)
    FrameLayout titleView;

    /**
     * Each Uri stays null until a crop for its slot returns RESULT_OK. commit refuses to submit
     * while any of the four is null.
     */
    private Uri uriHead = null;
    private Uri uriHand = null;
    private Uri uriFront = null;
    private Uri uriBack = null;
    /**
     * Output of the crop in progress; its slot takes it only when the crop returns RESULT_OK.
     */
    private Uri uriCrop = null;
    /**
     * The value -1 means no type has been chosen yet. The adapter's click handler replaces it with
     * the chosen item's pid.
     */
    private int expressType = -1;   //快递公司类型
    private TypeAdapter adapter;
    /**
     * Created in initView. The same folder is rebuilt literally in cutFromAlbum for the crop
     * outputs, so the two paths must stay in step.
     */
    private String filePath;    //本地文件夹路径
    /**
     * Turned into a Glide StringSignature when loading. A changed value makes Glide treat the load
     * as a new cache entry instead of reusing a cached bitmap.
     */
    private int signNum = 1;    //防止加载相同的不新的图片

    /**
     * A new dialog is built on every showChangeSexDialog call. The option listeners dismiss it
     * through this field.
     */
    Dialog changeSexDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        // setStatus is called only on API level 19 and above.
        if (Build.VERSION.SDK_INT >= 19)
            setStatus(titleView);
        initView();
    }

    /**
     * The layout manager is set here, before getExpressType's asynchronous reply installs the
     * adapter. The folder is created up front so crop outputs have a place to be written.
     */
    private void initView() {
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        getExpressType();
        filePath = Environment.getExternalStorageDirectory() + "/wobang/approveimg/";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Each photo slot first records its tag and then opens the picker. The header, gender and
     * commit entries reach their own handlers.
     */
    @OnClick({R.id.back, R.id.ll1, R.id.questionMark, R.id.headLayout, R.id.genderLayout, R.id.cardHand, R.id.cardFront, R.id.cardBack, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.questionMark:
                IntentUtils.startWebActivity(this, "", "https://app.example/app/express/express_type_description");
                break;
            case R.id.headLayout:
                tag = 4;
                getImageFromAlbum();
                break;
            case R.id.genderLayout:
                showChangeSexDialog();
                break;
            case R.id.cardHand:
                tag = 1;
                getImageFromAlbum();
                break;
            case R.id.cardFront:
                tag = 2;
                getImageFromAlbum();
                break;
            case R.id.cardBack:
                tag = 3;
                getImageFromAlbum();
                break;
            case R.id.commit:
                commit();
                break;
        }
    }

    /**
     * Writes the literal text 男 or 女 into the gender TextView. commit later reads that text back
     * and only checks that it is non-empty.
     */
    @SuppressLint("InflateParams")
    private void showChangeSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_sex, null);
        TextView man = view.findViewById(R.id.man);
        TextView woman = view.findViewById(R.id.woman);
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSexDialog.dismiss();
                gender.setText("男");
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeSexDialog.dismiss();
                gender.setText("女");
            }
        });

        builder.setView(view);
        changeSexDialog = builder.create();
        changeSexDialog.show();
    }

    //权限申请
    private void requestPermission(String permission) {
        // Each call starts its own request with code 10000. A rationale request opens the
        // library's settings dialog, a grant does nothing, and a denial hides any progress dialog
        // and shows a toast.
        AndPermission.with(this)
                .requestCode(10000)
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
                        dismissProgressDialog();
                        ToastUtils.showShort(mContext, "您取消了申请的权限，再次开启请去权限管理");
                    }
                }).start();
    }

    /**
     * 获取快递公司类型
     */
    private void getExpressType() {
        // The list arrives only through onSuccessList. onSuccess is empty; on failure the
        // RecyclerView gets no adapter and the failure text is shown.
        RequestApi.getExpressType(1, new MyCallBack() {
            @Override
            public void onSuccess(int requestCode, Object data) {

            }

            @Override
            public void onSuccessList(int requestCode, List data) {
                setExpressType(data);
            }

            @Override
            public void onFail(int requestCode, String data) {
                ToastUtils.showShort(ApproveActivity.this, data);
            }
        });
    }

    /**
     * The raw List from the callback is used as a list of ExpressType without a check. Every later
     * fetch would replace the adapter.
     */
    private void setExpressType(List<ExpressTypeBean.ExpressType> list) {
        adapter = new TypeAdapter(list);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 骑手认证
     */
    private void commit() {
        // Reads every input, then validates in a fixed order and shows only the first failure. For
        // example, with a name and gender set but an empty ID number, only the ID-number toast
        // appears, even if photos are missing too.
        String realName = name.getText().toString();
        String cardNum = etNum.getText().toString();
        String aliNumber = aliNum.getText().toString();
        String userGender = gender.getText().toString();
        // Location comes from stored preferences with "" as the default. Only province is checked,
        // so an empty city or area is still sent.
        String province = (String) SPUtils.get(this, "province", "");
        String city = (String) SPUtils.get(this, "city", "");
        String area = (String) SPUtils.get(this, "area", "");

        //验证正确性
        if (StringUtils.isEmpty(realName)) {
            ToastUtils.showShort(this, "请输入姓名");
        } else if (StringUtils.isEmpty(userGender)) {
            ToastUtils.showShort(this, "请选择性别");
        } else if (StringUtils.isEmpty(cardNum)) {
            ToastUtils.showShort(this, "请输入身份证号");
        } else if (StringUtils.isEmpty(aliNumber)) {
            ToastUtils.showShort(this, "请输入支付宝账号");
        } else if (expressType == -1) {
            ToastUtils.showShort(this, "选择认证类型");
        } else if (uriHead == null) {
            ToastUtils.showShort(this, "请上传真实头像");
        } else if (uriHand == null) {
            ToastUtils.showShort(this, "请上传手持身份证照片");
        } else if (uriFront == null) {
            ToastUtils.showShort(this, "请上传身份证正面照片");
        } else if (uriBack == null) {
            ToastUtils.showShort(this, "请上传身份证反面照片");
        } else if (StringUtils.isEmpty(province)) {
            ToastUtils.showShort(this, "定位信息获取失败，请重启软件");
        } else {
            // expressType is sent as a string, so a chosen pid of 3 is sent as "3". The four Uris
            // are passed as they are, pointing at the cropped files.
            showProgressDialog("正在提交");
            RequestApi.becomeExpress(1, Constants.getUserToken(this), realName, cardNum, aliNumber, expressType + "", province, city, area, userGender, uriHead, uriHand, uriFront, uriBack, new MyCallBack() {
                @Override
                public void onSuccess(int requestCode, Object data) {
                    dismissProgressDialog();
                    ToastUtils.showShort(ApproveActivity.this, "提交成功，请耐心等待审核");
                    // Broadcasts a user-info refresh with a fixed action and type extra. It then
                    // removes the local crop files, since they are no longer needed after upload.
                    Intent intent = new Intent(Constants.BROADCAST);
                    intent.putExtra("type", "S_RefreshUserInfo");
                    sendBroadcast(intent);
                    FileUtils.deleteDir(filePath); //删除文件夹
                    finish();
                }

                @Override
                public void onSuccessList(int requestCode, List data) {

                }

                @Override
                public void onFail(int requestCode, String data) {
                    // Shows the failure text from the callback as it is and leaves the form open
                    // for another attempt.
                    dismissProgressDialog();
                    ToastUtils.showShort(ApproveActivity.this, data);
                }
            });
        }
    }

    //从相册中取图片
    private void getImageFromAlbum() {
        // Opens a picker over external storage images. The result comes back under
        // REQUEST_CODE_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // A cancelled pick normally returns null data, which cutFromAlbum only logs. A crop that
        // does not return RESULT_OK leaves the slot as it was. After a successful crop, signNum is
        // bumped only when data is non-null, and the slot takes the crop's Uri and reloads.
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
                cutFromAlbum(data);
                break;
            case CONFIRM_IMAGE_USE:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (data != null) {
                    signNum++;
                }
                // Each slot loads its stored Uri, center-crops it, applies
                // GlideRoundTransform(this, 5) and uses signNum as the cache signature. The four
                // branches differ only in Uri and target view.
                if (tag == 1) {
                    uriHand = uriCrop;
                    Glide.with(this)
                            .load(uriHand)
                            .crossFade()
                            .signature(new StringSignature(signNum + ""))
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 5))
                            .into(cardHand);
                } else if (tag == 2) {
                    uriFront = uriCrop;
                    Glide.with(this)
                            .load(uriFront)
                            .crossFade()
                            .signature(new StringSignature(signNum + ""))
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 5))
                            .into(cardFront);
                } else if (tag == 3) {
                    uriBack = uriCrop;
                    Glide.with(this)
                            .load(uriBack)
                            .crossFade()
                            .signature(new StringSignature(signNum + ""))
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 5))
                            .into(cardBack);
                } else if (tag == 4) {
                    uriHead = uriCrop;
                    Glide.with(this)
                            .load(uriHead)
                            .crossFade()
                            .signature(new StringSignature(signNum + ""))
                            .transform(new CenterCrop(this), new GlideRoundTransform(this, 5))
                            .into(head);
                }
                break;
        }
    }

    //裁剪
    public void cutFromAlbum(Intent data) {
        // Builds a crop request for the picked image. The head photo (tag 4) is cropped 1:1 to
        // 200×200, and ID photos are cropped 2:1 to 600×300, so tag 2 yields a 600×300 image.
        if (data != null) {
            Uri imgPathUri = data.getData();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imgPathUri, "image/*");
            intent.putExtra("crop", "true");
            if (tag == 4) {
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
            } else {
                intent.putExtra("aspectX", 2);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 600);
                intent.putExtra("outputY", 300);
            }
            // Each crop output gets a name taken from the current time in milliseconds, so
            // repeated crops write new files instead of one shared name. The slot chosen by tag
            // takes it only when the crop succeeds.
            String path = "file:///" + Environment.getExternalStorageDirectory().getPath() + "/wobang/approveimg/" + System.currentTimeMillis() + ".jpg";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            uriCrop = Uri.parse(path);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCrop);
            // JPEG.toString() gives the enum name "JPEG" as the requested output format.
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, CONFIRM_IMAGE_USE);
        } else {
            LogUtils.i("没有选择照片");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the crop folder however the screen closes, including after a successful commit
        // that already removed it.
        FileUtils.deleteDir(filePath); //删除文件夹
    }

    //调用相机 相册
    private void requestCameraPermission() {
        // Uses request code 85. callback(this) routes the outcome to the methods annotated with
        // @PermissionYes(85) and @PermissionNo(85).
        AndPermission.with(this)
                .requestCode(85)
                .permission(Manifest.permission.CAMERA)
                .callback(this)
                .start();
    }

    /**
     * When the camera permission is granted, it goes straight to the gallery picker.
     */
    @PermissionYes(85)
    private void getPermissionYes(List<String> grantedPermissions) {
        getImageFromAlbum();
    }

    /**
     * On denial it only shows a toast, and no picker opens.
     */
    @PermissionNo(85)
    private void getPermissionNo(List<String> deniedPermissions) {
        ToastUtils.showShort(this, "没有相机权限");
    }

    /**
     * A single-choice list of courier types. The selection is stored in the outer expressType
     * field, not in the adapter.
     */
    public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.ViewHolder> {
        private List<ExpressTypeBean.ExpressType> list;

        TypeAdapter(List<ExpressTypeBean.ExpressType> list) {
            this.list = list;
        }

        @Override
        public TypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_type, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final TypeAdapter.ViewHolder holder, int position) {
            // The unselected icon is set first because rows are reused. Without that reset, a
            // recycled row could keep the checked icon from a different item.
            final ExpressTypeBean.ExpressType data = list.get(position);
            holder.name.setText(data.getName());
            holder.chose.setImageResource(R.drawable.type_dis);
            if (expressType == data.getPid()) {
                holder.chose.setImageResource(R.drawable.type_chose);
            }
            holder.chose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the chosen pid and redraws every row. The previously chosen row then
                    // binds with a non-matching pid and falls back to the unselected icon.
                    expressType = data.getPid();
                    holder.chose.setImageResource(R.drawable.type_chose);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the list supplied by the server response.
            return list.size();
        }

        /**
         * Holds the name text and the selection icon found once per row view, so binding does not
         * search the view tree again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            ImageView chose;

            public ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                chose = itemView.findViewById(R.id.chose);
            }
        }
    }
}
