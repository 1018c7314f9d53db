/*
 * Walks the ID-photo flow from the home screen. It goes through a size chooser and a picked
 * picture to the editing screen, where colour and clothing are redrawn from server answers.
 * Completing there uploads the photo, creates an order and starts the pay screen for a result. The
 * private helpers build on one another in that order (temp, sizes, openDeal, finish, pay), so each
 * test starts at the step it needs. Other tests cover size validation and presets, unreadable
 * pictures and full storage, the one-step crop with its limit of free uses, and both payment
 * outcomes.
 */
package com.zalnovio.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.common.dialog.ZDYTipDialog;
import com.zalnovio.photo.util.CropImageView;
import com.zalnovio.photo.view.ui.CutActivity;
import com.zalnovio.photo.view.ui.DealZhenJianZhaoActivity;
import com.zalnovio.photo.view.ui.IdPhotoActivity;
import com.zalnovio.photo.view.ui.KeyActivity;
import com.zalnovio.photo.view.ui.OrderPayMoneyActivity;
import com.zalnovio.photo.view.ui.TempActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IdPhotoTest extends AppTestBase {
    /** The shown photo after a tap that has the server redraw it. */
    private Bitmap redraw(DealZhenJianZhaoActivity deal, int list, int position) throws Exception {
        ImageView img = deal.findViewById(R.id.img2);
        Drawable before = img.getDrawable();
        clickItem(deal, list, position);
        waitFor(() -> img.getDrawable() != before);
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    private TempActivity temp(String user) throws Exception {
        signIn(user);
        openHome();
        click(main, R.id.txt_id_photo);
        return next(main, TempActivity.class);
    }

    private IdPhotoActivity sizes() throws Exception {
        TempActivity temp = temp("idphoto");
        click(temp, R.id.txt_two);
        // Choosing this path finishes the entry screen, so the test continues from the size screen
        // it started.
        assertTrue(temp.isFinishing());
        return next(temp, IdPhotoActivity.class);
    }

    /** Home → 证件照 → 300×400 → a picked picture (red on a blue wall) → the editing screen showing it. */
    private DealZhenJianZhaoActivity openDeal() throws Exception {
        IdPhotoActivity size = sizes();
        // The typed width and height set the custom 300×400 size that the upload is later checked
        // against.
        type(size, R.id.et_one, "300");
        type(size, R.id.et_two, "400");
        click(size, R.id.sel_pic);
        pick(size, picture(600, 800));
        DealZhenJianZhaoActivity deal = next(size, DealZhenJianZhaoActivity.class);
        waitShown(deal, R.id.img2);
        return deal;
    }

    /** 完成: upload, order, and the pay screen started for result 20. */
    private Intent finish(DealZhenJianZhaoActivity deal) throws Exception {
        // Earlier starts are cleared, so the wait below sees only what 完成 starts.
        shadowOf(deal).clearNextStartedActivities();
        click(deal, R.id.txt_ok);
        waitFor(() -> shadowOf(deal).peekNextStartedActivity() != null);
        Intent pay = shadowOf(deal).getNextStartedActivity();
        assertEquals(OrderPayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen is started for a result with request code 20. The paid test later feeds
        // that result back with the same request intent.
        assertEquals(20, shadowOf(deal).getNextStartedActivityForResult().requestCode);
        return pay;
    }

    /** The pay screen with its package prices loaded, after 确认支付 (this order, Alipay). */
    private OrderPayMoneyActivity pay(Intent intent) throws Exception {
        OrderPayMoneyActivity pay = Robolectric.buildActivity(OrderPayMoneyActivity.class, intent).setup().get();
        // The first package price appearing shows the price list has loaded before the pay button
        // is pressed.
        waitFor(() -> "19.90元".equals(text(pay.getWindow().getDecorView(), R.id.txt_price1)));
        click(pay, R.id.btn_ok);
        return pay;
    }

    @Test
    public void idPhotoInCustomSizeWithColourAndClothingBecomesAnOrder() throws Exception {
        DealZhenJianZhaoActivity deal = openDeal();
        Bitmap blue = redraw(deal, R.id.recy_color, 0);
        assertColor(0xFF2398EC, blue.getPixel(5, 5));

        // The third option of the radio group is checked before the clothing list is tapped.
        click(((RadioGroup) deal.findViewById(R.id.rg_check)).getChildAt(2));
        Bitmap dressed = redraw(deal, R.id.ll_huanzhuan, 0);
        // The clothing image is read from the file behind the background parameter of the last
        // redraw request. Its bottom-centre colour must appear at the bottom centre of the dressed
        // photo, one row above the last.
        Bitmap cloth = BitmapFactory.decodeFile(StubServer.file(StubServer.lastParams.get("Photo/getIDphoto").get("background")).getPath());
        int clothColour = cloth.getPixel(cloth.getWidth() / 2, cloth.getHeight() - 1);
        assertColor(clothColour, dressed.getPixel(dressed.getWidth() / 2, dressed.getHeight() - 2));
        assertColor(Color.WHITE, dressed.getPixel(5, 5));

        Intent pay = finish(deal);
        File upload = uploadedFile();
        Bitmap uploaded = BitmapFactory.decodeFile(upload.getPath());
        assertEquals(300, uploaded.getWidth());
        assertEquals(400, uploaded.getHeight());
        // In the 300×400 upload the middle keeps the red subject, and near the bottom edge, at y
        // 395, the clothing colour shows.
        assertColor(Color.RED, uploaded.getPixel(150, 150));
        assertColor(clothColour, uploaded.getPixel(150, 395));
        StubServer.Order order = StubServer.orders.get(0);
        assertEquals("2", order.type);
        assertSigned(StubServer.lastParams.get("Order/order"));
        // The order's photo URL must end in the uploaded file's name under /upload/, which ties
        // the order to that upload.
        assertTrue(order.photo_url.startsWith("https://") && order.photo_url.endsWith("/upload/" + upload.getName()));
        assertEquals(order.photo_url, pay.getStringExtra("imgSrc"));
        assertEquals("9.90", pay.getStringExtra("price"));
    }

    @Test
    public void sizeMustBeChosenAndAPresetGivesItsPixels() throws Exception {
        IdPhotoActivity size = sizes();
        click(size, R.id.sel_pic);
        // With no preset chosen and no size typed, picking is refused with a toast and nothing is
        // started.
        assertEquals("请选择或输入宽高", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(size).peekNextStartedActivity());

        clickItem(size, R.id.recyclerview, 1);
        click(size, R.id.sel_pic);
        pick(size, picture(500, 700));
        Intent deal = shadowOf(size).getNextStartedActivity();
        // Preset 1 reaches the editor as a width of 413 and a height of 579 in the intent extras.
        assertEquals(413, deal.getIntExtra("width", 0));
        assertEquals(579, deal.getIntExtra("height", 0));
    }

    @Test
    public void unreadablePictureOrFullStorageIsShown() throws Exception {
        IdPhotoActivity size = sizes();
        clickItem(size, R.id.recyclerview, 1);
        click(size, R.id.sel_pic);
        pick(size, broken());
        assertEquals("未检测到图片", ShadowToast.getTextOfLatestToast());
        // the newest start is still the picker: no editor opened
        assertEquals(Intent.ACTION_PICK, shadowOf(size).getNextStartedActivity().getAction());

        click(size, R.id.sel_pic);
        pick(size, picture(500, 700));
        Intent deal = shadowOf(size).getNextStartedActivity();
        // storage fills up before the editor keeps its copy of the photo
        storageFails();
        Robolectric.buildActivity(DealZhenJianZhaoActivity.class, deal).setup();
        // The editor copies the photo when it opens, so the save failure is reported
        // asynchronously by a toast.
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oneStepIdPhotoCropsTheFrameAndAllowsTwoFreeTries() throws Exception {
        TempActivity temp = temp("key");
        click(temp, R.id.txt_one);
        KeyActivity key = next(temp, KeyActivity.class);
        click(key, R.id.sel_pic);
        pick(key, picture(800, 1000));
        Intent crop = shadowOf(key).getNextStartedActivity();
        CutActivity cut = Robolectric.buildActivity(CutActivity.class, crop).setup().get();
        // The crop view can throw while its image is not loaded yet. A RuntimeException therefore
        // counts as not ready, and the wait keeps polling.
        waitFor(() -> {
            try {
                return ((CropImageView) cut.findViewById(R.id.cropimage)).getCropImage() != null;
            } catch (RuntimeException notLoaded) {
                return false;
            }
        });
        click(cut, R.id.txt_set);
        // The cut screen's result is handed to the key screen together with the intent the key
        // screen started, which is what receiveResult matches the result against.
        shadowOf(key).receiveResult(crop, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        DealZhenJianZhaoActivity deal = next(key, DealZhenJianZhaoActivity.class);
        Bitmap cropped = BitmapFactory.decodeFile(deal.getIntent().getStringExtra("path"));
        // The crop keeps a 395:513 ratio within 0.02 and still holds the red subject at its
        // centre. The editor is asked for a width of 295.
        assertEquals(395 / 513f, cropped.getWidth() / (float) cropped.getHeight(), 0.02);
        assertColor(Color.RED, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
        assertEquals(295, deal.getIntent().getIntExtra("width", 0));

        // The second use only needs to open the key screen. The third is refused with a toast and
        // starts nothing.
        click(temp, R.id.txt_one);
        next(temp, KeyActivity.class);
        shadowOf(temp).clearNextStartedActivities();
        click(temp, R.id.txt_one);
        assertEquals("已经免费2次", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(temp).peekNextStartedActivity());
    }

    @Test
    public void unpaidPhotoOrderStaysUnpaid() throws Exception {
        OrderPayMoneyActivity pay = pay(finish(openDeal()));
        // Without the paid shadow the payment ends cancelled. The pay screen stays open with
        // RESULT_CANCELED, and the order's status stays at 1.
        waitFor(() -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alipay", StubServer.lastParams.get("Order/getPayForm").get("pay_method"));
        assertFalse(pay.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertEquals("1", StubServer.orders.get(0).status);
    }

    /**
     * PaidPayTask is installed as a shadow. The pay flow then ends in a tip dialog, and its
     * positive button closes the pay screen with RESULT_OK.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidPhotoOrderReturnsOkAndOffersTheDownload() throws Exception {
        DealZhenJianZhaoActivity deal = openDeal();
        redraw(deal, R.id.recy_color, 0);
        Intent request = finish(deal);
        OrderPayMoneyActivity pay = pay(request);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ZDYTipDialog);
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // The pay result goes back to the editing screen with the original request intent. The
        // positive button of the editing screen's dialog then starts the downloads.
        shadowOf(deal).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        clickDialog(deal, android.R.id.button1);
        // both downloads share one Intent: the last url given is the 1051×1500 print version
        assertEquals(2, shadowOf(deal).getAllStartedServices().size());
        Intent download = shadowOf(deal).getNextStartedService();
        assertTrue(download.getStringExtra("url").startsWith("https://"));
        Bitmap print = BitmapFactory.decodeFile(StubServer.file(download.getStringExtra("url")).getPath());
        assertEquals(1051, print.getWidth());
        assertEquals(1500, print.getHeight());
    }
}
