/*
 * Robolectric tests of the picture tools on the home screen: the ID crop, which hands uCrop the
 * preset or custom size and saves what comes back through ResultActivity; the frame cut of
 * KeyActivity and CutActivity; resizing from one entered side; compressing to an entered share of
 * the file size; and the format tool's upload to Photo/koutu. The helpers crop, assertCrop and
 * resized wrap the steps these tests repeat: tapping txt_set, checking the uCrop request and its
 * size extras, and decoding the file ResultActivity is given.
 */
package com.zalnovio.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zalnovio.photo.view.ui.CompressSizeActivity;
import com.zalnovio.photo.view.ui.CutActivity;
import com.zalnovio.photo.view.ui.KeyActivity;
import com.zalnovio.photo.view.ui.KoutuPhotoActivity1;
import com.zalnovio.photo.view.ui.PicCutActivity;
import com.zalnovio.photo.view.ui.PicSizeActivity;
import com.zalnovio.photo.view.ui.ResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ToolsTest extends AppTestBase {
    /**
     * Each call consumes one recorded request, so calling it twice checks two separate crops.
     */
    private Bundle crop(PicCutActivity cut) {
        click(cut, R.id.txt_set);
        ShadowActivity.IntentForResult request = shadowOf(cut).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        assertEquals(UCropActivity.class.getName(), request.intent.getComponent().getClassName());
        return request.intent.getExtras();
    }

    /**
     * The size serves as both aspect ratio and maximum output size, so uCrop yields exactly w×h;
     * the float checks allow no difference.
     */
    private void assertCrop(Bundle extras, int w, int h) {
        assertEquals(w, extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X), 0);
        assertEquals(h, extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y), 0);
        assertEquals(w, extras.getInt(UCrop.EXTRA_MAX_SIZE_X));
        assertEquals(h, extras.getInt(UCrop.EXTRA_MAX_SIZE_Y));
    }

    private Bitmap resized(PicSizeActivity size) throws Exception {
        click(size, R.id.txt_set);
        // The result screen starts only after the resize has run, hence the wait before next()
        // reads it.
        waitFor(() -> shadowOf(size).peekNextStartedActivity() != null);
        return BitmapFactory.decodeFile(next(size, ResultActivity.class).getIntent().getStringExtra("path"));
    }

    @Test
    public void cropsToAnIdSizeThroughUCropAndSavesTheResult() throws Exception {
        openHome();
        File picture = picture(600, 840);
        PicCutActivity cut = tool(R.id.txt_cut, picture, PicCutActivity.class);
        Bundle extras = crop(cut);
        assertEquals(Uri.fromFile(picture), extras.getParcelable(UCrop.EXTRA_INPUT_URI));
        assertCrop(extras, 295, 413);
        // The crop request also hides uCrop's bottom controls.
        assertTrue(extras.getBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS));
        // uCrop's part: it writes the crop to the output uri and answers with that uri
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        // Writes the whole picture scaled to 295×413 into the output file, as uCrop would after
        // cropping.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.getPath()), 295, 413, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult matches the new intent to the pending crop request; extras play no part in
        // that match, so only the component needs to agree.
        shadowOf(cut).receiveResult(new Intent(cut, UCropActivity.class), Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        ResultActivity result = next(cut, ResultActivity.class);
        assertEquals(output.getPath(), result.getIntent().getStringExtra("path"));

        // bitmapOut is set once the result screen has loaded the picture; saving earlier gives the
        // 未检测到图片 path shown below.
        waitFor(() -> ReflectionHelpers.getField(result, "bitmapOut") != null);
        int toasts = ShadowToast.shownToastCount();
        click(result, R.id.txt_set);
        assertTrue(result.isFinishing());
        // The save ends in two toasts, so the count is taken before the tap and the latest must be
        // the long 保存成功.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DownPhoto").listFiles();
        assertEquals(1, saved.length);
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(295, bitmap.getWidth());
        assertEquals(413, bitmap.getHeight());
        // (147, 206) is the centre of the 295×413 result.
        assertEquals(Color.RED, bitmap.getPixel(147, 206));

        // 保存 before the picture has loaded (here: it never will) saves nothing
        ResultActivity unloaded = Robolectric.buildActivity(ResultActivity.class, new Intent().putExtra("path", output.getPath() + ".gone")).setup().get();
        click(unloaded, R.id.txt_set);
        assertEquals("未检测到图片", ShadowToast.getTextOfLatestToast());
        // DownPhoto still holds only the first save.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DownPhoto").listFiles().length);
    }

    @Test
    public void cropUsesTheChosenPresetUnlessBothCustomSidesAreGiven() throws Exception {
        openHome();
        PicCutActivity cut = tool(R.id.txt_cut, picture(600, 840), PicCutActivity.class);
        // The fourth preset is 413×579.
        clickItem(cut, R.id.recyclerview, 3);
        type(cut, R.id.et_one, "600");
        // With only one custom side typed, the preset still decides the crop.
        assertCrop(crop(cut), 413, 579);
        // The trailing space still parses, so both sides are now given and 600×400 replaces the
        // preset.
        type(cut, R.id.et_two, "400 ");
        assertCrop(crop(cut), 600, 400);
        // a side too large for a number is refused
        type(cut, R.id.et_two, "99999999999");
        click(cut, R.id.txt_set);
        assertEquals("请选择或输入宽高", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult none = shadowOf(cut).getNextStartedActivityForResult();
        // Either nothing was started or it was not a crop request.
        assertTrue(none == null || none.requestCode != UCrop.REQUEST_CROP);
    }

    /**
     * Fixes the screen at 1080×1920 dp; the 395×513 crop checked below holds for this screen size.
     */
    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void cutReturnsThePictureInsideTheFrame() throws Exception {
        openHome();
        click(main, R.id.txt_ac);
        KeyActivity key = next(main, KeyActivity.class);
        click(key, R.id.sel_pic);
        pick(key, picture(1080, 1440));
        CutActivity cut = next(key, CutActivity.class);
        // The CropImageView's drawable field is set once the picture is loaded, and only then is
        // txt_set tapped.
        waitFor(() -> ReflectionHelpers.getField(cut.findViewById(R.id.cropimage), "drawable") != null);
        click(cut, R.id.txt_set);
        assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
        assertTrue(cut.isFinishing());
        Bitmap bitmap = BitmapFactory.decodeFile(shadowOf(cut).getResultIntent().getStringExtra("path"));
        assertEquals(395, bitmap.getWidth());
        assertEquals(513, bitmap.getHeight());
        // (197, 256) is the centre of the 395×513 crop.
        assertEquals(Color.RED, bitmap.getPixel(197, 256));
    }

    @Test
    public void resizesToTheEnteredWidthKeepingTheAspect() throws Exception {
        openHome();
        PicSizeActivity size = tool(R.id.txt_size, picture(300, 400), PicSizeActivity.class);
        type(size, R.id.et_one, "150");
        Bitmap bitmap = resized(size);
        assertEquals(150, bitmap.getWidth());
        // Height follows the aspect: 150 × 400 / 300 = 200.
        assertEquals(200, bitmap.getHeight());
    }

    @Test
    public void resizeNeedsASideAndTakesTheOtherFromTheAspect() throws Exception {
        openHome();
        PicSizeActivity size = tool(R.id.txt_size, picture(300, 400), PicSizeActivity.class);
        click(size, R.id.txt_set);
        assertEquals("图片尺寸至少输入一个", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(size).getNextStartedActivity());
        type(size, R.id.et_two, "0");
        click(size, R.id.txt_set);
        assertEquals("图片尺寸必须大于0", ShadowToast.getTextOfLatestToast());
        // Runs any delayed work for a second so a late start would be caught by the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(size).getNextStartedActivity());
        type(size, R.id.et_two, "100");
        Bitmap bitmap = resized(size);
        // Width follows the aspect: 100 × 300 / 400 = 75.
        assertEquals(75, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
    }

    @Test
    public void compressesToTheEnteredShareOfTheFileSize() throws Exception {
        openHome();
        File picture = picture(1200, 1600);
        CompressSizeActivity compress = tool(R.id.txt_compress, picture, CompressSizeActivity.class);
        // sourceBitmap is set once the first picture has loaded.
        waitFor(() -> ReflectionHelpers.getField(compress, "sourceBitmap") != null);
        click(compress, R.id.txt_set);
        assertEquals("请输入压缩比例", ShadowToast.getTextOfLatestToast());
        type(compress, R.id.et_one, "101");
        click(compress, R.id.txt_set);
        assertEquals("比例最大是100", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(compress).getNextStartedActivity());
        // another picture chosen on the screen is the one compressed
        File landscape = picture(1600, 1200);
        click(compress, R.id.sel_pic);
        pick(compress, landscape);
        // The leading space still parses as 50.
        type(compress, R.id.et_one, " 50");
        click(compress, R.id.txt_set);
        File result = new File(next(compress, ResultActivity.class).getIntent().getStringExtra("path"));
        // landscape.length() / 1024 is integer division of longs, so the limit is half of the
        // whole kilobytes, rounded down before halving.
        assertTrue(result.length() / 1024.0 <= landscape.length() / 1024 * 0.5);
        Bitmap compressed = BitmapFactory.decodeFile(result.getPath());
        // Narrower than 1600 yet wider than tall: the landscape picture, shrunk, not the first
        // portrait one.
        assertTrue(compressed.getWidth() < 1600 && compressed.getWidth() > compressed.getHeight());
    }

    @Test
    public void formatSendsThePictureToThePhotoServer() throws Exception {
        openHome();
        File picture = picture(400, 600);
        KoutuPhotoActivity1 format = tool(R.id.txt_format, picture, KoutuPhotoActivity1.class);
        waitShown(format, R.id.img);
        ImageView img = format.findViewById(R.id.img);
        Map<String, String> sent = StubServer.lastParams.get("Photo/koutu");
        // The format tool sends type "2" with the picked file's bytes.
        assertEquals("2", sent.get("type"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(sent.get("img")).toPath()));
        Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
        int half = format.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, shown.getWidth());
        // The shown bitmap spans half the screen width at the picture's 2:3 shape; a width of 1080
        // px would give 540×810.
        assertEquals(half * 3 / 2, shown.getHeight());
    }
}
