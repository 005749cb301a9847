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
 * Assigns each ViewHolder field from the inflated row. Every id is required, so a row layout
 * missing any of them fails at bind time instead of returning null.
 */
public class NewOrderFragment$NeWOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewOrderFragment.NeWOrderAdapter.ViewHolder target;

  @UiThread
  public NewOrderFragment$NeWOrderAdapter$ViewHolder_ViewBinding(
      NewOrderFragment.NeWOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    target.helpType = Utils.findRequiredViewAsType(source, R.id.helpType, "field 'helpType'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.startType = Utils.findRequiredViewAsType(source, R.id.startType, "field 'startType'", TextView.class);
    target.endType = Utils.findRequiredViewAsType(source, R.id.endType, "field 'endType'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.qiang = Utils.findRequiredViewAsType(source, R.id.qiang, "field 'qiang'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", LinearLayout.class);
    target.audioTime = Utils.findRequiredViewAsType(source, R.id.audioTime, "field 'audioTime'", TextView.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.startLayout, "field 'startLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.startInfo = Utils.findRequiredViewAsType(source, R.id.startInfo, "field 'startInfo'", TextView.class);
    target.audioImg = Utils.findRequiredViewAsType(source, R.id.audioImg, "field 'audioImg'", ImageView.class);
    target.buyImg = Utils.findRequiredViewAsType(source, R.id.buyImg, "field 'buyImg'", ImageView.class);
    target.addressImg = Utils.findRequiredViewAsType(source, R.id.addressImg, "field 'addressImg'", ImageView.class);
    // bottomView is declared as a plain View, so it is looked up without a type cast.
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.requierTime = Utils.findRequiredViewAsType(source, R.id.requierTime, "field 'requierTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewOrderFragment.NeWOrderAdapter.ViewHolder target = this.target;
    // unbind may run only once. A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target first, so the check above fails on any later call even though the fields
    // below are nulled afterwards.
    this.target = null;

    target.helpType = null;
    target.price = null;
    target.startType = null;
    target.endType = null;
    target.address = null;
    target.qiang = null;
    target.audioLayout = null;
    target.audioTime = null;
    target.startLayout = null;
    target.recyclerView = null;
    target.startInfo = null;
    target.audioImg = null;
    target.buyImg = null;
    target.addressImg = null;
    target.bottomView = null;
    target.requierTime = null;
  }
}
