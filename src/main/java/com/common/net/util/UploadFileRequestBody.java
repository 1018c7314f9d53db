/*
 * OkHttp request body that streams a file and reports progress. writeTo reads the file in chunks
 * of up to 8192 bytes into the sink's buffer. After each chunk it flushes and passes the running
 * total and the file length to the listener.
 */
package com.common.net.util;

import com.common.net.listener.ProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadFileRequestBody extends RequestBody {
    private final File file;
    private final ProgressListener listener;

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(file)) {
            long written = 0;
            long read;
            // Example: a 20000-byte file read in full chunks reports 8192, 16384 and then 20000,
            // each out of 20000.
            while ((read = source.read(sink.buffer(), 8192)) != -1) {
                written += read;
                sink.flush();
                listener.onProgress(written, contentLength());
            }
        }
    }
}
