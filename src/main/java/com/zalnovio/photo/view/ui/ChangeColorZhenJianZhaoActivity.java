/*
 * Places a loaded portrait on a coloured panel, with an optional clothing overlay, then captures
 * the panel, uploads it and places an order for it. The image path and a rotation flag arrive as
 * intent extras. onResourceReady sizes the panel to a 1050-pixel-high preview and records the
 * source size in width and height, which the capture step later uses to scale back. Capture runs
 * saveImage, then KouTu uploads the PNG, and on success buy creates an order whose payment screen
 * returns with request code 20. That result shows the dialog built in initEventAndData, whose save
 * button hands imgUrl, set by buy, to DownloadService.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.dialog.MyDialog;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.BitmapUtils;
import com.common.util.FileUtils;
import com.common.util.LogUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.common.Config;
import com.zalnovio.photo.domain.MeiYanBean;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.util.DownloadService;
import com.zalnovio.photo.util.MyImageView;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;
import top.limuyang2.customldialog.MaterialMsgDialog;

public class ChangeColorZhenJianZhaoActivity extends BaseActivity {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.img)
    MyImageView img;
    @BindView(R.id.img_cloth)
    MyImageView imgCloth;
    @BindView(R.id.recy_color)
    RecyclerView recyColor;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    @BindView(R.id.ll_meiyan)
    RecyclerView llMeiyan;
    @BindView(R.id.ll_mei_yaa)
    RelativeLayout llMeiYaa;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rb_cloth)
    RadioButton rbCloth;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    /**
     * Background choices for the panel, in adapter order. Each string is parsed with
     * Color.parseColor both when a swatch is bound and when it is clicked, so every entry must be
     * a valid colour string.
     */
    List<String> colors = new ArrayList<>(Arrays.asList("#2398EC", "#ffffff", "#FF0202", "#98CFF8", "#858A9D"));
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    /**
     * Index into meiYanBeans of the entry last tapped, set by the meiYanAdapter click listener.
     */
    int cur = 0;
    private List<MeiYanBean> meiYanBeans = new ArrayList<>();

    MeiYanAdapter meiYanAdapter;
    String path = "";
    private List<Integer> huanzhuanList = new ArrayList<>();
    boolean isFirst = true;
    private byte[] imageBytes;
    private int imageHeight;
    private int imageWidth;
    /**
     * Source image size after any rotation. Both stay 0 until Glide delivers the bitmap.
     */
    int width = 0;
    int height = 0;
    @Override
    protected int getLayout() {
        return R.layout.activity_banshen;
    }

    @Override
    protected void createPresenter() {
    }
    /**
     * Built once in initEventAndData but shown only when the payment screen returns RESULT_OK with
     * request code 20. Cancel closes the activity; save starts a download.
     */
    private MaterialMsgDialog dialog;
    @Override
    protected void initEventAndData() {
        txtTitle.setText("换底色");
        txtRight.setText("完成");
        txtRight.setVisibility(View.VISIBLE);
        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(), "智能抠图", "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        }, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ChangeColorZhenJianZhaoActivity.this, DownloadService.class);
                intent.putExtra("name", System.currentTimeMillis() + "");
                // imgUrl is read when save is tapped, not when the dialog is built, so it carries
                // the URL stored by buy.
                intent.putExtra("url", imgUrl);
                startService(intent);
            }
        });
        // The view with id water is visible while editing and is hidden just before capture, so it
        // is left out of the captured bitmap.
        findViewById(R.id.water).setVisibility(View.VISIBLE);

        // Glide decodes the path extra asynchronously. Until onResourceReady runs, img has no
        // picture and width stays 0.
        Glide.with(this).load(getIntent().getExtras().getString("path")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                boolean isxuanzhuan = getIntent().getExtras().getBoolean("isxuanzhuan");
                // A turned cutout is turned back before its size is recorded, so the panel, the
                // preview and the upload all follow the upright picture.
                resource = isxuanzhuan ? BitmapUtils.rotate(resource, 270) : resource;
                width = resource.getWidth();
                height = resource.getHeight();
                LogUtil.d("1qeqweqwaed", width + "  " + height);
                // The panel and the overlay container get the preview size: the height is fixed at
                // 1050 and the width keeps the source ratio. For a 600x800 source, 1050*600/800 =
                // 787.5, which the cast truncates to 787.
                llPaiban.setLayoutParams(new LinearLayout.LayoutParams((int) (1050d * width / height), 1050));
                llMeiYaa.setLayoutParams(new LinearLayout.LayoutParams((int) (1050d * width / height), 1050));
                // The second target works out to 1050 again (1050*w/h*h/w, up to truncation), so
                // the bitmap itself is about 787x1050 in the example. big stretches the picture by
                // separate x and y factors.
                Bitmap b = big(resource, (int) (1050d * width / height), (int) (1050d * width / height * resource.getHeight() / resource.getWidth()));
                img.setImageBitmap(b);
            }
        });
        // Twelve adjustment entries are listed by name in llMeiyan. Each bean's current field
        // seeds the seek bar when that entry is tapped.
        meiYanBeans.add(new MeiYanBean("美白", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("磨皮", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("粉嫩", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("饱和", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("亮度", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("大眼", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("瘦脸", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("下巴", 0, 0, 100));
        meiYanBeans.add(new MeiYanBean("额头", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("嘴型", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("瘦鼻", 50, -50, 50));
        meiYanBeans.add(new MeiYanBean("窄脸", 0, 0, 100));

        meiYanAdapter = new MeiYanAdapter(R.layout.item_meiyan, meiYanBeans);

        // Gravity BOTTOM anchors the panel's children to its lower edge.
        llPaiban.setGravity(Gravity.BOTTOM);
        // Whichever of the picture and the clothing overlay is selected gets the higher elevation
        // (20 against 18), so it is drawn above the other.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_pic) {
                    img.setElevation(20);
                    imgCloth.setElevation(18);
                } else {
                    imgCloth.setElevation(20);
                    img.setElevation(18);
                }
            }
        });
        // Switches the bottom tools. rb_one shows the colour swatches; rb_ff shows the adjustments
        // together with the seek bar and its label; any other id shows the clothing list.
        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    recyColor.setVisibility(View.VISIBLE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    txt_tip.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_ff) {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.VISIBLE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.VISIBLE);
                } else {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    txt_tip.setVisibility(View.GONE);
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyColor.setLayoutManager(layoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only the panel's background changes, and it changes on llPaiban, the same view
                // the capture step later draws.
                llPaiban.setBackgroundColor(Color.parseColor(colors.get(position)));
            }
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        llMeiyan.setLayoutManager(layoutManager2);
        llMeiyan.setAdapter(meiYanAdapter);
        meiYanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bar is reset to a 0..100 range and moved to the tapped entry's stored value.
                // cur then records which entry the bar stands for.
                seekBar.setMax(100);
                cur = position;

                seekBar.setProgress(meiYanBeans.get(position).current);
                txt_tip.setText(meiYanBeans.get(position).name);

            }
        });

        // Eighteen clothing drawables in three groups of six, shown by HuanZhuangAdapter in this
        // order.
        huanzhuanList.add(R.drawable.man_one);
        huanzhuanList.add(R.drawable.man_two);
        huanzhuanList.add(R.drawable.man_three);
        huanzhuanList.add(R.drawable.man_four);
        huanzhuanList.add(R.drawable.man_five);
        huanzhuanList.add(R.drawable.man_six);
        huanzhuanList.add(R.drawable.women_one);
        huanzhuanList.add(R.drawable.women_two);
        huanzhuanList.add(R.drawable.women_three);
        huanzhuanList.add(R.drawable.women_four);
        huanzhuanList.add(R.drawable.women_five);
        huanzhuanList.add(R.drawable.women_six);
        huanzhuanList.add(R.drawable.nt_one);
        huanzhuanList.add(R.drawable.nt_two);
        huanzhuanList.add(R.drawable.nt_three);
        huanzhuanList.add(R.drawable.nt_four);
        huanzhuanList.add(R.drawable.nt_five);
        huanzhuanList.add(R.drawable.nt_six);

        huanZhuangAdapter = new HuanZhuangAdapter(R.layout.item_huanzhuang, huanzhuanList);

        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        layoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        llHuanzhuan.setLayoutManager(layoutManager3);
        llHuanzhuan.setAdapter(huanZhuangAdapter);

        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Loads the chosen drawable into imgCloth, then reveals rg and checks rb_cloth.
                // Checking fires the rg listener, which raises the overlay above the picture.
                Glide.with(ChangeColorZhenJianZhaoActivity.this).load(huanzhuanList.get(position)).into(imgCloth);
                rg.setVisibility(View.VISIBLE);
                rg.check(R.id.rb_cloth);

            }
        });

    }

    /**
     * Writes bmp as a PNG to the external storage root under a millisecond-timestamp name and
     * returns its absolute path. On IOException it returns null, so the caller skips the upload.
     * PNG is lossless, so the quality of 100 has no effect.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                dialog.show();
                return;
            }
            img.setImageBitmap(Config.Bitmap);

        }
    }

    /**
     * Binds each colour string to the background of the swatch view.
     */
    class ColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ColorAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.getView(R.id.view_color).setBackgroundColor(Color.parseColor(item));
        }
    }


    /**
     * Shows only each entry's name. The values are read by the click listener and are not
     * displayed.
     */
    class MeiYanAdapter extends BaseQuickAdapter<MeiYanBean, BaseViewHolder> {

        public MeiYanAdapter(int layoutResId, List<MeiYanBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MeiYanBean item) {
            helper.setText(R.id.txt_name, item.name);

        }
    }

    HuanZhuangAdapter huanZhuangAdapter;

    /**
     * Binds each drawable resource id into the item's image view through Glide.
     */
    class HuanZhuangAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public HuanZhuangAdapter(int layoutResId, List<Integer> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            Glide.with(mContext).load(item).into((ImageView) helper.getView(R.id.img));

        }
    }

    @OnClick({R.id.sel_pic, R.id.txt_back, R.id.txt_tu,R.id.txt_set,R.id.txt_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sel_pic:
                // Restarts this screen with the same path and rotation extras and closes the
                // current one. This discards every colour, overlay and elevation choice.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isxuanzhuan", getIntent().getExtras().getBoolean("isxuanzhuan"));
                bundle.putString("path", getIntent().getExtras().getString("path"));
                StartActivityUtil.startActivity(ChangeColorZhenJianZhaoActivity.this, ChangeColorZhenJianZhaoActivity.class, bundle);
                finish();
                break;
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_set:
            case R.id.txt_right:
                // width and height stay 0 until onResourceReady has run: there is nothing to capture.
                if (width == 0) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                findViewById(R.id.water).setVisibility(View.GONE);
                // Captures the llPaiban panel, whose background holds the chosen colour.
                Bitmap bitmap = com.zalnovio.photo.util.BitmapUtils.createViewBitmap(llPaiban, this);
                // The captured panel is at preview size (about 787x1050 in the example), so it is
                // scaled back to the source size recorded when the image loaded.
                bitmap = big(bitmap,width,height);
                // The upload runs only if the PNG was written.
                String imgPath = saveImage(bitmap);
                if (imgPath != null) {
                    KouTu(imgPath);
                }
                break;
            case R.id.txt_tu:
                // The preview bitmap is passed to EraseActivity through the static Config.Bitmap,
                // and onActivityResult reads the same field back.
                Config.Bitmap = img.getImageBitmap();
                StartActivityUtil.startActivityForResultByA(ChangeColorZhenJianZhaoActivity.this, EraseActivity.class, new Bundle(), 50);

                break;
        }
    }

    /**
     * Uploads the PNG at path as the multipart field image. The token is sent both as a header and
     * as a form field. The loading dialog is shown from onStart until onFinish. A missing file
     * only logs the FileNotFoundException.
     */
    private void KouTu(final String path) {
        try {
            RequestParams params = new RequestParams();
            params.put("image", new File(path));
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            client.post("https://api.photo-service.example//app.php?c=Order&a=add_img", params, new TextHttpResponseHandler() {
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
                        JSONObject j = new JSONObject(responseString);
                        // Code 0 means the upload succeeded: deleteFile is called on the local PNG
                        // and data.image_url goes to buy. Any other code shows msg as a toast. A
                        // malformed reply only prints its JSONException.
                        if (j.getInt("code") == 0) {
                            FileUtils.deleteFile(path);
                            buy(j.getJSONObject("data").getString("image_url"));
                        } else {
                            ToastUtil.getInstance().showErrorMsg(j.getString("msg"));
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
     * Server URL of the uploaded image. It is set in buy and read by both download paths.
     */
    private String imgUrl = "";

    /**
     * 去下单
     */
    private void buy(final String path) {
        // The order request carries type 2 and the uploaded image URL. imgUrl is stored before the
        // request, so the save dialog and the direct-download branch both use it.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", token);
        map.put("type", "2");
        map.put("photo_url", path);
        imgUrl = path;
        // log the order parameters without the session token
        LogUtil.d("sdfsad", "type=2, photo_url=" + path);
        SubjectPost homeSubject = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // A non-null object means an order was created: its order_id and allprice go to
                // OrderPayMoneyActivity with request code 20. A null object skips payment,
                // downloads imgUrl at once and closes the screen. Any exception while reading
                // fields, such as a missing key, is only printed.
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                try {
                    if (jsonObject != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", jsonObject.get("order_id").getAsString());
                        bundle.putString("price", jsonObject.get("allprice").getAsString());
                        bundle.putString("imgSrc", path);

                        StartActivityUtil.startActivityForResultByA(ChangeColorZhenJianZhaoActivity.this, OrderPayMoneyActivity.class, bundle, 20);
                    } else {
                        Intent intent = new Intent(ChangeColorZhenJianZhaoActivity.this, DownloadService.class);
                        intent.putExtra("name", System.currentTimeMillis() + "");
                        intent.putExtra("url", imgUrl);
                        startService(intent);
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
            public void onFail(Object o) {
                // A failure only shows a toast. deleteFile has already been called on the local
                // PNG by this point.
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }
        }, mContext, true, false, "登录中..."), map);
        HttpManager.getInstance().order(homeSubject);
    }
    /**
     * Scales bitmap to width by height with separate x and y factors, so the aspect ratio is not
     * kept, and filtering is on. Example: scaling 787x1050 to 600x800 uses 600/787 ≈ 0.762 and
     * 800/1050 ≈ 0.762. createBitmap sizes the result from the mapped rectangle, so the dimensions
     * may round.
     */
    public static Bitmap big(Bitmap bitmap, float width, float height) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(width / bitmapWidth, height / bitmapHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }
}
