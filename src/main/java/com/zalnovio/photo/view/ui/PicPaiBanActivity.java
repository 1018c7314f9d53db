/*
 * Lets the user choose one of six preset photo sizes for a print layout and opens
 * PaiBanResultActivity. The extras passed are the picture path plus the chosen width, height and a
 * type flag. The three 一寸 presets send type 0 and the three 二寸 presets send type 1. The picture
 * comes from the intent extras "path" and "uri" and can be replaced through the picker, which
 * returns on request code 1. The grid selection is kept in list and read by index when the button
 * is pressed.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.glide.GlideUtils;
import com.common.util.FileUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.adapter.CommonSelAdapter;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.domain.CommonSelBean;
import com.zalnovio.photo.util.SelectPicUtil;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class PicPaiBanActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    private CommonSelAdapter commonSelAdapter;
    /**
     * Six preset entries whose order must match the index checks in onViewClicked, where index 0
     * to 2 map to type 0 and index 3 to 5 to type 1.
     */
    private List<CommonSelBean> list = new ArrayList<>();
    private String selPic = "";
    private Uri selUri;
    /**
     * initEventAndData uses local variables with the same names, so these fields stay 0 until a
     * picture is picked through onActivityResult.
     */
    private int originWidth = 0;
    private int originHeight = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_paiban;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("照片排版");
        selPic = getIntent().getExtras().getString("path");
        selUri = Uri.parse(getIntent().getExtras().getString("uri"));
        GlideUtils.showImageView(this, null, selPic, img);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(selPic, options);
        int originHeight = options.outHeight;
        int originWidth = options.outWidth;
        txtInfo.setText("图片信息: 尺寸" + originWidth + "X" + originHeight + "PX  大小" + FileUtils.getFileSize(selPic) / 1024 + "Kb");
        list.add(new CommonSelBean("一寸295*413PX"));
        list.add(new CommonSelBean("小一寸260*378PX"));
        list.add(new CommonSelBean("大一寸390*567PX"));
        list.add(new CommonSelBean("二寸413*579PX"));
        list.add(new CommonSelBean("小二寸413*531PX"));
        list.add(new CommonSelBean("大二寸413*626PX"));
        // Marking the first preset at start gives onViewClicked a selection even if the grid is
        // never tapped.
        list.get(0).isSel = true;
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        commonSelAdapter = new CommonSelAdapter(R.layout.item_common_sel, list);
        recyclerview.setAdapter(commonSelAdapter);
        commonSelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears all marks and then sets the tapped one, so exactly one preset is selected
                // when the button reads them.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isSel = false;
                }
                list.get(position).isSel = true;
                commonSelAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.txt_back, R.id.sel_pic, R.id.txt_set})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.sel_pic:
                SelectPicUtil.selectPic(this, 1, 1);
                break;
            case R.id.txt_set:
                if ("".equals(selPic)) {
                    ToastUtil.getInstance().showErrorMsg("未检测到图片");
                    return;
                }
                Bundle bundle = new Bundle();
                int width;
                int height;
                // The final else covers index 5, so width, height and type are always assigned.
                // For example, 小二寸 at index 4 sends width 413, height 531 and type 1.
                if (list.get(0).isSel) {
                    width = 295;
                    height = 413;
                    bundle.putInt("type", 0);
                } else if (list.get(1).isSel) {
                    width = 260;
                    height = 378;
                    bundle.putInt("type", 0);
                } else if (list.get(2).isSel) {
                    width = 390;
                    height = 567;
                    bundle.putInt("type", 0);
                } else if (list.get(3).isSel) {
                    width = 413;
                    height = 579;
                    bundle.putInt("type", 1);
                } else if (list.get(4).isSel) {
                    width = 413;
                    height = 531;
                    bundle.putInt("type", 1);
                } else {
                    width = 413;
                    height = 626;
                    bundle.putInt("type", 1);
                }
                bundle.putInt("width", width);
                bundle.putInt("height", height);
                // Only the path is sent, not the URI, so the next screen works from the file on
                // disk.
                bundle.putString("path", selPic);
                StartActivityUtil.startActivity(this, PaiBanResultActivity.class, bundle);
                break;
        }
    }

    /**
     * Writes the bitmap as PNG to the external storage root under a millisecond timestamp name,
     * returning the absolute path, or null if writing throws IOException.
     */
    public String saveImage(Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        // Creates the storage root directory only when it is missing; mkdir does not create parent
        // directories.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The bytes are PNG-encoded under a .png name. PNG is lossless, so the quality value
            // of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; it replaces both the URI and the path and
        // refreshes the preview and the size readout.
        if (resultCode == RESULT_OK && requestCode == 1) {
            selUri = Matisse.obtainResult(data).get(0);
            selPic = getRealFilePath(this, selUri);
            GlideUtils.showImageView(this, null, selPic, img);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selPic, options);
            originHeight = options.outHeight;
            originWidth = options.outWidth;
            txtInfo.setText("图片信息: 尺寸" + originWidth + "X" + originHeight + "PX  大小" + FileUtils.getFileSize(selPic) / 1024 + "Kb");
        }
    }
}
