/*
 * Loads a picture by path into a CropImageView. On set, it saves the cropped result and hands the
 * saved path back to the caller. The size passed to the crop view comes from the "width" and
 * "height" extras.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.util.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 图片裁剪
 */
public class CutActivity extends BaseActivity {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.cropimage)
    CropImageView cropimage;

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("图片裁剪");
        // The bitmap arrives asynchronously, so the crop view has no drawable until Glide calls
        // back.
        Glide.with(this)
                .load(getIntent().getExtras().getString("path"))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Width and height from the extras are each enlarged by 100 before being
                        // passed; for example, 295 and 413 become 395 and 513. A missing key reads
                        // as 0 and so gives 100.
                        cropimage.setDrawable(new BitmapDrawable(resource), getIntent().getExtras().getInt("width") + 100, getIntent().getExtras().getInt("height") + 100);
                    }
                });

    }

    @OnClick({R.id.sel_pic, R.id.txt_back, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both sel_pic and back just close the screen without setting a result.
            case R.id.sel_pic:
                finish();
                break;
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:
                // The cropped image is returned to the caller as "path" with RESULT_OK.
                String path = saveImage(cropimage.getCropImage());
                // When saving fails, the screen stays open and no result is set.
                if (path == null) {
                    ToastUtil.getInstance().showErrorMsg("保存失败");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Saves the bitmap as a PNG at quality 100 in the external storage root, named by the current
     * millisecond time. It returns the absolute path, or null when writing throws an IOException.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_cut;
    }
}
