/*
 * Runs a two-step cutout-and-buy flow for one photo. On start, the launching intent supplies a
 * source image path and URI. The image is read for its bounds only, shrunk if large, and posted to
 * a cutout endpoint; the returned cutout URL is stored in url and shown scaled to half the screen
 * width. Tapping txt_set fetches that cutout, saves it as a local PNG, uploads it, then places an
 * order via buy, which opens a payment screen for request code 20. A later RESULT_OK with any
 * request code other than 1 shows the save dialog, which downloads imgUrl through DownloadService.
 * Picking a new image with request code 1 reruns the cutout.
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

public class KoutuPhotoActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    /**
     * Path of the current source image. It stays empty until set, and txt_set refuses to continue
     * while it is empty.
     */
    private String selPic = "";
    private Uri selUri;
    /**
     * Cutout result URL set by KouTu on a successful response; while it is empty, txt_set reports
     * that no image was found.
     */
    private String url = "";
    /**
     * Uploaded image URL, assigned in buy before its request goes out; the save dialog and the
     * null-response branch of buy both download from it.
     */
    private String imgUrl = "";
    @Override
    protected void initEventAndData() {
        txtTitle.setText("智能抠图");
        // The launching intent must carry extras with both "path" and "uri" keys.
        selPic=this.getIntent().getExtras().getString("path");
        selUri=Uri.parse(this.getIntent().getExtras().getString("uri"));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight without
        // loading pixels; kouTuSelPic needs just those bounds.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selPic, opts);
        // The dialog is kept in the field so onActivityResult can show it after payment returns.
        // Cancel closes the activity; save hands imgUrl to DownloadService, so it depends on buy
        // having run first.
        dialog= MyDialog.showMaterialDialog(getSupportFragmentManager(),"智能抠图","支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        }, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //下载图片
                Intent intent = new Intent(KoutuPhotoActivity.this, DownloadService.class);
                // The download is named by the current time in milliseconds.
                intent.putExtra("name", System.currentTimeMillis()+"");
                intent.putExtra("url",imgUrl);
                startService(intent);
            }
        });
        findViewById(R.id.water).setVisibility(View.VISIBLE);
        kouTuSelPic(opts);
    }


    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_kou_photo;
    }


    @OnClick({ R.id.txt_back, R.id.txt_set, R.id.sel_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:
                // A source image and a finished cutout must both exist before the cutout can be
                // bought.
                if("".equals(selPic) || "".equals(url)){

                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                // Glide loads the cutout as a Bitmap and calls onResourceReady once it is ready;
                // the bitmap is then saved locally and uploaded. A null path from saveImage ends
                // the chain without a message.
                Glide.with(this).load(url)
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        String path=saveImage(resource);
                        if(path!=null){
                            up(path);
                        }
                    }
                });
                break;
            case R.id.sel_pic:
                // Request code 1 is the one onActivityResult treats as a new pick; any other
                // successful code shows the save dialog instead.
                SelectPicUtil.selectPic(KoutuPhotoActivity.this, 1, 1);
                break;
        }
    }

    private MaterialMsgDialog dialog;



    /**
     * Writes the bitmap as <millis>.png in the root of external storage and returns its absolute
     * path, or null if writing fails with an IOException. PNG is lossless, so the quality value of
     * 100 has no effect. try-with-resources closes the stream on both paths.
     */
    public String saveImage(Bitmap bmp) {
        File dirFile = new File(Environment.getExternalStorageDirectory().getPath());
        // mkdir creates only the last directory level.
        if (!dirFile.exists()) {  //如果不存在，那就建立这个文件夹
            dirFile.mkdir();
        }
        String name=System.currentTimeMillis()+".png";
        File file = new File(dirFile, name);  //在这个文件夹下建立文件
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);//把位图的内容写进输出流
            fos.flush();//写入磁盘
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts the saved PNG as multipart field "image", with the token sent both as a header and as
     * a form field. On code 0 it deletes the local file and passes data.image_url to buy;
     * otherwise it shows the server's msg. JSON parse errors are only printed.
     */
    private void up(final String path){

        try {
            String url1 = "https://kou.example//app.php?c=Order&a=add_img";

            RequestParams params1 = new RequestParams();
            // RequestParams.put throws FileNotFoundException for a missing file; the catch below
            // just logs it, and no request is sent.
            params1.put("image", new File(path));

            AsyncHttpClient client1 = new AsyncHttpClient();
            client1.addHeader("token", token);
            params1.put("token", token);
            client1.post(url1, params1,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog is shown when the request starts and dismissed in
                            // onFinish, which runs after both success and failure.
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
                                JSONObject ob=new JSONObject(responseString);
                                if(ob.getInt("code")==0){

                                    // The local copy is removed only after the server confirms it
                                    // received the upload.
                                    FileUtils.deleteFile(path);
                                    JSONObject data=ob.getJSONObject("data");
                                    buy(data.getString("image_url"));
                                }else{

                                    ToastUtil.getInstance().showErrorMsg(ob.getString("msg"));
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
     * Places an order of type "3" for the uploaded image URL. It stores that URL in imgUrl first,
     * so later downloads fetch the same image.
     */
    private void buy(final String path){
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "3");
        map.put("photo_url", path);
        imgUrl = path;
        LogUtil.d("sdfsad","photo_url=" + path);
        SubjectPost order = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                JsonObject jsonObject= JSONUtils.getAsJsonObject(object);

                try {
                    // A non-null response must carry order_id and allprice. A missing key makes
                    // get return null, and the resulting exception is caught below.
                    if (jsonObject != null) {
                        LogUtil.d("sdfsad",jsonObject.toString());
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", jsonObject.get("order_id").getAsString());
                        bundle.putString("price", jsonObject.get("allprice").getAsString());
                        bundle.putString("imgSrc", path);
                        // The payment screen is started for request code 20; a RESULT_OK from it
                        // reaches the else branch of onActivityResult and shows the save dialog.
                        StartActivityUtil.startActivityForResultByA(KoutuPhotoActivity.this, OrderPayMoneyActivity.class, bundle, 20);

                    }else {
                        //下载图片
                        Intent intent = new Intent(KoutuPhotoActivity.this, DownloadService.class);
                        intent.putExtra("name", System.currentTimeMillis()+"");
                        intent.putExtra("url",imgUrl);
                        startService(intent);
                        finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFail(Object object) {
                ToastUtil.getInstance().showErrorMsg(object.toString());
            }

            @Override
            public void onComplete() {

            }
        }, mContext, true, false, "登录中..."), map);
        HttpManager.getInstance().order(order);
    }

    /**
     * True when the source image is wider than tall; set by kouTuSelPic and read when the cutout
     * is displayed, to rotate it by 270 degrees.
     */
    private boolean isxuanzhuan=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, including a cancelled payment, so the save
        // dialog does not appear.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {

            // Only the first selected item is used.
            selUri = Matisse.obtainResult(data).get(0);
            selPic=getRealFilePath(this,selUri);
            // Reads bounds only, as in initEventAndData, and logs the size before the cutout runs.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selPic, opts);
            LogUtil.d("sdfqewrwerfsd",opts.outWidth+"  "+opts.outHeight);
            kouTuSelPic(opts);
        }else{
            dialog.show();
        }}

    /** Sends selPic, whose bounds are opts, to the cutout; one of 2000 px or more on a side is scaled down and saved first. */
    private void kouTuSelPic(BitmapFactory.Options opts){
        // Example: a 3000x2000 source sets isxuanzhuan to true, and because a side is at least
        // 2000 it is rebuilt with BitmapUtils.createBitmap(selPic, 1080, 1920) and saved. A
        // 1600x1200 source sets isxuanzhuan to true but is uploaded unchanged.
        isxuanzhuan=opts.outWidth>opts.outHeight;
        String path=opts.outWidth>=2000 || opts.outHeight>=2000 ? saveImage(BitmapUtils.createBitmap(selPic,1080,1920)) : selPic;
        if(path!=null){
            KouTu(new File(path));
        }else{
            ToastUtil.getInstance().showErrorMsg("保存失败");
        }
    }

    /**
     * Posts the image as field "img" with type "1" and the token. On code 0 it stores data.url in
     * url, which enables txt_set, then loads and displays it; otherwise it shows the server's msg.
     */
    private void KouTu(final File file){
        try {
            String url1 = "https://kou.example//app.php?c=Photo&a=koutu";

            RequestParams params1 = new RequestParams();
            params1.put("img", file);

            AsyncHttpClient client1 = new AsyncHttpClient();
            client1.addHeader("token", token);
            params1.put("token", token);
            params1.put("type", "1");
            client1.post(url1, params1,
                    new TextHttpResponseHandler() {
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
                                JSONObject ob=new JSONObject(responseString);
                                if(ob.getInt("code")==0){
                                    JSONObject data=ob.getJSONObject("data");
                                    url=data.getString("url");
                                    Glide.with(KoutuPhotoActivity.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            //按正比例缩放到屏幕宽度的一半
                                            if(isxuanzhuan) {
                                                resource = com.common.util.BitmapUtils.rotate(resource,270);
                                            }
                                            // Target width is half the screen width, and the
                                            // height keeps the aspect ratio. Example: a 1080 px
                                            // screen and an 800x1200 bitmap give 540 wide and
                                            // 1080*1200/2/800 = 810 high. Integer division
                                            // applies, so fractions are dropped.
                                            Bitmap b=big(resource,ScreenUtil.getScreenWidth(KoutuPhotoActivity.this)/2,
                                                    ScreenUtil.getScreenWidth(KoutuPhotoActivity.this)*resource.getHeight()/2/resource.getWidth());
                                            img.setImageBitmap(b);
                                        }
                                    });

                                }else{

                                    ToastUtil.getInstance().showErrorMsg(ob.getString("msg"));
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

    //缩放到指定宽高
    public static Bitmap big(Bitmap b,float x,float y){
        int w=b.getWidth();
        int h=b.getHeight();
        Matrix matrix=new Matrix();
        matrix.postScale(x/w, y/h);
        return Bitmap.createBitmap(b, 0, 0, w, h,matrix,true);
    }
}
