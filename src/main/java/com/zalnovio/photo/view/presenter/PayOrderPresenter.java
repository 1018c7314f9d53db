/*
 * Starts payment-info requests through PayOrderModel and turns each response into one view call.
 * The four public methods share one listener shape: onStart and onComplete do nothing, onNext logs
 * the response text and then branches on whether that text contains alipay, and onFail passes the
 * failure's string to showErrorMsg. The presenter keeps no per-request state, so the four methods
 * can be called in any order.
 */
package com.zalnovio.photo.view.presenter;

import android.content.Context;

import com.common.mvpbase.BasePresenter;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.util.JSONUtils;
import com.common.util.LogUtil;
import com.zalnovio.photo.view.contract.PayOrderContract;
import com.zalnovio.photo.view.model.PayOrderModel;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderPresenter extends BasePresenter<PayOrderContract.PayOrderView> implements PayOrderContract.PayOrderPtr {
    /**
     * Created in the constructor from the same Context, so it exists before any request method
     * runs.
     */
    private PayOrderModel model;

    public PayOrderPresenter(PayOrderContract.PayOrderView view, Context context) {
        super(view);
        model = new PayOrderModel(context);
    }

    @Override
    public void getOrderPayInfo(String token,String order_id,String pay_method) {
        model.getOrderPayInfo(token, order_id, pay_method, new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {

                LogUtil.d("dsfasdf",o.toString());

                // The check is a substring test on the whole response text, so the word alipay
                // anywhere in it, as a key or a value, picks this branch.
                if (o.toString().contains("alipay")) {
                    // This branch is outside the try: it reads pay_parameters as a string and
                    // relies on the response carrying that member.
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                    mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                } else {
                    try {
                        // The whole response text must parse as a JSON object. If it does not, the
                        // view gets the error message instead.
                        mView.payWxInfo(new JSONObject(o.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures reach the view as the exception's text, the same channel
                        // that onFail uses.
                        mView.showErrorMsg(e.toString());
                    }
                }
            }

            @Override
            public void onFail(Object e) {
                // Any failure object is turned into text through toString before it reaches the
                // view.
                mView.showErrorMsg(e.toString());
            }
        });
    }
    /**
     * price_id is passed to the model's order_id parameter, which getOrderPayInfo1 then sends
     * under the key price_id.
     */
    @Override
    public void getOrderPayInfo1(String token, String price_id, String pay_method) {
        model.getOrderPayInfo1(token, price_id, pay_method, new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                LogUtil.d("dsfasdf",o.toString());

                // Same branch as in getOrderPayInfo: alipay text goes to payAliayInfo through
                // pay_parameters, and any other text must parse as a JSONObject for payWxInfo.
                if (o.toString().contains("alipay")) {
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                    mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                } else {
                    try {
                        mView.payWxInfo(new JSONObject(o.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showErrorMsg(e.toString());
                    }
                }
            }

            @Override
            public void onFail(Object e) {
                mView.showErrorMsg(e.toString());
            }
        });
    }

    /**
     * Differs from getOrderPayInfo1 only in calling the model's getOrderPayInfo12.
     */
    @Override
    public void getOrderPayInfo12(String token, String price_id, String pay_method) {
        model.getOrderPayInfo12(token, price_id, pay_method, new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {
                LogUtil.d("dsfasdf", o.toString());

                // Same alipay branch and error path as in the other three methods.
                if (o.toString().contains("alipay")) {
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                    mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                } else {
                    try {
                        mView.payWxInfo(new JSONObject(o.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showErrorMsg(e.toString());
                    }
                }
            }

            @Override
            public void onFail(Object e) {
                mView.showErrorMsg(e.toString());
            }
        });
    }
    /**
     * Sends the order_id keys like getOrderPayInfo, but goes through the model's getPOrderPayInfo.
     */
    @Override
    public void getPOrderPayInfo(String token, String order_id, String pay_method) {
        model.getPOrderPayInfo(token, order_id, pay_method, new HttpOnNextListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Object o) {

                LogUtil.d("dsfasdf",o.toString());

                if (o.toString().contains("alipay")) {
                    JsonObject jsonObject = JSONUtils.getAsJsonObject(o);
                    mView.payAliayInfo(jsonObject.get("pay_parameters").getAsString());
                } else {
                    try {
                        mView.payWxInfo(new JSONObject(o.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showErrorMsg(e.toString());
                    }
                }
            }

            @Override
            public void onFail(Object e) {
                mView.showErrorMsg(e.toString());
            }
        });
    }
}
