package com.tortatix.wobang.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.wobang.R;

public class MoneyRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MoneyRecordAdapter.ViewHolder target;

  @UiThread
  public MoneyRecordAdapter$ViewHolder_ViewBinding(MoneyRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the row layout, which points to the
    // layout and field in the message.
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.money_text, "field 'moneyText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyRecordAdapter.ViewHolder target = this.target;
    // Unbinding twice throws; target is cleared before the fields are, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateText = null;
    target.moneyText = null;
    target.timeText = null;
  }
}
