/*
 * Serves as the picking step for several editors. title, sample and next are protected fields that
 * subclasses reassign in initializers; initEventAndData reads them once the layout is set. The
 * button asks for one picture with request code 1. An OK result is read as a Matisse result, and
 * its first uri is resolved to a file path for the next screen.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.util.SelectPicUtil;
import com.zhihu.matisse.Matisse;

/**
 * Shows a sample, lets the user pick a photo and opens the editor named by next with its cutout.
 */
public class WorkDemoActivity extends BaseActivity {

    protected String title = "职业照";
    protected int sample = R.drawable.man_one;
    protected Class next = WorkZhenJianZhaoActivity.class;

    @Override
    protected int getLayout() {
        return R.layout.activity_demo;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        ((TextView) findViewById(R.id.txt_title)).setText(title);
        ((ImageView) findViewById(R.id.img_demo)).setImageResource(sample);
        findViewById(R.id.txt_back).setOnClickListener(view -> finish());
        // Code 1 takes SelectPicUtil's picker branch rather than the camera, and a count of 1
        // requests a single picture.
        findViewById(R.id.sel_pic).setOnClickListener(view -> SelectPicUtil.selectPic(this, 1, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is handled whatever its requestCode; subclasses that chain more results
        // override this method.
        if (resultCode == RESULT_OK) {
            // Only the first chosen uri is used.
            cutOutAndOpen(getRealFilePath(this, Matisse.obtainResult(data).get(0)), next);
        }
    }
}
