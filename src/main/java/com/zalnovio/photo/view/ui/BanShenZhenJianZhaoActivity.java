/*
 * Shows a photo from the "path" extra, lets the user restyle it, then uploads and orders the
 * result. Glide decodes the photo; saveImage writes a PNG copy and loadImg scales that copy to 700
 * px wide, can rotate it, and shows it in img. Three tabs switch between background swatches,
 * beauty items that drive the seek bar, and clothing overlays drawn in imgCloth. Export captures
 * llPaiban and uploads it (KouTu); buy then places an order and either opens payment (request 20)
 * or starts DownloadService. imgUrl is shared between buy and both download paths, and
 * Config.Bitmap passes the image to and from EraseActivity.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import java.nio.ByteBuffer;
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

public class BanShenZhenJianZhaoActivity extends BaseActivity {
    @BindView(R.id.img2)
    MyImageView img;
    @BindView(R.id.img_cloth)
    MyImageView imgCloth;
    @BindView(R.id.ll_meiyaa)
    RelativeLayout llMeiYaa;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.recy_color)
    RecyclerView recyColor;
    @BindView(R.id.rg)
    RadioGroup rg;
    private MaterialMsgDialog dialog;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    /**
     * Each entry is parsed by Color.parseColor both for the swatch in ColorAdapter and for the
     * background on click, so a list position means the same color in both places.
     */
    List<String> colors = new ArrayList<>(Arrays.asList("#2398EC", "#ffffff", "#FF0202", "#98CFF8", "#858A9D"));
    @BindView(R.id.rb_cloth)
    RadioButton rbCloth;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.ll_meiyan)
    RecyclerView llMeiyan;
    HuanZhuangAdapter huanZhuangAdapter;
    @BindView(R.id.seek_bar_my)
    SeekBar seekBar;
    MeiYanAdapter meiYanAdapter;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    /**
     * Index into meiYanBeans of the beauty item tapped last; set by the MeiYanAdapter click
     * listener.
     */
    int cur = 0;
    /**
     * Filled in initEventAndData; the click listener reads each bean's current value to set the
     * seek bar and its name for the tip text.
     */
    private List<MeiYanBean> meiYanBeans = new ArrayList<>();
    /**
     * Absolute path of the PNG written by saveImage. It stays empty until Glide delivers the
     * bitmap and becomes null if the write failed, which loadImg checks first.
     */
    String path = "";
    /**
     * Taken after the optional rotation, so a 700x1050 bitmap rotated by 270 degrees is recorded
     * as 1050 wide and 700 high.
     */
    private int imageWidth, imageHeight;
    /**
     * Raw ARGB_8888 pixels copied in loadImg at 4 bytes per pixel, e.g. 700x1050 gives 2,940,000
     * bytes.
     */
    private byte[] imageBytes;
    /**
     * Drawable ids; the order they are added is the order of the strip and the position used on
     * click.
     */
    private List<Integer> huanzhuanList = new ArrayList<>();
    boolean isFirst = true;
    /**
     * Server image URL set by buy; both the save dialog and the direct download in buy send it to
     * DownloadService, and it stays empty until buy runs.
     */
    private String imgUrl = "";

    @Override
    protected void initEventAndData() {
        txtTitle.setText("半身照处理");
        txtRight.setText("完成");
        txtRight.setVisibility(View.GONE);
        // Built once here but only shown from onActivityResult after request 20 returns OK. Cancel
        // closes the screen; save starts DownloadService with imgUrl and a timestamp name. The
        // lambdas read the dialog field, which is assigned before any click can reach them.
        dialog = MyDialog.showMaterialDialog(
                getSupportFragmentManager(),
                "智能抠图",
                "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存",
                "取消",
                click -> {
                    dialog.dismiss();
                    finish();
                }, "保存", click -> {
                    dialog.dismiss();
                    Intent intent = new Intent(this, DownloadService.class);
                    intent.putExtra("name", "" + System.currentTimeMillis());
                    intent.putExtra("url", imgUrl);
                    startService(intent);
                });
        // Both panels get a fixed 700x1050 size, the same 2:3 ratio as the 1200x1800 export in
        // onViewClicked, so the capture is scaled evenly by 12/7 on each axis.
        llPaiban.setLayoutParams(new LinearLayout.LayoutParams(700, 1050));
        llMeiYaa.setLayoutParams(new LinearLayout.LayoutParams(700, 1050));
        // The water view stays visible while editing and is hidden only for the moment of capture
        // in onViewClicked.
        findViewById(R.id.water).setVisibility(View.VISIBLE);
        // The order of these adds is the order in the strip and the index stored in cur.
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
        llPaiban.setGravity(Gravity.BOTTOM);
        // Dismissed in loadImg, either after the photo is decoded or when saving it failed.
        loadingDialog.show();
        // Glide loads asynchronously; onResourceReady first writes the bitmap to a file and then
        // calls loadImg, which decodes that file again at full ARGB_8888 quality.
        Glide.with(this).load(getIntent().getExtras().getString("path")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                path = saveImage(resource);
                loadImg();
            }
        });
        // img and imgCloth overlap; the checked button decides which one is on top by giving it
        // elevation 20 against 18.
        rg.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.rb_pic) {
                img.setElevation(20);
                imgCloth.setElevation(18);
            } else {
                imgCloth.setElevation(20);
                img.setElevation(18);
            }
        });
        // Only one of the three panels is visible at a time. The seek bar and tip text show only
        // with the beauty list, because only that list sets them.
        rgCheck.setOnCheckedChangeListener((radioGroup, checkedId) -> {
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
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyColor.setLayoutManager(layoutManager);
        ColorAdapter colorAdapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(colorAdapter);
        // The swatch colors llPaiban itself, so the chosen background is part of the bitmap
        // captured on export.
        colorAdapter.setOnItemClickListener((adapter, view, position) -> llPaiban.setBackgroundColor(Color.parseColor(colors.get(position))));
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        llMeiyan.setLayoutManager(layoutManager2);
        llMeiyan.setAdapter(meiYanAdapter);
        // The max is reset to 100 before the progress is set, so the stored value is applied
        // against that range.
        meiYanAdapter.setOnItemClickListener((adapter, view, position) -> {
            seekBar.setMax(100);
            cur = position;
            seekBar.setProgress(meiYanBeans.get(position).current);
            txt_tip.setText(meiYanBeans.get(position).name);
        });
        // Men's, women's and nt drawables, six each, 18 positions in all.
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
        // Picking an outfit loads it into imgCloth, shows rg and checks rb_cloth; the rg listener
        // then raises imgCloth above img.
        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Glide.with(BanShenZhenJianZhaoActivity.this).load(huanzhuanList.get(position)).into(imgCloth);
                rg.setVisibility(View.VISIBLE);
                rg.check(R.id.rb_cloth);
            }
        });
    }

    private void loadImg() {
        // path is null when saveImage failed: there is nothing to load.
        if (path == null) {
            loadingDialog.dismiss();
            ToastUtil.getInstance().showErrorMsg("保存失败");
            return;
        }
        // No dithering and ARGB_8888 keep 4 bytes per pixel, which the buffer size below relies
        // on.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The height keeps the aspect ratio and is truncated to int, e.g. 1400x2100 gives 700 x
        // (2100*700/1400) = 1050, and 1000x1333 gives 700x933.
        Bitmap bi = big(bitmap, 700, (int) (bitmap.getHeight() * 700.0 / bitmap.getWidth())); //缩放
        // Rotation happens after scaling, so a rotated image ends up 700 high rather than 700
        // wide.
        if (getIntent().getExtras().getBoolean("isxuanzhuan")) {
            bi = BitmapUtils.rotate(bi, 270);
        }
        img.setImageBitmap(bi);
        imageWidth = bi.getWidth();
        imageHeight = bi.getHeight();
        // The buffer is sized by getByteCount, so copyPixelsToBuffer fills it exactly and array()
        // returns all pixels.
        ByteBuffer buffer = ByteBuffer.allocate(bi.getByteCount());
        bi.copyPixelsToBuffer(buffer);
        imageBytes = buffer.array();
        loadingDialog.dismiss();
        Log.e("PhotoActivity", imageWidth + " x " + imageHeight + " " + bi.getByteCount());
    }

    /**
     * Writes bmp as PNG, named by the current millisecond, into the root of external storage, and
     * returns its absolute path, or null on IOException. Callers must check for null: loadImg and
     * the export branch do.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        // Try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Request 20 is the payment screen launched by buy, and its OK result offers to save. Any
     * other OK result, such as 50 from EraseActivity, shows the edited bitmap that screen left in
     * Config.Bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                dialog.show();
            } else {
                img.setImageBitmap(Config.Bitmap);
            }
        }
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_banshen;
    }

    @OnClick({R.id.sel_pic, R.id.txt_set, R.id.txt_right, R.id.txt_back, R.id.txt_tu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sel_pic:
                // Restarts this screen with the same extras and closes the current one, which
                // resets all edits.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isxuanzhuan", getIntent().getExtras().getBoolean("isxuanzhuan"));
                bundle.putString("path", getIntent().getExtras().getString("path"));
                StartActivityUtil.startActivity(this, BanShenZhenJianZhaoActivity.class, bundle);
                finish();
                break;
            case R.id.txt_set:
            case R.id.txt_right:
                // The watermark is hidden only around the synchronous capture, so the exported
                // bitmap omits it while the screen keeps it.
                findViewById(R.id.water).setVisibility(View.GONE);
                // llPaiban is 700x1050, so the capture is enlarged to 1200x1800 by a factor of
                // 12/7 on each side.
                Bitmap bitmap = big(com.zalnovio.photo.util.BitmapUtils.createViewBitmap(llPaiban, this), 1200, 1800);
                String imgPath = saveImage(bitmap);
                // The upload runs only when the file was written; a failed save does nothing
                // further.
                if (imgPath != null) KouTu(imgPath);
                findViewById(R.id.water).setVisibility(View.VISIBLE);
                break;
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_tu:
                // Config.Bitmap is a static handoff: EraseActivity gets the current image and
                // onActivityResult reads it back.
                Config.Bitmap = img.getImageBitmap();
                Bundle b = new Bundle();
                StartActivityUtil.startActivityForResultByA(this, EraseActivity.class, b, 50);
                break;
        }
    }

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
     * Each item is a drawable resource id, which Glide loads into the row's ImageView.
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

    /**
     * Rows show only the item name; the values are shown through the seek bar when an item is
     * tapped.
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

    /**
     * Uploads the file as the multipart "image" field, with token sent both as a header and as a
     * parameter. onStart and onFinish show and hide the loading dialog around the request. A
     * FileNotFoundException from params.put is only logged.
     */
    private void KouTu(String imagePath) {
        try {
            RequestParams params = new RequestParams();
            params.put("image", new File(imagePath));
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            client.post("https://photo-api.example//app.php?c=Order&a=add_img", params, new TextHttpResponseHandler() {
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
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Code 0 means success: the local copy is deleted and data.image_url goes
                        // on to buy. Other codes show msg, and malformed JSON is only printed.
                        if (jsonObject.getInt("code") == 0) {
                            FileUtils.deleteFile(imagePath);
                            buy(jsonObject.getJSONObject("data").getString("image_url"));
                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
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
     * imgUrl is set before the request so that the save dialog and the download below both send
     * this URL. The order is posted with type "2" and the uploaded image URL.
     */
    private void buy(final String imgPath) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("photo_url", imgPath);
        imgUrl = imgPath;
        LogUtil.d("sdfsad", map.toString());
        HttpManager.getInstance().order(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject data = JSONUtils.getAsJsonObject(o);
                try {
                    // With order data, payment opens with request 20, and onActivityResult then
                    // shows the save dialog. Without data, the image is downloaded at once and the
                    // screen closes.
                    if (data != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", data.get("order_id").getAsString());
                        bundle.putString("price", data.get("allprice").getAsString());
                        bundle.putString("imgSrc", imgPath);
                        StartActivityUtil.startActivityForResultByA(BanShenZhenJianZhaoActivity.this, OrderPayMoneyActivity.class, bundle, 20);
                    } else {
                        Intent intent = new Intent(BanShenZhenJianZhaoActivity.this, DownloadService.class);
                        intent.putExtra("name", "" + System.currentTimeMillis());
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
                // A failed order only shows the error text; imgUrl is already set, but no download
                // starts.
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }
        }, mContext, true, false, "登录中..."), map));
    }

    /**
     * Stretches b to exactly x by y, with each axis scaled on its own, e.g. 1400x2100 to (700,
     * 1050) uses factors 0.5 and 0.5. A target with a different ratio distorts the image, and
     * filtering is on for smoother resampling.
     */
    public static Bitmap big(Bitmap b, float x, float y) {
        int w = b.getWidth();
        int h = b.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(x / w, y / h);
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
    }
}
