/*
 * Connects a POrderPayMoneyActivity to its layout: six views are found by id, cast and stored in
 * the activity's fields, and clicks on the back, confirm, agreement and VIP views all go to
 * onViewClicked, matching the ids in its @OnClick list. The four clickable views are also kept
 * here so unbind can detach their listeners. unbind may run once; it empties the six fields and
 * the four references.
 */
package com.zalnovio.photo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.photo.R;

public class POrderPayMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private POrderPayMoneyActivity target;

  private View view2131231211;

  private View view2131230780;

  private View view2131231293;

  private View view2131230781;

  @UiThread
  public POrderPayMoneyActivity_ViewBinding(POrderPayMoneyActivity target) {
    // The decor view covers the whole window, so this constructor works only after the layout has
    // been set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public POrderPayMoneyActivity_ViewBinding(final POrderPayMoneyActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws an IllegalStateException naming the field, and a view of another type
    // throws on the cast, so layout ids and field types must change together.
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = Utils.castView(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_pay_zfb, "field 'rbPayZfb'");
    target.rbPayZfb = Utils.castView(view, R.id.rb_pay_zfb, "field 'rbPayZfb'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.rb_pay_wx, "field 'rbPayWx'");
    target.rbPayWx = Utils.castView(view, R.id.rb_pay_wx, "field 'rbPayWx'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_price, "field 'txtPrice'");
    target.txtPrice = Utils.castView(view, R.id.txt_price, "field 'txtPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.realImg, "field 'realImg'");
    target.realImg = Utils.castView(view, R.id.realImg, "field 'realImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231211 = view;
    // The debouncing listener ignores a click received before the main loop has come round again
    // after the previous debounced click, then passes the view on so onViewClicked can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onViewClicked'");
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The xkxy_check row is looked up only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.xkxy_check, "method 'onViewClicked'");
    view2131231293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vip, "method 'onViewClicked'");
    view2131230781 = view;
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
    POrderPayMoneyActivity target = this.target;
    // A second unbind throws here instead of running on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.rbPayZfb = null;
    target.rbPayWx = null;
    target.txtRight = null;
    target.txtPrice = null;
    target.realImg = null;

    // Clearing each listener drops the view's path back to the activity held by the anonymous
    // listener.
    view2131231211.setOnClickListener(null);
    view2131231211 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131231293.setOnClickListener(null);
    view2131231293 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
