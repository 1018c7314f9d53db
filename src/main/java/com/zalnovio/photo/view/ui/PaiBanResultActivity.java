/*
 * Lays out copies of one photo as a print sheet, shows a rendered preview of it and can save the
 * sheet as a PNG. initEventAndData sizes the sheet for the "type" extra, fills a grid with the
 * "path" image repeated, and after a one-second delay draws the sheet into a bitmap for the
 * preview. The "width" and "height" extras set each grid cell's size in the adapter. Saving
 * renders the sheet again and writes it to external storage under a name built from the current
 * time.
 */
package com.zalnovio.photo.view.ui;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.util.BitmapUtils;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class PaiBanResultActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_recy)
    RecyclerView imgRecy;
    @BindView(R.id.scroll_view)
    HorizontalScrollView scrollView;
    @BindView(R.id.ll_paiban)
    LinearLayout llPaiban;
    @BindView(R.id.ll_paiban2)
    LinearLayout llPaiban2;
    @BindView(R.id.result_imgg)
    ImageView imgResu;

    /**
     * Holds the same path once per grid cell; it is filled only in initEventAndData.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {

        txtTitle.setText("排版结果");
        int type = getIntent().getExtras().getInt("type");

        // Type 0 builds a landscape 1800 by 1200 sheet with four columns and eight copies, two
        // rows of four; any other value builds a portrait 1200 by 1800 sheet with two columns and
        // four copies, two rows of two.
        if (type == 0) {
            // Each view gets the LayoutParams class of its parent, LinearLayout for llPaiban and
            // RelativeLayout for llPaiban2 and imgResu; a mismatched class makes the parent throw
            // a ClassCastException when laying it out.
            llPaiban.setLayoutParams(new LinearLayout.LayoutParams(1800, 1200));
            llPaiban2.setLayoutParams(new RelativeLayout.LayoutParams(1800, 1200));
            imgRecy.setLayoutManager(new GridLayoutManager(this, 4));
            for (int i = 0; i < 8; i++) {
                list.add(getIntent().getExtras().getString("path"));
            }
        } else {
            llPaiban.setLayoutParams(new LinearLayout.LayoutParams(1200, 1800));
            llPaiban2.setLayoutParams(new RelativeLayout.LayoutParams(1200, 1800));
            imgRecy.setLayoutManager(new GridLayoutManager(this, 2));
            for (int i = 0; i < 4; i++) {
                list.add(getIntent().getExtras().getString("path"));
            }

        }

        // The preview is always portrait 1200 by 1800, which is why a landscape capture is rotated
        // below.
        imgResu.setLayoutParams(new RelativeLayout.LayoutParams(1200, 1800));

        MyAdapter adapter = new MyAdapter(R.layout.item_img, list);
        imgRecy.setAdapter(adapter);

        // The delay lets layout and image loading run before capture; until llPaiban is laid out,
        // getWidth and getHeight return 0.
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap1 = BitmapUtils.convertViewToBitmap(llPaiban, llPaiban.getWidth(), llPaiban.getHeight());
                //显示效果
                imgResu.setImageBitmap(bitmap1);
                // Rotating the 1800 by 1200 landscape capture by 90 degrees gives 1200 by 1800,
                // matching the preview, and replaces the unrotated image set just above.
                if (getIntent().getExtras().getInt("type") == 0)
                    imgResu.setImageBitmap(BitmapUtils.rotate(bitmap1, 90));
                loadingDialog.dismiss();
                // INVISIBLE hides the live sheet but keeps the space it takes in the layout.
                llPaiban2.setVisibility(View.INVISIBLE);
                scrollView.scrollTo(40, 60);
            }
        }, 1000);

    }

    @OnClick({R.id.txt_back, R.id.txt_set, R.id.sel_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            // Both sel_pic and txt_back only close the screen.
            case R.id.sel_pic:
                this.finish();
                break;
            case R.id.txt_back:
                this.finish();
                break;
            case R.id.txt_set:
                // Uses the app's own BitmapUtils, written out in full because the imported class
                // has the same name; the save is rendered from llPaiban rather than the preview,
                // so a landscape sheet is saved unrotated.
                Bitmap bitmap = com.zalnovio.photo.util.BitmapUtils.createViewBitmap(llPaiban, PaiBanResultActivity.this);
                if (saveImage(bitmap) != null) {
                    ToastUtil.getInstance().showSuccessMsg("保存成功");
                } else {
                    ToastUtil.getInstance().showErrorMsg("保存失败");
                }
                break;
        }
    }

    /**
     * An inner class so convert can read the activity's intent for the cell size.
     */
    class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView img = helper.getView(R.id.img);
            LinearLayout root = helper.getView(R.id.ll_root);

            // The cell size is read from the intent on every bind; a missing width or height extra
            // gives 0.
            root.setLayoutParams(new LinearLayout.LayoutParams(
                    getIntent().getExtras().getInt("width"),
                    getIntent().getExtras().getInt("height")
            ));

            Glide.with(mContext).load(item).into(img);
        }
    }

    /**
     * Writes the bitmap as PNG to the external storage root and returns its absolute path, or null
     * when opening or writing the file fails; PNG is lossless, so the quality value of 100 does
     * not change the output.
     */
    public String saveImage(Bitmap bitmap) {

        File dir = new File(Environment.getExternalStorageDirectory().getPath());

        if (!dir.exists()) {//判断文件夹是否存在
            dir.mkdir();
        }

        // Two saves in the same millisecond get the same name, and the second overwrites the
        // first.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(dir, fileName);
        // try-with-resources closes the stream on both success and failure.
        try (FileOutputStream fout = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();

            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_result_paiban;
    }
}
