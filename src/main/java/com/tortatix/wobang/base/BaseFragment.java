/*
 * Fragment base that keeps the attached context and forwards loading-dialog calls to the hosting
 * activity when that activity is a BaseActivity.
 */
package com.tortatix.wobang.base;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * fragment 基类，加载框交给所在的 BaseActivity
 */
public class BaseFragment extends Fragment {

    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context stays null until the fragment is attached.
        this.context = context;
    }

    /**
     * 显示加载框
     */
    public void showProgressDialog(String msg) {
        // When the fragment is detached, getActivity is null and instanceof fails, so the call
        // does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(msg);
        }
    }

    /**
     * 隐藏加载框
     */
    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
