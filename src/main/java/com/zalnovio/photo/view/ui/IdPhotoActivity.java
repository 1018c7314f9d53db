/*
 * Prepares ID-photo jobs: the user picks a preset size from the list or types a width and height,
 * then chooses a picture by one of two routes. The chosen image is saved to a file, and the path
 * and pixel size are handed to DealZhenJianZhaoActivity. The list items' isSel flags and the two
 * text fields together decide width and height. These values are kept in fields between clicks.
 * Request code 1 reads a Matisse result by file path, request code 2 reads SelectPicUtil.tempUri,
 * and both start the next screen with a Bundle.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.net.mywidget.LoadingDialog;
import com.common.util.ImageCompress;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.adapter.CommonSelAdapter2;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.domain.CommonSelBean2;
import com.zalnovio.photo.util.BitmapUtils;
import com.zalnovio.photo.util.SelectPicUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import butterknife.BindView;
import butterknife.OnClick;

public class IdPhotoActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_one)
    EditText etOne;
    @BindView(R.id.et_two)
    EditText etTwo;
    String imgUrl;
    private List<CommonSelBean2> list = new ArrayList<>();
    private CommonSelAdapter2 commonSelAdapter;
    private String selPic = "";
    private Uri selUri;
    /**
     * Pixel size sent to the next screen. Both start at 0 and keep the last computed values
     * between clicks.
     */
    int width = 0;
    int height = 0;
    private LoadingDialog loadingDialog;
    private boolean isxuanzhuan = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_idphoto;
    }


    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        loadingDialog = new LoadingDialog(this);
        txtTitle.setText("证件照");
        // Sets the process-wide default HTTPS socket factory, then relaxes the thread policy so
        // StrictMode does not flag disk or network calls on the main thread, such as the decode
        // and save in onActivityResult.
        handleSSLHandshake();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Order matters: onViewClicked maps list indexes 0 to 5 to hard-coded sizes that repeat
        // the pixel figures given here.
        list.add(new CommonSelBean2("一寸", "25*35MM", "295*413像素"));
        list.add(new CommonSelBean2("二寸", "35*49MM", "413*579像素"));
        list.add(new CommonSelBean2("小一寸", "22*32MM", "260*378像素"));
        list.add(new CommonSelBean2("大一寸", "33*48MM", "390*567像素"));
        list.add(new CommonSelBean2("小二寸", "35*45MM", "413*531像素"));
        list.add(new CommonSelBean2("大二寸", "35*53MM", "413*626像素"));
        recyclerview.setLayoutManager(new GridLayoutManager(this, 1));
        commonSelAdapter = new CommonSelAdapter2(R.layout.item_common_sel_two, list);
        recyclerview.setAdapter(commonSelAdapter);
        commonSelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps at most one preset selected. Each setText below fires the text watchers,
                // which clear every selection while either field still holds text.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSel = false;
                }
                list.get(position).isSel = true;
                commonSelAdapter.notifyDataSetChanged();
                etOne.setText("");
                etTwo.setText("");
            }
        });
        etOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text in either field deselects every preset, so a preset only counts while
                // both fields are empty; the etTwo watcher below repeats this.
                if (!TextUtils.isEmpty(etOne.getText().toString()) || !TextUtils.isEmpty(etTwo.getText().toString())) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isSel = false;
                    }
                    commonSelAdapter.notifyDataSetChanged();
                }
            }
        });
        etTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(etOne.getText().toString()) || !TextUtils.isEmpty(etTwo.getText().toString())) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isSel = false;
                    }
                    commonSelAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.sel_pic, R.id.txt_back, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sel_pic:
                // Typed values are used only when both fields are filled, and they must parse as
                // integers. With etOne at 300 and etTwo empty, the watchers have already cleared
                // the presets and no branch below matches. Width and height then keep their
                // earlier values, which are 0 on first use, so the toast shows.
                if (!TextUtils.isEmpty(etOne.getText().toString()) && !TextUtils.isEmpty(etTwo.getText().toString())) {
                    width = Integer.valueOf(etOne.getText().toString());
                    height = Integer.valueOf(etTwo.getText().toString());
                } else {
                    if (list.get(0).isSel) {
                        width = 295;
                        height = 413;
                    } else if (list.get(1).isSel) {
                        width = 413;
                        height = 579;
                    } else if (list.get(2).isSel) {
                        width = 260;
                        height = 378;
                    } else if (list.get(3).isSel) {
                        width = 390;
                        height = 567;
                    } else if (list.get(4).isSel) {
                        width = 413;
                        height = 531;
                    } else if (list.get(5).isSel) {
                        width = 413;
                        height = 626;
                    }
                }
                // Stops when either value is zero or negative.
                if (width <= 0 || height <= 0) {
                    ToastUtil.getInstance().showErrorMsg("请选择或输入宽高");
                    return;
                }
                // The last argument is 1 here and 2 for txt_set; onActivityResult branches on
                // request codes 1 and 2.
                SelectPicUtil.selectPic(this, 1, 1);
                break;
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:
                // Same size resolution and check as sel_pic; only the picker call at the end
                // differs.
                if (!TextUtils.isEmpty(etOne.getText().toString()) && !TextUtils.isEmpty(etTwo.getText().toString())) {
                    width = Integer.valueOf(etOne.getText().toString());
                    height = Integer.valueOf(etTwo.getText().toString());
                } else {
                    if (list.get(0).isSel) {
                        width = 295;
                        height = 413;
                    } else if (list.get(1).isSel) {
                        width = 413;
                        height = 579;
                    } else if (list.get(2).isSel) {
                        width = 260;
                        height = 378;
                    } else if (list.get(3).isSel) {
                        width = 390;
                        height = 567;
                    } else if (list.get(4).isSel) {
                        width = 413;
                        height = 531;
                    } else if (list.get(5).isSel) {
                        width = 413;
                        height = 626;
                    }
                }
                if (width <= 0 || height <= 0) {
                    ToastUtil.getInstance().showErrorMsg("请选择或输入宽高");
                    return;
                }
                SelectPicUtil.selectPic(this, 1, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks fall through with nothing done.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Only the first selected item is used.
                selUri = Matisse.obtainResult(data).get(0);
                selPic = getRealFilePath(this, selUri);
                // decodeFile returns null when the file cannot be decoded as an image, which the
                // check below reports.
                Bitmap bitmap1 = BitmapFactory.decodeFile(selPic);
                if (bitmap1 == null) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                if (bitmap1.getWidth() > bitmap1.getHeight()) {
                    isxuanzhuan = false;
                } else {
                    isxuanzhuan = false;
                }
                // A 3000 by 1500 picture reaches 2000 in width and is rebuilt through
                // BitmapUtils.createBitmap with 1080 and 1920. A 1999 by 1999 picture is kept as
                // decoded.
                if (bitmap1.getWidth() >= 2000 || bitmap1.getHeight() >= 2000) {
                    bitmap1 = BitmapUtils.createBitmap(selPic, 1080, 1920);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("width", width);
                bundle.putInt("height", height);
                // The width5 and height5 entries go only with this route; the requestCode 2 bundle
                // carries just width, height, the flag and the path.
                bundle.putInt("width5", 1051);
                bundle.putInt("height5", 1500);
                bundle.putBoolean("isxuanzhuan", false);
                // saveImage returns null on IOException; then nothing opens.
                String path = saveImage(bitmap1);
                if (path == null) {
                    ToastUtil.getInstance().showErrorMsg("保存失败");
                    return;
                }
                bundle.putString("path", path);
                StartActivityUtil.startActivity(IdPhotoActivity.this, DealZhenJianZhaoActivity.class, bundle);
            } else if (requestCode == 2) {
                // This route reads the image from the shared static SelectPicUtil.tempUri rather
                // than from data. It stores its copy under the app's private files directory
                // instead of external storage.
                String filesDir = getFilesDir().getPath();
                try {
                    Bitmap bitmap = ImageCompress.getBitmapFormUri(this, SelectPicUtil.tempUri);
                    if (bitmap.getWidth() > bitmap.getHeight()) {
                        isxuanzhuan = false;
                    } else {
                        isxuanzhuan = false;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("width", width);
                    bundle.putInt("height", height);
                    bundle.putBoolean("isxuanzhuan", false);
                    bundle.putString("path", ImageCompress.savePhoto(bitmap, filesDir, "icon"));
                    StartActivityUtil.startActivity(IdPhotoActivity.this, DealZhenJianZhaoActivity.class, bundle);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes bmp as a PNG to the root of external storage. Returns its absolute path, or null if
     * opening or writing the file throws IOException.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Names come from the current time in milliseconds, so two saves within the same
        // millisecond would use the same file.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; try-with-resources closes
            // the stream after the flush.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 使用系统默认的证书校验初始化 HTTPS 连接
    public static void handleSSLHandshake() {
        // Any failure while getting or initialising the context is ignored, which leaves the
        // existing default socket factory in place.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            // The setting is static and process-wide, so it applies to every later
            // HttpsURLConnection that does not set its own factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }
}
