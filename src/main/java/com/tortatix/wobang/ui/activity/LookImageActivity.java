/*
 * Shows one image full screen, loaded by Glide from whatever string the caller put in the intent.
 * Glide is bound to this activity, so the load follows the activity's lifecycle. Closing plays a
 * custom exit animation.
 */
package com.tortatix.wobang.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;

/**
 * 查看大图：the image of the extra "imgPath"; a tap closes it.
 */
public class LookImageActivity extends BaseActivity {

    @BindView(R.id.image)
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image);
        ButterKnife.bind(this);
        Glide.with(this).load(getIntent().getStringExtra("imgPath")).into(image);
    }

    @OnClick(R.id.image)
    public void onViewClicked() {
        finish();
        // Must follow finish() to apply to this transition: 0 means no enter animation for the
        // returning screen, and R.anim.zoomin plays as this one leaves.
        overridePendingTransition(0, R.anim.zoomin);
    }
}
