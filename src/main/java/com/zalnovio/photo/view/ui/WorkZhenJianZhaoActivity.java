/*
 * Lets the user edit a portrait into a professional photo and then submit it for a paid download.
 * The picture from the "path" extra is loaded by Glide and re-saved as a PNG. loadImg then decodes
 * it, scales it to 750 px wide and shows it in img inside the fixed 750x1000 llPaiban frame. There
 * the user picks a background color, adjusts slider items, lays a clothing image from three
 * fetched category lists over the photo, or erases by hand. Tapping txt_ok captures llPaiban into
 * bo for preview; txt_set saves and uploads bo in KouTu, and buy places an order whose payment
 * result (request code 20) opens the save dialog that starts DownloadService with imgUrl.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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
import com.zalnovio.photo.domain.BannerBean;
import com.zalnovio.photo.domain.MeiYanBean;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.util.DownloadService;
import com.zalnovio.photo.util.MyImageView;
import com.zalnovio.photo.util.PicFingerToTest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import butterknife.BindView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

public class WorkZhenJianZhaoActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_ok)
    TextView txtRight;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.img)
    MyImageView img;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    @BindView(R.id.rg_check1)
    RadioGroup rgCheck1;
    @BindView(R.id.rv_color)
    RecyclerView recyColor;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.ll_meiyan)
    RecyclerView llMeiyan;
    @BindView(R.id.imgcloth)
    MyImageView imgCloth;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.txt_progrss)
    TextView txtProgress;
    @BindView(R.id.p_square)
    PicFingerToTest resultImg;
    @BindView(R.id.seekBar1)
    SeekBar txtSek;
    @BindView(R.id.rb_cloth)
    RadioButton rbCloth;

    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.activity_work)
    RelativeLayout rl;
    @BindView(R.id.ll_meiyya)
    RelativeLayout llMeiYaa;

    @BindView(R.id.imgyulan)
    ImageView imgYulan;

    @BindView(R.id.ll_erase)
    LinearLayout ll_erase;

    /**
     * Hex strings go through Color.parseColor both when drawing swatches and when one is tapped,
     * so each entry must be a valid color string; a list position maps directly to the tapped
     * adapter position.
     */
    List<String> colors = new ArrayList(Arrays.asList("#2398EC", "#ffffff", "#FF0202", "#98CFF8", "#858A9D"));


    @Override
    protected void initEventAndData() {
        txtTitle.setText("职业照处理");
        txtRight.setText("完成");
        txtRight.setVisibility(View.GONE);

        // Kept in dialog so that onActivityResult can show it after the payment screen returns
        // with request code 20; both buttons dismiss it before acting.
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
                },
                "保存",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent inte = new Intent(WorkZhenJianZhaoActivity.this, DownloadService.class);
                        // The current time in milliseconds gives each download a distinct name.
                        inte.putExtra("name", System.currentTimeMillis() + "");
                        // imgUrl is written by buy before the payment screen opens, so by the time
                        // this dialog is reachable it holds the server image URL of the paid
                        // order.
                        inte.putExtra("url", imgUrl);
                        startService(inte);
                    }
                });
        // Opened from the txt_tu click; confirming switches the screen into erase mode, which is
        // why the message asks that background and clothing edits be finished first.
        dialog2 = MyDialog.showMaterialDialog(getSupportFragmentManager(), "擦除提示", "擦除前请确定完成当前证件照完成背景、换装等处理", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();

                ToastUtil.getInstance().showSuccessMsg("手动拖动擦除哦");
                // The snapshot of img, sized to the llPaiban frame, is taken while img is still
                // visible and becomes the picture resultImg erases on; img is hidden only
                // afterwards.
                blank = BitmapUtils.convertViewToBitmap(img, llPaiban.getWidth(), llPaiban.getHeight());
                resultImg.setImg(blank);

                recyColor.setVisibility(View.GONE);
                resultImg.setVisibility(View.VISIBLE);
                ll_erase.setVisibility(View.VISIBLE);
                rg.setVisibility(View.GONE);
                rgCheck.setVisibility(View.GONE);
                llHuanzhuan.setVisibility(View.GONE);

                img.setVisibility(View.GONE);
                // The clothing overlay is made non-editable so touches do not move it while
                // erasing, in the same way the rg toggle switches layers.
                imgCloth.setis_Editable(false);
            }
        });


        // Frame, inner container and outer layout all get a fixed 750x1000 pixel (3:4) size;
        // loadImg scales the photo to 750 px wide to match this width.
        llPaiban.setLayoutParams(new LinearLayout.LayoutParams(750, 1000));
        llMeiYaa.setLayoutParams(new LinearLayout.LayoutParams(750, 1000));
        rl.setLayoutParams(new LinearLayout.LayoutParams(750, 1000));
        // Each item gets a name and three integers; only the current field is read in this class,
        // where it seeds the seek bar when the item is tapped.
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

        // Stays up until loadImg either finishes decoding or reports that the PNG could not be
        // saved.
        loadingDialog.show();
        // Glide decodes the source asynchronously; onResourceReady writes the bitmap to a PNG and
        // stores its path in the field before calling loadImg, which reads that field.
        Glide.with(this)
            .load(getIntent().getExtras().getString("path"))
            .asBitmap()
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                                            GlideAnimation<? super Bitmap> glideAnimation) {
                    path = saveImage(resource);
                    loadImg();
                }
            });

        // Exactly one of the two layers is editable at a time: rb_pic selects the photo, and any
        // other checked id selects the clothing overlay.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_pic) {
                    img.setis_Editable(true);
                    imgCloth.setis_Editable(false);
                } else {
                    img.setis_Editable(false);
                    imgCloth.setis_Editable(true);
                }

            }
        });

        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Three panels share the area below the photo: rb_one shows the color list, rb_ff
                // shows the slider items with seekBar and its label, and any other id shows the
                // clothing list with the rgCheck1 category selector.
                if (checkedId == R.id.rb_one) {
                    recyColor.setVisibility(View.VISIBLE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.GONE);
                    txt_tip.setVisibility(View.GONE);
                    rgCheck1.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_ff) {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.VISIBLE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.VISIBLE);
                    rgCheck1.setVisibility(View.GONE);
                } else {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    txt_tip.setVisibility(View.GONE);
                    rgCheck1.setVisibility(View.VISIBLE);

                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayout.HORIZONTAL);
        recyColor.setLayoutManager(manager);
        ColorAdapter adapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Paints the frame behind the photo; for example position 1 parses "#ffffff" and
                // turns the background white.
                llPaiban.setBackgroundColor(Color.parseColor(colors.get(position)));
            }
        });

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayout.HORIZONTAL);
        llMeiyan.setLayoutManager(manager1);
        llMeiyan.setAdapter(meiYanAdapter);
        meiYanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The max is reset to 100 on every tap, and the progress comes from the tapped
                // item's current value, which SeekBar clamps into 0..100; cur remembers which item
                // was chosen.
                seekBar.setMax(100);
                cur = position;
                seekBar.setProgress(meiYanBeans.get(position).current);
                txt_tip.setText(meiYanBeans.get(position).name);
            }
        });

        // txtSek controls the eraser: each progress value is shown as text and passed to resultImg
        // as the stroke width.
        txtSek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtProgress.setText(progress + "");
                resultImg.setWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Rebuilds the visible list from one cached category: rb_nan uses bannerItems1, rb_nv uses
        // bannerItems2, anything else uses bannerItems3. Clearing first prevents the lists from
        // piling up on repeated switches.
        rgCheck1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                bannerItems.clear();
                if (checkedId == R.id.rb_nan) {

                    bannerItems.addAll(bannerItems1);
                } else if (checkedId == R.id.rb_nv) {
                    bannerItems.addAll(bannerItems2);

                } else {
                    bannerItems.addAll(bannerItems3);
                }
                // The adapter holds bannerItems itself rather than a copy, so it only needs a
                // refresh after the in-place refill.
                huanZhuangAdapter.notifyDataSetChanged();
            }
        });
        // Must exist before the getBanner calls below, because the category 7 callback refreshes
        // huanZhuangAdapter when its response arrives.
        huanZhuangAdapter = new HuanZhuangAdapter(R.layout.item_huanzhuang, bannerItems);

        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayout.HORIZONTAL);
        llHuanzhuan.setLayoutManager(manager2);
        llHuanzhuan.setAdapter(huanZhuangAdapter);
        // The three requests fetch categories 7, 8 and 9 into bannerItems1, 2 and 3; only category
        // 7 also fills bannerItems, so it is what the clothing list shows first.
        getBanner();
        getBanner2();
        getBanner3();

        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's relative image path is appended to the server base and loaded
                // into the overlay; checking rb_cloth fires the rg listener, which makes the
                // overlay the editable layer.
                Glide.with(WorkZhenJianZhaoActivity.this).load("https://kou.example/" + bannerItems.get(position).img).into(imgCloth);
                rg.setVisibility(View.VISIBLE);
                rg.check(R.id.rb_cloth);
            }
        });
    }

    /**
     * Requests clothing category 7. onNext turns the response object back into JSON with Gson
     * (keeping nulls), reads its "list" array and parses each element into a BannerItem twice,
     * once for the bannerItems1 cache and once for the visible list. A missing or malformed "list"
     * throws JSONException, which is only printed; any items added before the failure stay.
     */
    private void getBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "7");

        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                GsonBuilder gsonBuilder = new GsonBuilder();

                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONObject object = new JSONObject(gson.toJson(o));
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        bannerItems1.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        bannerItems.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }
                    huanZhuangAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object o) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }
        }, mContext, false, false, "删除中"), map);

        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * Same request and parsing as getBanner for category 8, but the items only go into the
     * bannerItems2 cache; no refresh is needed because they are shown only after the rb_nv choice
     * copies them.
     */
    private void getBanner2() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "8");

        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                GsonBuilder gsonBuilder = new GsonBuilder();

                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONObject object = new JSONObject(gson.toJson(o));
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        bannerItems2.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object o) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }
        }, mContext, false, false, "删除中"), map);

        HttpManager.getInstance().getBannerList(subjectPost);
    }


    /**
     * Same request and parsing as getBanner for category 9, filling only bannerItems3, which is
     * shown when rgCheck1 selects neither rb_nan nor rb_nv.
     */
    private void getBanner3() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "9");

        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                GsonBuilder gsonBuilder = new GsonBuilder();

                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                LogUtil.d("sdafsd", o.toString());
                try {
                    JSONObject object = new JSONObject(gson.toJson(o));
                    JSONArray array = object.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        bannerItems3.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object o) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }
        }, mContext, false, false, "删除中"), map);

        HttpManager.getInstance().getBannerList(subjectPost);
    }


    /**
     * Index of the last tapped slider item, set in the meiYanAdapter click handler.
     */
    int cur = 0;
    private List<MeiYanBean> meiYanBeans = new ArrayList<>();
    /**
     * Absolute path of the re-saved PNG; saveImage returns null on failure, which loadImg checks
     * before decoding.
     */
    String path = "";

    private void loadImg() {
        // path is null when saveImage failed: there is nothing to load.
        if (path == null) {
            loadingDialog.dismiss();
            ToastUtil.getInstance().showErrorMsg("保存失败");
            return;
        }

        // ARGB_8888 stores 4 bytes per pixel, so getByteCount below equals width × height × 4.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap myBitmap = BitmapFactory.decodeFile(path, options);

        // Keeps the aspect ratio at a width of 750: a 1500x2000 source gives 750 × 2000 / 1500 =
        // 1000, and the int cast truncates any fraction.
        double heZoom = 750.0 * myBitmap.getHeight() / myBitmap.getWidth();
        myBitmap = big(myBitmap, 750f, (int) (heZoom));
        // The rotation runs after scaling, so width and height swap; for example 750x1000 becomes
        // 1000x750.
        if (getIntent().getExtras().getBoolean("isxuanzhuan")) {
            myBitmap = BitmapUtils.rotate(myBitmap, 270);
        }
        img.setImageBitmap(myBitmap);

        // Read after the optional rotation, so these are the dimensions of the bitmap actually
        // shown.
        imageWidth = myBitmap.getWidth();
        imageHeight = myBitmap.getHeight();

        // The buffer is sized to the bitmap's byte count and filled with raw pixels; a 750x1000
        // ARGB_8888 image takes 3,000,000 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(myBitmap.getByteCount());
        myBitmap.copyPixelsToBuffer(byteBuffer);
        imageBytes = byteBuffer.array();
        loadingDialog.dismiss();
        Log.e("PhotoActivity", imageWidth + " x " + imageHeight + " " + myBitmap.getByteCount());

    }

    /**
     * Writes the bitmap as a PNG named by the current milliseconds and returns its absolute path,
     * or null if opening or writing the stream throws IOException. The try-with-resources block
     * closes the stream on both paths, and the quality value 100 has no effect because PNG is
     * lossless.
     */
    public String saveImage(Bitmap bmp) {
        String filepath = "";
        // The target directory is the external storage root itself; mkdir runs only when that root
        // is missing.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            filepath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            filepath = null;
        }
        return filepath;
    }

    private int imageWidth;
    private int imageHeight;
    private byte[] imageBytes;
    private MaterialMsgDialog dialog;
    private MaterialMsgDialog dialog2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20 is the payment screen started by buy, and success there opens the save
        // dialog; any other successful result replaces the photo with the bitmap held in the
        // static Config.Bitmap.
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
        return R.layout.activity_work;
    }

    Bitmap blank;

    /**
     * Fills each swatch view with its parsed hex color.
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

    private List<Integer> huanzhuanList = new ArrayList<>();

    /**
     * Each slider item shows only its name; the value lives in the seek bar.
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

    MeiYanAdapter meiYanAdapter;

    boolean isFirst = true;

    HuanZhuangAdapter huanZhuangAdapter;


    private String imgUrl ="";


    List<BannerBean.BannerItem> bannerItems=new ArrayList<>();

    List<BannerBean.BannerItem> bannerItems1=new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems2=new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems3=new ArrayList<>();

    /**
     * Thumbnails are built from the item's relative img path on the server base and requested at
     * 100x60.
     */
    class HuanZhuangAdapter extends BaseQuickAdapter<BannerBean.BannerItem, BaseViewHolder> {
        public HuanZhuangAdapter(int layoutResId, List<BannerBean.BannerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BannerBean.BannerItem item) {
            Glide.with(mContext).load("https://kou.example/" + item.img).override(100, 60).into((ImageView) helper.getView(R.id.img));
        }
    }

    /**
     * sel_pic restarts this screen with the same path and rotation extras and finishes the current
     * one, which discards every edit.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sel_pic:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isxuanzhuan", getIntent().getExtras().getBoolean("isxuanzhuan"));
                bundle.putString("path", getIntent().getExtras().getString("path"));
                StartActivityUtil.startActivity(this, WorkZhenJianZhaoActivity.class, bundle);
                finish();

                break;
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_ok:
                // water2 is hidden first, and the 200 ms delay gives the view a chance to redraw
                // without it before llPaiban is captured into bo.
                findViewById(R.id.water2).setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bo = com.zalnovio.photo.util.BitmapUtils.createViewBitmap(llPaiban, WorkZhenJianZhaoActivity.this);
                        // Stretched to 1200x1600, the same 3:4 ratio as the 750x1000 frame, so
                        // each axis scales by 1.6.
                        bo = big(bo, 1200, 1600);
                        imgYulan.setImageBitmap(bo);
                        rg.setVisibility(View.GONE);
                        imgYulan.setVisibility(View.VISIBLE);
                        llPaiban.setVisibility(View.GONE);
                        txtTitle.setText("职业照处理预览");
                        rgCheck1.setVisibility(View.GONE);
                        txtRight.setVisibility(View.GONE);
                        rgCheck.setVisibility(View.GONE);
                        recyColor.setVisibility(View.GONE);
                        llHuanzhuan.setVisibility(View.GONE);

                        ll_erase.setVisibility(View.GONE);
                        findViewById(R.id.txt_ok).setVisibility(View.GONE);
                        // Swapping txt_ok for txt_set moves the flow from editing to uploading the
                        // previewed bitmap.
                        findViewById(R.id.txt_set).setVisibility(View.VISIBLE);

                        rl.setVisibility(View.VISIBLE);

                        findViewById(R.id.water).setVisibility(View.VISIBLE);
                    }
                }, 200);
                break;
            case R.id.txt_tu:
                dialog2.show();

                break;
            case R.id.txt_set:


                // bo stays null until txt_ok's delayed capture has run, so an early tap on txt_set
                // does nothing.
                if(bo==null){
                    return;
                }

                // The preview is written to disk because KouTu uploads a file; after a successful
                // upload KouTu deletes this copy.
                String path1 = saveImage(bo);
                if (path1 != null) {
                    KouTu(path1);
                }

                break;
        }


    }

    Bitmap bo;

    /**
     * Sends the saved image as a multipart POST, with the token both as a header and as a form
     * field, keeping the loading dialog up between onStart and onFinish. A response code of 0
     * deletes the local file and passes data.image_url on to buy; any other code shows the
     * server's msg. A FileNotFoundException from attaching the file is only logged, and no request
     * is sent.
     */
    private void KouTu(final String path) {

        try {
            RequestParams params = new RequestParams();
            params.put("image", new File(path));

            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.addHeader("token", token);
            params.put("token", token);

            httpClient.post("https://kou.example//app.php?c=Order&a=add_img",
                params, new TextHttpResponseHandler() {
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
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        ToastUtil.getInstance().showErrorMsg(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        LogUtil.e("backdata", responseString);

                        try {
                            JSONObject object = new JSONObject(responseString);
                            int code = object.getInt("code");

                            if (code == 0) {

                                FileUtils.deleteFile(path);
                                buy(object.getJSONObject("data").getString("image_url"));
                            } else {
                                ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // A malformed body or missing field lands here and is only printed, so
                            // the user sees no message.
                            e.printStackTrace();
                        }


                    }

                });
        } catch (FileNotFoundException e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * Places an order of type 2 for the uploaded image URL, storing it in imgUrl first so that the
     * save dialog and the direct download both see it. When the response converts to a JsonObject,
     * its order_id and allprice open the payment screen with request code 20. Otherwise the
     * download starts at once and the screen closes. Missing fields throw inside the try and are
     * only printed.
     */
    private void buy(final String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("photo_url", path);
        imgUrl=path;
        LogUtil.d("sdfsad", "photo_url=" + path);
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                JsonObject object = JSONUtils.getAsJsonObject(o);
                try {
                    if (object != null) {
                        Bundle bundle = new Bundle();

                        bundle.putString("order_id", object.get("order_id").getAsString());
                        bundle.putString("price", object.get("allprice").getAsString());
                        bundle.putString("imgSrc", path);
                        StartActivityUtil.startActivityForResultByA(WorkZhenJianZhaoActivity.this, OrderPayMoneyActivity.class, bundle, 20);
                    } else {


                        Intent inte = new Intent(WorkZhenJianZhaoActivity.this, DownloadService.class);
                        inte.putExtra("name", System.currentTimeMillis() + "");
                        inte.putExtra("url", imgUrl);
                        startService(inte);

                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }

        }, mContext, true, false, "登录中..."), map);
        HttpManager.getInstance().order(subjectPost);
    }


    /**
     * Scales to exactly x by y with separate factors, so the aspect ratio can change: 1000x2000 to
     * 750x1000 uses sx = 0.75 and sy = 0.5. The filter flag smooths the resampled pixels.
     */
    public static Bitmap big(Bitmap b, float x, float y) {
        int w = b.getWidth();
        int h = b.getHeight();
        float sx;
        float sy;
        sx = (x / w);

        sy = (y / h);
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
    }
}
