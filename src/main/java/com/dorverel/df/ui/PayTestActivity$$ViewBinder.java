/*
 * Connects a PayTestActivity's two payment TextViews to the views with ids tv_wx_pay and
 * tv_aly_pay through ButterKnife's Finder, and sets both fields back to null on unbind.
 */
package com.dorverel.df.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorverel.df.R;

public class PayTestActivity$$ViewBinder<T extends PayTestActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field description, when the id is absent from the
    // source.
    view = finder.findRequiredView(source, R.id.tv_wx_pay, "field 'tvWXpay'");
    target.tvWXpay = finder.castView(view, R.id.tv_wx_pay, "field 'tvWXpay'");
    view = finder.findRequiredView(source, R.id.tv_aly_pay, "field 'tvAlyPay'");
    target.tvAlyPay = finder.castView(view, R.id.tv_aly_pay, "field 'tvAlyPay'");
  }

  @Override public void unbind(T target) {
    target.tvWXpay = null;
    target.tvAlyPay = null;
  }
}
