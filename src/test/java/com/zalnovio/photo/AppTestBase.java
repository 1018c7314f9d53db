package com.zalnovio.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.common.util.SPUtils;
import com.zalnovio.photo.util.PermissUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in, grants the app's permissions, and does the parts of the missing hosts (picker, WeChat). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissUtil.appNeedPermissions);
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a user in on the server and keeps the token as the sign-in screen does. */
    protected String signIn(String openid) throws Exception {
        Request request = new Request.Builder().url("https://app-server.example/app.php?c=UserAccount&a=loginOauth")
                .post(new FormBody.Builder().add("openid", openid).add("type", "wx").add("nickname", "用户" + openid).add("avatar", "").build()).build();
        new OkHttpClient().newCall(request).execute().close();
        String token = StubServer.users.values().stream().filter(u -> u.openid.equals(openid)).findFirst().get().token;
        SPUtils.put(app, "token", token);
        return token;
    }

    /** A w×h picture with a red square on blue, saved as PNG in external storage. */
    protected File picture(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = w / 4; x < w * 3 / 4; x++)
            for (int y = h / 4; y < h * 3 / 4; y++) bitmap.setPixel(x, y, Color.RED);
        File file = new File(Environment.getExternalStorageDirectory(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Idles the main looper until the condition holds (network and Glide work on other threads). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The activity that `from` started last: checks its class and builds it with its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The gallery's part: answers the activity's last picker request with the picture. */
    protected void pick(Activity activity, File picture) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a button (android.R.id.button1 positive, button2 negative) of the shown Material dialog. */
    protected void clickDialog(FragmentActivity activity, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MaterialMsgDialog");
        assertNotNull("no dialog shown", dialog);
        click(dialog.getDialog().findViewById(button));
    }
}
