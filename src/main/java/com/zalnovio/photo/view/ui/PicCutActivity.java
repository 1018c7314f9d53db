/*
 * Lets the user pick one of six preset photo sizes, or type a width and height, and crops the
 * current picture to that aspect ratio with UCrop. The cropped file's path is then passed to
 * ResultActivity. The starting picture's path and URI come from the intent extras "path" and
 * "uri". Picking another picture returns on request code 1 and replaces both, and the crop returns
 * on UCrop.REQUEST_CROP. The six entries in list are read by index in onViewClicked, so their
 * order must match the width and height branches there.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

public class PicCutActivity extends BaseActivity {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.et_one)
    EditText etOne;
    @BindView(R.id.et_two)
    EditText etTwo;
    @BindView(R.id.et_three)
    EditText etThree;
    @BindView(R.id.et_four)
    EditText etFour;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_info)
    TextView txtInfo;
    private CommonSelAdapter commonSelAdapter;
    /**
     * Preset entries shown in the grid; the click handler keeps exactly one of them marked isSel,
     * and the crop button reads the marks by index 0 to 5.
     */
    private List<CommonSelBean> list = new ArrayList<>();
    /**
     * An empty string means no picture; the crop button checks for it before building the crop
     * request.
     */
    private String selPic = "";
    /**
     * Source URI handed to UCrop; selPic is the file path of the same picture, used for display
     * and the size readout.
     */
    private Uri selUri;// 选择的图片文件路径

    @Override
    protected int getLayout() {
        return R.layout.activity_pic_cut;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("图片裁剪");
        selPic = getIntent().getExtras().getString("path");
        selUri = Uri.parse(getIntent().getExtras().getString("uri"));
        GlideUtils.showImageView(this, null, selPic, img);
        // With inJustDecodeBounds set, decodeFile reads only the header into outWidth and
        // outHeight and allocates no pixels, so the readout stays cheap for large photos.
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
        // Marking the first preset at start means the crop button finds a selection even if the
        // user never taps the grid.
        list.get(0).isSel = true;
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        commonSelAdapter = new CommonSelAdapter(R.layout.item_common_sel, list);
        recyclerview.setAdapter(commonSelAdapter);
        commonSelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every mark before setting the tapped one, so a single preset stays
                // selected; notifyDataSetChanged redraws all cells with the new marks.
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
                // The 10 by 10 defaults survive only if no preset is marked, which the initial
                // mark and the click handler prevent.
                int width = 10;
                int height = 10;
                // Typed values are used only when both fields hold text; if either is blank the
                // selected preset wins. For example, width 300 with an empty height still crops to
                // the marked preset, such as 295 by 413.
                if (TextUtils.isEmpty(etOne.getText().toString().trim()) || TextUtils.isEmpty(etTwo.getText().toString().trim())) {
                    if (list.get(0).isSel) {
                        width = 295;
                        height = 413;
                    } else if (list.get(1).isSel) {
                        width = 260;
                        height = 378;
                    } else if (list.get(2).isSel) {
                        width = 390;
                        height = 567;
                    } else if (list.get(3).isSel) {
                        width = 413;
                        height = 579;
                    } else if (list.get(4).isSel) {
                        width = 413;
                        height = 531;
                    } else if (list.get(5).isSel) {
                        width = 413;
                        height = 626;
                    }
                } else {
                   // Text that is not a whole number, such as "3.5" or a value beyond int range,
                   // throws NumberFormatException, shows the toast and stops before UCrop starts.
                   try {
                       width = Integer.valueOf(etOne.getText().toString().trim());
                       height = Integer.valueOf(etTwo.getText().toString().trim());
                   } catch (NumberFormatException e) {
                       ToastUtil.getInstance().showErrorMsg("请选择或输入宽高");
                       return;
                   }
                }
                //设置裁剪之后的图片路径文件
                Uri destination = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()
                        + ".jpg"));
                // The same width and height set both the aspect ratio and the output cap. With the
                // 一寸 preset the crop box is 295:413 and the saved image is at most 295 by 413
                // pixels, written as a timestamp-named jpg at the external storage root.
                UCrop uCrop = UCrop.of(selUri, destination)
                        .withAspectRatio(width, height)//设置固定宽高比
                        .withMaxResultSize(width, height); //（x,y）：设置图片最终输出的尺寸(如果原图<设定值就不会拉伸至设定值)

                UCrop.Options options = new UCrop.Options();
                options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);//控制手势以及旋转角度
                // With the bottom controls hidden, the user cannot switch the aspect ratio away
                // from the one set above.
                options.setHideBottomControls(true);    //隐藏底部的控制按钮
                //设置标题栏颜色  设置状态栏颜色
                options.setToolbarColor(ActivityCompat.getColor(mContext, R.color.colorPrimary));
                options.setStatusBarColor(ActivityCompat.getColor(mContext, R.color.colorPrimary));
                uCrop.withOptions(options);
                // UCrop reports back through onActivityResult with UCrop.REQUEST_CROP.
                uCrop.start(PicCutActivity.this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or crop returns a result other than RESULT_OK and leaves the current
        // picture unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The picker's first returned URI becomes the new source, and its path is resolved
                // too, so the display, the size readout and a later crop all use the same picture.
                selUri = Matisse.obtainResult(data).get(0);
                selPic = getRealFilePath(this, selUri);
                GlideUtils.showImageView(this, null, selPic, img);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(selPic, options);
                int originHeight = options.outHeight;
                int originWidth = options.outWidth;
                txtInfo.setText("图片信息: 尺寸" + originWidth + "X" + originHeight + "PX  大小" + FileUtils.getFileSize(selPic) / 1024 + "Kb");
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // UCrop.getOutput gives back the destination URI built in onViewClicked; its file
                // path goes to ResultActivity under "path".
                Uri uri = UCrop.getOutput(data);
                String realPath = getRealFilePath(mContext, uri);
                Bundle bundle = new Bundle();
                bundle.putString("path", realPath);
                StartActivityUtil.startActivity(this, ResultActivity.class, bundle);
            }
        }
    }
}
