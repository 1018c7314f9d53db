/*
 * Turns each payment-info request into a parameter map, wraps the caller's listener in a
 * ProgressSubscriber bound to the stored Context, and hands both to an HttpManager method, one per
 * request kind. Two map layouts are used: getOrderPayInfo and getPOrderPayInfo send token,
 * order_id and pay_method, while getOrderPayInfo1 and getOrderPayInfo12 send the order_id argument
 * under price_id and the method under paymethod. Nothing is returned; the response reaches the
 * listener.
 */
package com.zalnovio.photo.view.model;

import android.content.Context;

import com.common.net.entity.SubjectPost;
import com.common.net.listener.HttpOnNextListener;
import com.common.net.subscribers.ProgressSubscriber;
import com.common.util.LogUtil;
import com.zalnovio.photo.http.HttpManager;
import com.zalnovio.photo.view.contract.PayOrderContract;

import java.util.HashMap;
import java.util.Map;

public class PayOrderModel implements PayOrderContract.PayOrderMdl {
    /**
     * Context passed to every ProgressSubscriber this model builds.
     */
    private Context context;

    public PayOrderModel(Context context) {
        this.context = context;
    }


    @Override
    public void getOrderPayInfo(String token,String order_id,String pay_method, HttpOnNextListener httpOnNextListener) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("token", token);
        parameters.put("order_id", order_id);
        parameters.put("pay_method", pay_method);
        // the token is left out of the log
        LogUtil.d("sdfasd","order_id=" + order_id + ", pay_method=" + pay_method);
        // All four methods build the subscriber with the same flags and message, so they differ
        // only in the map keys and the HttpManager call.
        SubjectPost subjectPost = new SubjectPost<>(new ProgressSubscriber(httpOnNextListener, context, true, false,"获取支付信息"), parameters);
        HttpManager.getInstance().getPayForm(subjectPost);
    }
    @Override
    public void getOrderPayInfo1(String token, String order_id, String pay_method, HttpOnNextListener httpOnNextListener) {
        Map<String, Object> parameters = new HashMap<>();
        parameters .put("token",token);
        // The order_id argument is sent under price_id; for example, order_id 42 and pay_method wx
        // give the map token, price_id=42, paymethod=wx.
        parameters.put("price_id",order_id);
        parameters.put("paymethod",pay_method);
        LogUtil.d("sdfasd","price_id=" + order_id + ", paymethod=" + pay_method);
        SubjectPost subjectPost = new SubjectPost<>(new ProgressSubscriber(httpOnNextListener, context, true, false,"获取支付信息"), parameters);
        HttpManager.getInstance().getPayForm1(subjectPost);
    }

    @Override
    public void getOrderPayInfo12(String token, String order_id, String pay_method, HttpOnNextListener httpOnNextListener) {
        Map<String, Object> parameters = new HashMap<>();
        parameters .put("token",token);
        parameters.put("price_id",order_id);
        parameters.put("paymethod",pay_method);
        LogUtil.d("sdfasd","price_id=" + order_id + ", paymethod=" + pay_method);
        SubjectPost subjectPost = new SubjectPost<>(new ProgressSubscriber(httpOnNextListener, context, true, false,"获取支付信息"), parameters);
        // Same map as getOrderPayInfo1, but posted through getPayForm2 instead of getPayForm1.
        HttpManager.getInstance().getPayForm2(subjectPost);
    }

    @Override
    public void getPOrderPayInfo(String token, String order_id, String pay_method, HttpOnNextListener httpOnNextListener) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("token", token);
        parameters.put("order_id", order_id);
        parameters.put("pay_method", pay_method);
        LogUtil.d("sdfasd","order_id=" + order_id + ", pay_method=" + pay_method);
        SubjectPost subjectPost = new SubjectPost<>(new ProgressSubscriber(httpOnNextListener, context, true, false,"获取支付信息"), parameters);
        // Same map as getOrderPayInfo; only the HttpManager call, getPPayForm, differs.
        HttpManager.getInstance().getPPayForm(subjectPost);
    }
}
