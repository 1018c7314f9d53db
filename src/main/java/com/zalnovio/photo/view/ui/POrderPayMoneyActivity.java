/*
 * Shows an order's price and image and lets the user pay for it with Alipay or WeChat Pay through
 * a PayOrderPresenter. Pressing confirm asks the presenter for payment data for the order id in
 * the intent; the answer arrives through payAliayInfo or payWxInfo, which hand it to the matching
 * payment SDK. The Alipay result returns on a worker thread and is posted to zfbHandle, which
 * shows the success dialog on status 9000, while a "pay" preference of "1" written outside this
 * class triggers the same dialog in onResume. The outcome is recorded in the "isSuccess"
 * preference: "0" after success, "1" after a failed result or an unpaid exit.
 */
package com.zalnovio.photo.view.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.common.dialog.MyDialog;
import com.common.dialog.ZDYTipDialog;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.app.TimeControlApplication;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.view.contract.PayOrderContract;
import com.zalnovio.photo.view.presenter.PayOrderPresenter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;
import top.limuyang2.customldialog.MaterialMsgDialog;

public class POrderPayMoneyActivity extends BaseActivity<PayOrderPresenter> implements PayOrderContract.PayOrderView {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rb_pay_zfb)
    RadioButton rbPayZfb;
    @BindView(R.id.rb_pay_wx)
    RadioButton rbPayWx;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.txt_price)
    TextView txtPrice;

    @BindView(R.id.realImg)
    ImageView realImg;

    private MaterialMsgDialog dialog;

    private ZDYTipDialog payDialog;

    /**
     * exit() shows the confirmation dialog while this is false and finishes directly once it is
     * true.
     */
    private boolean isPay = false;

    @Override
    protected void initEventAndData() {
        txtRight.setText("");
        // Needs the "price", "imgSrc" and "order_id" extras; getExtras() returns null for an
        // intent without extras, which makes this line throw.
        txtPrice.setText("￥" + getIntent().getExtras().getString("price"));
        txtTitle.setText("支付订单");


        Glide.with(mContext).load(getIntent().getExtras().getString("imgSrc")).into(realImg);

        // The listeners read the dialog field only when clicked, after this assignment has
        // finished; the first button records "isSuccess" as "1" and closes the screen, the second
        // only dismisses the dialog.
        dialog = MyDialog.showMaterialDialog(getSupportFragmentManager(), "退出提示", "当前未支付成功，确认退出吗", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtils.put(mContext, "isSuccess", "1");
                finish();
            }
        }, "继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // One success dialog serves both payment paths; confirming it records "isSuccess" as "0"
        // and closes the screen.
        payDialog = new ZDYTipDialog(this, "支付成功", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.dismiss();
                SPUtils.put(mContext, "isSuccess", "0");
                finish();
            }
        });
    }

    @Override
    protected void createPresenter() {
        mPresenter = new PayOrderPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WEBVIEWCLICK", "onResume");
        // SPUtils.get returns an Object, hence toString; resetting the flag to "0" before showing
        // the dialog makes it appear once per flag instead of on every later resume.
        if ("1".equals(SPUtils.get(this, "pay", "0").toString())) {
            SPUtils.put(this, "pay", "0");
            payDialog.show();
        }
    }

    private void exit() {
        if (!isPay)
            dialog.show();
        else
            finish();
    }

    /**
     * Routing back through exit() makes the back key and the txt_back view behave the same.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @OnClick({R.id.btn_vip,R.id.txt_back, R.id.btn_ok,R.id.xkxy_check})
    public void onViewClicked(View view) {
        // The bundle is filled only for the agreement row; the VIP case passes a fresh empty
        // Bundle with request code 50.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.xkxy_check:
                bundle.putString("id", "33");
                StartActivityUtil.startActivity(this, NewsDetailActivity.class, bundle);
                break;
            case R.id.txt_back:
                exit();
                break;
            case R.id.btn_vip:
                StartActivityUtil.startActivityForResultByA(this, OpenVipActivity.class,new Bundle(),50);
                break;
            case R.id.btn_ok:
                // Any state other than the Alipay button checked, including neither button
                // checked, is sent as "wxpay".
                String type = rbPayZfb.isChecked() ? "alipay" : "wxpay";
                mPresenter.getPOrderPayInfo(token, getIntent().getExtras().getString("order_id"), type);
                break;
        }
    }

    /**
     * Progress callbacks are left empty, so nothing on screen changes while payment data is
     * fetched.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_hborder;
    }

    @Override
    public void payWxInfo(JSONObject jsonObject) {
        try {
            // Expects a "pay_parameters" object with partnerid, prepayid, noncestr, timestamp and
            // sign; a missing key throws JSONException, which is only printed, so no payment
            // starts and the user sees no message.
            JSONObject payInfo = jsonObject.getJSONObject("pay_parameters");
            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";
            request.partnerId = payInfo.getString("partnerid");
            request.prepayId = payInfo.getString("prepayid");
            request.nonceStr = payInfo.getString("noncestr");
            request.timeStamp = payInfo.getString("timestamp");
            // The WeChat SDK expects this fixed package value for app payments.
            request.packageValue = "Sign=WXPay";
            request.sign = payInfo.getString("sign");
            // sendReq hands the request to WeChat; the payment result does not come back through
            // this method.
            TimeControlApplication.getIwxapi().sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payAliayInfo(String data) {
        payZFB(data);
    }

    private void payZFB(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(POrderPayMoneyActivity.this);
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread;
                // the second argument asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // The result map goes to the main thread through the handler; msg.what is set but
                // handleMessage treats any message as an Alipay result.
                zfbHandle.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it; the activity is
     * built on the main thread, so handleMessage may touch views and dialogs.
     */
    private Handler zfbHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // The result map is serialized with Gson so org.json can read it; serializeNulls
                // keeps keys whose values are null instead of dropping them.
                gsonBuilder.serializeNulls();
                Gson gson = gsonBuilder.create();
                String json = gson.toJson(msg.obj);

                JSONObject jsonObject = new JSONObject(json);
                ToastUtil.getInstance().showErrorMsg(jsonObject.getString("memo"));
                // getInt also parses numeric strings, so a map holding resultStatus "9000" yields
                // 9000 and shows the success dialog; any other status only shows the memo toast.
                if (jsonObject.getInt("resultStatus") == 9000) {
                    payDialog.show();
                    SPUtils.put(mContext, "isSuccess", "0");
                }
            } catch (JSONException e) {
                // A missing memo or resultStatus key lands here, shows a generic error and records
                // "isSuccess" as "1".
                ToastUtil.getInstance().showErrorMsg("支付发生错误");
                SPUtils.put(mContext, "isSuccess", "1");

            }
        }
    };

}
