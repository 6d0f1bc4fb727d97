/*
 * ButterKnife view binder for WelCome_Activity. bind finds the required view R.id.iv_welcome,
 * casts it and stores it in iv_welcom, and unbind sets that field back to null.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.brinezo.venrukiicare.venrukiicare.R;

public class WelCome_Activity$$ViewBinder<T extends WelCome_Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks this view.
    view = finder.findRequiredView(source, R.id.iv_welcome, "field 'iv_welcom'");
    target.iv_welcom = finder.castView(view, R.id.iv_welcome, "field 'iv_welcom'");
  }

  @Override public void unbind(T target) {
    target.iv_welcom = null;
  }
}
