/*
 * Defines the three roles of the payment-info flow. The presenter side takes a token, an order or
 * price id and a pay method. The model side takes the same arguments plus an HttpOnNextListener
 * that receives the response. The view receives a string through payAliayInfo, a JSONObject
 * through payWxInfo, or an error message.
 */
package com.zalnovio.photo.view.contract;

import com.common.mvpbase.BaseView;
import com.common.net.listener.HttpOnNextListener;

import org.json.JSONObject;

public class PayOrderContract {
    public interface PayOrderView extends BaseView {
        void showErrorMsg(String errorMsg);

        void payAliayInfo(String info);
        void payWxInfo(JSONObject jsonObject);
    }

    /**
     * Each presenter method has a model method with the same name and arguments; the presenter
     * supplies the listener.
     */
    public interface PayOrderPtr {
        void getOrderPayInfo(String token,String order_id,String pay_method);
        void getOrderPayInfo1(String token,String order_id,String pay_method);
        void getOrderPayInfo12(String token,String order_id,String pay_method);
        void getPOrderPayInfo(String token,String order_id,String pay_method);
    }

    public interface PayOrderMdl {
        void getOrderPayInfo(String token,String order_id,String pay_method, HttpOnNextListener httpOnNextListener);
        void getOrderPayInfo1(String token,String order_id,String pay_method, HttpOnNextListener httpOnNextListener);
        void getOrderPayInfo12(String token,String order_id,String pay_method, HttpOnNextListener httpOnNextListener);
        void getPOrderPayInfo(String token,String order_id,String pay_method, HttpOnNextListener httpOnNextListener);
    }
}
