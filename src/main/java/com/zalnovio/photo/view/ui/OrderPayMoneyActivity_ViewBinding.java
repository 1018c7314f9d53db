/*
 * Connects an OrderPayMoneyActivity to the views of its layout: it finds each required view by id,
 * casts it to the field's type and stores it in the activity, then routes clicks on the back,
 * confirm and VIP views to the activity's onViewClicked. The binding keeps its own references to
 * those three clickable views so unbind can detach their listeners later. It must be built after
 * the layout is in place, and unbind may run once; it clears every field it filled and throws on a
 * second call.
 */
package com.zalnovio.photo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.photo.R;

public class OrderPayMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here marks the binding as already cleared.
   */
  private OrderPayMoneyActivity target;

  /**
   * Kept only so unbind can remove the listener from the txt_back view.
   */
  private View view2131231211;

  /**
   * Kept only so unbind can remove the listener from the btn_ok view.
   */
  private View view2131230780;

  /**
   * Kept only so unbind can remove the listener from the btn_vip view.
   */
  private View view2131230781;

  @UiThread
  public OrderPayMoneyActivity_ViewBinding(OrderPayMoneyActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content can be
    // found; before the content view is set, every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayMoneyActivity_ViewBinding(final OrderPayMoneyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the field when the id is absent from
    // source, and each cast throws when the view has another type, so a layout change shows up
    // here rather than as a later null.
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
    view = Utils.findRequiredView(source, R.id.txt_price1, "field 'txt_price1'");
    target.txt_price1 = Utils.castView(view, R.id.txt_price1, "field 'txt_price1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_price2, "field 'txt_price2'");
    target.txt_price2 = Utils.castView(view, R.id.txt_price2, "field 'txt_price2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.realImg, "field 'realImg'");
    target.realImg = Utils.castView(view, R.id.realImg, "field 'realImg'", ImageView.class);
    // The xkxy_check row is bound only as a field here; no click listener is attached to it in
    // this binding.
    view = Utils.findRequiredView(source, R.id.xkxy_check, "field 'xkxy_check'");
    target.xkxy_check = Utils.castView(view, R.id.xkxy_check, "field 'xkxy_check'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.oneRbtn, "field 'oneRbtn'");
    target.oneRbtn = Utils.castView(view, R.id.oneRbtn, "field 'oneRbtn'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.twoRbtn, "field 'twoRbtn'");
    target.twoRbtn = Utils.castView(view, R.id.twoRbtn, "field 'twoRbtn'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.threeRbtn, "field 'threeRbtn'");
    target.threeRbtn = Utils.castView(view, R.id.threeRbtn, "field 'threeRbtn'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231211 = view;
    // The debouncing listener ignores a click received before the main loop has come round again
    // after the previous debounced click; the clicked view is passed on so the activity can switch
    // on its id.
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
    OrderPayMoneyActivity target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail at once
    // instead of working on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.rbPayZfb = null;
    target.rbPayWx = null;
    target.txtRight = null;
    target.txtPrice = null;
    target.txt_price1 = null;
    target.txt_price2 = null;
    target.realImg = null;
    target.xkxy_check = null;
    target.oneRbtn = null;
    target.twoRbtn = null;
    target.threeRbtn = null;

    // Removing each listener drops the view's path back to the activity, which the anonymous
    // listeners hold through target.
    view2131231211.setOnClickListener(null);
    view2131231211 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
