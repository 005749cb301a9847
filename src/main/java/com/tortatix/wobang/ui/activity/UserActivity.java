/*
 * User statistics screen. It loads the user's info from the server, then shows distance, today's
 * orders and earnings, and a star rating drawn with five icons. onCreate splits the screen width
 * between two panels and starts getInfo; the reply is stored in bean, which both setUserData and
 * setColor read. Tapping the order or distance tab calls setColor, which swaps the highlight
 * colors and switches the figures between today and this month. Before the reply arrives, bean is
 * null and only the colors change.
 */
package com.tortatix.wobang.ui.activity;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.UserInfoBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 用户信息界面
 */
public class UserActivity extends BaseActivity{

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.star4)
    ImageView star4;
    @BindView(R.id.star5)
    ImageView star5;
    @BindView(R.id.starCount)
    TextView starCount;
    @BindView(R.id.orderLayout)
    LinearLayout orderLayout;
    @BindView(R.id.orderText)
    TextView orderText;
    @BindView(R.id.distanceLayout)
    LinearLayout distanceLayout;
    @BindView(R.id.distanceText)
    TextView distanceText;
    @BindView(R.id.FirstLayout)
    RelativeLayout firstLayout;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.SecondLayout)
    RelativeLayout secondLayout;
    @BindView(R.id.distance)
    TextView distance;

    /**
     * Latest user info from getInfo; null until the request succeeds, and setColor checks for that
     * before reading it.
     */
    private UserInfoBean.DataBean bean = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        // Runs before getInfo, so the panel widths are set before any data is written.
        setLayoutWidth();
        getInfo();
    }

    private void setLayoutWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams layoutParams = firstLayout.getLayoutParams();
        // Each panel gets half the display width in pixels by integer division: a 1080-pixel
        // display gives 540 each, and a 1081-pixel display also gives 540 each.
        layoutParams.width = display.getWidth()/2;
        firstLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = secondLayout.getLayoutParams();
        layoutParams2.width = display.getWidth()/2;
        secondLayout.setLayoutParams(layoutParams2);
    }

    @OnClick({R.id.back, R.id.orderLayout, R.id.distanceLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.orderLayout:
                // 1 selects today's figures; any other value, here 2, selects this month's.
                setColor(1);
                break;
            case R.id.distanceLayout:
                setColor(2);
                break;
        }
    }

    //1.今日订单数和收入，2.本月订单数和收入
    private void setColor(int type) {
        // The selected tab gets the appColor background and black text; the other tab gets a white
        // background and black_37 text.
        if (type==1) {
            orderLayout.setBackgroundColor(getResources().getColor(R.color.appColor));
            orderText.setTextColor(getResources().getColor(R.color.black));
            distanceLayout.setBackgroundColor(getResources().getColor(R.color.white));
            distanceText.setTextColor(getResources().getColor(R.color.black_37));
            if (bean != null) {
                orderNum.setText(String.format("%s",bean.getToday_order()));
                money.setText(String.format("%s", StringUtils.deletePriceZero(bean.getToday_earning())));
            }
        } else {
            orderLayout.setBackgroundColor(getResources().getColor(R.color.white));
            orderText.setTextColor(getResources().getColor(R.color.black_37));
            distanceLayout.setBackgroundColor(getResources().getColor(R.color.appColor));
            distanceText.setTextColor(getResources().getColor(R.color.black));
            if (bean != null) {
                orderNum.setText(String.format("%s",bean.getMonth_order()));
                money.setText(String.format("%s",StringUtils.deletePriceZero(bean.getMonth_earning())));
            }
        }
    }

    private void setUserData() {
        // This pattern keeps two decimals and at least one integer digit. It is used only for the
        // kilometre form.
        DecimalFormat df = new DecimalFormat("######0.00");
        // Distance arrives as a string in metres. 1500 becomes "1.50 km", while 800 is shown
        // unchanged as "800 m" with no formatting.
        if (Double.parseDouble(bean.getDistance())>=1000) {
            distance.setText(String.format("%s km",df.format(Double.parseDouble(bean.getDistance())/1000)));
        } else {
            distance.setText(String.format("%s m",bean.getDistance()));
        }
        // The first figures shown are today's order count and earnings, the same values
        // setColor(1) shows.
        orderNum.setText(String.format("%s",bean.getToday_order()));
        money.setText(String.format("%s",StringUtils.deletePriceZero(bean.getToday_earning())));
        // The rating is shown in half steps. A whole number shows that many full stars. A value
        // strictly between two whole numbers shows the lower count plus a half star: 2.3 gives
        // "2.5", with two full stars and a half third star. Any value below 1 other than 0 shows
        // "0.5" with one half star.
        double star = Double.parseDouble(bean.getStar());
        // Only the icons for the stars being set are changed; the others keep the image the layout
        // gives them. A rating of 0 shows "0.0" and leaves every icon as it is.
        if (star == 0) {
            starCount.setText(String.format("%s",0.0));
        } else if (star < 1.0) {
            starCount.setText(String.format("%s",0.5));
            star1.setImageResource(R.drawable.half_star);
        } else if (star == 1.0) {
            starCount.setText(String.format("%s",1.0));
            star1.setImageResource(R.drawable.full_star);
        } else if (star > 1.0 && star < 2.0) {
            starCount.setText(String.format("%s",1.5));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.half_star);
        } else if (star == 2.0) {
            starCount.setText(String.format("%s",2.0));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.full_star);
        } else if (star > 2.0 && star < 3.0) {
            starCount.setText(String.format("%s",2.5));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.full_star);
            star3.setImageResource(R.drawable.half_star);
        } else if (star == 3.0) {
            starCount.setText(String.format("%s",3.0));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.full_star);
            star3.setImageResource(R.drawable.full_star);
        } else if (star > 3.0 && star < 4.0) {
            starCount.setText(String.format("%s",3.5));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.full_star);
            star3.setImageResource(R.drawable.full_star);
            star4.setImageResource(R.drawable.half_star);
        } else if (star == 4.0) {
            starCount.setText(String.format("%s",4.0));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.full_star);
            star3.setImageResource(R.drawable.full_star);
            star4.setImageResource(R.drawable.full_star);
        } else if (star > 4.0 && star < 5.0) {
            starCount.setText(String.format("%s",4.5));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.full_star);
            star3.setImageResource(R.drawable.full_star);
            star4.setImageResource(R.drawable.full_star);
            star5.setImageResource(R.drawable.half_star);
        } else if (star == 5.0) {
            starCount.setText(String.format("%s",5.0));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.full_star);
            star3.setImageResource(R.drawable.full_star);
            star4.setImageResource(R.drawable.full_star);
            star5.setImageResource(R.drawable.full_star);
        } else {
            // Reached by any value no earlier branch matched, such as 6.0, and shown as a full
            // five-star rating.
            starCount.setText(String.format("%s",5.0));
            star1.setImageResource(R.drawable.full_star);
            star2.setImageResource(R.drawable.full_star);
            star3.setImageResource(R.drawable.full_star);
            star4.setImageResource(R.drawable.full_star);
            star5.setImageResource(R.drawable.full_star);
        }
    }

    private void getInfo() {
        // The reply is stored in bean before setUserData runs, because setUserData reads every
        // field from it. A failure shows the server's message as a toast and leaves the screen
        // unfilled.
        RequestApi.getUserInfo(1, Constants.getUserToken(this), new MyCallBack() {
            @Override
            public void onSuccess(int code, Object result) {
                bean = (UserInfoBean.DataBean) result;
                setUserData();
            }

            @Override
            public void onSuccessList(int code, List result) {

            }

            @Override
            public void onFail(int code, String result) {
                ToastUtils.showShort(mContext,result);
            }
        });
    }
}
