/*
 * Connects OpenVipActivity's view fields and its two click targets to the inflated layout, and
 * undoes that in unbind. The one-argument constructor binds against the activity's decor view.
 * Both click listeners forward to onViewClicked, which switches on the clicked id.
 */
package com.zalnovio.photo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.photo.R;

public class OpenVipActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already gone.
   */
  private OpenVipActivity target;

  private View txtBackView;

  private View txtOpenVipView;

  @UiThread
  public OpenVipActivity_ViewBinding(OpenVipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or the view
    // has another type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rvKinds = Utils.findRequiredViewAsType(source, R.id.rv_kinds, "field 'rvKinds'", RecyclerView.class);
    target.svVipKinds = Utils.findRequiredViewAsType(source, R.id.sv_vip_kinds, "field 'svVipKinds'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
    // Debounced listener that forwards the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_open_vip, "method 'onViewClicked'");
    txtOpenVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenVipActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.rvKinds = null;
    target.svVipKinds = null;

    // Listeners are detached before the held views are dropped.
    txtBackView.setOnClickListener(null);
    txtBackView = null;
    txtOpenVipView.setOnClickListener(null);
    txtOpenVipView = null;
  }
}
