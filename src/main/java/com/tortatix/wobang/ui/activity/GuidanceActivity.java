/*
 * Guide screen of three pages built in code as coloured TextViews; a page listener lights the dot
 * of the shown page and shows the start button only on the last page. Tapping start opens the home
 * screen for a logged-in user or the login screen otherwise. It then finishes this activity, so
 * back does not return to the guide.
 */
package com.tortatix.wobang.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.utils.IntentUtils;

/**
 * 引导页：three pages, the dot of the current page lit; the last page leads on to login or home.
 */
public class GuidanceActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.dot1)
    ImageView dot1;
    @BindView(R.id.dot2)
    ImageView dot2;
    @BindView(R.id.dot3)
    ImageView dot3;

    private static final String[] TEXTS = {"附近订单 一键抢单", "接单派送 实时导航", "收入提现 轻松到账"};
    /**
     * COLORS holds colour resource ids, one per entry of TEXTS; both arrays must keep the same
     * length, because getCount uses TEXTS and instantiateItem indexes COLORS by position.
     */
    private static final int[] COLORS = {R.color.appColor, R.color.black_37, R.color.gray_70};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(null);
        }
        final View start = findViewById(R.id.guide_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userIsLogin()) {
                    IntentUtils.startPSHomeActivity(GuidanceActivity.this);
                } else {
                    IntentUtils.startLoginActivity(GuidanceActivity.this);
                }
                // finish drops the guide from the back stack, whichever screen was opened.
                finish();
            }
        });
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key object, which instantiateItem returns and
                // destroyItem removes.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuidanceActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(24);
                page.setTextColor(getResources().getColor(R.color.white));
                // getColor resolves the id from COLORS; passing the id straight to
                // setBackgroundColor would paint the wrong colour.
                page.setBackgroundColor(getResources().getColor(COLORS[position]));
                page.setText(TEXTS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The dots are fixed at three, so a fourth page would light none; for example,
                // position 1 lights dot2 and darkens dot1 and dot3. The listener runs only on page
                // changes, so the state on first show comes from the layout.
                dot1.setImageResource(position == 0 ? R.drawable.dot_on : R.drawable.dot_off);
                dot2.setImageResource(position == 1 ? R.drawable.dot_on : R.drawable.dot_off);
                dot3.setImageResource(position == 2 ? R.drawable.dot_on : R.drawable.dot_off);
                start.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
