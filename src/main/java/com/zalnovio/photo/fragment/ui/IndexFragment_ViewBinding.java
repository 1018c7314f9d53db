/*
 * Connects IndexFragment to its inflated layout. The constructor looks up views by id in source,
 * assigns the banner and bc_img fields on the target, and gives each of sixteen clickable views a
 * debouncing listener that forwards to target.onViewClicked. Each clickable view is kept in its
 * own field, so unbind can detach the listeners, null the target's view fields and drop every
 * reference. unbind may run only once.
 */
package com.zalnovio.photo.fragment.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.photo.R;

public class IndexFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it and uses the null to reject a second unbind.
   */
  private IndexFragment target;

  /**
   * These view fields hold the clickable views only so that unbind can remove their listeners.
   */
  private View view2131230769;

  private View view2131231220;

  private View view2131231214;

  private View view2131231228;

  private View view2131231259;

  private View view2131231253;

  private View view2131231216;

  private View view2131231258;

  private View view2131231212;

  private View view2131231219;

  private View view2131231247;

  private View view2131231217;

  private View view2131231224;

  private View view2131231236;

  private View view2131231226;

  private View view2131231210;

  public IndexFragment_ViewBinding(final IndexFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with the quoted description, if the id
    // is absent or the view is not an ImageView, so the layout and the fragment must stay in step.
    target.mzBannerView = Utils.findRequiredViewAsType(source, R.id.img, "field 'mzBannerView'", ImageView.class);
    // bc_img is both a field and a click source, so it is fetched once, cast for the field, and
    // the same view then gets the listener.
    view = Utils.findRequiredView(source, R.id.bc_img, "field 'bc_img' and method 'onViewClicked'");
    target.bc_img = Utils.castView(view, R.id.bc_img, "field 'bc_img'", ImageView.class);
    view2131230769 = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a rapid double tap calls onViewClicked once. All sixteen listeners forward to that one
    // method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are only click sources, so nothing is assigned on the target.
    view = Utils.findRequiredView(source, R.id.txt_dapian, "method 'onViewClicked'");
    view2131231220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_bg, "method 'onViewClicked'");
    view2131231214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_koutu, "method 'onViewClicked'");
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_wuping_bg, "method 'onViewClicked'");
    view2131231259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_tuxing_bg, "method 'onViewClicked'");
    view2131231253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_color, "method 'onViewClicked'");
    view2131231216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_work, "method 'onViewClicked'");
    view2131231258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_banshen, "method 'onViewClicked'");
    view2131231212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cut, "method 'onViewClicked'");
    view2131231219 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_size, "method 'onViewClicked'");
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_compress, "method 'onViewClicked'");
    view2131231217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_format, "method 'onViewClicked'");
    view2131231224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_paiban, "method 'onViewClicked'");
    view2131231236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_id_photo, "method 'onViewClicked'");
    view2131231226 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ac, "method 'onViewClicked'");
    view2131231210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before the field is cleared, so the fragment's view fields can
    // still be nulled afterwards.
    IndexFragment target = this.target;
    // A second call finds target null and throws, so each bind must be matched by exactly one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views of a layout that has been
    // destroyed.
    target.mzBannerView = null;
    target.bc_img = null;

    // Removing each listener drops its reference to the target, and nulling the field lets the
    // view be released.
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131231220.setOnClickListener(null);
    view2131231220 = null;
    view2131231214.setOnClickListener(null);
    view2131231214 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;
    view2131231259.setOnClickListener(null);
    view2131231259 = null;
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
    view2131231216.setOnClickListener(null);
    view2131231216 = null;
    view2131231258.setOnClickListener(null);
    view2131231258 = null;
    view2131231212.setOnClickListener(null);
    view2131231212 = null;
    view2131231219.setOnClickListener(null);
    view2131231219 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
    view2131231224.setOnClickListener(null);
    view2131231224 = null;
    view2131231236.setOnClickListener(null);
    view2131231236 = null;
    view2131231226.setOnClickListener(null);
    view2131231226 = null;
    view2131231210.setOnClickListener(null);
    view2131231210 = null;
  }
}
