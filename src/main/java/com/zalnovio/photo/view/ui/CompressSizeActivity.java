/*
 * Shows a picture passed in by path and uri, reports its pixel and file size, and produces a
 * smaller copy at a user-entered percentage. initEventAndData reads the intent extras and starts
 * loading the bitmap. Picking a new picture through onActivityResult replaces the path, the bitmap
 * and the info text. Pressing set validates the state, compresses sourceBitmap against a size
 * target, saves it with saveImage and opens ResultActivity with the saved path.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.glide.GlideUtils;
import com.common.net.mywidget.LoadingDialog;
import com.common.util.BitmapUtils;
import com.common.util.FileUtils;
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

/**
 * 图片压缩
 */
public class CompressSizeActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    @BindView(R.id.et_one)
    EditText etOne;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    /**
     * Path of the current picture; it is empty until the intent extras are read and is replaced on
     * each new pick.
     */
    private String selPic = "";

    private Uri selUri;
    /**
     * Filled by the Glide callback in initEventAndData, and again when another picture is picked.
     * It stays null until that load finishes.
     */
    private Bitmap sourceBitmap;

    /**
     * Pixel dimensions come from a bounds-only decode and feed the info text only.
     */
    private int originWidth = 0;
    private int originHeight = 0;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_compress;
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("图片压缩");
        loadingDialog = new LoadingDialog(this);
        // The extras must contain both "path" and "uri". The displayed image, the bitmap load and
        // the size readout all use the path.
        selPic = getIntent().getExtras().getString("path");
        selUri = Uri.parse(getIntent().getExtras().getString("uri"));
        GlideUtils.showImageView(this, null, selPic, img);
        // Glide loads the bitmap asynchronously, so set can be pressed before sourceBitmap is
        // ready; the null check then rejects it.
        Glide.with(this)
                .load(selPic)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        CompressSizeActivity.this.sourceBitmap = resource;
                        img.setImageBitmap(resource);
                    }
                });
        // inJustDecodeBounds reads only the image header, filling outWidth and outHeight without
        // allocating pixels, and decodeFile returns null in this mode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selPic, options);

        originHeight = options.outHeight;
        originWidth = options.outWidth;

        // The size is shown in whole kilobytes; for example, 204800 / 1024 gives 200Kb.
        txtInfo.setText("图片信息: " + "尺寸" + originWidth + "X" + originHeight + "PX  大小" + FileUtils.getFileSize(selPic) / 1024 + "Kb");
    }

    @OnClick({R.id.sel_pic, R.id.txt_back, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sel_pic:
                // Starts the picture picker; its result comes back through onActivityResult, which
                // handles request code 1.
                SelectPicUtil.selectPic(CompressSizeActivity.this, 1, 1);
                break;
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:
                // The checks run in order: a picture must have loaded, a percentage must be entered,
                // and the percentage may be at most 100.
                if ("".equals(selPic) || sourceBitmap == null) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                if ("".equals(etOne.getText().toString().trim())) {
                    ToastUtil.getInstance().showErrorMsg("请输入压缩比例");
                    return;
                }
                if (Integer.valueOf(etOne.getText().toString().trim()) > 100) {
                    ToastUtil.getInstance().showErrorMsg("比例最大是100");
                    return;
                }
                loadingDialog.show();
                // The target is the file size in kilobytes times the entered percentage over 100.
                // A 2000 KB file with 50 entered gives 2000 * 50 / 100 = 1000.0, which
                // compressBitmap receives along with sourceBitmap.
                Bitmap yaSuoBitmap = BitmapUtils.compressBitmap(sourceBitmap, (double) (FileUtils.getFileSize(selPic) / 1024) * (double) Integer.valueOf(etOne.getText().toString().trim()) * 1.0 / (double) 100);
                String path = saveImage(yaSuoBitmap);
                // A failed save dismisses the dialog before the error toast, so the screen stays
                // usable.
                if (path == null) {
                    loadingDialog.dismiss();
                    ToastUtil.getInstance().showErrorMsg("保存失败");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                // The dialog is dismissed only after ResultActivity has been started, and this
                // screen stays open behind it.
                StartActivityUtil.startActivity(CompressSizeActivity.this, ResultActivity.class, bundle);
                loadingDialog.dismiss();
                break;
        }
    }

    /**
     * Writes the bitmap as a PNG at quality 100 into the external storage root, named by the
     * current time in milliseconds. It returns the absolute path, or null on an IOException, and
     * try-with-resources closes the stream either way.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Only the first picked Uri is used, and its file path comes from getRealFilePath.
            selUri = Matisse.obtainResult(data).get(0);
            selPic = getRealFilePath(this, selUri);
            GlideUtils.showImageView(this, null, selPic, img);
            // Here the bitmap is decoded synchronously from the file, unlike the Glide load at
            // start, so sourceBitmap is set before this method returns.
            sourceBitmap = BitmapFactory.decodeFile(selPic);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selPic, options);

            originHeight = options.outHeight;
            originWidth = options.outWidth;
            txtInfo.setText("图片信息: " + "尺寸" + originWidth + "X" + originHeight + "PX  大小" + FileUtils.getFileSize(selPic) / 1024 + "Kb");
        }
    }
}
