package com.zalnovio.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.SPUtils;
import com.zalnovio.photo.base.SignUtils;
import com.zalnovio.photo.util.PermissUtil;
import com.zalnovio.photo.view.ui.OrderPayMoneyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in, grants the app's permissions, and does the parts of the missing hosts (picker, WeChat). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected MainActivity main;
    protected String token;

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

    /** Opens the home screen as main. */
    protected MainActivity openHome() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Signs in "t2" (kept as token) and opens the home screen. */
    protected MainActivity home() throws Exception {
        token = signIn("t2");
        return openHome();
    }

    /** A w×h picture with a red square on blue (a landscape one with a green bar at its left), saved as PNG in external storage. */
    protected File picture(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = w / 4; x < w * 3 / 4; x++)
            for (int y = h / 4; y < h * 3 / 4; y++) bitmap.setPixel(x, y, Color.RED);
        for (int x = w / 16; w > h && x < w / 8; x++)
            for (int y = h / 4; y < h * 3 / 4; y++) bitmap.setPixel(x, y, Color.GREEN);
        File file = new File(Environment.getExternalStorageDirectory(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A picked file that is no picture. */
    protected static File broken() throws IOException {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken" + System.nanoTime() + ".png");
        Files.write(broken.toPath(), "not a picture".getBytes());
        return broken;
    }

    /** From now on storage can't be written (full, or no permission): external storage is a plain file. Returns the storage before. */
    protected static File storageFails() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageDirectory(File.createTempFile("full", null).toPath());
        return storage;
    }

    /** Idles the main looper until the condition holds (network and Glide work on other threads). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected void waitShown(Activity activity, int image) throws Exception {
        waitFor(() -> ((ImageView) activity.findViewById(image)).getDrawable() != null);
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.txt_title);
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out and taps its row once the row is there. */
    protected void clickItem(Activity activity, int recycler, int position) throws Exception {
        RecyclerView list = activity.findViewById(recycler);
        waitFor(() -> count(list) > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The intent of the activity that `from` started last (waiting for it), checked to be of that class. */
    protected Intent nextIntent(Activity from, Class<?> type) throws Exception {
        // the newest start first: wait until it is a screen of the app, not the picker
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity that `from` started last (waiting for it): checks its class and builds it with its intent. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
    }

    /** The gallery's part: answers the activity's last picker request with the picture. */
    protected void pick(Activity activity, File picture) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no picker opened", request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a home tool, answers its picker with the picture and opens the tool screen; forgets what else main started. */
    protected <T extends Activity> T tool(int button, File picture, Class<T> type) throws Exception {
        click(main, button);
        pick(main, picture);
        T tool = next(main, type);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return tool;
    }

    /** The next activity of that class started (the started list is the app's, not the activity's). */
    protected ShadowActivity.IntentForResult started(Class<?> type) throws Exception {
        ShadowActivity.IntentForResult[] found = {null};
        waitFor(() -> {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(main).getNextStartedActivityForResult()) != null; )
                if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = r;
                    return true;
                }
            return false;
        });
        return found[0];
    }

    /** The shown Material dialog. */
    protected DialogFragment dialog(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MaterialMsgDialog");
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** Clicks a button (android.R.id.button1 positive, button2 negative) of the shown Material dialog. */
    protected void clickDialog(FragmentActivity activity, int button) {
        click(dialog(activity).getDialog().findViewById(button));
    }

    protected static File uploadedFile() {
        return new File(StubServer.lastParams.get("Order/add_img").get("image"));
    }

    protected static Bitmap uploaded() {
        return BitmapFactory.decodeFile(uploadedFile().getPath());
    }

    static Bitmap shown(Activity activity, int image) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(image)).getDrawable()).getBitmap();
    }

    /** A landscape picture shows upright: wider than high, its green bar at the left. */
    static void assertUpright(Bitmap shown) {
        assertTrue(shown.getWidth() > shown.getHeight());
        assertColor(Color.GREEN, shown.getPixel(shown.getWidth() * 3 / 32, shown.getHeight() / 2));
    }

    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8)
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 16);
    }

    /** The editor hid its watermark, centred on its canvas (canvasWidth wide), while rendering: the upload's centre is the picture's red. */
    protected static void assertNoWatermark(Bitmap up, int canvasWidth) {
        float scale = (float) up.getWidth() / canvasWidth;
        for (int x = -15; x < 15; x++)
            for (int y = -12; y < 12; y++)
                assertEquals(0xffff0000, up.getPixel(up.getWidth() / 2 + (int) (x * scale), up.getHeight() / 2 + (int) (y * scale)));
    }

    /** The sign the server expects: upper-case MD5 of secret + body fields sorted by name (key+value) + secret. */
    static void assertSigned(Map<String, String> request) throws Exception {
        Map<String, String> fields = new TreeMap<>(request);
        fields.remove("c");
        fields.remove("a");
        String sign = fields.remove("sign");
        StringBuilder text = new StringBuilder(SignUtils.client_secret);
        fields.forEach((k, v) -> text.append(k).append(v));
        text.append(SignUtils.client_secret);
        assertEquals(String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toString().getBytes(UTF_8)))), sign);
    }

    /** The editor ordered its upload as `type` and opened the pay screen with that order. */
    protected void assertPayScreen(Activity editor, String type) throws Exception {
        ShadowActivity.IntentForResult pay = started(OrderPayMoneyActivity.class);
        assertEquals(1, StubServer.orders.size());
        StubServer.Order order = StubServer.orders.get(0);
        assertEquals(type, order.type);
        assertTrue("sent over plain http: " + order.photo_url, order.photo_url.startsWith("https://"));
        assertEquals(uploadedFile(), StubServer.file(order.photo_url));
        assertEquals(token, StubServer.lastParams.get("Order/add_img").get("token"));
        assertEquals(20, pay.requestCode);
        assertEquals(order.id, pay.intent.getStringExtra("order_id"));
        assertEquals(order.allprice, pay.intent.getStringExtra("price"));
        assertEquals(order.photo_url, pay.intent.getStringExtra("imgSrc"));
        assertFalse(editor.isFinishing());
    }
}
