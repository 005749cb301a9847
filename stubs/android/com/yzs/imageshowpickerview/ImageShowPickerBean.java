// Stand-in for the ImageShowPickerView library (com.yzs.imageshowpickerview): a picture the picker shows.
package com.yzs.imageshowpickerview;

public abstract class ImageShowPickerBean {
    public abstract String getImageShowPickerUrl();
}
