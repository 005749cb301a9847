/*
 * Callback contract that receives the clicked view and its position.
 */
package com.tortatix.wobang.listeners;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
