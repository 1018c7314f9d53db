/*
 * Lets the user pick a membership plan and pay for it with Alipay or WeChat Pay. On start it
 * fetches the plan list. showList turns that list into a single-selection list and holds the
 * chosen entry in selectedKind. The pay sheet then calls getOrderPayInfo with that entry's
 * price_id and the chosen method. The reply's text sends it either to the Alipay path, which runs
 * the SDK on a worker thread and returns through zfbHandle, or to the WeChat path. An Alipay
 * status of 9000, or a "pay" flag of "1" seen in onResume, shows payDialog, whose confirm button
 * ends the screen with RESULT_OK.
 */
package com.zalnovio.photo.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.common.dialog.ZDYDialog;
import com.common.dialog.ZDYTipDialog;
import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.util.SPUtils;
import com.common.util.ToastUtil;
import com.zalnovio.photo.R;
import com.zalnovio.photo.adapter.VipKindAdapter;
import com.zalnovio.photo.app.TimeControlApplication;
import com.zalnovio.photo.base.BaseActivity;
import com.zalnovio.photo.domain.VipKindBean;
import com.zalnovio.photo.http.HttpManager;
import com.google.gson.GsonBuilder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.OnClick;

public class OpenVipActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;

    /**
     * Exit confirmation shown both by the system back press and by the on-screen back button.
     */
    private ZDYDialog dialog;
    /**
     * Success dialog; its confirm also closes the pay sheet and hands RESULT_OK to the caller.
     */
    private ZDYTipDialog payDialog;

    @BindView(R.id.rv_kinds)
    RecyclerView rvKinds;
    @BindView(R.id.sv_vip_kinds)
    ScrollView svVipKinds;

    /**
     * Plan whose price_id is sent when ordering; null until showList preselects the first entry.
     */
    VipKindBean selectedKind;

    VipKindAdapter vipKindAdapter;
    /**
     * Backing list shared with the adapter; selection flags are written straight into its beans,
     * so it must stay the same list object the adapter was given.
     */
    private final List<VipKindBean> vipKinds = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.activity_open_vip;
    }

    @Override
    protected void createPresenter() {

    }

    /**
     * Both clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed
     * for setStatusBarColor to take effect; statusColor is a color resource id that is resolved
     * here.
     */
    private void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(statusColor));
    }

    @Override
    protected void initEventAndData() {
        setStatusBarColor(this, R.color.color_gold_reverse);
        txtTitle.setText("开通会员");
        initBottomDialog(R.layout.dialog_pay);

        // The first button dismisses and leaves the screen; the second only dismisses, so the user
        // stays to keep paying.
        dialog = new ZDYDialog(this, "退出提示", "当前未支付成功，确认退出吗", "取消", view -> {
            dialog.dismiss();
            finish();
        }, "继续支付", view -> {
            dialog.dismiss();
        });

        payDialog = new ZDYTipDialog(this, "充值支付成功", "确定", view -> {
            payDialog.dismiss();
            bottomDialog.dismiss();
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        });

        // The plan query sends no parameters.
        Map<String, Object> map = new HashMap<>();

        SubjectPost post = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                // serializeNulls keeps null fields as explicit JSON nulls when the untyped result
                // is turned back into JSON text.
                GsonBuilder gsonb = new GsonBuilder();
                gsonb.serializeNulls();

                try {
                    // The response arrives as a generic object, so it is round-tripped through
                    // Gson to JSON text to read the "list" array; each element is then parsed into
                    // a VipKindBean.
                    JSONObject jsonObject = new JSONObject(gsonb.create().toJson(result));

                    JSONArray array = jsonObject.getJSONArray("list");
                    List<VipKindBean> beans = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        VipKindBean bean = gsonb.create().fromJson(obj.toString(), VipKindBean.class);

                        beans.add(bean);
                    }

                    showList(beans);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.getInstance().showErrorMsg(e.toString());
                }
            }

            @Override
            public void onFail(Object result) {
                ToastUtil.getInstance().showErrorMsg(result.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, this, true, false, "获取会员配置中"), map);

        HttpManager.getInstance().getMembersKind(post);

    }

    @Override
    protected void initBottomEvents(View bottomView) {
        // Each row of the pay sheet starts an order with its own method string, which is sent as
        // "paymethod".
        bottomView.findViewById(R.id.ll_alipay).setOnClickListener(view -> {
            getOrderPayInfo("alipay");
        });
        bottomView.findViewById(R.id.ll_wxpay).setOnClickListener(view -> {
            getOrderPayInfo("wxpay");
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; the exit dialog decides.
        dialog.show();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @OnClick({R.id.txt_back, R.id.txt_open_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_back:
                dialog.show();
                break;
            case R.id.txt_open_vip:
                // Opens the pay sheet whose rows were wired in initBottomEvents.
                showBottomDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is stored as a string with "0" as default. It is reset before the dialog shows,
        // so a later resume does not show it again unless the flag is set to "1" anew.
        if ("1".equals(SPUtils.get(this, "pay", "0").toString())) {
            SPUtils.put(this, "pay", "0");
            payDialog.show();
        }
    }

    /**
     * Appends the fetched plans to vipKinds, attaches a fresh adapter and preselects the first
     * plan, so kinds must hold at least one entry.
     */
    public void showList(List<VipKindBean> kinds) {
        vipKinds.addAll(kinds);
        vipKindAdapter = new VipKindAdapter(R.layout.item_vip_kind, vipKinds);
        rvKinds.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvKinds.setAdapter(vipKindAdapter);

        vipKindAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clearing every flag before marking the tapped row keeps exactly one plan selected;
            // notifyDataSetChanged redraws all rows so the old highlight disappears.
            for (int i = 0; i < vipKinds.size(); i++) {
                vipKinds.get(i).selected = false;
            }
            vipKinds.get(position).selected = true;

            selectedKind = vipKinds.get(position);

            vipKindAdapter.notifyDataSetChanged();
        });

        selectedKind = vipKinds.get(0);
        vipKinds.get(0).selected = true;
        vipKindAdapter.notifyDataSetChanged();


        // Brings the enclosing ScrollView back to the top once the list has been filled.
        svVipKinds.scrollTo(0, 0);
    }

    /**
     * Relies on selectedKind, which showList sets; token comes from the base activity, and
     * is_new_api is always sent as "1".
     */
    public void getOrderPayInfo(String pay_method) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("price_id", selectedKind.price_id);
        map.put("paymethod", pay_method);
        map.put("is_new_api", "1");

        SubjectPost post = new SubjectPost(new ProgressSubscriber(new HttpOnNextListener() {
            @Override
            public void onNext(Object result) {
                // Routing is by text: any reply whose string form contains "alipay" is taken as an
                // Alipay order string, and every other reply is parsed as JSON for WeChat Pay,
                // where a parse failure is only printed.
                if (result.toString().contains("alipay")) {
                    payAlipayInfo(result.toString());
                } else {
                    try {
                        payWxInfo(new JSONObject(result.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Object result) {
                ToastUtil.getInstance().showErrorMsg(result.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStart() {

            }
        }, this, true, false, "获取支付信息"), map);

        HttpManager.getInstance().getPayForm1(post);
    }

    /**
     * Copies partner id, prepay id, nonce, timestamp and signature from pay_parameters into a
     * WeChat PayReq and sends it through the application's shared API object. A missing key ends
     * in a printed JSONException and nothing is sent; the payment outcome is not reported back to
     * this method.
     */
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
     * Unwraps the reply's text form to the bare order string. For "{pay_parameters=abc}", replace
     * yields "abc}" and the substring drops the last character, leaving "abc"; replace removes
     * every occurrence, not only the leading one.
     */
    public void payAlipayInfo(String payinfo) {

        // Strip the "{pay_parameters=" prefix and the trailing brace
        String pay = payinfo.replace("{pay_parameters=", "");
        pay = pay.substring(0, pay.length() - 1);

        payZFB(pay);
    }

    private void payZFB(final String orderInfo) {
        // payV2 waits for the user to finish the Alipay flow, so it runs on a new thread and posts
        // the result map to zfbHandle instead of touching views here.
        Runnable r = () -> {
            PayTask alipay = new PayTask(OpenVipActivity.this);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            zfbHandle.sendMessage(msg);
        };

        new Thread(r).start();
    }

    /**
     * Created on the thread that constructs the activity, so handleMessage runs on the UI thread.
     * The result map is turned into JSON to read its memo, which is always shown as a toast, and
     * resultStatus, which getInt reads even though the map holds strings; only 9000 opens
     * payDialog.
     */
    private final Handler zfbHandle = new Handler() {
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
                }
            } catch (JSONException e) {
                // A result lacking memo or resultStatus ends here with a generic error toast.
                ToastUtil.getInstance().showErrorMsg("支付发生错误");
            }

        }
    };
}
