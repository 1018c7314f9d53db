/*
 * Runs the work-photo and half-body-photo editors from the home screen: pick a picture, choose a
 * background colour and clothing, erase part of it in the half-body case, then order, checking the
 * uploaded bitmap's size and sample pixels. Each step works on the screen the previous step
 * opened, so the order of calls matters. Another test opens and closes the fashion page. The last
 * one makes storage fail before each editor starts and expects its save-failed toast.
 */
package com.zalnovio.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.zalnovio.photo.view.ui.BanShenDemoActivity;
import com.zalnovio.photo.view.ui.BanShenZhenJianZhaoActivity;
import com.zalnovio.photo.view.ui.DaPianPhotoActivity;
import com.zalnovio.photo.view.ui.EraseActivity;
import com.zalnovio.photo.view.ui.WorkDemoActivity;
import com.zalnovio.photo.view.ui.WorkZhenJianZhaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PortraitTest extends AppTestBase {
    /**
     * Expected ARGB colours: CLOTH_M for the outfit in the work photo, SUIT for the one in the
     * half-body photo.
     */
    private static final int CLOTH_M = 0xff1e2332, SUIT = 0xff1565c0;

    private void clothingTab(Activity activity) {
        RadioGroup tabs = activity.findViewById(R.id.rg_check);
        // The third radio button opens the clothing choices.
        tabs.check(tabs.getChildAt(2).getId());
    }

    @Test
    public void workPhotoPreviewsUploadsAndOrders() throws Exception {
        home();
        click(main, R.id.txt_work);
        WorkDemoActivity demo = next(main, WorkDemoActivity.class);
        assertEquals("职业照", title(demo));
        click(demo, R.id.sel_pic);
        pick(demo, picture(300, 400));
        WorkZhenJianZhaoActivity work = next(demo, WorkZhenJianZhaoActivity.class);
        waitShown(work, R.id.img2);
        clickItem(work, R.id.recy_color, 2);
        clothingTab(work);
        clickItem(work, R.id.ll_huanzhuan, 0);
        // The outfit image must be shown before confirming, or the upload would lack the clothing.
        waitShown(work, R.id.img_cloth);
        click(work, R.id.txt_ok);
        // Advancing the main looper by 200 ms lets work delayed after confirm run before the
        // preview is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("职业照处理预览", title(work));
        Bitmap preview = shown(work, R.id.yulan_img);
        // The 300x400 pick comes out as 1200x1600, four times each side.
        assertEquals(1200, preview.getWidth());
        assertEquals(1600, preview.getHeight());
        click(work, R.id.txt_set);
        assertPayScreen(work, "2");
        Bitmap up = uploaded();
        assertEquals(1200, up.getWidth());
        assertEquals(1600, up.getHeight());
        // the clothing at the top left, the chosen red where the picture's blue wall was
        assertEquals(CLOTH_M, up.getPixel(48, 48));
        assertEquals(0xffff0202, up.getPixel(1100, 300));
        assertNoWatermark(up, 750);
    }

    @Test
    public void halfBodyPhotoErasesUploadsAndOrders() throws Exception {
        home();
        click(main, R.id.txt_banshen);
        BanShenDemoActivity demo = next(main, BanShenDemoActivity.class);
        assertEquals("半身照", title(demo));
        click(demo, R.id.sel_pic);
        pick(demo, picture(300, 400));
        BanShenZhenJianZhaoActivity half = next(demo, BanShenZhenJianZhaoActivity.class);
        assertEquals("半身照处理", title(half));
        waitShown(half, R.id.img2);
        clickItem(half, R.id.recy_color, 0);
        clothingTab(half);
        clickItem(half, R.id.ll_huanzhuan, 0);
        waitShown(half, R.id.img_cloth);

        click(half, R.id.txt_tu);
        ShadowActivity.IntentForResult request = started(EraseActivity.class);
        // The eraser is started for a result with request code 50, which is handed back with its
        // result below.
        assertEquals(50, request.requestCode);
        EraseActivity erase = Robolectric.buildActivity(EraseActivity.class, request.intent).setup().get();
        assertEquals("橡皮擦", title(erase));
        // A single MOVE at (300, 300) is the stroke whose erased area is checked in the upload.
        erase.findViewById(R.id.img).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 300, 0));
        click(erase, R.id.btn_ok);
        assertTrue(erase.isFinishing());
        // The two activities are built separately, so the eraser's result is delivered to the
        // half-body screen by hand.
        shadowOf(half).receiveResult(request.intent, shadowOf(erase).getResultCode(), shadowOf(erase).getResultIntent());

        click(half, R.id.txt_set);
        assertPayScreen(half, "2");
        Bitmap up = uploaded();
        assertEquals(1200, up.getWidth());
        // Half-body output is 1200x1800, taller than the work photo's 1200x1600 from the same
        // pick.
        assertEquals(1800, up.getHeight());
        // the erased square and the picture's wall show the chosen blue, the clothing lies over it
        assertEquals(0xff2398ec, up.getPixel(514, 514));
        assertNoWatermark(up, 700);
        assertEquals(0xff2398ec, up.getPixel(1100, 1500));
        assertEquals(SUIT, up.getPixel(86, 103));
    }

    @Test
    public void fashionPhotoPageOpensAndGoesBack() throws Exception {
        home();
        click(main, R.id.txt_dapian);
        DaPianPhotoActivity page = next(main, DaPianPhotoActivity.class);
        assertEquals("时尚大片", title(page));
        click(page, R.id.txt_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void editorsShowThatThePhotoCouldNotBeSaved() throws Exception {
        home();
        int[] buttons = {R.id.txt_work, R.id.txt_banshen};
        Class<?>[] demos = {WorkDemoActivity.class, BanShenDemoActivity.class}, editors = {WorkZhenJianZhaoActivity.class, BanShenZhenJianZhaoActivity.class};
        for (int i = 0; i < 2; i++) {
            click(main, buttons[i]);
            Activity demo = next(main, demos[i].asSubclass(Activity.class));
            click(demo, R.id.sel_pic);
            pick(demo, picture(300, 400));
            // Only the editor's intent is taken, without starting it, so storage can be broken
            // before the editor is created.
            Intent editor = nextIntent(demo, editors[i]);
            // storage fills up before the editor keeps its copy of the photo
            File storage = storageFails();
            ShadowToast.reset();
            Robolectric.buildActivity(editors[i].asSubclass(Activity.class), editor).setup();
            waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
            ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        }
    }
}
