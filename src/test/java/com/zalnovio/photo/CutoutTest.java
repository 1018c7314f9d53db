/*
 * Checks the smart-cutout screens. Each one sends the picked picture to the cutout endpoint with a
 * type and shows the result, and saving uploads a 300×400 cutout and opens the pay screen. The two
 * static arrays are read in parallel by index, pairing each home button with the screen it opens,
 * so the loops visit the three screens in a fixed order. Further tests check that landscape
 * pictures stay upright, that a re-picked picture replaces the first, that large pictures are sent
 * at most 1200 pixels wide, and that a large picture that cannot be saved is never sent.
 */
package com.zalnovio.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.zalnovio.photo.view.ui.ChangeBgPhotoActivity;
import com.zalnovio.photo.view.ui.ChangeColorZhenJianZhaoActivity;
import com.zalnovio.photo.view.ui.KoutuPhotoActivity;
import com.zalnovio.photo.view.ui.KoutuPhotoActivity1;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CutoutTest extends AppTestBase {
    /** The home buttons of the cutout screens that send the picked picture itself, and their screens. */
    private static final int[] CUTOUT_BUTTONS = {R.id.txt_koutu, R.id.txt_wuping_bg, R.id.txt_change_bg};
    /**
     * Must keep the same length and order as CUTOUT_BUTTONS, since entry i of each belongs
     * together.
     */
    private static final Class<?>[] CUTOUT_SCREENS = {KoutuPhotoActivity.class, KoutuPhotoActivity1.class, ChangeBgPhotoActivity.class};

    /** The cutout request carried the picture with this type, and the screen shows the cutout at half the screen width. */
    private void assertCutOut(Activity screen, File picture, String type) throws Exception {
        assertEquals("智能抠图", title(screen));
        waitShown(screen, R.id.img);
        Map<String, String> koutu = StubServer.lastParams.get("Photo/koutu");
        assertEquals(type, koutu.get("type"));
        assertEquals(token, koutu.get("token"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(koutu.get("img")).toPath()));
        Bitmap shown = shown(screen, R.id.img);
        // The 300×400 cutout is shown at half the screen width and keeps its 3:4 ratio. For
        // example, a 1080-pixel-wide screen gives half = 540 and a height of 540 * 4 / 3 = 720.
        int half = screen.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, shown.getWidth());
        assertEquals(half * 4 / 3, shown.getHeight());
    }

    private void assertUploadedCutout() {
        Bitmap up = uploaded();
        assertEquals(300, up.getWidth());
        assertEquals(400, up.getHeight());
        // The corner of the upload is cut away to transparency, while the centre keeps the red
        // subject of the generated picture.
        assertEquals(Color.TRANSPARENT, up.getPixel(5, 5));
        assertEquals(0xffff0000, up.getPixel(150, 200));
    }

    @Test
    public void smartCutoutUploadsTheCutoutAndOrders() throws Exception {
        home();
        File picture = picture(300, 400);
        KoutuPhotoActivity screen = tool(R.id.txt_koutu, picture, KoutuPhotoActivity.class);
        assertCutOut(screen, picture, "1");
        click(screen, R.id.txt_set);
        assertPayScreen(screen, "3");
        assertUploadedCutout();
    }

    @Test
    public void objectAndGraphicBackgroundsCutOutAndOrder() throws Exception {
        home();
        KoutuPhotoActivity1 screen = null;
        // Both buttons open the same screen class and must send type 2. Only the last screen
        // opened is saved.
        for (int button : new int[]{R.id.txt_wuping_bg, R.id.txt_tuxing_bg}) {
            File picture = picture(300, 400);
            screen = tool(button, picture, KoutuPhotoActivity1.class);
            assertCutOut(screen, picture, "2");
        }
        click(screen, R.id.txt_set);
        assertPayScreen(screen, "3");
        assertUploadedCutout();
    }

    @Test
    public void landscapePictureShowsUprightAfterTheCutout() throws Exception {
        home();
        KoutuPhotoActivity koutu = tool(R.id.txt_koutu, picture(400, 300), KoutuPhotoActivity.class);
        waitShown(koutu, R.id.img);
        assertUpright(shown(koutu, R.id.img));
        ChangeBgPhotoActivity bg = tool(R.id.txt_change_bg, picture(400, 300), ChangeBgPhotoActivity.class);
        waitShown(bg, R.id.img);
        assertUpright(shown(bg, R.id.img));
        ChangeColorZhenJianZhaoActivity colour = tool(R.id.txt_color, picture(400, 300), ChangeColorZhenJianZhaoActivity.class);
        waitShown(colour, R.id.img2);
        assertUpright(shown(colour, R.id.img2));
        // The colour tool asks the cutout endpoint for type 1 as well.
        assertEquals("1", StubServer.lastParams.get("Photo/koutu").get("type"));
        clickItem(colour, R.id.recy_color, 3);
        click(colour, R.id.txt_right);
        assertPayScreen(colour, "2");
        Bitmap up = uploaded();
        assertEquals(400, up.getWidth());
        assertEquals(300, up.getHeight());
        assertUpright(up);
        // In the 400×300 upload the chosen colour reaches the far bottom-right corner.
        assertEquals(0xff98cff8, up.getPixel(395, 295));
    }

    /** The cutout request got the large picture scaled down. */
    private static void assertScaledDown() {
        Bitmap sent = BitmapFactory.decodeFile(StubServer.lastParams.get("Photo/koutu").get("img"));
        // The width is passed as the failure message, so a failing run reports the size that was
        // sent. The 2400-wide input must arrive at 1200 or less.
        assertTrue(sent.getWidth() + "", sent.getWidth() <= 1200);
    }

    @Test
    public void repickedPictureTakesItsOwnOrientationAndLargeOnesAreScaledDown() throws Exception {
        home();
        File large = picture(2400, 2000);
        for (int i = 0; i < 3; i++) {
            // asSubclass turns the Class<?> entry into a Class<? extends Activity>, so it can be
            // passed on without an unchecked cast.
            Activity screen = tool(CUTOUT_BUTTONS[i], picture(300, 400), CUTOUT_SCREENS[i].asSubclass(Activity.class));
            waitShown(screen, R.id.img);
            click(screen, R.id.sel_pic);
            pick(screen, picture(400, 300));
            // Waiting for a wider-than-tall image shows that the landscape pick has replaced the
            // portrait one.
            waitFor(() -> shown(screen, R.id.img).getWidth() > shown(screen, R.id.img).getHeight());
            assertUpright(shown(screen, R.id.img));
            // Clearing the recorded params lets the wait below see only the request made for the
            // large picture.
            StubServer.lastParams.clear();
            click(screen, R.id.sel_pic);
            pick(screen, large);
            waitFor(() -> StubServer.lastParams.containsKey("Photo/koutu"));
            assertScaledDown();
        }
        // 更换背景 opened with the large picture
        StubServer.lastParams.clear();
        tool(R.id.txt_change_bg, large, ChangeBgPhotoActivity.class);
        waitFor(() -> StubServer.lastParams.containsKey("Photo/koutu"));
        assertScaledDown();
    }

    @Test
    public void largePictureThatCannotBeSavedIsNotSent() throws Exception {
        home();
        File large = picture(2400, 2000);
        // Storage is made to fail once, before the loop, so each of the three screens meets the
        // failure when it opens with the large picture.
        storageFails();
        for (int i = 0; i < 3; i++) {
            // The toast is reset for each screen, so the assertion sees only this screen's toast.
            ShadowToast.reset();
            tool(CUTOUT_BUTTONS[i], large, CUTOUT_SCREENS[i].asSubclass(Activity.class));
            assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
            assertNull(StubServer.lastParams.get("Photo/koutu"));
        }
    }
}
