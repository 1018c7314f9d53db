/*
 * Shows a processed picture whose file path arrives in the launching intent under "path", and lets
 * the user save it to the gallery or delete the file. Glide loads the path asynchronously and
 * passes the bitmap to a target. The target sizes the ImageView to the picture and stores it in
 * bitmapOut, which the save action reads. Saving writes a PNG on a background thread into a
 * DownPhoto folder on external storage, adds it to the media store and asks the media scanner to
 * index it. getBitmap is a separate helper that fetches and decodes an image from a URL.
 */
package com.zalnovio.photo.view.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.util.FileUtils;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import butterknife.BindView;
import butterknife.OnClick;

public class ResultActivity extends BaseActivity {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img)
    ImageView img;

    /**
     * Written in Glide's onResourceReady, which runs on the main thread, and read by the save
     * click on the same thread.
     */
    Bitmap bitmapOut = null;

    @Override
    protected int getLayout() {
        return R.layout.activity_result;
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("处理结果");
        // getExtras() needs the launching intent to carry extras. The "path" string is both the
        // image shown here and the file that sel_pic deletes.
        Glide.with(this)
                .load(getIntent().getExtras().getString("path"))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The view is given the bitmap's pixel size instead of the layout's size;
                        // for example, a 600x800 bitmap gets a 600x800-pixel view.
                        img.setLayoutParams(new LinearLayout.LayoutParams(resource.getWidth(), resource.getHeight()));
                        img.setImageBitmap(resource);

                        // bitmapOut stays null until Glide finishes loading, and the save button
                        // saves nothing until then.
                        bitmapOut = resource;
                    }
                });


    }

    @Override
    protected void createPresenter() {

    }

    @OnClick({R.id.txt_back, R.id.sel_pic, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:  //保存
                // bitmapOut stays null until Glide has delivered the picture: there is nothing to save.
                if (bitmapOut == null) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                // saveImageToGallery returns as soon as its thread starts, so this toast and
                // finish run before the file is written. The thread keeps its own references to
                // this activity and the bitmap.
                ToastUtil.getInstance().showSuccessMsg("保存成功");
                saveImageToGallery(ResultActivity.this, bitmapOut);
                finish();
                break;
            case R.id.sel_pic:
                //删除图片
                FileUtils.deleteFile(getIntent().getExtras().getString("path"));

                finish();
                break;
        }
    }

    //根据url获取bitmap
    public Bitmap getBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            // Opens the URL, decodes the whole stream into a bitmap and returns it, or returns
            // null if any step throws. It blocks on network I/O, so on Android it must run off the
            // main thread.
            imgUrl = new URL(url);
            URLConnection conn = imgUrl.openConnection();
            // The header content length becomes the buffer size. A non-HTTP URL fails the cast,
            // and a missing length gives -1, which the BufferedInputStream constructor rejects.
            // Both exceptions are caught below, so null is returned.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is, length);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 把bitmap图片保存在本地手机上的方法
     */
    @SuppressLint("SdCardPath")
    public boolean saveImageToGallery(final Context context, final Bitmap bmp) {

        new Thread(new Runnable() {

            public void run() {
                // The folder sits directly under the external storage root, so saved pictures are
                // visible outside the app.
                final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DownPhoto";
                File file = new File(filePath);
                if (!file.exists()) {//文件夹在不存在时，创建文件夹
                    // mkdir creates only the last folder, so the storage root above it must
                    // already exist.
                    file.mkdir();
                }
                // The name is the current time in milliseconds, e.g. 1700000000000.png. Two saves
                // in the same millisecond would write the same file.
                final String fileName = System.currentTimeMillis() + ".png";
                File storePath = new File(file, fileName);
                try {
                    FileOutputStream fOut = new FileOutputStream(storePath);
                    // PNG is lossless, so compress ignores the quality argument 0; isOK reports
                    // whether encoding succeeded.
                    boolean isOK = bmp.compress(Bitmap.CompressFormat.PNG, 0, fOut);
                    fOut.flush();
                    fOut.close();
                    if (isOK) {//如果保存成功，最后显示用户
                        // Looper.prepare gives this background thread a message queue so a Toast
                        // can be shown from it; Looper.loop then runs that queue and does not
                        // return until the looper quits.
                        Looper.prepare();
                        Toast.makeText(ResultActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                        try {
                            // Adds the saved file to the media store with the file name as its
                            // title; if the file cannot be found, the error is only logged and the
                            // broadcast still goes out.
                            MediaStore.Images.Media.insertImage(context.getContentResolver(), storePath.getAbsolutePath(), fileName, null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // 最后通知图库更新
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(storePath)));
                        finish();
                        loadingDialog.dismiss();
                        Looper.loop();
                    } else {
                        Looper.prepare();
                        loadingDialog.dismiss();
                        Toast.makeText(ResultActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                        Looper.loop();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();

        return false;
    }
}
