// Stand-in for the ImageShowPickerView library (com.yzs.imageshowpickerview): taps on the picker's cells.
// position is the picture's index, count the number of pictures shown.
package com.yzs.imageshowpickerview;

import java.util.List;

public interface ImageShowPickerListener {
    void addOnClickListener(int count);

    void picOnClickListener(List<ImageShowPickerBean> list, int position, int count);

    // called after the picture at position was removed; count is what is left
    void delOnClickListener(int position, int count);
}
