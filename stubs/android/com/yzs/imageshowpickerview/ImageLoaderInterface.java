// Stand-in for the ImageShowPickerView library (com.yzs.imageshowpickerview): loads a picture into a cell.
package com.yzs.imageshowpickerview;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderInterface {
    void displayImage(Context context, String path, ImageView imageView);
}
