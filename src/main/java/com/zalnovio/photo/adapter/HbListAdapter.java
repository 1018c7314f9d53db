/*
 * Shows a list of template images, loading each item's image through Glide at a fixed 320 by 480
 * size. A private helper can read one frame from a video path as a Bitmap and returns null when
 * the source cannot be opened or decoded.
 */
package com.zalnovio.photo.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.glide.GlideUtils;
import com.zalnovio.photo.R;
import com.zalnovio.photo.domain.HbBean;

import java.util.HashMap;
import java.util.List;

public class HbListAdapter extends BaseQuickAdapter<HbBean.PddRpBeanItem, BaseViewHolder> {
    Runnable runnableUi;
    Bitmap bitmap;
    public HbListAdapter(int layoutResId, List<HbBean.PddRpBeanItem> data) {
        super(layoutResId, data);
    }

    private Handler handler = new Handler();

    @Override
    protected void convert(BaseViewHolder helper, HbBean.PddRpBeanItem item) {
        ImageView imageView = helper.getView(R.id.image);
        GlideUtils.showImageView2(mContext, null,"https:" + item.designTemplateImageUrl, imageView, 320, 480);
    }

    Bitmap tempBitmap;

    private Bitmap createVideoThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // On API 14 and later, the overload that takes a header map is used with an empty map;
            // earlier versions use the plain path overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(filePath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // If setDataSource or frame extraction throws IllegalArgumentException or any other
            // RuntimeException, bitmap stays null and that null is returned.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {

        } catch (RuntimeException ex) {

        } finally {
            try {
                // Release sits in finally, so the retriever is freed after both success and
                // failure.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        return bitmap;
    }
}
