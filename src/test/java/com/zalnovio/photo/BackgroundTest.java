/*
 * Covers the two background tools reached from the home screen: the colour changer and the
 * background replacer. Each success path opens its tool with a generated picture, waits for the
 * processed image, picks an entry from the tool's list and confirms. It then checks the pay
 * screen's type and the bitmap uploaded for the order. A third test confirms with no picture
 * loaded, where a toast must appear and no order upload may be requested.
 */
package com.zalnovio.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnovio.photo.view.ui.ChangeBgPhotoActivity;
import com.zalnovio.photo.view.ui.ChangeColorZhenJianZhaoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BackgroundTest extends AppTestBase {
    @Test
    public void changeColourUploadsAtSourceSizeAndOrders() throws Exception {
        home();
        ChangeColorZhenJianZhaoActivity editor = tool(R.id.txt_color, picture(300, 400), ChangeColorZhenJianZhaoActivity.class);
        waitShown(editor, R.id.img2);
        // Entry 3 of the colour list gives the colour that the upload's corner pixel is compared
        // against below.
        clickItem(editor, R.id.recy_color, 3);
        click(editor, R.id.txt_right);
        assertPayScreen(editor, "2");
        Bitmap up = uploaded();
        // The upload keeps the picked picture's 300×400 size, not the size it is shown at.
        assertEquals(300, up.getWidth());
        assertEquals(400, up.getHeight());
        assertEquals(0xff98cff8, up.getPixel(5, 5));
        assertNoWatermark(up, 787);
    }

    @Test
    public void replaceBackgroundCutsOutUploadsAndOrders() throws Exception {
        home();
        File picture = picture(100, 120);
        ChangeBgPhotoActivity editor = tool(R.id.txt_change_bg, picture, ChangeBgPhotoActivity.class);
        waitShown(editor, R.id.img);
        Map<String, String> koutu = StubServer.lastParams.get("Photo/koutu");
        // The cutout request must carry the picked file byte for byte, plus the session token.
        // Unlike the other cutout screens, it sends no type parameter.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(koutu.get("img")).toPath()));
        assertEquals(token, koutu.get("token"));
        assertFalse(koutu.containsKey("type"));
        clickItem(editor, R.id.recyclerview, 0);
        // The chosen background reaches the layout asynchronously, so saving waits until the
        // layout has one.
        waitFor(() -> editor.findViewById(R.id.ll_paiban).getBackground() != null);
        click(editor, R.id.txt_set);
        assertPayScreen(editor, "3");
        Bitmap up = uploaded(), sky = BitmapFactory.decodeFile(StubServer.file("http://api.example/img/bg_sky.png").getPath());
        // the banner background (sky, 45×80, stretched) around the centred cutout
        assertColor(sky.getPixel(22, 40), up.getPixel(2, up.getHeight() / 2));
        assertNoWatermark(up, up.getWidth());
    }

    @Test
    public void nothingToSaveBeforeThePictureHasLoaded() throws Exception {
        home();
        // 更换背景 with a picture that can't be read: the cutout fails, and 存图 has nothing to save
        ChangeBgPhotoActivity bg = tool(R.id.txt_change_bg, broken(), ChangeBgPhotoActivity.class);
        waitFor(() -> "图片格式错误".equals(ShadowToast.getTextOfLatestToast()));
        // The cutout failed, so saving has no image and must answer with a toast.
        click(bg, R.id.txt_wenzi);
        assertEquals("未检测到图片", ShadowToast.getTextOfLatestToast());

        // 换底色's 完成 while its picture has not loaded (here: it never will)
        click(main, R.id.txt_color);
        pick(main, picture(300, 400));
        Intent intent = nextIntent(main, ChangeColorZhenJianZhaoActivity.class);
        // The file the intent points to is deleted before the activity is built, so its picture
        // can never load and 完成 runs with nothing shown.
        new File(intent.getStringExtra("path")).delete();
        ChangeColorZhenJianZhaoActivity colour = Robolectric.buildActivity(ChangeColorZhenJianZhaoActivity.class, intent).setup().get();
        click(colour, R.id.txt_right);
        assertEquals("未检测到图片", ShadowToast.getTextOfLatestToast());
        // With no picture, no order upload request may have been recorded.
        assertFalse(StubServer.lastParams.containsKey("Order/add_img"));
    }
}
