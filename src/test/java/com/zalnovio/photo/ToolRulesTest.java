/*
 * Robolectric tests of rules shared by the editing tools on the home screen: with storage
 * permission denied, each tool only requests it; a member's background change places no order and
 * downloads the uploaded picture; a paid cutout order offers the download; and an error from
 * Photo/koutu shows its message, in the cutout screen and in the professional photo flow alike.
 */
package com.zalnovio.photo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.common.dialog.ZDYTipDialog;
import com.zalnovio.photo.util.DownloadService;
import com.zalnovio.photo.view.ui.ChangeBgPhotoActivity;
import com.zalnovio.photo.view.ui.KoutuPhotoActivity;
import com.zalnovio.photo.view.ui.OrderPayMoneyActivity;
import com.zalnovio.photo.view.ui.WorkDemoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolRulesTest extends AppTestBase {
    /**
     * The home entries that toolsWaitForStoragePermission taps one after another.
     */
    private static final int[] TOOLS = {R.id.txt_work, R.id.txt_banshen, R.id.txt_color, R.id.txt_change_bg, R.id.txt_koutu,
            R.id.txt_wuping_bg, R.id.txt_tuxing_bg, R.id.txt_dapian};

    @Test
    public void toolsWaitForStoragePermission() throws Exception {
        // Denied before home() so no tool screen can open during the loop.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home();
        for (int tool : TOOLS) {
            click(main, tool);
            // Drains every intent started by the tap; each must be the permission request, never a
            // tool screen.
            for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; )
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
        // Across all taps the last request asks for exactly one permission,
        // WRITE_EXTERNAL_STORAGE.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void memberDownloadsWithoutPaying() throws Exception {
        home();
        // Set after home() but before the tool opens; an endtime in the future is what lets the
        // save skip payment.
        StubServer.users.get(token).endtime = "2099-01-01 00:00:00";
        ChangeBgPhotoActivity editor = tool(R.id.txt_change_bg, picture(100, 120), ChangeBgPhotoActivity.class);
        waitShown(editor, R.id.img);
        click(editor, R.id.chooseColor_btn);
        click(editor, R.id.colorset1);
        click(editor, R.id.txt_set);
        waitFor(editor::isFinishing);
        assertTrue(StubServer.orders.isEmpty());
        // Order/order is still called, with type "3", yet StubServer.orders stays empty.
        assertEquals("3", StubServer.lastParams.get("Order/order").get("type"));
        // colorset1 must have turned the background opaque red, read at pixel (1, 1) of the
        // upload.
        assertEquals(0xffff0000, uploaded().getPixel(1, 1));
        Intent download = shadowOf(editor).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        File source = StubServer.file(download.getStringExtra("url"));
        assertEquals(uploadedFile(), source);
        // Robolectric records a started service without running it, so the download is driven by
        // hand here.
        Robolectric.buildIntentService(DownloadService.class, download).create().get().onStartCommand(download, 0, 1);
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // DownloadService stores under DownPhoto as the name extra plus .jpg.
        File saved = new File(Environment.getExternalStorageDirectory(), "DownPhoto/" + download.getStringExtra("name") + ".jpg");
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
    }

    /**
     * Runs with the PaidPayTask shadow, under which the pay screen ends in a ZDYTipDialog whose
     * positive button finishes it.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidOrderOffersTheDownload() throws Exception {
        home();
        KoutuPhotoActivity screen = tool(R.id.txt_koutu, picture(300, 400), KoutuPhotoActivity.class);
        waitShown(screen, R.id.img);
        click(screen, R.id.txt_set);
        ShadowActivity.IntentForResult request = started(OrderPayMoneyActivity.class);
        // The recorded request is not launched by Robolectric, so the pay screen is built from its
        // intent.
        OrderPayMoneyActivity pay = Robolectric.buildActivity(OrderPayMoneyActivity.class, request.intent).setup().get();
        click(pay, R.id.btn_ok);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZDYTipDialog && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(pay.isFinishing());
        // Feeds the pay screen's result code and intent back to the cutout screen, as its
        // onActivityResult would get them.
        shadowOf(screen).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // After the paid result the cutout screen asks in a dialog; confirming starts the download
        // of the order's photo_url.
        clickDialog(screen, android.R.id.button1);
        Intent download = shadowOf(screen).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(StubServer.orders.get(0).photo_url, download.getStringExtra("url"));
    }

    @Test
    public void cutoutServerErrorShowsItsMessage() throws Exception {
        home();
        KoutuPhotoActivity screen = tool(R.id.txt_koutu, picture(300, 400), KoutuPhotoActivity.class);
        waitShown(screen, R.id.img);
        File broken = broken();
        click(screen, R.id.sel_pic);
        pick(screen, broken);
        waitFor(() -> "图片格式错误".equals(ShadowToast.getTextOfLatestToast()));
        // The img parameter Photo/koutu received is a path whose bytes must equal the broken file.
        assertArrayEquals(Files.readAllBytes(broken.toPath()), Files.readAllBytes(new File(StubServer.lastParams.get("Photo/koutu").get("img")).toPath()));

        // the professional photo's cutout step: the message, and no editor opens
        click(main, R.id.txt_work);
        WorkDemoActivity demo = next(main, WorkDemoActivity.class);
        click(demo, R.id.sel_pic);
        // Clears earlier toasts so the wait below cannot be met by the first half's message.
        ShadowToast.reset();
        pick(demo, broken);
        waitFor(() -> "图片格式错误".equals(ShadowToast.getTextOfLatestToast()));
        // The next started intent has no component, so no explicit editor screen was opened.
        assertNull(shadowOf(demo).peekNextStartedActivity().getComponent());
    }
}
