/*
 * View contract for showing a progress dialog with text and hiding it.
 */
package com.tortatix.wobang.base;

public interface IBaseView {
    void showBaseProgressDialog(String content);

    void hideBaseProgressDialog();
}
