/*
 * Binds the six NewsDetailActivity view fields to their views by id and routes clicks on the back
 * view to onViewClicked through a debouncing listener. The constructor fills the fields, and
 * unbind clears them and the listener. The two calls must run in that order, once each.
 */
package com.zalnovio.photo.view.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnovio.photo.R;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private NewsDetailActivity target;

  private View txtBackView;

  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // The window's decor view is the search root, so any id in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of the wrong type, so a
    // layout change fails at bind time rather than later.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.titleOne = Utils.findRequiredViewAsType(source, R.id.titleOne, "field 'titleOne'", TextView.class);
    target.readDataV = Utils.findRequiredViewAsType(source, R.id.read_data_v, "field 'readDataV'", TextView.class);
    target.readSmallTitle = Utils.findRequiredViewAsType(source, R.id.read_small_title, "field 'readSmallTitle'", TextView.class);
    target.readImg = Utils.findRequiredViewAsType(source, R.id.read_img, "field 'readImg'", ImageView.class);
    target.readContent = Utils.findRequiredViewAsType(source, R.id.read_content, "field 'readContent'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.txt_back, "method 'onViewClicked'");
    // The back view is kept so unbind can remove its listener.
    txtBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // The target is cleared before the fields, so a second call throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.titleOne = null;
    target.readDataV = null;
    target.readSmallTitle = null;
    target.readImg = null;
    target.readContent = null;

    txtBackView.setOnClickListener(null);
    txtBackView = null;
  }
}
