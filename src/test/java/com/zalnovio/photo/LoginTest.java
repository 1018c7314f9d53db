/*
 * Runs the sign-in flow under Robolectric from the home screen. Each gated tool must toast the
 * sign-in prompt and start LoginActivity. A WeChat package registered with the shadow
 * PackageManager and a hand-built SendAuth response, sent through WXEntryActivity, then complete
 * or cancel the login. gateToLogin must run first, because signInWithWeChat clicks inside the
 * LoginActivity controller it returns. The success test checks that the stored token, uid and
 * nickname match the stub server's user; the cancel test checks that nothing was sent or stored.
 */
package com.zalnovio.photo;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.common.util.SPUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalnovio.photo.view.ui.LoginActivity;
import com.zalnovio.photo.view.ui.TempActivity;
import com.zalnovio.photo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Home-screen tool ids that need a signed-in user; gateToLogin clicks them in array order, so
     * a tool added here also gets the toast and intent checks.
     */
    private static final int[] GATED = {R.id.txt_id_photo, R.id.txt_work, R.id.txt_banshen, R.id.txt_koutu, R.id.txt_color,
            R.id.txt_change_bg, R.id.txt_wuping_bg, R.id.txt_tuxing_bg, R.id.txt_dapian};

    /** Every gated tool asks for sign-in; returns the last sign-in screen opened. */
    private ActivityController<LoginActivity> gateToLogin(MainActivity main) {
        // Stays null only if GATED is empty; otherwise it ends as the controller built from the
        // last tool's intent, the screen the callers sign in on.
        ActivityController<LoginActivity> login = null;
        for (int id : GATED) {
            // Reset before each click so the toast assertion sees this tool's toast and not one
            // left from the previous tool.
            ShadowToast.reset();
            click(main, id);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
            // Every tool's intent is set up into a real LoginActivity, so each must launch, not
            // merely name the right class.
            login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        }
        return login;
    }

    /** WeChat's part: a stand-in package so sendReq goes out, then its SendAuth answer to WXEntryActivity. */
    private void signInWithWeChat(ActivityController<LoginActivity> login, int errCode) throws Exception {
        // The signature given to the WeChat package is read from this private SDK field, so the
        // package carries the signature the SDK expects.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        // Registering the package is what lets the login click below start an activity in
        // com.tencent.mm.
        shadowOf(app.getPackageManager()).installPackage(wechat);

        click(login.get(), R.id.txt_wx_login);
        Intent req = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        // The auth request must ask for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wxcode42";
        // State and transaction are copied from the request so the response answers the request
        // the app actually sent.
        resp.state = req.getStringExtra("_wxapi_sendauth_req_state");
        resp.transaction = req.getStringExtra("_wxapi_basereq_transaction");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Target package and class address the response to the app's WXEntryActivity, where WeChat
        // results arrive.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        assertTrue(MMessageActV2.send(app, args));
        // The started intent is built into WXEntryActivity, which must finish after handling the
        // response whatever its errCode.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
        // Pausing and resuming LoginActivity mirrors coming back from WeChat and gives the screen
        // its turn to act on the result.
        login.pause().resume();
    }

    @Test
    public void weChatSignInStoresTheTokenAndOpensTheGatedTools() throws Exception {
        MainActivity main = openHome();
        ActivityController<LoginActivity> login = gateToLogin(main);
        signInWithWeChat(login, BaseResp.ErrCode.ERR_OK);

        // The server login completes asynchronously, so the test waits for LoginActivity to finish
        // before reading results.
        waitFor(() -> login.get().isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The stub server holds only the user this oauth login created, so the first value is that
        // account.
        StubServer.User user = StubServer.users.values().iterator().next();
        assertEquals(user.token, SPUtils.get(app, "token", ""));
        assertEquals(user.uid, SPUtils.get(app, "uid", ""));
        assertEquals(user.nickname, SPUtils.get(app, "nickname", ""));
        assertEquals("wx", StubServer.lastParams.get("UserAccount/loginOauth").get("type"));
        // Once signed in, the first gated tool opens TempActivity instead of the sign-in screen.
        click(main, R.id.txt_id_photo);
        next(main, TempActivity.class);
    }

    @Test
    public void cancelledWeChatSignInSignsNobodyIn() throws Exception {
        ActivityController<LoginActivity> login = gateToLogin(openHome());
        signInWithWeChat(login, BaseResp.ErrCode.ERR_USER_CANCEL);
        // A cancelled response leaves LoginActivity open, sends no oauth login and stores no
        // token.
        assertFalse(login.get().isFinishing());
        assertFalse(StubServer.lastParams.containsKey("UserAccount/loginOauth"));
        assertEquals("", SPUtils.get(app, "token", ""));
    }
}
