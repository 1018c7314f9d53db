package com.zalnovio.photo.base;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.common.mvpbase.BasePresenter;
import com.common.mvpbase.BaseView;
import com.common.net.mywidget.LoadingDialog;
import com.common.util.SPUtils;
import com.zalnovio.photo.fragment.ui.IndexFragment;

import butterknife.ButterKnife;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    protected Context mContext;
    protected P mPresenter;
    protected String token;
    protected LoadingDialog loadingDialog;
    protected Dialog bottomDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        ButterKnife.bind(this);
        mContext = this;
        token = SPUtils.get(this, "token", "").toString();
        loadingDialog = new LoadingDialog(this);
        createPresenter();
        initEventAndData();
    }

    protected abstract int getLayout();

    protected abstract void createPresenter();

    protected abstract void initEventAndData();

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    public String getRealFilePath(Context context, Uri uri) {
        return IndexFragment.getRealFilePath(context, uri);
    }

    // 底部弹框
    protected void initBottomDialog(int layoutRes) {
        View view = getLayoutInflater().inflate(layoutRes, null);
        bottomDialog = new Dialog(this);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(view);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initBottomEvents(view);
    }

    protected void initBottomEvents(View view) {
    }

    protected void showBottomDialog() {
        bottomDialog.show();
    }
}
