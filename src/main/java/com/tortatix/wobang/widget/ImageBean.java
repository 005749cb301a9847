/*
 * Holds one image string for the picker view, which reads it back through getImageShowPickerUrl.
 */
package com.tortatix.wobang.widget;

import com.yzs.imageshowpickerview.ImageShowPickerBean;

/**
 * 图片选择控件的一张图（网络地址或本地路径）
 */
public class ImageBean extends ImageShowPickerBean {

    private String url;

    public ImageBean(String url) {
        this.url = url;
    }

    @Override
    public String getImageShowPickerUrl() {
        return url;
    }
}
