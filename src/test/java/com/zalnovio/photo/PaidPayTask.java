/*
 * Robolectric shadow for Alipay's PayTask whose payV2 ignores its arguments and returns
 * resultStatus 9000 with a success memo, so payments succeed.
 */
package com.zalnovio.photo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Billing answers paid (test only). */
@Implements(com.alipay.sdk.app.PayTask.class)
public class PaidPayTask {
    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "支付成功");
        return result;
    }
}
