/*
 * Removes the background from a chosen photo with a remote cutout service, then lets the user
 * place the cutout over a colour swatch, a picked photo or a downloaded template before exporting
 * the composite. Start-up reads the photo path from the launching intent and sends it through
 * kouTuSelPic and KouTu, whose response fills bs and the img view. It also loads two template
 * lists, and the radio button switches the one the strip shows. Export renders llPaiban to a PNG,
 * and up uploads it. buy then creates an order, the payment screen returns under request code 20,
 * and the confirm dialog starts DownloadService with the uploaded URL kept in imgUrl.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.dialog.MyDialog;
import com.common.glide.transformer.GlideRoundTransform;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.FileUtils;
import com.common.util.LogUtil;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.domain.BannerBean;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.util.BitmapUtils;
import com.zalnovio.photo.util.DownloadService;
import com.zalnovio.photo.util.MyImageView;
import com.zalnovio.photo.util.SelectPicUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import top.limuyang2.customldialog.MaterialMsgDialog;

/**
 * The activity's state lives in its fields and is shared between click handlers, network callbacks
 * and onActivityResult. All network callbacks write into these fields, so results that arrive late
 * overwrite whatever the user picked in the meantime.
 */
public class ChangeBgPhotoActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img)
    MyImageView img;
    @BindView(R.id.ll_paiban3)
    ImageView ll_paiban3;
    @BindView(R.id.ll_paiban)
    RelativeLayout llPaiban;
    @BindView(R.id.colorset)
    TextView colorset;
    @BindView(R.id.colorset1)
    TextView colorset1;
    @BindView(R.id.colorset2)
    TextView colorset2;
    @BindView(R.id.colorset3)
    TextView colorset3;
    @BindView(R.id.colorset4)
    TextView colorset4;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.colorset5)
    TextView colorset5;
    @BindView(R.id.colorset6)
    TextView colorset6;
    @BindView(R.id.colorset7)
    TextView colorset7;
    @BindView(R.id.colorset8)
    TextView colorset8;
    @BindView(R.id.colorset9)
    TextView colorset9;
    @BindView(R.id.colorset10)
    TextView colorset10;
    @BindView(R.id.colorset11)
    TextView colorset11;
    @BindView(R.id.colorset12)
    TextView colorset12;
    @BindView(R.id.colorset13)
    TextView colorset13;
    @BindView(R.id.colorset14)
    TextView colorset14;
    @BindView(R.id.colorset15)
    TextView colorset15;
    @BindView(R.id.colorset16)
    TextView colorset16;
    @BindView(R.id.colorset17)
    TextView colorset17;
    @BindView(R.id.colorset18)
    TextView colorset18;
    @BindView(R.id.colorset19)
    TextView colorset19;
    @BindView(R.id.colorset20)
    TextView colorset20;
    @BindView(R.id.colorset21)
    TextView colorset21;
    @BindView(R.id.colorset22)
    TextView colorset22;
    @BindView(R.id.colorset23)
    TextView colorset23;
    @BindView(R.id.colorset24)
    TextView colorset24;
    @BindView(R.id.colorset25)
    TextView colorset25;
    @BindView(R.id.colorset26)
    TextView colorset26;
    @BindView(R.id.colorset27)
    TextView colorset27;
    @BindView(R.id.colorset28)
    TextView colorset28;
    @BindView(R.id.colorset29)
    TextView colorset29;
    @BindView(R.id.colorset30)
    TextView colorset30;
    @BindView(R.id.colorset31)
    TextView colorset31;
    @BindView(R.id.colorset32)
    TextView colorset32;
    @BindView(R.id.colorLayout)
    LinearLayout colorLayout;
    @BindView(R.id.chooseColor_btn)
    Button chooseColor_btn;
    @BindView(R.id.change_layout)
    LinearLayout changeLayout;
    @BindView(R.id.img_up)
    ImageView imgUp;
    @BindView(R.id.img_layout)
    LinearLayout imgLayout;
    @BindView(R.id.rb_one)
    RadioButton rbOne;
    @BindView(R.id.rb_ff)
    RadioButton rbFf;
    /**
     * On-disk path of the photo being cut out. It stays "" until the intent or the picker sets it,
     * and txt_set refuses to export while it is "".
     */
    private String selPic = "";
    private Uri selUri;
    private MaterialMsgDialog dialog;
    private String url = "";
    /**
     * The list object the adapter was built with. Its contents are replaced in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    List<BannerBean.BannerItem> bannerItems = new ArrayList<>();
    /**
     * Templates of category "5", kept so they can be copied back into bannerItems when rbOne is
     * checked again.
     */
    List<BannerBean.BannerItem> bannerItems1 = new ArrayList<>();
    /**
     * Templates of category "6", filled by getBanner2 and shown only after rbOne is unchecked.
     */
    List<BannerBean.BannerItem> bannerItems2 = new ArrayList<>();
    private BannerAdapter bannerAdapter;
    /**
     * Position of the last template whose bitmap was applied to llPaiban. It is updated only once
     * the bitmap is ready, not on the click.
     */
    private int cur = 0;
    /**
     * Cutout bitmap returned by KouTu, already rotated for landscape sources. It is null until the
     * first cutout succeeds, and txt_wenzi checks that.
     */
    private Bitmap bs = null;
    /**
     * URL of the uploaded composite, set in buy before the order request. Both the dialog's save
     * button and the no-payment branch of buy download from it.
     */
    private String imgUrl = "";
    /**
     * True when the last photo sent for cutout was wider than tall. It is read when the cutout
     * arrives, not when the request is sent.
     */
    private boolean isxuanzhuan = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_changebg_photo;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("更换背景");
        // getExtras is dereferenced at once, so the launching intent must carry extras with both
        // "path" and "uri" set.
        Bundle b = getIntent().getExtras();
        selPic = b.getString("path");
        selUri = Uri.parse(b.getString("uri"));
        // The dialog is built up front but only shown from onActivityResult after a successful
        // payment result (request code 20). Cancel closes the screen without downloading, while
        // save dismisses it and hands imgUrl to DownloadService under a name made from the current
        // millisecond count.
        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(), "智能抠图", "支付成功，是否立即保存到相册?取消后可到订单管理中继续下载保存", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();

            }
        }, "保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent intent = new Intent(ChangeBgPhotoActivity.this, DownloadService.class);
                intent.putExtra("name", System.currentTimeMillis() + "");
                intent.putExtra("url", imgUrl);
                startService(intent);

            }
        });
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels. kouTuSelPic needs just these sizes to decide whether to downscale.
        BitmapFactory.Options bm = new BitmapFactory.Options();
        bm.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selPic, bm);
        kouTuSelPic(bm);

        // The template strip scrolls horizontally and shows bannerItems through BannerAdapter.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);

        bannerAdapter = new BannerAdapter(R.layout.item_bg, bannerItems);
        recyclerview.setAdapter(bannerAdapter);
        bannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

                // position is final so the async callback can use it. Each click reloads the full
                // bitmap with rounded corners, bypassing Glide's memory cache, and the background
                // and cur change only when the load completes. A failed load changes nothing.
                Glide.with(mContext).load("http://api.example/" + bannerItems.get(position).img).asBitmap().transform(new GlideRoundTransform(mContext,5)).skipMemoryCache(true).dontAnimate().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        llPaiban.setBackground(new BitmapDrawable(resource));
                                cur=position;
                    }
                });
            }
        });
        findViewById(R.id.water).setVisibility(View.VISIBLE);

        // Both template requests run concurrently, and their responses may arrive in either order.
        // getBanner fills the visible list, while getBanner2 only fills its store.
        getBanner();
        getBanner2();
        rbOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Swapping contents with clear and addAll, instead of assigning a new list, is
                // required because the adapter holds the bannerItems reference.
                // notifyDataSetChanged then redraws the strip.
                if (isChecked) {
                    bannerItems.clear();
                    bannerItems.addAll(bannerItems1);
                } else {
                    bannerItems.clear();
                    bannerItems.addAll(bannerItems2);
                }
                bannerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Strip adapter in which each row shows one template thumbnail.
     */
    class BannerAdapter extends BaseQuickAdapter<BannerBean.BannerItem, BaseViewHolder> {

        public BannerAdapter(int layoutResId, List<BannerBean.BannerItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BannerBean.BannerItem item) {
            // item.img is a relative path, appended to the fixed base URL and loaded into the
            // row's own R.id.img view.
            Glide.with(mContext).load("http://api.example/" + item.img).into((ImageView) helper.getView(R.id.img));
        }
    }

    /**
     * Requests category "5". Its items go both into the visible list and into bannerItems1, so
     * they are shown first and can be restored later.
     */
    private void getBanner() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "5");
        SubjectPost subject = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            // Failures are ignored, so the strip simply stays empty.
            @Override
            public void onFail(Object e) {

            }

            @Override
            public void onNext(Object o) {
                GsonBuilder gson = new GsonBuilder();
                gson.serializeNulls();
                LogUtil.d("sdafsd", o.toString());

                try {
                    // o is turned back into JSON text with Gson, including null fields, then
                    // re-parsed with org.json to reach its "list" array. A response without "list"
                    // throws JSONException, which is only printed.
                    JSONArray array = new JSONObject(gson.create().toJson(o)).getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        // Each element is parsed twice, so bannerItems1 and bannerItems hold
                        // distinct BannerItem instances with equal content.
                        bannerItems1.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                        bannerItems.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));
                    }
                    // This redraws the strip because getBanner is the only loader that writes into
                    // the adapter's list.
                    bannerAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(subject);
    }

    /**
     * Requests category "6" and stores it only in bannerItems2. The strip shows these items once
     * rbOne becomes unchecked.
     */
    private void getBanner2() {
        Map<String, Object> map = new HashMap<>();
        map.put("cat_id", "6");
        SubjectPost subject = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(Object e) {

            }

            @Override
            public void onNext(Object o) {
                GsonBuilder gson = new GsonBuilder();
                gson.serializeNulls();
                LogUtil.d("sdafsd", o.toString());

                try {
                    JSONArray array = new JSONObject(gson.create().toJson(o)).getJSONArray("list");
                    // There is no notifyDataSetChanged here because the visible list is untouched.
                    for (int i = 0; i < array.length(); i++) {
                        bannerItems2.add(new Gson().fromJson(array.getJSONObject(i).toString(), BannerBean.BannerItem.class));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, mContext, false, false, "删除中"), map);
        HttpManager.getInstance().getBannerList(subject);
    }

    @OnClick({R.id.txt_back, R.id.txt_set, R.id.choosebc_btn, R.id.txt_wenzi, R.id.sel_pic, R.id.chooseColor_btn, R.id.colorset, R.id.colorset1, R.id.colorset2, R.id.colorset3, R.id.colorset4, R.id.colorset5, R.id.colorset6, R.id.colorset7, R.id.colorset8, R.id.colorset9, R.id.colorset10, R.id.colorset11, R.id.colorset12, R.id.colorset13, R.id.colorset14, R.id.colorset15, R.id.colorset16, R.id.colorset17, R.id.colorset18, R.id.colorset19, R.id.colorset20, R.id.colorset21, R.id.colorset22, R.id.colorset23, R.id.colorset24, R.id.colorset25, R.id.colorset26, R.id.colorset27, R.id.colorset28, R.id.colorset29, R.id.colorset30, R.id.colorset31, R.id.colorset32})
    public void onViewClicked(View view) {
        // The swatch cases (colorset and colorset1 to colorset32) all follow one pattern, and the
        // other cases drive picking, export and navigation.
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.sel_pic:
                // Picks a new subject photo, and the result is handled by the requestCode 1 branch
                // of onActivityResult, which reruns the cutout.
                SelectPicUtil.selectPic(this, 1, 1);
                break;
            case R.id.chooseColor_btn:

                // A single button toggles the swatch palette, with its label tracking the current
                // visibility.
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    chooseColor_btn.setText("展开背景色");
                    colorLayout.setVisibility(View.GONE);
                } else {
                    chooseColor_btn.setText("隐藏背景色");
                    colorLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.choosebc_btn:
                // Picks a custom background photo, handled by the requestCode 5 branch. The
                // template strip is hidden because a photo background replaces templates.
                SelectPicUtil.selectPic(this, 1, 5);
                recyclerview.setVisibility(View.GONE);
                break;
            case R.id.colorset1:
                // Each swatch case first clears any picked background photo, which would otherwise
                // cover the colour. It then gives the swatch its drawable and copies that drawable
                // to ll_paiban3. Finally it closes the palette.
                ll_paiban3.setImageBitmap(null);
                colorset1.setBackground(getDrawable(R.drawable.whitecolor1));
                ll_paiban3.setBackground(colorset1.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset2:
                ll_paiban3.setImageBitmap(null);
                colorset2.setBackground(getDrawable(R.drawable.whitecolor2));
                ll_paiban3.setBackground(colorset2.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset3:
                ll_paiban3.setImageBitmap(null);
                colorset3.setBackground(getDrawable(R.drawable.whitecolor3));
                ll_paiban3.setBackground(colorset3.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset4:
                ll_paiban3.setImageBitmap(null);
                colorset4.setBackground(getDrawable(R.drawable.whitecolor4));
                ll_paiban3.setBackground(colorset4.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset5:
                ll_paiban3.setImageBitmap(null);
                colorset5.setBackground(getDrawable(R.drawable.whitecolor5));
                ll_paiban3.setBackground(colorset5.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset6:
                ll_paiban3.setImageBitmap(null);
                colorset6.setBackground(getDrawable(R.drawable.whitecolor6));
                ll_paiban3.setBackground(colorset6.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset7:
                ll_paiban3.setImageBitmap(null);
                colorset7.setBackground(getDrawable(R.drawable.whitecolor7));
                ll_paiban3.setBackground(colorset7.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset8:
                ll_paiban3.setImageBitmap(null);
                colorset8.setBackground(getDrawable(R.drawable.whitecolor8));
                ll_paiban3.setBackground(colorset8.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset9:
                ll_paiban3.setImageBitmap(null);
                colorset9.setBackground(getDrawable(R.drawable.whitecolor9));
                ll_paiban3.setBackground(colorset9.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_set:
                // Export needs a subject photo path. An empty selPic shows an error and stops
                // before any capture.
                if ("".equals(selPic)) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                // The water view is hidden only for the duration of the capture of llPaiban. It is
                // shown again below whether or not saving worked.
                findViewById(R.id.water).setVisibility(View.GONE);
                // Renders the whole llPaiban composition to a bitmap and writes it to a PNG. A
                // null path means the write failed, and then nothing is uploaded.
                String path = saveImage(BitmapUtils.createViewBitmap(llPaiban, this));
                if (path != null) {
                    // up is asynchronous, so this returns at once and the upload, order and
                    // payment continue in callbacks.
                    up(path);
                }

                findViewById(R.id.water).setVisibility(View.VISIBLE);
                break;
            // Same pattern as the numbered swatches, using the unnumbered whitecolor drawable.
            case R.id.colorset:
                ll_paiban3.setImageBitmap(null);
                colorset.setBackground(getDrawable(R.drawable.whitecolor));
                ll_paiban3.setBackground(colorset.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset10:
                ll_paiban3.setImageBitmap(null);
                colorset10.setBackground(getDrawable(R.drawable.whitecolor10));
                ll_paiban3.setBackground(colorset10.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset11:
                ll_paiban3.setImageBitmap(null);
                colorset11.setBackground(getDrawable(R.drawable.whitecolor11));
                ll_paiban3.setBackground(colorset11.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset12:
                ll_paiban3.setImageBitmap(null);
                colorset12.setBackground(getDrawable(R.drawable.whitecolor12));
                ll_paiban3.setBackground(colorset12.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset13:
                ll_paiban3.setImageBitmap(null);
                colorset13.setBackground(getDrawable(R.drawable.whitecolor13));
                ll_paiban3.setBackground(colorset13.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset14:
                ll_paiban3.setImageBitmap(null);
                colorset14.setBackground(getDrawable(R.drawable.whitecolor14));
                ll_paiban3.setBackground(colorset14.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset15:
                ll_paiban3.setImageBitmap(null);
                colorset15.setBackground(getDrawable(R.drawable.whitecolor15));
                ll_paiban3.setBackground(colorset15.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset16:
                ll_paiban3.setImageBitmap(null);
                colorset16.setBackground(getDrawable(R.drawable.whitecolor16));
                ll_paiban3.setBackground(colorset16.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset17:
                ll_paiban3.setImageBitmap(null);
                colorset17.setBackground(getDrawable(R.drawable.whitecolor17));
                ll_paiban3.setBackground(colorset17.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset18:
                ll_paiban3.setImageBitmap(null);
                colorset18.setBackground(getDrawable(R.drawable.whitecolor18));
                ll_paiban3.setBackground(colorset18.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset19:
                ll_paiban3.setImageBitmap(null);
                colorset19.setBackground(getDrawable(R.drawable.whitecolor19));
                ll_paiban3.setBackground(colorset19.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset20:
                ll_paiban3.setImageBitmap(null);
                colorset20.setBackground(getDrawable(R.drawable.whitecolor20));
                ll_paiban3.setBackground(colorset20.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset21:
                ll_paiban3.setImageBitmap(null);
                colorset21.setBackground(getDrawable(R.drawable.whitecolor21));
                ll_paiban3.setBackground(colorset21.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset22:
                ll_paiban3.setImageBitmap(null);
                colorset22.setBackground(getDrawable(R.drawable.whitecolor22));
                ll_paiban3.setBackground(colorset22.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset23:
                ll_paiban3.setImageBitmap(null);
                colorset23.setBackground(getDrawable(R.drawable.whitecolor23));
                ll_paiban3.setBackground(colorset23.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset24:
                ll_paiban3.setImageBitmap(null);
                colorset24.setBackground(getDrawable(R.drawable.whitecolor24));
                ll_paiban3.setBackground(colorset24.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset25:
                ll_paiban3.setImageBitmap(null);
                colorset25.setBackground(getDrawable(R.drawable.whitecolor25));
                ll_paiban3.setBackground(colorset25.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset26:
                ll_paiban3.setImageBitmap(null);
                colorset26.setBackground(getDrawable(R.drawable.whitecolor26));
                ll_paiban3.setBackground(colorset26.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset27:
                ll_paiban3.setImageBitmap(null);
                colorset27.setBackground(getDrawable(R.drawable.whitecolor27));
                ll_paiban3.setBackground(colorset27.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset28:
                ll_paiban3.setImageBitmap(null);
                colorset28.setBackground(getDrawable(R.drawable.whitecolor28));
                ll_paiban3.setBackground(colorset28.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset29:
                ll_paiban3.setImageBitmap(null);
                colorset29.setBackground(getDrawable(R.drawable.whitecolor29));
                ll_paiban3.setBackground(colorset29.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset30:
                ll_paiban3.setImageBitmap(null);
                colorset30.setBackground(getDrawable(R.drawable.whitecolor30));
                ll_paiban3.setBackground(colorset30.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset31:
                ll_paiban3.setImageBitmap(null);
                colorset31.setBackground(getDrawable(R.drawable.whitecolor31));
                ll_paiban3.setBackground(colorset31.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.colorset32:
                ll_paiban3.setImageBitmap(null);
                colorset32.setBackground(getDrawable(R.drawable.whitecolor32));
                ll_paiban3.setBackground(colorset32.getBackground());
                colorLayout.setVisibility(View.GONE);
                break;
            case R.id.txt_wenzi:
                // Saves only the bare cutout, without background, and only once a cutout has
                // arrived. The returned path is not used.
                if (bs == null) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                saveImage(bs);

                break;
        }
    }


    /**
     * Writes bmp as a PNG named after the current millisecond count, such as <millis>.png,
     * directly in the external storage root. It returns the file's absolute path, or null if
     * opening or writing throws IOException.
     */
    public String saveImage(Bitmap bmp) {
        // mkdir is attempted only when the directory is missing, and its result is not checked. A
        // failure surfaces as an IOException when the stream is opened.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        // try-with-resources closes the stream on both the success and failure paths. The quality
        // argument of 100 has no effect for PNG, which is lossless.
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
     * Uploads the exported composite as multipart field "image", sending the token both as a
     * header and as a form field. On success it passes the returned image URL to buy.
     */
    private void up(final String path) {
        try {
            RequestParams params = new RequestParams();
            // RequestParams.put with a File throws FileNotFoundException when the file does not
            // exist, and that case is only logged by the outer catch.
            params.put("image", new File(path));
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            client.post("https://api.example//app.php?c=Order&a=add_img", params, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The loading dialog is shown on start and dismissed in onFinish, which runs
                    // after both success and failure.
                    loadingDialog.show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The toast shows the raw response body, which may be empty for network
                    // errors.
                    ToastUtil.getInstance().showErrorMsg(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.e("backdata", responseString);
                    try {
                        JSONObject object = new JSONObject(responseString);
                        // A code of 0 means success. The local PNG is deleted only then, so a
                        // failed upload leaves the file on disk.
                        if (object.getInt("code") == 0) {
                            FileUtils.deleteFile(path);

                            // A response without data.image_url throws JSONException and is only
                            // printed, so no order is created.
                            buy(object.getJSONObject("data").getString("image_url"));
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
     * Creates an order of type "3" for the uploaded image. imgUrl is set before the request so the
     * later download, from either branch, uses this URL.
     */
    private void buy(final String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("type", "3");
        imgUrl = path;
        map.put("photo_url", path);

        SubjectPost subject = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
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

            @Override
            public void onNext(Object o) {
                // getAsJsonObject decides the branch. A non-null object leads to payment, and a
                // null one leads straight to downloading.
                JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                try {
                    if (jsonObject != null) {
                        Bundle bundle = new Bundle();
                        // order_id and allprice must be present, since missing keys throw and the
                        // broad catch only prints, leaving the user on this screen.
                        bundle.putString("order_id", jsonObject.get("order_id").getAsString());
                        bundle.putString("price", jsonObject.get("allprice").getAsString());
                        bundle.putString("imgSrc", path);
                        // Request code 20 ties the payment screen's OK result to showing the save
                        // dialog in onActivityResult.
                        StartActivityUtil.startActivityForResultByA(ChangeBgPhotoActivity.this, OrderPayMoneyActivity.class, bundle, 20);
                    } else {
                        // Without an order object the image is downloaded at once, named by the
                        // current millisecond count, and the screen closes.
                        Intent intent = new Intent(ChangeBgPhotoActivity.this, DownloadService.class);
                        intent.putExtra("name", System.currentTimeMillis() + "");
                        intent.putExtra("url", imgUrl);
                        startService(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mContext, true, false, "登录中..."), map);

        HttpManager.getInstance().order(subject);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 20) {
                dialog.show();
            } else if (requestCode == 1) {
                // Only the first selected Uri is used, so the picker is expected to return at
                // least one.
                List<Uri> uris = Matisse.obtainResult(data);//图片的Uri
                selUri = uris.get(0);
                // The Uri is resolved to a file path because the cutout upload and the bounds
                // decode both work on files.
                selPic = getRealFilePath(this, selUri);
                BitmapFactory.Options bm = new BitmapFactory.Options();
                bm.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selPic, bm);
                // The image view is resized to the photo's raw pixel size before the cutout
                // arrives. The start-up path does not do this.
                img.setLayoutParams(new LinearLayout.LayoutParams(bm.outWidth, bm.outHeight));
                // Reruns the cutout for the new photo, which replaces bs and isxuanzhuan when the
                // response comes back.
                kouTuSelPic(bm);

            } else if (requestCode == 5) {
                List<Uri> uris = Matisse.obtainResult(data);//图片的Uri
                selUri = uris.get(0);
                selPic = getRealFilePath(this, selUri);
                try {
                    // The picked photo is decoded at full size into ll_paiban3, and its background
                    // is cleared so a previous swatch colour does not show around it.
                    ll_paiban3.setImageBitmap(BitmapFactory.decodeFile(selPic));
                    ll_paiban3.setBackground(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Sends selPic, whose bounds are bm, to the cutout; one of 2000 px or more on a side is scaled down and saved first. */
    private void kouTuSelPic(BitmapFactory.Options bm) {
        // For example, bounds of 4000 by 3000 set this to true. A failed bounds decode leaves both
        // sizes at -1, which gives false.
        isxuanzhuan = bm.outWidth > bm.outHeight;
        // The original file is sent only when both sides are under 2000. For example, 1500 by 1999
        // is sent as is, while 2000 by 1000 goes through BitmapUtils.createBitmap with 1080 and
        // 1920 and is saved as a new PNG. Sizes of -1 from a failed decode also take the first
        // branch.
        String path = bm.outWidth < 2000 && bm.outHeight < 2000 ? selPic : saveImage(BitmapUtils.createBitmap(selPic, 1080, 1920));
        if (path != null) {
            KouTu(new File(path));
        } else {
            // A null path can only come from saveImage failing in the downscale branch.
            ToastUtil.getInstance().showErrorMsg("保存失败");
        }
    }

    /**
     * Uploads the photo as multipart field "img" to the cutout endpoint. On code 0 it downloads
     * the returned URL into bs and the img view.
     */
    private void KouTu(File path) {
        try {
            RequestParams params = new RequestParams();
            // A missing file throws FileNotFoundException here, which is logged without any
            // message to the user.
            params.put("img", path);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            client.post("https://api.example//app.php?c=Photo&a=koutu", params, new TextHttpResponseHandler() {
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
                        // Non-zero codes show the server's msg. A malformed body or a missing
                        // data.url is only printed.
                        if (object.getInt("code") == 0) {
                            // Glide loads the cutout asynchronously, so bs stays at its previous
                            // value until onResourceReady runs on the main thread.
                            Glide.with(ChangeBgPhotoActivity.this).load(object.getJSONObject("data").getString("url")).asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            // bs is replaced before rotation, so it never holds a
                                            // stale cutout once a new one arrives.
                                            bs = resource;
                                            // landscape source photos come back rotated
                                            if (isxuanzhuan) {
                                                // The 270-degree turn is applied only when the
                                                // source was wider than tall, as recorded in
                                                // isxuanzhuan.
                                                bs = com.common.util.BitmapUtils.rotate(bs, 270);
                                            }

                                            // The displayed image and the bitmap saved by
                                            // txt_wenzi are the same rotated instance.
                                            img.setImageBitmap(bs);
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
            // Only the exception text is logged, and the loading dialog is never shown because the
            // request was not sent.
            LogUtil.e("backdata", e.toString());
        }
    }
}
