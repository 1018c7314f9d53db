/*
 * ButterKnife binding for DealZhenJianZhaoActivity. The constructor resolves 23 required views by
 * id into the activity's fields. It also attaches debounced click listeners to six more views, all
 * calling onViewClicked(View). unbind reverses this: it clears the activity fields, then removes
 * each listener and drops the view held for it. It must be called at most once per binding.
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

public class DealZhenJianZhaoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the already-released check.
   */
  private DealZhenJianZhaoActivity target;

  /**
   * The six views that carry click listeners, stored so unbind can detach them.
   */
  private View txtBackView;
  private View txtOkView;
  private View txtSaveView;
  private View txtTuView;
  private View selPicView;
  private View txtSetView;

  public DealZhenJianZhaoActivity_ViewBinding(DealZhenJianZhaoActivity target) {
    // Defaults the lookup root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DealZhenJianZhaoActivity_ViewBinding(final DealZhenJianZhaoActivity target, View source) {
    this.target = target;

    // If any id is missing from the source or bound to a view of a different class, the lookup
    // throws with the quoted field name. The layout must therefore contain all of these ids with
    // these types.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txt_tip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txt_tip'", TextView.class);
    // Field and id names differ in several places: img reads img2, seekBar reads seek_bar_my,
    // resultImg reads result_img1 and imgYulan reads yulan_img.
    target.img = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img'", MyImageView.class);
    target.llMeiYaa = Utils.findRequiredViewAsType(source, R.id.ll_meiyaa, "field 'llMeiYaa'", RelativeLayout.class);
    target.llMeiyan = Utils.findRequiredViewAsType(source, R.id.ll_meiyan, "field 'llMeiyan'", RecyclerView.class);
    target.recyColor = Utils.findRequiredViewAsType(source, R.id.recy_color, "field 'recyColor'", RecyclerView.class);
    target.llPaiban = Utils.findRequiredViewAsType(source, R.id.ll_paiban, "field 'llPaiban'", LinearLayout.class);
    target.llHuanzhuan = Utils.findRequiredViewAsType(source, R.id.ll_huanzhuan, "field 'llHuanzhuan'", RecyclerView.class);
    target.rgCheck = Utils.findRequiredViewAsType(source, R.id.rg_check, "field 'rgCheck'", RadioGroup.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_my, "field 'seekBar'", SeekBar.class);
    target.imgCloth = Utils.findRequiredViewAsType(source, R.id.img_cloth, "field 'imgCloth'", MyImageView.class);
    // txtRight is bound as a field only, with no click listener attached to it here.
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.rbPic = Utils.findRequiredViewAsType(source, R.id.rb_pic, "field 'rbPic'", RadioButton.class);
    target.rbCloth = Utils.findRequiredViewAsType(source, R.id.rb_cloth, "field 'rbCloth'", RadioButton.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.resultImg = Utils.findRequiredViewAsType(source, R.id.result_img1, "field 'resultImg'", PicFingerToTest.class);
    target.imgYulan = Utils.findRequiredViewAsType(source, R.id.yulan_img, "field 'imgYulan'", ImageView.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.ll_erase = Utils.findRequiredViewAsType(source, R.id.ll_erase, "field 'll_erase'", LinearLayout.class);
    // txtSek is bound as a SeekBar, while txtProgress is a TextView.
    target.txtSek = Utils.findRequiredViewAsType(source, R.id.txt_sek, "field 'txtSek'", SeekBar.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'txtProgress'", TextView.class);
    target.rgCheck1 = Utils.findRequiredViewAsType(source, R.id.rg_check1, "field 'rgCheck1'", RadioGroup.class);
    View view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    txtBackView = view;
    // Each debounced listener forwards the clicked view, so onViewClicked can tell the six sources
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // txt_ok and txt_save are clickable only, with no matching field.
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    txtOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_save, "method 'onViewClicked'");
    txtSaveView = view;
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
    DealZhenJianZhaoActivity target = this.target;
    // Target is copied into a local before this.target is cleared, which lets the fields be nulled
    // after the binding is marked released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds any of the bound views.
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
    target.llRoot = null;
    target.rl = null;
    target.resultImg = null;
    target.imgYulan = null;
    target.rg = null;
    target.ll_erase = null;
    target.txtSek = null;
    target.txtProgress = null;
    target.rgCheck1 = null;

    // Listeners are removed after the fields are cleared, and each view is then dropped so the
    // binding holds nothing from the layout.
    txtBackView.setOnClickListener(null);
    txtBackView = null;
    txtOkView.setOnClickListener(null);
    txtOkView = null;
    txtSaveView.setOnClickListener(null);
    txtSaveView = null;
    txtTuView.setOnClickListener(null);
    txtTuView = null;
    selPicView.setOnClickListener(null);
    selPicView = null;
    txtSetView.setOnClickListener(null);
    txtSetView = null;
  }
}
