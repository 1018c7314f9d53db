/*
 * Signs in with WeChat authorization in two steps spread over the activity lifecycle. The button
 * clears "wx_code" and sends an authorization request. When the screen resumes, it reads the
 * stored code, clears it so it is handled only once, builds a WxOAuthUser from it and posts its
 * openid, nickname and avatar to the login endpoint. On success, the profile fields plus the
 * server's uid and token are saved in shared preferences and the screen closes.
 */
package com.zalnovio.photo.view.ui;

import android.widget.TextView;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.net.util.JSONUtils;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalnovio.photo.R;
import com.zalnovio.photo.app.TimeControlApplication;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

import weixin.oauth.WxOAuthUser;

public class LoginActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void createPresenter() {

    }

    @Override
    protected void initEventAndData() {
        ((TextView) findViewById(R.id.txt_title)).setText("登录");
        findViewById(R.id.txt_back).setOnClickListener(v -> finish());
        findViewById(R.id.txt_question).setOnClickListener(v -> StartActivityUtil.startActivity(mContext, QuestionActivity.class));
        findViewById(R.id.txt_wx_login).setOnClickListener(v -> {
            // Cleared before sending, so a code left over from an earlier attempt is not taken as
            // this request's answer.
            SPUtils.put(mContext, "wx_code", "");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            req.transaction = "login";
            TimeControlApplication.getIwxapi().sendReq(req);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WXEntryActivity stores WeChat's answer as "wx_code": the code, or "cancle".
        String code = SPUtils.get(mContext, "wx_code", "").toString();
        // An empty value also covers every resume before any request has been made.
        if ("".equals(code) || "cancle".equals(code)) {
            return;
        }
        // Cleared before the network call, so a later resume does not submit the same code again.
        SPUtils.put(mContext, "wx_code", "");
        WxOAuthUser user = new WxOAuthUser(code);
        Map<String, Object> params = new HashMap<>();
        params.put("openid", user.openid);
        params.put("type", "wx");
        params.put("nickname", user.nickname);
        params.put("avatar", user.headimgurl);
        HttpManager.getInstance().userLogin(new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                JsonObject jsonObject = JSONUtils.getAsJsonObject(object);
                SPUtils.put(mContext, "openId", user.openid);
                SPUtils.put(mContext, "nickname", user.nickname);
                SPUtils.put(mContext, "av", user.headimgurl);
                SPUtils.put(mContext, "login_type", "wx");
                SPUtils.put(mContext, "uid", jsonObject.get("uid").getAsString());
                // The token saved here is what other screens send with their requests, for example
                // BillFragment's order.
                SPUtils.put(mContext, "token", jsonObject.get("token").getAsString());
                ToastUtil.getInstance().showSuccessMsg("登录成功");
                finish();
            }

            @Override
            public void onFail(Object object) {
                // On failure nothing is stored and the screen stays open for another attempt.
                ToastUtil.getInstance().showErrorMsg(object.toString());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }
        }, mContext, true, false, "登录中..."), params));
    }
}
