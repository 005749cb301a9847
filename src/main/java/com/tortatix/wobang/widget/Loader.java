/*
 * Image loader for the picker view: each display call has Glide load the path or URL into the
 * given ImageView, bound to the passed context.
 */
package com.tortatix.wobang.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yzs.imageshowpickerview.ImageLoaderInterface;

/**
 * 图片选择控件用 Glide 加载图片
 */
public class Loader implements ImageLoaderInterface {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
