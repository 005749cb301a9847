package com.tortatix.wobang.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.wobang.R;

/**
 * Binds the row's views by id; each one is required, so a layout missing any of these ids fails
 * when the holder is created.
 */
public class FinishOrderFragment$FinishOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FinishOrderFragment.FinishOrderAdapter.ViewHolder target;

  @UiThread
  public FinishOrderFragment$FinishOrderAdapter$ViewHolder_ViewBinding(
      FinishOrderFragment.FinishOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.helpType = Utils.findRequiredViewAsType(source, R.id.helpType, "field 'helpType'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.startType = Utils.findRequiredViewAsType(source, R.id.startType, "field 'startType'", TextView.class);
    target.endType = Utils.findRequiredViewAsType(source, R.id.endType, "field 'endType'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", LinearLayout.class);
    target.audioTime = Utils.findRequiredViewAsType(source, R.id.audioTime, "field 'audioTime'", TextView.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.startLayout, "field 'startLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.startInfo = Utils.findRequiredViewAsType(source, R.id.startInfo, "field 'startInfo'", TextView.class);
    target.audioImg = Utils.findRequiredViewAsType(source, R.id.audioImg, "field 'audioImg'", ImageView.class);
    // bottomView is bound as a plain View, so any view type under that id is accepted.
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.buyImg = Utils.findRequiredViewAsType(source, R.id.buyImg, "field 'buyImg'", ImageView.class);
    target.addressImg = Utils.findRequiredViewAsType(source, R.id.addressImg, "field 'addressImg'", ImageView.class);
    target.requierTime = Utils.findRequiredViewAsType(source, R.id.requierTime, "field 'requierTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishOrderFragment.FinishOrderAdapter.ViewHolder target = this.target;
    // Unbind may run only once; a second call throws rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a later unbind sees null and throws.
    this.target = null;

    target.helpType = null;
    target.price = null;
    target.startType = null;
    target.endType = null;
    target.address = null;
    target.audioLayout = null;
    target.audioTime = null;
    target.startLayout = null;
    target.recyclerView = null;
    target.startInfo = null;
    target.audioImg = null;
    target.bottomView = null;
    target.buyImg = null;
    target.addressImg = null;
    target.requierTime = null;
  }
}
