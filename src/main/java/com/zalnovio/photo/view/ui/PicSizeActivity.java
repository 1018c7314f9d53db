/*
 * Resizes the current picture to a typed width, a typed height or both, saves it as a PNG and
 * opens ResultActivity with the new file's path. When only one side is typed, the other is derived
 * from the picture's aspect ratio. Typing in one field disables the other through text watchers,
 * so normally only one holds text. The picture comes from the intent extras "path" and "uri" and
 * can be replaced through the picker on request code 1. The bitmap is loaded asynchronously by
 * Glide, and the fields are read when it arrives.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.glide.GlideUtils;
import com.common.util.FileUtils;
import com.common.util.LogUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.util.SelectPicUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import butterknife.BindView;
import butterknife.OnClick;

public class PicSizeActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.et_one)
    EditText etOne;
    @BindView(R.id.et_two)
    EditText etTwo;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    private String selPic = "";
    private Uri selUri;
    /**
     * initEventAndData reads the size into locals of the same names, so these fields are set only
     * after a picture is picked again.
     */
    private int originWidth = 0;
    private int originHeight = 0;
    Bitmap bmp;

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_size;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("修改尺寸");
        selPic = getIntent().getExtras().getString("path");
        selUri = Uri.parse(getIntent().getExtras().getString("uri"));
        GlideUtils.showImageView(this, null, selPic, img);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selPic, options);
        int originHeight = options.outHeight;
        int originWidth = options.outWidth;
        txtInfo.setText("图片信息: 尺寸" + originWidth + "X" + originHeight + "PX  大小" + FileUtils.getFileSize(selPic) / 1024 + "Kb");
        // Each watcher disables the other field while its own holds non-blank text and re-enables
        // it once cleared, so the user enters one side and the other is computed.
        etOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etOne.getText().toString().trim())) {
                    etTwo.setEnabled(false);
                } else {
                    etTwo.setEnabled(true);
                }
            }
        });
        etTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(etTwo.getText().toString().trim())) {
                    etOne.setEnabled(false);
                } else {
                    etOne.setEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.txt_back, R.id.sel_pic, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.sel_pic:
                SelectPicUtil.selectPic(this, 1, 1);
                break;
            case R.id.txt_set:
                if ("".equals(selPic)) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                // Both fields blank means there is no size to scale to, so the resize stops here.
                if ("".equals(etOne.getText().toString().trim()) && "".equals(etTwo.getText().toString().trim())) {
                    ToastUtil.getInstance().showErrorMsg("图片尺寸至少输入一个");
                    return;
                }
                // A typed side of 0 would scale the picture to nothing.
                if (etOne.getText().toString().trim().matches("0+") || etTwo.getText().toString().trim().matches("0+")) {
                    ToastUtil.getInstance().showErrorMsg("图片尺寸必须大于0");
                    return;
                }
                // Glide decodes the picture off the calling path and calls onResourceReady later.
                // The field values read inside the callback are whatever they hold at that moment.
                Glide.with(this).load(selPic).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Bitmap bitmap;
                        // With both sides typed, the picture is stretched to exactly those values
                        // and its aspect ratio is not kept.
                        if (!"".equals(etOne.getText().toString().trim()) && !"".equals(etTwo.getText().toString().trim())) {
                            bitmap = big(resource, Float.valueOf(etOne.getText().toString()), Float.valueOf(etTwo.getText().toString()));
                        } else {
                            // Only width is typed, so height keeps the ratio. For a 1200 by 1600
                            // picture with width 600, height is 600 × 1600 / 1200 = 800.
                            if ("".equals(etTwo.getText().toString().trim())) {
                                bitmap = big(resource,
                                        Float.valueOf(etOne.getText().toString()),
                                        Float.valueOf(etOne.getText().toString()) * resource.getHeight() / resource.getWidth());
                            } else {
                                // Only height is typed, so width keeps the ratio. For a 1200 by
                                // 1600 picture with height 800, width is 800 × 1200 / 1600 = 600.
                                bitmap = big(resource,
                                        Float.valueOf(etTwo.getText().toString()) * resource.getWidth() / resource.getHeight(),
                                        Float.valueOf(etTwo.getText().toString()));
                            }
                        }
                        // The file holds PNG data under a .png name; see saveImage.
                        String localPath = saveImage(bitmap);
                        // A null path means saveImage caught an IOException, so no result screen
                        // is opened.
                        if (localPath == null) {
                            ToastUtil.getInstance().showErrorMsg("保存失败");
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("path", localPath);
                        StartActivityUtil.startActivity(PicSizeActivity.this, ResultActivity.class, bundle);
                    }
                });
                break;
        }
    }

    //放大缩小图片
    public static Bitmap big(Bitmap b, float x, float y) {
        // Scale factors are target divided by source. Scaling a 1200 by 1600 bitmap to 600 by 800
        // gives 0.5 on both axes. Because filtering is on, createBitmap smooths the result, and
        // the new size comes from mapping the full bounds through the matrix, so fractional
        // targets are rounded.
        LogUtil.d("qweqwe",x+"  "+y);
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = x / w;
        float scaleHeight = y / h;
        matrix.postScale(scaleWidht, scaleHeight);// 产生缩放后的Bitmap对象
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
    }

    /**
     * Writes the bitmap to the external storage root under a millisecond timestamp name. It
     * returns the absolute path, or null if writing throws IOException. The bytes are PNG, as
     * the .png name says.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        // Creates the storage root only if it is missing; mkdir makes no parent directories.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream even when compress or flush throws, before the
        // catch returns null.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; it replaces the URI and path and stores the
        // new dimensions in the fields for the readout.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selUri = Matisse.obtainResult(data).get(0);
            selPic = getRealFilePath(this, selUri);
            GlideUtils.showImageView(this, null, selPic, img);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // returns no pixel data.
            bmp = BitmapFactory.decodeFile(selPic, options);
            originHeight = options.outHeight;
            originWidth = options.outWidth;
            txtInfo.setText("图片信息: 尺寸" + originWidth + "X" + originHeight + "PX  大小" + FileUtils.getFileSize(selPic) / 1024 + "Kb");
        }
    }
}
