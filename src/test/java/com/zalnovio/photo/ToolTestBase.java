package com.zalnovio.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovio.photo.view.ui.OrderPayMoneyActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Home screen, tool start, list taps and upload/order checks shared by the photo tool tests. */
public abstract class ToolTestBase extends AppTestBase {
    protected MainActivity main;
    protected String token;

    protected MainActivity home() throws Exception {
        token = signIn("t2");
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a home tool, answers its picker with the picture and opens the tool screen. */
    protected <T extends Activity> T tool(int button, File picture, Class<T> type) {
        click(main, button);
        pick(main, picture);
        return next(main, type);
    }

    /** A w×h PNG that is transparent but for a red square in the middle. */
    protected File cutout(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = w / 4; x < w * 3 / 4; x++)
            for (int y = h / 4; y < h * 3 / 4; y++) bitmap.setPixel(x, y, Color.RED);
        File file = new File(Environment.getExternalStorageDirectory(), "cut" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected void clickItem(Activity activity, int recycler, int position) throws Exception {
        RecyclerView list = activity.findViewById(recycler);
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, list.getMeasuredHeight());
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
    }

    protected void waitShown(Activity activity, int image) throws Exception {
        waitFor(() -> ((ImageView) activity.findViewById(image)).getDrawable() != null);
    }

    protected static File uploadedFile() {
        return new File(StubServer.lastParams.get("Order/add_img").get("image"));
    }

    protected static Bitmap uploaded() {
        return BitmapFactory.decodeFile(uploadedFile().getPath());
    }

    /** The editor hid its watermark, centred on its canvas (canvasWidth wide), while rendering: the upload's centre is the picture's red. */
    protected static void assertNoWatermark(Bitmap up, int canvasWidth) {
        float scale = (float) up.getWidth() / canvasWidth;
        for (int x = -15; x < 15; x++)
            for (int y = -12; y < 12; y++)
                assertEquals(0xffff0000, up.getPixel(up.getWidth() / 2 + (int) (x * scale), up.getHeight() / 2 + (int) (y * scale)));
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

    /** The editor ordered its upload as `type` and opened the pay screen with that order. */
    protected void assertPayScreen(Activity editor, String type) throws Exception {
        ShadowActivity.IntentForResult pay = started(OrderPayMoneyActivity.class);
        assertEquals(1, StubServer.orders.size());
        StubServer.Order order = StubServer.orders.get(0);
        assertEquals(type, order.type);
        assertEquals(uploadedFile(), StubServer.file(order.photo_url));
        assertEquals(token, StubServer.lastParams.get("Order/add_img").get("token"));
        assertEquals(20, pay.requestCode);
        assertEquals(order.id, pay.intent.getStringExtra("order_id"));
        assertEquals(order.allprice, pay.intent.getStringExtra("price"));
        assertEquals(order.photo_url, pay.intent.getStringExtra("imgSrc"));
        assertFalse(editor.isFinishing());
    }
}
