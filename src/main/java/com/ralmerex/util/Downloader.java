/*
 * Streams one URL into a file in the request's save directory and reports the running byte count
 * after each chunk. The file name is the URL's last path segment, with the suffix appended unless
 * it is already there. For example, ".../pkg/app" with ".apk" saves app.apk, while "app.apk" is
 * kept as it is.
 */
package com.ralmerex.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class Downloader {
    private final DownloadRequest request;
    private final File file;

    public Downloader(Context context, DownloadRequest request, int threadCount) {
        this.request = request;
        String name = Uri.parse(request.getUrl()).getLastPathSegment();
        file = new File(request.getSaveDir(), name.endsWith(request.getSuffix()) ? name : name + request.getSuffix());
    }

    public File getFile() {
        return file;
    }

    public void download(ProgressListener listener) throws Exception {
        file.getParentFile().mkdirs();
        // I/O errors propagate to the caller, and both streams are closed either way.
        try (InputStream in = new URL(net.tsz.afinal.FinalHttp.target(request.getUrl())).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                listener.onProgress(done += n);
            }
        }
    }
}
