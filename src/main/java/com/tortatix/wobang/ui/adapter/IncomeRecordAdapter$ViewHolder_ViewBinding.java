package com.tortatix.wobang.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.wobang.R;

/**
 * Copies the two row views into the holder's fields; each view id must exist in the row layout or
 * binding throws.
 */
public class IncomeRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IncomeRecordAdapter.ViewHolder target;

  @UiThread
  public IncomeRecordAdapter$ViewHolder_ViewBinding(IncomeRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.time_income = Utils.findRequiredViewAsType(source, R.id.time_income, "field 'time_income'", TextView.class);
    target.money_income = Utils.findRequiredViewAsType(source, R.id.money_income, "field 'money_income'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeRecordAdapter.ViewHolder target = this.target;
    // A second unbind call is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.time_income = null;
    target.money_income = null;
  }
}
