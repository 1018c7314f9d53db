/*
 * Binds ChangeColorZhenJianZhaoActivity's views and click handlers for ButterKnife, then releases
 * them in unbind. The constructor looks up each required view by id in the source view and stores
 * it in the activity's fields. It also wires five clickable views to the activity's
 * onViewClicked(View). Those five views are kept here as well, because unbind must detach their
 * listeners after it clears the activity fields. A binding is constructed once and unbound a
 * single time.
 */
package com.zalnovio.photo.view.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.photo.R;
import com.zalnovio.photo.util.MyImageView;

public class ChangeColorZhenJianZhaoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks the binding as already
   * released.
   */
  private ChangeColorZhenJianZhaoActivity target;

  /**
   * These views received a click listener and are held only so unbind can remove the listener from
   * each one.
   */
  private View txtRightView;
  private View txtBackView;
  private View txtTuView;
  private View selPicView;
  private View txtSetView;

  public ChangeColorZhenJianZhaoActivity_ViewBinding(ChangeColorZhenJianZhaoActivity target) {
    // With no explicit source, lookups run against the window's decor view, so every id must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeColorZhenJianZhaoActivity_ViewBinding(final ChangeColorZhenJianZhaoActivity target,
                                                     View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is missing or the view
    // is not of the given class. Field names differ from ids in places: img comes from img2 and
    // seekBar from seek_bar_my.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txt_tip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txt_tip'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img'", MyImageView.class);
    target.llMeiYaa = Utils.findRequiredViewAsType(source, R.id.ll_meiyaa, "field 'llMeiYaa'", RelativeLayout.class);
    target.llMeiyan = Utils.findRequiredViewAsType(source, R.id.ll_meiyan, "field 'llMeiyan'", RecyclerView.class);
    target.recyColor = Utils.findRequiredViewAsType(source, R.id.recy_color, "field 'recyColor'", RecyclerView.class);
    target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
    target.llHuanzhuan = Utils.findRequiredViewAsType(source, R.id.ll_huanzhuan, "field 'llHuanzhuan'", RecyclerView.class);
    target.rgCheck = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'rgCheck'", RadioGroup.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_my, "field 'seekBar'", SeekBar.class);
    target.imgCloth = Utils.findRequiredViewAsType(source, R.id.img_cloth, "field 'imgCloth'", MyImageView.class);
    // txt_right is both stored as a field and made clickable. It is found once untyped, then cast,
    // and the same view is reused for the listener.
    View view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    txtRightView = view;
    // The debouncing listener suppresses rapid repeated clicks, then passes the clicked view on.
    // All five clickable views share this single onViewClicked(View) entry, which receives the
    // view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rbPic = Utils.findRequiredViewAsType(source, R.id.rb_pic, "field 'rbPic'", RadioButton.class);
    target.rbCloth = Utils.findRequiredViewAsType(source, R.id.rb_cloth, "field 'rbCloth'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // Back, tu, sel_pic and set are bound for clicks only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tu, "method 'onViewClicked'");
    txtTuView = view;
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
    ChangeColorZhenJianZhaoActivity target = this.target;
    // A second unbind call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txt_tip = null;
    target.img = null;
    target.llMeiYaa = null;
    target.llMeiyan = null;
    target.recyColor = null;
    target.llPaiban = null;
    target.llHuanzhuan = null;
    target.rgCheck = null;
    target.seekBar = null;
    target.imgCloth = null;
    target.txtRight = null;
    target.rbPic = null;
    target.rbCloth = null;
    target.rg = null;

    // Listeners are removed before the views are dropped, so no view keeps a reference back to the
    // activity through its click handler.
    txtRightView.setOnClickListener(null);
    txtRightView = null;
    txtBackView.setOnClickListener(null);
    txtBackView = null;
    txtTuView.setOnClickListener(null);
    txtTuView = null;
    selPicView.setOnClickListener(null);
    selPicView = null;
    txtSetView.setOnClickListener(null);
    txtSetView = null;
  }
}
