/*
 * Robolectric tests of the poster list that the home screen's bc_img entry opens. After
 * signIn("poster"), a tap on the second poster places an order on StubServer and opens
 * POrderPayMoneyActivity with that order's id, price and picture. PayTask.payV2 answers every
 * payment as cancelled, so the order stays at status "1" and leaving asks for confirmation. After
 * endtime2 is set in the future, a tap on the first poster starts a download service with its url
 * and places no order.
 */
package com.zalnovio.photo;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.SPUtils;
import com.zalnovio.photo.view.ui.OpenVipActivity;
import com.zalnovio.photo.view.ui.POrderPayMoneyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostersTest extends AppTestBase {
    /** Home → 海报: waits for the two posters of Media/getImgList. */
    private RecyclerView posters(MainActivity main) throws Exception {
        click(main, R.id.bc_img);
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // Both tests index rows 0 and 1, so the list must hold both posters before either row is
        // tapped.
        waitFor(() -> count(list) == 2);
        return list;
    }

    private String exitMessage(POrderPayMoneyActivity pay) {
        return ((TextView) ((ViewGroup) dialog(pay).getView()).getChildAt(1)).getText().toString();
    }

    @Test
    public void posterOrderStaysUnpaidAndAsksBeforeLeaving() throws Exception {
        signIn("poster");
        MainActivity main = openHome();
        click(row(posters(main), 1));
        // The order is read only once the tap has led to the next activity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        StubServer.Order order = StubServer.orders.get(0);
        assertEquals("https://photo.example/img/bg_sunset.png", order.photo_url);
        POrderPayMoneyActivity pay = next(main, POrderPayMoneyActivity.class);
        Bundle extras = pay.getIntent().getExtras();
        assertEquals(order.id, extras.getString("order_id"));
        assertEquals("6.00", extras.getString("price"));
        assertEquals(order.photo_url, extras.getString("imgSrc"));

        click(pay, R.id.rb_pay_zfb);
        click(pay, R.id.btn_ok);
        // PayTask.payV2 returns resultStatus 6001 with the memo 用户取消支付 for every payment, so this
        // toast appears and the order keeps status "1".
        waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(order.id, StubServer.lastParams.get("Porder/getPayForm").get("order_id"));
        assertEquals("alipay", StubServer.lastParams.get("Porder/getPayForm").get("pay_method"));
        assertEquals("1", order.status);

        click(pay, R.id.btn_vip);
        assertEquals(OpenVipActivity.class.getName(), shadowOf(pay).getNextStartedActivityForResult().intent.getComponent().getClassName());

        pay.onBackPressed();
        assertEquals("当前未支付成功，确认退出吗", exitMessage(pay));
        // The positive button keeps the unpaid screen open; only the negative button finishes it.
        clickDialog(pay, android.R.id.button1);
        assertFalse(pay.isFinishing());
        pay.onBackPressed();
        clickDialog(pay, android.R.id.button2);
        assertTrue(pay.isFinishing());
        assertEquals("1", SPUtils.get(app, "isSuccess", ""));
    }

    @Test
    public void memberTapDownloadsPosterWithoutOrder() throws Exception {
        StubServer.users.get(signIn("vip")).endtime2 = "2099-01-01 00:00:00";
        MainActivity main = openHome();
        click(row(posters(main), 0));
        waitFor(() -> shadowOf(main).peekNextStartedService() != null);
        assertEquals("https://photo.example/img/bg_sky.png", shadowOf(main).getNextStartedService().getStringExtra("url"));
        assertTrue(StubServer.orders.isEmpty());
    }
}
