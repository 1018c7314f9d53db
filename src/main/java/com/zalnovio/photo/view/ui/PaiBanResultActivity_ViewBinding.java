/*
 * Connects a PaiBanResultActivity to its layout: six views are found by id, cast and stored in the
 * activity's fields, and clicks on the txt_back, sel_pic and txt_set views go to onViewClicked,
 * which switches on the clicked view's id. The three clickable views are kept here so unbind can
 * remove their listeners. unbind may run once and nulls every field and reference it set.
 */
package com.zalnovio.photo.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.photo.R;

public class PaiBanResultActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value makes a repeated unbind throw.
   */
  private PaiBanResultActivity target;

  private View view2131231211;

  private View view2131231131;

  private View view2131231246;

  @UiThread
  public PaiBanResultActivity_ViewBinding(PaiBanResultActivity target) {
    // Searches from the decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaiBanResultActivity_ViewBinding(final PaiBanResultActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in order and stop at the first missing or mistyped view, throwing an
    // IllegalStateException that names the field and leaving the later fields unset.
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'txtTitle'");
    target.txtTitle = Utils.castView(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_recy, "field 'imgRecy'");
    target.imgRecy = Utils.castView(view, R.id.img_recy, "field 'imgRecy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = Utils.castView(view, R.id.scroll_view, "field 'scrollView'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_paiban, "field 'llPaiban'");
    target.llPaiban = Utils.castView(view, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_paiban2, "field 'llPaiban2'");
    // llPaiban2 is cast to LinearLayout although the activity gives it RelativeLayout parameters;
    // those parameters describe its parent, not its own type.
    target.llPaiban2 = Utils.castView(view, R.id.ll_paiban2, "field 'llPaiban2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.result_imgg, "field 'imgResu'");
    target.imgResu = Utils.castView(view, R.id.result_imgg, "field 'imgResu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231211 = view;
    // The debouncing listener ignores a click received before the main loop has come round again
    // after the previous debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_pic, "method 'onViewClicked'");
    view2131231131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_set, "method 'onViewClicked'");
    view2131231246 = view;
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
    PaiBanResultActivity target = this.target;
    // A second unbind throws here instead of running on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.imgRecy = null;
    target.scrollView = null;
    target.llPaiban = null;
    target.llPaiban2 = null;
    target.imgResu = null;

    // Removing each listener drops the view's path back to the activity held by the anonymous
    // listener.
    view2131231211.setOnClickListener(null);
    view2131231211 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131231246.setOnClickListener(null);
    view2131231246 = null;
  }
}
