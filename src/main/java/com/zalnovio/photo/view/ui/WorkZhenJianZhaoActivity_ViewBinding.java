/*
 * Binds views from a WorkZhenJianZhaoActivity layout into the activity's fields and sends clicks
 * on five views to its onViewClicked method. unbind undoes both. The constructor looks up each id
 * under one root view, casting where a type is given. It keeps the five clickable views in its own
 * fields so unbind can detach their listeners later. unbind works once after construction; a
 * second call throws.
 */
package com.zalnovio.photo.view.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.zalnovio.photo.util.PicFingerToTest;

/**
 * target stays non-null between construction and unbind, and its null value is how a repeated
 * unbind is detected.
 */
public class WorkZhenJianZhaoActivity_ViewBinding implements Unbinder {
  private WorkZhenJianZhaoActivity target;

  /**
   * This field and the next four hold the clickable views found in the constructor, so unbind can
   * clear their listeners without searching again.
   */
  private View view2131231131;

  private View view2131231246;

  private View view2131231252;

  private View view2131231211;

  private View view2131231232;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * every required lookup fails.
   */
  public WorkZhenJianZhaoActivity_ViewBinding(WorkZhenJianZhaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Butter Knife's required lookups throw IllegalStateException, quoting the description string,
   * when an id is missing. findRequiredViewAsType also throws when the view is not of the given
   * class.
   */
  public WorkZhenJianZhaoActivity_ViewBinding(final WorkZhenJianZhaoActivity target, View source) {
    this.target = target;

    View view;
    // Ids and field names do not always match: img comes from img2 and resultImg from result_img1.
    // Always check the id argument, not the field name.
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
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.rbPic = Utils.findRequiredViewAsType(source, R.id.rb_pic, "field 'rbPic'", RadioButton.class);
    target.rbCloth = Utils.findRequiredViewAsType(source, R.id.rb_cloth, "field 'rbCloth'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.ll_erase = Utils.findRequiredViewAsType(source, R.id.ll_erase, "field 'll_erase'", LinearLayout.class);
    // txtSek is bound as a SeekBar despite its prefix; the class argument, not the name, decides
    // the cast.
    target.txtSek = Utils.findRequiredViewAsType(source, R.id.txt_sek, "field 'txtSek'", SeekBar.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'txtProgress'", TextView.class);
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img1, "field 'resultImg'", PicFingerToTest.class);
    target.imgYulan = Utils.findRequiredViewAsType(source, R.id.yulan_img, "field 'imgYulan'", ImageView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.rgCheck1 = Utils.findRequiredViewAsType(source, R.id.rg_check1, "field 'rgCheck1'", RadioGroup.class);
    // The local view is reused for each clickable lookup, so it is copied into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    view2131231211 = view;
    // DebouncingOnClickListener skips a click while an earlier one is still pending and otherwise
    // calls doClick. All five handlers share onViewClicked, which must tell the views apart by the
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view2131231232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tu, "method 'onViewClicked'");
    view2131231252 = view;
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

  /**
   * target is read into a local and nulled before the fields are cleared, so a repeated call hits
   * the null check and throws instead of clearing twice.
   */
  @Override
  public void unbind() {
    WorkZhenJianZhaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are dropped here; the views themselves keep their state apart
    // from the listeners removed below.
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
    target.ll_erase = null;
    target.txtSek = null;
    target.txtProgress = null;
    target.resultImg = null;
    target.imgYulan = null;
    target.rl = null;
    target.rgCheck1 = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds target and would otherwise keep the activity reachable from the view.
    view2131231211.setOnClickListener(null);
    view2131231211 = null;
    view2131231232.setOnClickListener(null);
    view2131231232 = null;
    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131231246.setOnClickListener(null);
    view2131231246 = null;
  }
}
