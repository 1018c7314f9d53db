/*
 * Sets the screen title and closes the screen when the back view is clicked; it creates no
 * presenter and does nothing else.
 */
package com.zalnovio.photo.view.ui;

import android.widget.TextView;

import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 时尚大片
 */
public class DaPianPhotoActivity extends BaseActivity {


    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    protected void createPresenter() {
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dapian_photo;
    }

    @Override
    protected void initEventAndData() {
        txtTitle.setText("时尚大片");
    }

    /**
     * Bound to txt_back only, so the handler takes no view argument.
     */
    @OnClick(R.id.txt_back)
    public void onViewClicked() {
        finish();
    }
}
