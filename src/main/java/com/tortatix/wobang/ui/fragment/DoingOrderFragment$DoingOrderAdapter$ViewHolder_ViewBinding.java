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
 * Binds the row views of DoingOrderAdapter.ViewHolder; it is created by ButterKnife.bind in the
 * ViewHolder constructor.
 */
public class DoingOrderFragment$DoingOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DoingOrderFragment.DoingOrderAdapter.ViewHolder target;

  @UiThread
  public DoingOrderFragment$DoingOrderAdapter$ViewHolder_ViewBinding(
      DoingOrderFragment.DoingOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the layout, or the view has a different
    // type, binding fails at once and names the field in the error.
    target.helpType = Utils.findRequiredViewAsType(source, R.id.helpType, "field 'helpType'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.startType = Utils.findRequiredViewAsType(source, R.id.startType, "field 'startType'", TextView.class);
    target.endType = Utils.findRequiredViewAsType(source, R.id.endType, "field 'endType'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audioLayout, "field 'audioLayout'", LinearLayout.class);
    target.audioTime = Utils.findRequiredViewAsType(source, R.id.audioTime, "field 'audioTime'", TextView.class);
    target.startInfo = Utils.findRequiredViewAsType(source, R.id.startInfo, "field 'startInfo'", TextView.class);
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.startLayout, "field 'startLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.audioImg = Utils.findRequiredViewAsType(source, R.id.audioImg, "field 'audioImg'", ImageView.class);
    target.get = Utils.findRequiredViewAsType(source, R.id.get, "field 'get'", TextView.class);
    target.finish = Utils.findRequiredViewAsType(source, R.id.finish, "field 'finish'", TextView.class);
    target.buyImg = Utils.findRequiredViewAsType(source, R.id.buyImg, "field 'buyImg'", ImageView.class);
    target.addressImg = Utils.findRequiredViewAsType(source, R.id.addressImg, "field 'addressImg'", ImageView.class);
    target.requierTime = Utils.findRequiredViewAsType(source, R.id.requierTime, "field 'requierTime'", TextView.class);
    // bottomView is only toggled for visibility, so it is bound as a plain View with no type
    // check.
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DoingOrderFragment.DoingOrderAdapter.ViewHolder target = this.target;
    // Unbinding is allowed only once; a second call throws rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so this binding no longer holds the holder after
    // unbind.
    this.target = null;

    target.helpType = null;
    target.price = null;
    target.startType = null;
    target.endType = null;
    target.address = null;
    target.audioLayout = null;
    target.audioTime = null;
    target.startInfo = null;
    target.startLayout = null;
    target.recyclerView = null;
    target.audioImg = null;
    target.get = null;
    target.finish = null;
    target.buyImg = null;
    target.addressImg = null;
    target.requierTime = null;
    target.bottomView = null;
  }
}
