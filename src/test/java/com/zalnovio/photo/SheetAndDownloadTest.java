/*
 * Robolectric tests of the photo sheet tool and of DownloadService. Both sheet tests go through
 * assertSheet: it opens PaiBanResultActivity, checks the grid's cell and column counts, waits for
 * every cell image, checks the 1200×1800 preview, then saves and decodes the single numbered PNG
 * to check its size, a red centre in each cell and a white bottom-right corner. The download test
 * sends three start commands to one service and checks what lands in DownPhoto.
 */
package com.zalnovio.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zalnovio.photo.util.DownloadService;
import com.zalnovio.photo.view.ui.PaiBanResultActivity;
import com.zalnovio.photo.view.ui.PicPaiBanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.stream.IntStream;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SheetAndDownloadTest extends AppTestBase {
    private PicPaiBanActivity paiban() throws Exception {
        openHome();
        // The cell centres are later expected to be red, so the picture this source gives must
        // show red there.
        return tool(R.id.txt_paiban, picture(590, 826), PicPaiBanActivity.class);
    }

    /** Saves the sheet and checks its size, copies, grid columns and that each cell shows the picture. */
    private void assertSheet(PicPaiBanActivity paiban, int copies, int columns, int w, int h, int cw, int ch) throws Exception {
        click(paiban, R.id.txt_set);
        PaiBanResultActivity sheet = next(paiban, PaiBanResultActivity.class);
        RecyclerView cells = sheet.findViewById(R.id.img_recy);
        assertEquals(copies, count(cells));
        assertEquals(columns, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
        waitFor(() -> cells.getChildCount() == copies && IntStream.range(0, copies).allMatch(i -> ((ImageView) cells.getChildAt(i).findViewById(R.id.img)).getDrawable() != null));
        // Advances the main looper one second so tasks posted for the preview run before shown()
        // reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap preview = shown(sheet, R.id.result_imgg);
        assertEquals(1200, preview.getWidth());
        assertEquals(1800, preview.getHeight());

        click(sheet, R.id.txt_set);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only names made of digits plus .png count, and exactly one such file may exist after one
        // save.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, name) -> name.matches("\\d+\\.png"));
        assertEquals(1, saved.length);
        Bitmap bitmap = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(w, bitmap.getWidth());
        assertEquals(h, bitmap.getHeight());
        for (int i = 0; i < copies; i++)
            assertEquals(Color.RED, bitmap.getPixel(i % columns * (w / columns) + cw / 2, i / columns * ch + ch / 2));
        // The corner lies outside every cell: two rows of 413 fill only 826 of the 1200 height.
        assertEquals(Color.WHITE, bitmap.getPixel(w - 1, h - 1));
    }

    @Test
    public void laysOutAnInchPhotoSheetAndSavesIt() throws Exception {
        // With no preset chosen the sheet is 1800×1200 landscape, holding 8 cells of 295×413 in 4
        // columns.
        assertSheet(paiban(), 8, 4, 1800, 1200, 295, 413);
    }

    @Test
    public void twoInchPresetsGiveAPortraitSheetOfFour() throws Exception {
        PicPaiBanActivity paiban = paiban();
        // The fourth preset gives 413×579 cells; two columns of them sit 600 apart on a 1200×1800
        // portrait sheet.
        clickItem(paiban, R.id.recyclerview, 3);
        assertSheet(paiban, 4, 2, 1200, 1800, 413, 579);
    }

    @Test
    public void downloadsIntoTheGalleryFolderKeepingEachFile() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        String url = "http://photo.example/img/bg_sky.png";
        service.onStartCommand(new Intent().putExtra("name", "sky").putExtra("url", url), 0, 1);
        // A url without a host is expected to fetch the same bytes as the full one, and because
        // sky.jpg now exists it is saved as sky_1.jpg instead of overwriting.
        service.onStartCommand(new Intent().putExtra("name", "sky").putExtra("url", "img/bg_sky.png"), 0, 2);
        // No file named none.png is served, so this start ends with the 保存失败 toast and writes no
        // none.jpg.
        service.onStartCommand(new Intent().putExtra("name", "none").putExtra("url", "http://photo.example/img/none.png"), 0, 3);
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        File dir = new File(Environment.getExternalStorageDirectory(), "DownPhoto");
        byte[] served = Files.readAllBytes(StubServer.file(url).toPath());
        assertArrayEquals(served, Files.readAllBytes(new File(dir, "sky.jpg").toPath()));
        assertArrayEquals(served, Files.readAllBytes(new File(dir, "sky_1.jpg").toPath()));
        assertFalse(new File(dir, "none.jpg").exists());
    }
}
