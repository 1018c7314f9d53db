/*
 * Tests the Mine tab of MainActivity against the stub server: profile name and VIP end-date text,
 * buying a plan with Alipay, logging out, deleting the account, and a failing profile request.
 * mine signs a user in, seeds uid and nickname in SPUtils, opens the tab and waits for the VIP
 * label. vipAfterResume clears that label and resumes the activity, so each read reflects the end
 * times the server user has at that moment. Tests change the shared user's end times between reads
 * to steer what the tab shows.
 */
package com.zalnovio.photo;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.common.util.SPUtils;
import com.zalnovio.photo.view.ui.LoginActivity;
import com.zalnovio.photo.view.ui.OpenVipActivity;
import com.zalnovio.photo.view.ui.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppTestBase {
    /**
     * Formats now plus an offset as yyyy-MM-dd HH:mm:ss; 30L * 86400000 gives thirty days ahead,
     * -86400000 one day back.
     */
    private static String time(long fromNowMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + fromNowMs));
    }

    /**
     * Stub server record of the user signed in by mine; changing its fields changes what the
     * server returns next.
     */
    private StubServer.User user;

    private ActivityController<MainActivity> mine(String nickname) throws Exception {
        // signIn returns the token, which keys StubServer.users, as the containsKey(user.token)
        // check further down relies on.
        user = StubServer.users.get(signIn(nickname));
        SPUtils.put(app, "uid", user.uid);
        SPUtils.put(app, "nickname", nickname);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tab_mine);
        // The VIP label stays empty until the profile answer arrives, so any text in it marks the
        // tab as loaded.
        waitFor(() -> ((TextView) main.get().findViewById(R.id.txt_vip_end)).length() > 0);
        return main;
    }

    private String vipAfterResume(ActivityController<MainActivity> main) throws Exception {
        TextView vip = main.get().findViewById(R.id.txt_vip_end);
        // Clearing first makes the wait below pass only after the resume has refreshed the label,
        // never on the previous text.
        vip.setText("");
        main.pause().resume();
        waitFor(() -> vip.length() > 0);
        return vip.getText().toString();
    }

    @Test
    public void profileShowsNicknameAndVipStatusFromTheLaterFutureEndTime() throws Exception {
        ActivityController<MainActivity> main = mine("小明");
        assertEquals("小明", text(main.get().getWindow().getDecorView(), R.id.txt_name));
        assertEquals("您还不是会员,点击升级", text(main.get().getWindow().getDecorView(), R.id.txt_vip_end));
        user.endtime = time(30L * 86400000);
        // Only the date part before the space is shown in the label.
        assertEquals("您是会员 " + user.endtime.split(" ")[0] + "到期", vipAfterResume(main));
        user.endtime = time(-86400000);
        assertEquals("您还不是会员,点击升级", vipAfterResume(main));
        // An end time that does not parse as a date counts as no membership.
        user.endtime = "明年";
        assertEquals("您还不是会员,点击升级", vipAfterResume(main));
        user.endtime = time(-86400000);
        // With endtime a day past and endtime2 a day ahead, the label shows endtime2: the later,
        // future end time decides.
        user.endtime2 = time(86400000);
        assertEquals("您是会员 " + user.endtime2.split(" ")[0] + "到期", vipAfterResume(main));
    }

    @Test
    public void buyingVipAsksForTheChosenPlanAndUnpaidGivesNoMembership() throws Exception {
        ActivityController<MainActivity> main = mine("buyer");
        click(main.get(), R.id.rl_open_vip);
        OpenVipActivity vip = next(main.get(), OpenVipActivity.class);
        RecyclerView plans = vip.findViewById(R.id.rv_kinds);
        waitFor(() -> plans.getAdapter() != null && count(plans) == 2);
        // Position 1 is the second plan, which the order request must send as price_id 2.
        clickItem(vip, R.id.rv_kinds, 1);
        click(vip, R.id.txt_open_vip);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The payment does not succeed here: the screen toasts the cancelled-payment message,
        // stays open without RESULT_OK, and the server user gets no end time.
        click(sheet.findViewById(R.id.ll_alipay));

        waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> request = StubServer.lastParams.get("UserPay/orderPay");
        assertEquals(user.token, request.get("token"));
        assertEquals("2", request.get("price_id"));
        assertEquals("alipay", request.get("paymethod"));
        assertFalse(vip.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertNull(user.endtime);
        assertEquals("您还不是会员,点击升级", vipAfterResume(main));
    }

    private SettingsActivity settings(ActivityController<MainActivity> main) throws Exception {
        click(main.get(), R.id.ll_settings);
        return next(main.get(), SettingsActivity.class);
    }

    private void assertSignedOut(SettingsActivity settings) throws Exception {
        // With default x, a removed key would fail the check; signing out must leave each key
        // stored as an empty string.
        for (String key : new String[]{"token", "uid", "nickname", "openId", "av", "login_type"})
            assertEquals(key, "", SPUtils.get(app, key, "x"));
        // Signing out must open LoginActivity and finish the settings screen.
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logOutClearsTheSignInButKeepsTheAccount() throws Exception {
        ActivityController<MainActivity> main = mine("leaver");
        SettingsActivity settings = settings(main);
        click(settings, R.id.txt_exit);
        // button1 is the confirm dialog's positive button.
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertSignedOut(settings);
        // Once signed out the Mine tab falls back to its default name text, while the server
        // account stays.
        assertEquals("用户昵称", text(main.get().getWindow().getDecorView(), R.id.txt_name));
        assertTrue(StubServer.users.containsKey(user.token));
    }

    @Test
    public void deleteAccountRemovesTheUserOnTheServer() throws Exception {
        ActivityController<MainActivity> main = mine("deleter");
        SettingsActivity settings = settings(main);
        click(settings, R.id.ll_logout);
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // Deleting goes through the server, so the test waits for the settings screen to finish.
        waitFor(settings::isFinishing);
        assertEquals(user.token, StubServer.lastParams.get("User/cancel").get("token"));
        // The deleted user was the only account, so the server's user map ends empty.
        assertTrue(StubServer.users.isEmpty());
        assertSignedOut(settings);
    }

    @Test
    public void serverErrorReachesOnFailAndRequestsAreSigned() throws Exception {
        // The server knows no user for this token, so the profile request errors; the tab then
        // only toasts the sign-in prompt and starts no screen.
        SPUtils.put(app, "token", "stale");
        MainActivity main = openHome();
        ShadowToast.reset();
        click(main, R.id.tab_mine);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).peekNextStartedActivity());

        Map<String, String> request = StubServer.lastParams.get("User/getUserMsg");
        assertEquals("stale", request.get("token"));
        // The profile request carries the token but no type parameter, and must pass the signature
        // check in assertSigned.
        assertFalse(request.containsKey("type"));
        assertSigned(request);
    }
}
