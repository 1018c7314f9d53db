/*
 * Pays either for one order or for one of two fee options, using WeChat Pay or Alipay. The order
 * id, price, optional image path and an optional "qqqq" marker arrive as intent extras. The marker
 * switches both the fee endpoint in getFee and the presenter calls made on confirm. getFee fills
 * objs, whose first two entries back the second and third options. Payment details come back
 * through the PayOrderView methods payWxInfo and payAliayInfo. Success shows payDialog, whose
 * confirm returns RESULT_OK for the first option and first posts an offline pay form for the fee
 * options. The membership button opens OpenVipActivity, and this screen finishes when that returns
 * RESULT_OK.
 */
package com.zalnovio.photo.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.common.dialog.MyDialog;
import com.common.dialog.ZDYTipDialog;
import com.common.util.LogUtil;
import com.common.util.SPUtils;
import com.common.util.StartActivityUtil;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.app.TimeControlApplication;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.view.contract.PayOrderContract;
import com.zalnovio.photo.view.presenter.PayOrderPresenter;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;
import top.limuyang2.customldialog.MaterialMsgDialog;

public class OrderPayMoneyActivity extends BaseActivity<PayOrderPresenter> implements PayOrderContract.PayOrderView {

    /**
     * Exit confirmation, shown by exit() while isPay is false.
     */
    private MaterialMsgDialog dialog;
    private ZDYTipDialog payDialog;

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.real_img)
    ImageView realImg;

    @BindView(R.id.rbPay_wx)
    RadioButton rbPayWx;
    @BindView(R.id.rbPay_zfb)
    RadioButton rbPayZfb;
    @BindView(R.id.oneRbtn)
    RadioButton oneRbtn;
    @BindView(R.id.twoRbtn)
    RadioButton twoRbtn;
    @BindView(R.id.threeRbtn)
    RadioButton threeRbtn;
    @BindView(R.id.txt_price1)
    TextView txt_price1;
    @BindView(R.id.txt_price2)
    TextView txt_price2;
    @BindView(R.id.xkxy_check)
    LinearLayout xkxy_check;
    /**
     * exit() finishes directly only when this is true.
     */
    private boolean isPay = false;
    /**
     * Fee options from getFee; empty until that reply arrives, after which entries 0 and 1 supply
     * the price_id for the second and third options.
     */
    JSONArray objs = new JSONArray();
    /**
     * Order id from the extras; getPayForm sends it with the offline method.
     */
    String orderId = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected void initEventAndData() {
        txtRight.setText("");
        xkxy_check.setVisibility(View.GONE);
        // The screen expects an extras Bundle holding price and order_id; the price is shown as a
        // yuan amount, so "9.9" appears as "￥9.9元".
        txtPrice.setText("￥" + getIntent().getExtras().getString("price") + "元");
        txtTitle.setText("支付订单");
        orderId = getIntent().getExtras().getString("order_id");

        if (getIntent().getExtras().getString("imgSrc") != null) {
            // An imgSrc that already starts with "http" is loaded as is; any other value is
            // treated as a path on the shop host and prefixed with its base address. Without
            // imgSrc the image view is hidden.
            Glide.with(mContext).load(getIntent().getExtras().getString("imgSrc").startsWith("http") ? getIntent().getExtras().getString("imgSrc") : "http://photo-shop.example/" + getIntent().getExtras().getString("imgSrc")).into(realImg);
        } else {
            realImg.setVisibility(View.GONE);
        }
        // The first button dismisses and leaves; the second only dismisses so payment can
        // continue.
        dialog = MyDialog.showMaterialDialog(this.getSupportFragmentManager(), "退出提示", "当前未支付成功，确认退出吗", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        }, "继续支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Starts the asynchronous fee fetch; the price labels and objs are filled only when it
        // answers.
        getFee();
        payDialog = new ZDYTipDialog(this, "支付成功", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
                // For the first option, payment ends the flow. For either fee option, the order is
                // then settled with getPayForm, which finishes only on code 0.
                if (!oneRbtn.isChecked()) getPayForm();
                else {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 50 is the request code used when btn_vip opens OpenVipActivity, so a successful
        // membership purchase also closes this screen as a success.
        if (resultCode == RESULT_OK && requestCode == 50) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void createPresenter() {
        mPresenter = new PayOrderPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("WEBVIEWCLICK", "onResume");
        // Same one-shot flag as in OpenVipActivity: a "1" is reset to "0" before payDialog shows.
        if ("1".equals(SPUtils.get(this, "pay", "0").toString())) {
            SPUtils.put(this, "pay", "0");
            payDialog.show();
        }
    }

    private void exit() {
        if (isPay == false) {
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @OnClick({R.id.txt_back, R.id.btn_ok, R.id.btn_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                exit();
                break;
            case R.id.btn_ok:
                // Each branch sends "alipay" when the Alipay button is checked and "wxpay"
                // otherwise, and the qqqq extra picks which presenter call is made. The first
                // option pays the order itself by order_id.
                if (oneRbtn.isChecked()) {
                    if (getIntent().getExtras().getString("qqqq") != null)
                        mPresenter.getPOrderPayInfo(token, getIntent().getExtras().getString("order_id"), !rbPayZfb.isChecked() ? "wxpay" : "alipay"
                        );
                    else
                        mPresenter.getOrderPayInfo(token, getIntent().getExtras().getString("order_id"), !rbPayZfb.isChecked() ? "wxpay" : "alipay"
                        );
                } else if (twoRbtn.isChecked()) {
                    // The second option pays the fee at index 0. If objs has not been filled yet,
                    // getJSONObject throws, the exception is only printed, and nothing is
                    // requested.
                    try {
                        if (getIntent().getExtras().getString("qqqq") != null)
                            mPresenter.getOrderPayInfo12(token, objs.getJSONObject(0).getString("price_id"), !rbPayZfb.isChecked() ? "wxpay" : "alipay"
                            );
                        else
                            mPresenter.getOrderPayInfo1(token, objs.getJSONObject(0).getString("price_id"), !rbPayZfb.isChecked() ? "wxpay" : "alipay"
                            );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached whenever neither of the first two options is checked; it pays the
                    // fee at index 1.
                    try {

                        if (getIntent().getExtras().getString("qqqq") != null)
                            mPresenter.getOrderPayInfo12(token, objs.getJSONObject(1).getString("price_id"), !rbPayZfb.isChecked() ? "wxpay" : "alipay"
                            );
                        else
                            mPresenter.getOrderPayInfo1(token, objs.getJSONObject(1).getString("price_id"), !rbPayZfb.isChecked() ? "wxpay" : "alipay"
                            );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_vip:
                // Request code 50 must match the check in onActivityResult.
                StartActivityUtil.startActivityForResultByA(this, OpenVipActivity.class, new Bundle(), 50);
                break;
        }
    }


    @Override
    public void showErrorMsg(String msg) {
        ToastUtil.getInstance().showErrorMsg(msg);
    }


    @Override
    public void payWxInfo(JSONObject payinfo) {
        try {
            JSONObject pay_parameters = payinfo.getJSONObject("pay_parameters");

            PayReq req = new PayReq();
            req.appId = "WX_APP_ID_PLACEHOLDER";
            req.partnerId = pay_parameters.getString("partnerid");
            req.prepayId = pay_parameters.getString("prepayid");
            req.nonceStr = pay_parameters.getString("noncestr");
            req.timeStamp = pay_parameters.getString("timestamp");
            req.packageValue = "Sign=WXPay";
            req.sign = pay_parameters.getString("sign");

            TimeControlApplication.getIwxapi().sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the order with pay_method "offline", sending the token both as a header and as a
     * parameter; the shared loadingDialog stays up for the request's duration.
     */
    private void getPayForm() {

        try {
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);
            params.put("order_id", orderId);
            params.put("pay_method", "offline");
            client.post("https://photo-shop.example//app.php?c=Order&a=getPayForm", params, new TextHttpResponseHandler() {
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
                        int c = object.getInt("code");
                        // Code 0 ends the screen with RESULT_OK; any other code shows the server's
                        // msg and keeps the screen open.
                        if (c == 0) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches anything thrown while building or sending the request, and only logs it.
            LogUtil.e("backdata", e + "");
        }
    }

    /**
     * Loads the two fee options for the second and third choices; the endpoint is getFee2 when the
     * qqqq extra is present and getFee otherwise.
     */
    private void getFee() {

        try {
            RequestParams params = new RequestParams();
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("token", token);
            params.put("token", token);

            client.post("https://photo-shop.example/" + (getIntent().getExtras().getString("qqqq") != null ? "/app.php?c=UserPay&a=getFee2" : "/app.php?c=UserPay&a=getFee"), params, new TextHttpResponseHandler() {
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
                    try {
                        JSONObject object = new JSONObject(responseString);
                        int c = object.getInt("code");
                        if (c == 0) {
                            // The data array needs at least two entries, since entries 0 and 1
                            // fill the two price labels. With only one entry, objs and the first
                            // label are already set before getJSONObject(1) throws and the
                            // exception is printed.
                            objs = object.getJSONArray("data");
                            txt_price1.setText(objs.getJSONObject(0).getString("fee") + "元");
                            txt_price2.setText(objs.getJSONObject(1).getString("fee") + "元");
                        } else {
                            ToastUtil.getInstance().showErrorMsg(object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("backdata", e + "");
        }
    }

    @Override
    public void payAliayInfo(String payinfo) {
        payZFB(payinfo);
    }

    /**
     * payV2 waits for the Alipay flow to end, so it runs on a new thread and hands its result map
     * to zfbHandle.
     */
    private void payZFB(final String orderInfo) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayMoneyActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                zfbHandle.sendMessage(msg);
            }
        };

        new Thread(r).start();
    }

    /**
     * Runs on the UI thread that built the activity, and memo is always toasted. A resultStatus of
     * 9000 shows payDialog and stores "isSuccess" as "0", while a result missing either key stores
     * "1"; any other status stores nothing.
     */
    private Handler zfbHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.serializeNulls();

                JSONObject json = new JSONObject(gsonb.create().toJson(msg.obj));
                ToastUtil.getInstance().showErrorMsg(json.getString("memo"));
                int code = json.getInt("resultStatus");
                if (code == 9000) {
                    payDialog.show();
                    SPUtils.put(mContext, "isSuccess", "0");
                }
            } catch (JSONException e) {
                ToastUtil.getInstance().showErrorMsg("支付发生错误");
                SPUtils.put(mContext, "isSuccess", "1");
            }

        }
    };
}
