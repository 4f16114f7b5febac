/*
 * Binds MainActivity's five annotated view fields to views found in the inflated layout, and
 * clears them again on unbind. bind must run after the layout exists and before any field is read.
 */
package com.dorletor.palmarspotgold.ui.fragment.contentimpl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorletor.palmarspotgold.R;
import com.dorletor.palmarspotgold.ui.cusview.AutoScrollTextView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks a view up by id in source and casts it to the field's declared type. The
    // quoted text names the field in the error ButterKnife raises when a required view is missing.
    view = finder.findRequiredView(source, R.id.showMarquee, "field 'showMarquee'");
    target.showMarquee = finder.castView(view, R.id.showMarquee, "field 'showMarquee'");
    view = finder.findRequiredView(source, R.id.ll_emergency_notice, "field 'll_emergency_notice'");
    target.ll_emergency_notice = finder.castView(view, R.id.ll_emergency_notice, "field 'll_emergency_notice'");
    view = finder.findRequiredView(source, R.id.rl_default_login_img, "field 'rl_default_login_img'");
    target.rl_default_login_img = finder.castView(view, R.id.rl_default_login_img, "field 'rl_default_login_img'");
    view = finder.findRequiredView(source, R.id.iv_default_login_img, "field 'iv_default_login_img'");
    target.iv_default_login_img = finder.castView(view, R.id.iv_default_login_img, "field 'iv_default_login_img'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close'");
    target.iv_close = finder.castView(view, R.id.iv_close, "field 'iv_close'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the view references; the fields must not be used again until bind
    // runs.
    target.showMarquee = null;
    target.ll_emergency_notice = null;
    target.rl_default_login_img = null;
    target.iv_default_login_img = null;
    target.iv_close = null;
  }
}
