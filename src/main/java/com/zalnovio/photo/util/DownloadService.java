package com.zalnovio.photo.util;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.common.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads "url" into DownPhoto under the external storage root as "name".jpg and adds it to the
 * gallery. Starts are queued and handled one after another.
 */
public class DownloadService extends IntentService {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        String name = intent.getStringExtra("name");
        File dir = new File(Environment.getExternalStorageDirectory(), "DownPhoto");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        // two starts with the same name keep both pictures
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, name + "_" + i + ".jpg");
        }
        // relative order photos live on the same host the order list previews them from; a missing url fails as a download
        try (InputStream in = new URL(url.startsWith("http") ? url : "http://photo.example/" + url).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            handler.post(() -> ToastUtil.getInstance().showErrorMsg("保存失败"));
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), name, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        handler.post(() -> ToastUtil.getInstance().showSuccessMsg("保存成功"));
    }
}
