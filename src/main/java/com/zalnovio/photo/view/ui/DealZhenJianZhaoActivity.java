/*
 * Runs an ID-photo editing screen: it loads the source image named by the "path" extra, shows it
 * in a preview frame 1000 px high, and lets the user change the background colour or clothing,
 * pick beauty items, or erase by hand. A background or clothing change posts the source file to a
 * remote service; the returned image is downloaded with Glide, saved as a PNG by saveImage and
 * decoded into the preview by loadImg. A second request at 1051x1500 only records a second result
 * URL in imgUrl1. Finishing renders the preview frame, scales and saves it, uploads it through
 * KouTu and sends an order through buy. When buy gets an order back, a payment screen opens with
 * request code 20; on its return the save dialog starts DownloadService for imgUrl and imgUrl1.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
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

import butterknife.BindView;
import butterknife.OnClick;
import top.limuyang2.customldialog.MaterialMsgDialog;

public class DealZhenJianZhaoActivity extends BaseActivity {


    @BindView(R.id.img)
    MyImageView img;
    @BindView(R.id.ll_meiYaa)
    RelativeLayout llMeiYaa;
    @BindView(R.id.ll_erase)
    LinearLayout ll_erase;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.recy_color)
    RecyclerView recyColor;
    @BindView(R.id.img_cloth)
    MyImageView imgCloth;
    @BindView(R.id.rg)
    RadioGroup rg;
    @BindView(R.id.rb_pic)
    RadioButton rbPic;
    @BindView(R.id.rb_cloth)
    RadioButton rbCloth;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.img_yulan)
    ImageView imgYulan;
    @BindView(R.id.ll_meiyan)
    RecyclerView llMeiyan;
    @BindView(R.id.ll_huanzhuan)
    RecyclerView llHuanzhuan;
    @BindView(R.id.rg_check)
    RadioGroup rgCheck;
    @BindView(R.id.result_img)
    PicFingerToTest resultImg;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.rg_check1)
    RadioGroup rgCheck1;
    @BindView(R.id.txt_progress)
    TextView txtProgress;
    @BindView(R.id.txt_sek)
    SeekBar txtSek;


    /**
     * Hex strings behind the background swatches; ColorAdapter parses each for display, and a tap
     * sends the same string to setBacColor as the "background" value.
     */
    List<String> colors = new ArrayList<>(Arrays.asList("#2398EC", "#ffffff", "#FF0202"));

    /**
     * Index of the beauty item tapped last; set by the meiYanAdapter click listener.
     */
    int cur = 0;

    /**
     * Shown from onActivityResult after the payment screen returns OK; its save button starts
     * DownloadService for imgUrl and, when set, imgUrl1.
     */
    private MaterialMsgDialog dialog;

    HuanZhuangAdapter huanZhuangAdapter;
    MeiYanAdapter meiYanAdapter;
    /**
     * Beauty items listed by meiYanAdapter; a tap copies an item's current value into seekBar and
     * its name into txt_tip.
     */
    private List<MeiYanBean> meiYanBeans = new ArrayList<>();

    /**
     * Absolute path of the processed image saved last; saveImage returns null on failure, and
     * loadImg checks for that before decoding.
     */
    String path = "";

    boolean isFirst = true;

    /**
     * The image_url returned by the upload in KouTu; both the save dialog and the no-order branch
     * of buy download from it.
     */
    private String imgUrl = "";
    /**
     * Result URL of the 1051x1500 request in setBacColorFiveSize; it stays null until that request
     * succeeds, so the save dialog starts a second download only after one.
     */
    private String imgUrl1;
    /**
     * Replaced in initEventAndData by 1000 divided by the "height" extra; for example, height 413
     * gives about 2.421, so a width of 295 becomes a 714 px wide preview.
     */
    private float scale = 1.5f;

    /**
     * Confirmation shown by the txt_tu click before the screen switches to manual erasing.
     */
    private MaterialMsgDialog dialog2;


    @Override
    protected void createPresenter() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_deal_zhenjianzhao;
    }

    /**
     * Wires the dialogs, sizes the preview and sets the list listeners. scale has to be set before
     * the three layout sizes that use it. The source image load and the three clothing-category
     * requests finish asynchronously after this method returns.
     */
    @Override
    protected void initEventAndData() {
        txtTitle.setText("证件照处理");
        txtRight.setText("完成");
        // The same Intent is reused for both downloads: putExtra replaces "url", so the second
        // startService sends imgUrl1 under the same timestamp name.
        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(),
                "智能抠图",
                "支付成功，是否立即保存到相册?" +
                        "取消后可到订单管理中继续下载保存",
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                }, "保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                        Intent intent = new Intent(DealZhenJianZhaoActivity.this, DownloadService.class);
                        // Names the download by the current time in milliseconds.
                        intent.putExtra("name", "" + System.currentTimeMillis());
                        intent.putExtra("url", imgUrl);
                        startService(intent);

                        if (imgUrl1 != null) {
                            intent.putExtra("url", imgUrl1);
                            startService(intent);
                        }

                    }
                });

        // On confirm, the preview is frozen into a bitmap and handed to resultImg, and the editing
        // controls are hidden so that only the erase views stay visible.
        dialog2 = MyDialog.showMaterialDialog(getSupportFragmentManager(),
                "擦除提示",
                "擦除前请确定完成当前证件照完成背景、换装等处理",
                "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog2.dismiss();

                        rgCheck1.setVisibility(View.GONE);

                        ToastUtil.getInstance().showSuccessMsg("手动拖动擦除哦");

                        // The snapshot takes llPaiban's measured size, so the erase canvas matches
                        // the preview frame rather than the image's own size.
                        blank = BitmapUtils.convertViewToBitmap(img, llPaiban.getWidth(), llPaiban.getHeight());

                        resultImg.setImg(blank);

                        recyColor.setVisibility(View.GONE);
                        resultImg.setVisibility(View.VISIBLE);
                        ll_erase.setVisibility(View.VISIBLE);
                        rg.setVisibility(View.GONE);
                        rgCheck.setVisibility(View.GONE);
                        llHuanzhuan.setVisibility(View.GONE);

                        img.setVisibility(View.GONE);
                        // Turns off editing of the clothing layer while erase mode is active.
                        imgCloth.setis_Editable(false);
                    }
                });

        // preview is laid out 1000px high, width scaled by the same factor
        scale = 1000.0f / getIntent().getExtras().getInt("height");
        // A tap on one of these items loads its current value into seekBar with the maximum fixed
        // at 100.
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

        // All three containers get the same frame: height 1000, width set to the "width" extra
        // times scale, which keeps the requested aspect ratio (295x413 gives 714x1000).
        llPaiban.setLayoutParams(new LinearLayout.LayoutParams((int) (getIntent().getExtras().getInt("width") * scale), 1000));
        llMeiYaa.setLayoutParams(new LinearLayout.LayoutParams((int) (getIntent().getExtras().getInt("width") * scale), 1000));
        rl.setLayoutParams(new LinearLayout.LayoutParams((int) (getIntent().getExtras().getInt("width") * scale), 1000));

        // Children of llPaiban are aligned to its bottom edge.
        llPaiban.setGravity(Gravity.BOTTOM);

        // Dismissed by loadImg, in its failure branch too, once the first image has been saved and
        // decoded.
        loadingDialog.show();

        // The source image goes through saveImage before display, so loadImg decodes from a local
        // PNG path, the same route used later for server results.
        Glide.with(this).load(getIntent().getExtras().getString("path")).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                path = saveImage(resource);
                loadImg();
            }
        });

        // Decides which layer accepts edits: rb_pic enables img and disables imgCloth, and any
        // other choice does the reverse.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_pic:
                        img.setis_Editable(true);
                        imgCloth.setis_Editable(false);
                        break;

                    default:
                        img.setis_Editable(false);
                        imgCloth.setis_Editable(true);
                        break;
                }
            }
        });


        // Switches the bottom panel: rb_one shows the colour swatches, rb_ff shows the beauty list
        // with seekBar and tip, and any other choice shows the clothing list with the rgCheck1
        // group.
        rgCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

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
                    rgCheck1.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.VISIBLE);
                } else {
                    recyColor.setVisibility(View.GONE);
                    llMeiyan.setVisibility(View.GONE);
                    llHuanzhuan.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                    rgCheck1.setVisibility(View.VISIBLE);
                    txt_tip.setVisibility(View.GONE);
                }
            }
        });

        // Horizontal strip of background swatches.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayout.HORIZONTAL);
        recyColor.setLayoutManager(manager);
        final ColorAdapter adapter = new ColorAdapter(R.layout.item_color, colors);
        recyColor.setAdapter(adapter);

        // The tapped hex string becomes the background sent to the server, which returns the
        // recoloured photo.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setBacColor(colors.get(position));
            }
        });


        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayout.HORIZONTAL);
        llMeiyan.setLayoutManager(manager1);
        llMeiyan.setAdapter(meiYanAdapter);

        // The bar's maximum is set to 100 before the item's current value is applied, so the value
        // is not clamped by a smaller earlier maximum.
        meiYanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                seekBar.setMax(100);
                cur = position;
                seekBar.setProgress(meiYanBeans.get(position).current);
                txt_tip.setText(meiYanBeans.get(position).name);
            }
        });

        // This bar's progress is shown as text and passed to resultImg.setWidth while erasing.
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

        // Refills bannerItems in place, so huanZhuangAdapter keeps the same list instance: rb_nan
        // loads category 7, rb_nv category 8, and any other choice category 9.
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

                huanZhuangAdapter.notifyDataSetChanged();
            }
        });


        // Built on bannerItems, which getBanner fills in the background.
        huanZhuangAdapter = new HuanZhuangAdapter(R.layout.item_huanzhuang, bannerItems);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        manager2.setOrientation(LinearLayout.HORIZONTAL);
        llHuanzhuan.setLayoutManager(manager2);
        llHuanzhuan.setAdapter(huanZhuangAdapter);

        // Three separate requests for categories 7, 8 and 9. Only the category 7 response also
        // fills the displayed list, so that set appears first.
        getBanner();
        getBanner2();
        getBanner3();

        // The garment's full image address is sent as the "background" value to the same endpoint.
        // rg.check(rb_cloth) then fires the rg listener, which makes imgCloth editable.
        huanZhuangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setBacColor("http://api.idphoto.example/" + bannerItems.get(position).img);
                rg.setVisibility(View.VISIBLE);
                rg.check(R.id.rb_cloth);
            }
        });
    }

    /**
     * Posts the source file from the "path" extra, not the processed one, with the requested width
     * and height and the given background; the token goes both in a header and as a field. On code
     * 0 it downloads data.url, saves it and reloads the preview, then sends the same background at
     * 1051x1500. A non-zero code shows the server's msg. Exceptions raised while building the
     * request, such as a missing file, are only logged.
     */
    private void setBacColor(String color) {
        try {
            RequestParams params = new RequestParams();
            params.put("img", new File(getIntent().getExtras().getString("path")));

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            params.put("width", getIntent().getExtras().getInt("width"));
            params.put("height", getIntent().getExtras().getInt("height"));
            params.put("background", color);
            String url = "https://api.idphoto.example//app.php?c=Photo&a=getIDphoto";
            client.post(url, params, new TextHttpResponseHandler() {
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
                        // Code 0 means success; any other code carries a msg to show.
                        if (jsonObject.getInt("code") == 0) {

                            Glide.with(DealZhenJianZhaoActivity.this).load(jsonObject.getJSONObject("data").getString("url")).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                                    path = saveImage(resource);
                                    loadImg();
                                }
                            });

                            // Starts while the Glide download above may still be pending; the two
                            // results land in different fields.
                            setBacColorFiveSize(color);

                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * Same request as setBacColor but with a fixed 1051x1500 size. Its result URL goes only to
     * imgUrl1, and the preview is left unchanged.
     */
    private void setBacColorFiveSize(String color) {
        try {
            RequestParams params = new RequestParams();
            params.put("img", new File(getIntent().getExtras().getString("path")));

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            params.put("width", 1051);
            params.put("height", 1500);
            params.put("background", color);
            String url = "https://api.idphoto.example//app.php?c=Photo&a=getIDphoto";
            client.post(url, params, new TextHttpResponseHandler() {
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
                        if (jsonObject.getInt("code") == 0) {

                            // The save dialog reads this value to start the second download.
                            imgUrl1 = jsonObject.getJSONObject("data").getString("url");

                        } else {
                            ToastUtil.getInstance().showErrorMsg(jsonObject.getString("msg"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("backdata", e.toString());
        }
    }

    /**
     * bannerItems backs huanZhuangAdapter; bannerItems1, 2 and 3 hold categories 7, 8 and 9 for
     * rgCheck1 to copy from.
     */
    List<BannerBean.BannerItem> bannerItems = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems1 = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems2 = new ArrayList<>();
    List<BannerBean.BannerItem> bannerItems3 = new ArrayList<>();

    /**
     * Requests category 7. The response object is serialized back to JSON with Gson, keeping
     * nulls, so its "list" array can be read. Each element is parsed twice, into bannerItems1 and
     * bannerItems, so the two lists hold separate objects. Results are appended, not replacing
     * earlier entries.
     */
    private void getBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "7");
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {

            @Override
            public void onNext(Object stringBaseData) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                LogUtil.d("sdafsd", stringBaseData.toString());
                try {
                    JSONArray array = new JSONObject(gson.toJson(stringBaseData)).getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        bannerItems1.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        bannerItems.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }

                    // Needed because bannerItems is already bound to the visible list.
                    huanZhuangAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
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

            }
        }, mContext, false, false, "删除中"), map);

        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * Category 8 goes only into bannerItems2; it is not displayed until rgCheck1 selects it, so no
     * refresh is needed here.
     */
    private void getBanner2() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "8");
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {

            @Override
            public void onNext(Object stringBaseData) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                LogUtil.d("sdafsd", stringBaseData.toString());
                try {
                    JSONArray array = new JSONObject(gson.toJson(stringBaseData)).getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        bannerItems2.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }

                } catch (JSONException e) {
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

            }
        }, mContext, false, false, "删除中"), map);

        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * Category 9 goes only into bannerItems3, which rgCheck1 copies from when neither rb_nan nor
     * rb_nv is checked.
     */
    private void getBanner3() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "9");
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {

            @Override
            public void onNext(Object stringBaseData) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                LogUtil.d("sdafsd", stringBaseData.toString());
                try {
                    JSONArray array = new JSONObject(gson.toJson(stringBaseData)).getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        bannerItems3.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }

                } catch (JSONException e) {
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

            }
        }, mContext, false, false, "删除中"), map);

        HttpManager.getInstance().getBannerList(subjectPost);
    }

    /**
     * Decodes the image at path as ARGB_8888 without dithering and scales it to the preview width.
     * It rotates the result by 270 degrees when "isxuanzhuan" is set, shows it in img and keeps
     * its size and raw pixels in the fields below.
     */
    private void loadImg() {
        // path is null when saveImage failed: there is nothing to load.
        if (path == null) {
            loadingDialog.dismiss();
            ToastUtil.getInstance().showErrorMsg("保存失败");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // Target width is width times scale, and the height keeps the decoded aspect ratio. A
        // 295x413 file with width 295 and scale 2.421 becomes 714 wide and 714*413/295, about
        // 1000, high.
        bitmap = big(bitmap, (int) (getIntent().getExtras().getInt("width") * scale), (int) (getIntent().getExtras().getInt("width") * scale * bitmap.getHeight() / bitmap.getWidth()));
        // Rotation comes after scaling, so a rotated preview swaps the scaled width and height.
        if (getIntent().getExtras().getBoolean("isxuanzhuan")) {
            bitmap = BitmapUtils.rotate(bitmap, 270);
        }


        img.setImageBitmap(bitmap);

        // Read after rotation, so these match the bitmap actually shown.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();


        // The buffer is sized to getByteCount so copyPixelsToBuffer fills it exactly; imageBytes
        // then holds the raw pixels in the bitmap's own layout.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        imageBytes = buffer.array();


        loadingDialog.dismiss();

        Log.e("PhotoActivity", imageWidth + " x " + imageHeight + " " + bitmap.getByteCount());
    }

    /**
     * Writes bmp as a PNG, named by the current time in milliseconds, into the external storage
     * root. Returns its absolute path, or null when opening or writing the file throws
     * IOException; the quality argument has no effect for PNG.
     */
    public String saveImage(Bitmap bmp) {

        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);

        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * Only RESULT_OK is handled. Request code 20 is the payment screen started by buy and brings
     * up the save dialog; any other request puts Config.Bitmap into img.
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

    /**
     * txt_save and txt_ok render llPaiban twice. One copy is scaled to the requested width and
     * height and uploaded; the other is scaled to 1051x1500 and only saved. txt_set re-uploads the
     * render from the last save, txt_tu asks to enter erase mode, and sel_pic restarts this screen
     * with the same extras and closes this one, which drops current edits.
     */
    @OnClick({R.id.txt_back, R.id.txt_ok, R.id.txt_save, R.id.txt_set, R.id.txt_tu, R.id.sel_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.txt_save:
            case R.id.txt_ok:

                // Two separate renders, so scaling bo does not change bo1.
                bo = com.zalnovio.photo.util.BitmapUtils.createViewBitmap(llPaiban, this);

                bo1 = com.zalnovio.photo.util.BitmapUtils.createViewBitmap(llPaiban, this);

                // Stops before scaling, saving or uploading when the frame could not be rendered.
                if (bo == null
                ) {
                    return;
                }

                bo = big(bo, getIntent().getExtras().getInt("width"),
                        getIntent().getExtras().getInt("height"));
                // This local path shadows the field, so the field still holds the preview image.
                String path = saveImage(bo);

                bo1 = big(bo1, 1051,
                        1500 );
                // Kept in the path1 field; this copy is not uploaded.
                path1 = saveImage(bo1);

                // Upload and order happen only when the save succeeded.
                if (path != null)
                    KouTu(path);

                break;

            case R.id.txt_set:

                // bo comes from an earlier save or ok click; without one there is nothing to
                // upload. It is already at the requested size, so scaling again leaves the
                // dimensions unchanged.
                if (bo == null
                ) {
                    return;
                }


                bo = big(bo, getIntent().getExtras().getInt("width"),
                        getIntent().getExtras().getInt("height"));

                String path2 = saveImage(bo);

                if (path2 != null)
                    KouTu(path2);

                break;
            case R.id.txt_tu:

                dialog2.show();

                break;

            case R.id.sel_pic:
                Bundle bundle = new Bundle();
                bundle.putInt("width", getIntent().getExtras().getInt("width"));
                bundle.putInt("height", getIntent().getExtras().getInt("height"));
                bundle.putBoolean("isxuanzhuan", getIntent().getExtras().getBoolean("isxuanzhuan"));
                bundle.putString("path", getIntent().getExtras().getString("path"));
                StartActivityUtil.startActivity(DealZhenJianZhaoActivity.this, DealZhenJianZhaoActivity.class, bundle);
                finish();
                break;
        }
    }

    /**
     * Uploads the file at path as "image" with the token. On code 0 it deletes the local file,
     * stores data.image_url in imgUrl and places an order for that URL through buy. A missing file
     * is logged, and no request is sent.
     */
    private void KouTu(final String path) {
        try {
            RequestParams params = new RequestParams();
            params.put("image", new File(path));

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);


            client.post("https://api.idphoto.example//app.php?c=Order&a=add_img", params, new TextHttpResponseHandler() {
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
                        if (jsonObject.getInt("code") == 0) {
                            // The local copy is removed only after a successful upload; on any
                            // other outcome the file stays in external storage.
                            FileUtils.deleteFile(path);

                            // Stored before buy runs, because buy's no-order branch and the save
                            // dialog both download from imgUrl.
                            imgUrl = jsonObject.getJSONObject("data").getString("image_url");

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
     * Sends an order with type "2" for the uploaded image URL. A response that JSONUtils turns
     * into an object opens OrderPayMoneyActivity with its order_id and allprice; otherwise the
     * image is downloaded at once and the screen closes. Exceptions while reading the response,
     * such as a missing key, are printed and nothing opens.
     */
    private void buy(final String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "2");
        map.put("photo_url", path);
        LogUtil.d("sdfsad", "type=2, photo_url=" + path);
        SubjectPost subjectPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);

                try {

                    if (jsonObject != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", jsonObject.get("order_id").getAsString());
                        bundle.putString("price", jsonObject.get("allprice").getAsString());
                        bundle.putString("imgSrc", path);

                        // Request code 20 is the value onActivityResult checks before showing the
                        // save dialog.
                        StartActivityUtil.startActivityForResultByA(DealZhenJianZhaoActivity.this, OrderPayMoneyActivity.class, bundle, 20);

                    } else {

                        // This branch downloads imgUrl, set by KouTu just before this call, and
                        // skips payment.
                        Intent intent = new Intent(DealZhenJianZhaoActivity.this, DownloadService.class);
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
            public void onFail(Object o) {
                // Failure shows the failure object's text.
                ToastUtil.getInstance().showErrorMsg(o.toString());
            }
        }, mContext, true, false, "登录中..."), map);
        HttpManager.getInstance().order(subjectPost);
    }


    /**
     * Scales b to about x by y with a bilinear-filtered matrix. Width and height are scaled
     * separately, so the aspect ratio can change; for example, 714x1000 to 295x413 uses sx =
     * 295/714 ≈ 0.413 and sy = 0.413.
     */
    public static Bitmap big(Bitmap b, float x, float y) {
        int w = b.getWidth();
        int h = b.getHeight();
        float sx = x / w;
        float sy = y / h;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(b, 0, 0, w, h, matrix, true);
    }


    /**
     * Pixel data and dimensions of the last bitmap shown by loadImg.
     */
    private byte[] imageBytes;
    private int imageWidth;
    private int imageHeight;

    /**
     * bo and bo1 are renders of llPaiban from the last save or ok click, at the requested size and
     * at 1051x1500; blank is the snapshot taken when erase mode starts.
     */
    Bitmap bo, bo1, blank;


    /**
     * Draws each swatch as a rectangle with a 1 px dark stroke and a fill parsed from the item's
     * hex string; Color.parseColor throws on an unparsable string.
     */
    class ColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ColorAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            View view = helper.getView(R.id.view_color);
            GradientDrawable drawable=new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setStroke(1,Color.parseColor("#334760"));
            drawable.setColor(Color.parseColor(item));
            view.setBackground(drawable);

        }
    }

    /**
     * Each row shows only the item's name.
     */
    class MeiYanAdapter extends BaseQuickAdapter<MeiYanBean, BaseViewHolder> {

        public MeiYanAdapter(int layoutResId, @Nullable List<MeiYanBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MeiYanBean item) {
            helper.setText(R.id.txt_name, item.name);
        }
    }


    /**
     * Loads each garment's thumbnail from the server base address plus item.img, resized to
     * 100x60.
     */
    class HuanZhuangAdapter extends BaseQuickAdapter<BannerBean.BannerItem, BaseViewHolder> {

        public HuanZhuangAdapter(int layoutResId, @Nullable List<BannerBean.BannerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BannerBean.BannerItem item) {
            Glide.with(mContext).load("http://api.idphoto.example/" + item.img).override(100, 60).into((ImageView) helper.getView(R.id.img));
        }
    }

    /**
     * Path of the 1051x1500 render saved by the last save or ok click, or null when that save
     * failed.
     */
    String path1;

}
