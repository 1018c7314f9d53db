/*
 * Runs an image cutout and order flow. On start it reads the picture's bounds without decoding
 * pixels and uploads the picture, or a downscaled PNG copy when a side is 2000 px or more, to the
 * cutout endpoint. The returned cutout URL is kept in url and shown in img at half the screen
 * width. The txt_set button downloads that cutout, saves it as a PNG and passes it through up and
 * then buy, which opens the payment screen. An OK result from that screen shows a dialog that can
 * start DownloadService with imgUrl, and sel_pic repeats the cutout with a newly picked picture.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.dialog.MyDialog;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.FileUtils;
import com.common.util.LogUtil;
import com.common.util.ScreenUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.util.BitmapUtils;
import com.zalnovio.photo.util.DownloadService;
import com.zalnovio.photo.util.SelectPicUtil;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zhihu.matisse.Matisse;

import butterknife.BindView;
import butterknife.OnClick;
import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class KoutuPhotoActivity1 extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    /**
     * Path of the current source picture; the txt_set guard treats an empty value as no picture.
     */
    private String selPic = "";
    /**
     * Cutout URL from the cutout reply; it stays empty until a cutout succeeds, which blocks
     * txt_set until then.
     */
    private String url = "";
    /**
     * URL of the last image stored by up; buy assigns it and both DownloadService intents read it.
     */
    private String imgUrl="";
    private Uri selUri;
    /**
     * True when the source picture is wider than it is tall; kouTuSelPic sets it and the cutout
     * display reads it.
     */
    private boolean isxuanzhuan = false;
    /**
     * Built once in initEventAndData but not shown there; onActivityResult shows it after a
     * non-picker OK result.
     */
    private MaterialMsgDialog dialog;

    @Override
    protected void initEventAndData() {
        txtTitle.setText("智能抠图");
        // Requires the starting intent to carry both "path" and "uri" string extras.
        selPic = getIntent().getExtras().getString("path");
        selUri = Uri.parse(getIntent().getExtras().getString("uri"));
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels, so kouTuSelPic gets the size cheaply.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selPic, options);
        dialog = MyDialog.showMaterialDialog(
                getSupportFragmentManager(),
                "智能抠图",
                "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存",
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                }, "保存",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The service gets the current time in milliseconds as the name and
                        // imgUrl, which buy has already set, as the URL.
                        Intent mIntent = new Intent(KoutuPhotoActivity1.this, DownloadService.class);
                        mIntent.putExtra("name", System.currentTimeMillis() + "");
                        mIntent.putExtra("url", imgUrl);
                        startService(mIntent);
                    }
                });
        findViewById(R.id.water).setVisibility(View.VISIBLE);
        kouTuSelPic(options);
    }

    /**
     * Sends selPic, whose bounds are options, to the cutout. When both sides are under 2000 px, the
     * file is uploaded unchanged. Otherwise a bitmap built by BitmapUtils.createBitmap with 1080 and
     * 1920 is written to a new PNG, and that file is uploaded instead.
     */
    private void kouTuSelPic(BitmapFactory.Options options) {
        // Strictly wider wins: 3000x2000 gives true, while 2000x2000 gives false.
        isxuanzhuan = options.outWidth > options.outHeight;
        // Both sides must be under 2000 for the file to be sent as is: 1999x1500 uses selPic, but
        // 2000x1500 takes the resize branch. The original file is never changed.
        String path = options.outWidth < 2000 && options.outHeight < 2000 ? selPic : saveImage(BitmapUtils.createBitmap(selPic, 1080, 1920));
        // Only the saveImage branch can yield null, when writing the PNG fails.
        if (path != null) {
            KouTu(new File(path));
        } else {
            ToastUtil.getInstance().showErrorMsg("保存失败");
        }
    }

    @Override
    protected void createPresenter() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_kou_photo;
    }


    @OnClick({R.id.txt_back, R.id.txt_set, R.id.sel_pic})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:
                // Both a source path and a finished cutout URL are required, so this stops a tap
                // made before the cutout reply has arrived.
                if ("".equals(selPic) || "".equals(url)) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                // The cutout is fetched again from url rather than taken from img, because img
                // holds the screen-scaled and possibly rotated copy.
                Glide.with(this)
                        .load(url)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                String path = saveImage(resource);
                                if (path != null) {
                                    up(path);
                                }
                            }
                        });
                break;
            case R.id.sel_pic:
                // The picked result comes back in onActivityResult's request code 1 branch, which
                // makes it the new source and runs the cutout again.
                SelectPicUtil.selectPic(this, 1, 1);
                break;
        }
    }


    /**
     * 将Bitmap保存为PNG文件，返回文件路径，失败时返回null
     */
    public String saveImage(Bitmap bmp) {
        // Files go straight into the root of external storage; the directory is created only if it
        // is missing.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream on both the success and the IOException path.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers check for null: the txt_set handler skips the upload, the cutout shows 保存失败.
        return null;
    }


    /**
     * Uploads the saved PNG as multipart field "image", with the token sent both as a header and
     * as a form field. A code 0 reply hands data.image_url to buy; any other code shows the
     * server's msg. A FileNotFoundException from adding the file is only logged.
     */
    private void up(final String path) {
        try {
            RequestParams params = new RequestParams();
            params.put("image", new File(path));
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            client.post("https://photo.example//app.php?c=Order&a=add_img", params, new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog opens when the request starts, and onFinish closes it
                    // after either success or failure.
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.e("backdata", responseString);
                    try {
                        JSONObject object = new JSONObject(responseString);
                        if (object.getInt("code") == 0) {
                            // The temporary PNG is deleted only after a code 0 reply; on failure
                            // or an unparsable reply it stays on disk.
                            FileUtils.deleteFile(path);
                            JSONObject object1 = object.getJSONObject("data");
                            buy(object1.getString("image_url"));
                        } else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * Places an order of type "3" for the uploaded image URL. imgUrl is assigned before the
     * request is sent, so the dialog's Save button and the direct-download branch both use this
     * URL.
     */
    private void buy(final String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "3");
        map.put("photo_url", path);
        imgUrl = path;
        LogUtil.d("sdfsad", "photo_url=" + path);
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object resulte) {
                // An object in the reply opens the payment screen with request code 20. With no
                // object, the image is downloaded directly and the activity closes.
                JsonObject jsonObject = JSONUtils.getAsJsonObject(resulte);
                try {
                    if (jsonObject != null) {
                        LogUtil.d("sdfsad", jsonObject.toString());
                        Bundle bundle = new Bundle();
                        // A missing order_id or allprice key throws; the catch below only prints
                        // it, so nothing opens.
                        bundle.putString("order_id", jsonObject.get("order_id").getAsString());
                        bundle.putString("price", jsonObject.get("allprice").getAsString());
                        bundle.putString("imgSrc", path);
                        StartActivityUtil.startActivityForResultByA(KoutuPhotoActivity1.this, OrderPayMoneyActivity.class, bundle, 20);
                    } else {
                        Intent mIntent = new Intent(KoutuPhotoActivity1.this, DownloadService.class);
                        mIntent.putExtra("name", System.currentTimeMillis() + "");
                        mIntent.putExtra("url", imgUrl);
                        startService(mIntent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object e) {
                ToastUtil.getInstance().showErrorMsg(e.toString());
            }
        }, mContext, true, false, "登录中..."), map);
        // The request goes out through HttpManager's order call, and the listener above receives
        // its result.
        HttpManager.getInstance().order(subjectPost);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled picker or payment does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Only the first picked URI is used, and its file path becomes the new selPic.
                selUri = Matisse.obtainResult(data).get(0);
                selPic = getRealFilePath(this, selUri);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selPic, options);
                LogUtil.d("sdfqewrwerfsd", options.outWidth + "  " + options.outHeight);
                kouTuSelPic(options);
            } else {
                // Any other OK request code, such as 20 from buy's payment screen, brings up the
                // save dialog.
                dialog.show();
            }
        }
    }

    /**
     * Posts the file as field "img" with type "2" and the token to the cutout endpoint. On code 0
     * it stores data.url in url, loads that image with Glide, rotates it if isxuanzhuan is set,
     * scales it and shows it in img. FileNotFoundException is only logged.
     */
    private void KouTu(File file) {
        try {
            RequestParams params = new RequestParams();
            params.put("img", file);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            params.put("type", "2");
            client.post("https://photo.example//app.php?c=Photo&a=koutu", params, new TextHttpResponseHandler() {

                @Override
                public void onStart() {
                    super.onStart();
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.e("backdata", responseString);
                    try {
                        JSONObject object = new JSONObject(responseString);
                        if (object.getInt("code") == 0) {
                            JSONObject object1 = object.getJSONObject("data");
                            // url is set before the image finishes loading, so txt_set already
                            // works while the display is still pending.
                            url = object1.getString("url");
                            Glide.with(KoutuPhotoActivity1.this)
                                    .load(url)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            Bitmap resource1 = resource;
                                            // isxuanzhuan is set from the picture passed in
                                            // the intent or chosen later through the picker.
                                            // When the flag is set, the cutout is rotated
                                            // 270 degrees before display.
                                            if (isxuanzhuan) {
                                                resource1 = com.common.util.BitmapUtils.rotate(resource, 270);
                                            }
                                            // The width is half the screen, and the height keeps
                                            // the aspect ratio with integer math, multiplying
                                            // before dividing. For a 1080 px screen and an
                                            // 800x1200 cutout: width 540, height 1080*1200/2/800 =
                                            // 810.
                                            Bitmap loubi = big(resource1,
                                                    ScreenUtil.getScreenWidth(KoutuPhotoActivity1.this) / 2,
                                                    ScreenUtil.getScreenWidth(KoutuPhotoActivity1.this) * resource1.getHeight() / 2 / resource1.getWidth());
                                            img.setImageBitmap(loubi);
                                        }
                                    });

                        } else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * Scales b to x by y using separate factors x/w and y/h with filtering, so the aspect ratio is
     * not forced. For example, w 800 to x 540 gives a factor of 0.675.
     */
    public static Bitmap big(Bitmap b, float x, float y) {
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(x / w, y / h);
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
    }
}
