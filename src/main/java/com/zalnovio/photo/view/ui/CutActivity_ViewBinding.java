/*
 * ButterKnife binding for CutActivity. The constructor fills the title and crop view fields and
 * routes clicks on back, sel_pic and set to onViewClicked(View). unbind clears both fields and
 * detaches the three listeners.
 */
package com.zalnovio.photo.view.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.photo.R;
import com.zalnovio.photo.util.CropImageView;

public class CutActivity_ViewBinding implements Unbinder {
  private CutActivity target;

  /**
   * Kept only so unbind can remove each click listener.
   */
  private View txtBackView;
  private View selPicView;
  private View txtSetView;

  public CutActivity_ViewBinding(CutActivity target) {
    // Uses the window's decor view as the lookup root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public CutActivity_ViewBinding(final CutActivity target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.cropimage = Utils.findRequiredViewAsType(source, R.id.cropimage, "field 'cropimage'", CropImageView.class);
    // These three views get debounced click listeners but have no field on the activity.
    View view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_pic, "method 'onViewClicked'");
    selPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_set, "method 'onViewClicked'");
    txtSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CutActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.cropimage = null;

    txtBackView.setOnClickListener(null);
    txtBackView = null;
    selPicView.setOnClickListener(null);
    selPicView = null;
    txtSetView.setOnClickListener(null);
    txtSetView = null;
  }
}
