/*
 * Settings screen with back, account deletion, logout and two document links. Logout and deletion
 * both ask for confirmation in a two-button dialog. Logout clears the stored login fields at once,
 * while deletion first posts the stored token to the server and clears the same fields in its
 * success callback. Either way, the login screen opens, the shared mine fragment reloads its user
 * info and this screen closes. The two links open NewsDetailActivity with a title and a fixed
 * article id.
 */
package com.zalnovio.photo.view.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.dialog.ZDYDialog;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.common.Config;
import com.zalnovio.photo.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reread from the "ppt" preferences on every resume, so it reflects changes made on other
     * screens; an absent key gives the empty string.
     */
    private String token;

    /**
     * Holds the confirmation dialog shown last. The button lambdas dismiss it through this field,
     * so each case must assign the field before calling show.
     */
    ZDYDialog exitDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_settings;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences spLogin = getSharedPreferences("ppt", Context.MODE_PRIVATE);
        token = spLogin.getString("token", "");
    }

    @Override
    protected void initEventAndData() {
        TextView txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTitle.setText("设置");
        TextView txtBack = (TextView) findViewById(R.id.txt_back);
        txtBack.setOnClickListener(this);
        LinearLayout ll_cancel_account = (LinearLayout) findViewById(R.id.ll_logout);
        ll_cancel_account.setOnClickListener(this);
        TextView txtExit = (TextView) findViewById(R.id.txt_exit);
        txtExit.setOnClickListener(this);
        TextView txtService = (TextView) findViewById(R.id.txt_service);
        txtService.setOnClickListener(this);
        TextView txtPrivate = (TextView) findViewById(R.id.txt_private);
        txtPrivate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Stays null except in the two link cases, which fill it before use.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.txt_back:
                finish();
                break;
            case R.id.ll_logout:
                // 注销账号
                exitDialog = new ZDYDialog(this, "操作提示",
                        "确定要注销该账户?", "取消", view -> {
                    exitDialog.dismiss();
                }, "确定", view -> {
                    exitDialog.dismiss();
                    delAccount();
                });
                exitDialog.show();
                break;
            case R.id.txt_exit:
                // 退出登录
                exitDialog = new ZDYDialog(this, "操作提示",
                        "确定要退出登录?", "取消", view -> {
                    exitDialog.dismiss();
                }, "确定", view -> {
                    exitDialog.dismiss();
                    // Each login field is overwritten with an empty string. The same six keys are
                    // cleared in delAccount's success callback, so a newly stored login field must
                    // be cleared in both places.
                    SPUtils.put(this, "openId", "");
                    SPUtils.put(this, "nickname", "");
                    SPUtils.put(this, "av", "");
                    SPUtils.put(this, "login_type", "");
                    SPUtils.put(this, "uid", "");
                    SPUtils.put(this, "token", "");
                    startActivity(new Intent(this,LoginActivity.class));
                    // Config.mineFragment must already be set when the user confirms, or this call
                    // throws a NullPointerException.
                    Config.mineFragment.getUserMsg();
                    finish();
                });
                exitDialog.show();
                break;
            case R.id.txt_service:
                intent = new Intent(SettingsActivity.this, NewsDetailActivity.class);
                intent.putExtra("title", "服务条款");
                // The title and id travel as separate extras; id 10 pairs with the service title
                // and id 9 with the privacy title below.
                intent.putExtra("id", "10");
                startActivity(intent);
                break;
            case R.id.txt_private:
                intent = new Intent(SettingsActivity.this, NewsDetailActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("id", "9");
                startActivity(intent);
                break;
        }
    }

    /**
     * 注销账号
     */
    private void delAccount() {
        Map<String, Object> params = new HashMap<>();
        // Reads the token from the SPUtils store, with an empty string when none is saved.
        params.put("token", SPUtils.get(mContext, "token", ""));
        // onNext clears the same login fields as logout and then leaves for the login screen.
        // onFail shows the error object as text; string concatenation turns a null into "null"
        // instead of throwing.
        SubjectPost subPost = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                SPUtils.put(SettingsActivity.this, "openId", "");
                SPUtils.put(SettingsActivity.this, "nickname", "");
                SPUtils.put(SettingsActivity.this, "av", "");
                SPUtils.put(SettingsActivity.this, "login_type", "");
                SPUtils.put(SettingsActivity.this, "uid", "");
                SPUtils.put(SettingsActivity.this, "token", "");
                StartActivityUtil.startActivity(mContext, LoginActivity.class);
                Config.mineFragment.getUserMsg();
                finish();
            }

            @Override
            public void onFail(Object o) {
                Toast.makeText(SettingsActivity.this, o + "", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, mContext, false, false, "注销账号..."), params);

        // HttpManager sends the post and the listener above handles the reply later, so nothing
        // after this line waits for the result.
        HttpManager.getInstance().delAccount(subPost);
    }
}
