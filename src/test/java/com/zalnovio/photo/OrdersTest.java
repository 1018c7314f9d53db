/*
 * Tests the order lists against the stub server. Orders are created by posting straight to the
 * server with OkHttp, then MyOrderOneActivity is reached through the Mine tab. The first test
 * walks paging, delete, pay, image preview and download of a paid order through DownloadService.
 * The second shows that a future endtime2 makes an unpaid ID-photo order show as paid and
 * download. The third covers the poster tab and its edit link into WebviewActivity. openOrders
 * sets endtime2 on the server user and waits until the Mine tab has stored it, so the list opens
 * with that value already saved.
 */
package com.zalnovio.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.common.util.SPUtils;
import com.previewlibrary.GPreviewActivity;
import com.zalnovio.photo.util.DownloadService;
import com.zalnovio.photo.view.ui.MyOrderOneActivity;
import com.zalnovio.photo.view.ui.OrderPayMoneyActivity;
import com.zalnovio.photo.view.ui.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTestBase {
    /**
     * Relative photo path saved with each order; preview and download expect it joined to the
     * photo host.
     */
    private static final String PHOTO = "img/bg_sky.png";

    /**
     * c picks the server controller (Order or Porder) and type the order kind; the response is
     * closed unread, since only the created order matters.
     */
    private void order(String token, String c, String type, String url) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url("https://app-server.example/app.php?c=" + c + "&a=order")
                .post(new FormBody.Builder().add("token", token).add("type", type).add("photo_url", url).build()).build()).execute().close();
    }

    /** Home → Mine (which stores the member end time) → 证件照订单. */
    private MyOrderOneActivity openOrders(String token, String endtime2) throws Exception {
        StubServer.users.get(token).endtime2 = endtime2;
        MainActivity main = openHome();
        click(main, R.id.tab_mine);
        // A null endtime2 must be stored as empty; the default - keeps the wait from passing
        // before the tab has written the value.
        waitFor(() -> (endtime2 == null ? "" : endtime2).equals(SPUtils.get(app, "endtime2", "-")));
        click(main, R.id.txt_order_one);
        return next(main, MyOrderOneActivity.class);
    }

    /** Drags the list down (dy > 0, refresh) or up (dy < 0, load more). */
    private void pull(Activity activity, float dy) {
        row(activity.findViewById(R.id.recyclerview), 0);
        View layout = activity.findViewById(R.id.refresh);
        // One gesture at x 100: down at y 500, then move and up at 500 + dy; dy -300 ends at 200,
        // an upward drag that loads more, and 300 ends at 800, a refresh.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 500 : 500 + dy, 0));
    }

    @Test
    public void myOrdersPageDeletePayPreviewAndDownload() throws Exception {
        String token = signIn("orders");
        // Eleven orders alternating type 2 and 3, one more than the first page of ten shows.
        for (int i = 0; i < 11; i++) order(token, "Order", i % 2 == 0 ? "2" : "3", PHOTO);
        MyOrderOneActivity activity = openOrders(token, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 10);
        // The ID-photo list asks for both order types in one request.
        assertEquals("2,3", StubServer.lastParams.get("Order/getOrderList").get("type"));
        assertEquals("待支付", text(row(list, 0), R.id.txt_status));
        assertEquals("去支付", text(row(list, 0), R.id.pay));

        pull(activity, -300);
        waitFor(() -> count(list) == 11);
        // Loading more fetches page 2, which brings the list to all eleven.
        assertEquals("2", StubServer.lastParams.get("Order/getOrderList").get("p"));

        // a delete after loading more lists the orders again from the first page
        StubServer.Order newest = StubServer.orders.get(10);
        // orders.get(10) is the last order created and sits in row 0, so the list runs newest
        // first.
        assertEquals("订单编号:" + newest.order_num, text(row(list, 0), R.id.txt_code));
        click(row(list, 0).findViewById(R.id.delorder));
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // After the delete ten orders remain, and the new top row is the order at index 9.
        waitFor(() -> StubServer.orders.size() == 10 && count(list) == 10 && text(row(list, 0), R.id.txt_code).equals("订单编号:" + StubServer.orders.get(9).order_num));
        assertFalse(StubServer.orders.contains(newest));

        StubServer.Order top = StubServer.orders.get(9);
        click(row(list, 0).findViewById(R.id.pay));
        // Paying an unpaid order hands its id, total price and photo path to
        // OrderPayMoneyActivity.
        Bundle extras = next(activity, OrderPayMoneyActivity.class).getIntent().getExtras();
        assertEquals(top.id, extras.getString("order_id"));
        assertEquals(top.allprice, extras.getString("price"));
        assertEquals(PHOTO, extras.getString("imgSrc"));

        click(row(list, 0).findViewById(R.id.detail));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Preview gets a one-item list holding the full URL on the photo host.
        assertEquals(Collections.singletonList("http://photo.example/" + PHOTO), preview.getStringArrayListExtra(GPreviewActivity.KEY_URLS));

        // Marking the order paid on the server and then refreshing turns its row into a download.
        top.status = "2";
        pull(activity, 300);
        waitFor(() -> "已支付".equals(text(row(list, 0), R.id.txt_status)));
        assertEquals("下载", text(row(list, 0), R.id.pay));
        click(row(list, 0).findViewById(R.id.pay));
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(PHOTO, download.getStringExtra("url"));
        // The started service is run in place with handleIntent, so the download happens inside
        // the test.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The file is saved under DownPhoto in external storage, named by the intent's name extra.
        File saved = new File(Environment.getExternalStorageDirectory(), "DownPhoto/" + download.getStringExtra("name") + ".jpg");
        // A length equal to the served file shows the whole image was written.
        assertEquals(StubServer.file("http://photo.example/" + PHOTO).length(), saved.length());
    }

    @Test
    public void rowsArePaidDownloadsOnlyWhileEndtime2IsInFuture() throws Exception {
        String token = signIn("member");
        order(token, "Order", "2", PHOTO);
        // With an endtime2 in the past the order stays unpaid and its button leads to payment.
        MyOrderOneActivity expired = openOrders(token, "2020-01-01 00:00:00");
        RecyclerView list = expired.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 1);
        assertEquals("待支付", text(row(list, 0), R.id.txt_status));
        click(row(list, 0).findViewById(R.id.pay));
        next(expired, OrderPayMoneyActivity.class);

        // With a future endtime2 the same unpaid order shows as paid; its button starts the
        // download service and opens no screen.
        MyOrderOneActivity member = openOrders(token, "2099-01-01 00:00:00");
        RecyclerView memberList = member.findViewById(R.id.recyclerview);
        waitFor(() -> count(memberList) == 1);
        assertEquals("已支付", text(row(memberList, 0), R.id.txt_status));
        click(row(memberList, 0).findViewById(R.id.pay));
        assertNull(shadowOf(member).getNextStartedActivity());
        assertEquals(PHOTO, shadowOf(member).getNextStartedService().getStringExtra("url"));
    }

    @Test
    public void posterTabListsPosterOrdersAndEditsInWebview() throws Exception {
        String token = signIn("poster");
        order(token, "Order", "2", PHOTO);
        // Poster orders go to the Porder controller with an empty type and a full photo URL.
        order(token, "Porder", "", "https://photo.example/img/bg_sky.png");
        // Index 1 is the poster, the second order created.
        StubServer.Order poster = StubServer.orders.get(1);
        MyOrderOneActivity activity = openOrders(token, null);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> count(list) == 1);
        click(activity, R.id.hb_btn);
        waitFor(() -> count(list) == 1 && text(row(list, 0), R.id.txt_code).equals("订单编号:" + poster.order_num));
        // The poster tab lists only the poster order, and its row hides the price.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_price).getVisibility());

        click(row(list, 0).findViewById(R.id.edit));
        // Edit finishes the list and opens WebviewActivity with the poster's design and order ids,
        // loading its photo_url.
        assertTrue(activity.isFinishing());
        WebviewActivity web = next(activity, WebviewActivity.class);
        assertEquals("101", web.getIntent().getStringExtra("design_id"));
        assertEquals(poster.id, web.getIntent().getStringExtra("order_id"));
        assertEquals("重新编辑", title(web));
        assertEquals(poster.photo_url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // opened on the poster tab (extra "type1"): a refresh lists the poster orders again
        Bundle extras = new Bundle();
        extras.putString("title", "海报订单");
        extras.putString("type1", "1");
        // Building the activity directly with these extras reaches the poster tab without passing
        // through the Mine tab.
        MyOrderOneActivity posters = Robolectric.buildActivity(MyOrderOneActivity.class, new Intent().putExtras(extras)).setup().get();
        RecyclerView posterList = posters.findViewById(R.id.recyclerview);
        waitFor(() -> count(posterList) == 1);
        // a poster without the rainbow mark offers no second pay button
        assertEquals(View.GONE, row(posterList, 0).findViewById(R.id.pay2).getVisibility());
        // Cleared so the waits below see only requests made by this refresh.
        StubServer.lastParams.clear();
        pull(posters, 300);
        waitFor(() -> StubServer.lastParams.containsKey("Porder/getOrderList") || StubServer.lastParams.containsKey("Order/getOrderList"));
        waitFor(() -> count(posterList) == 1);
        assertEquals("订单编号:" + poster.order_num, text(row(posterList, 0), R.id.txt_code));
    }
}
