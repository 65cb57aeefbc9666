// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) callback.FileCallback: saves the response body to
// destFileDir/destFileName (a null name is taken from the URL's last path segment), reporting downloadProgress.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.OkGoException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            throw new OkGoException("response body is null");
        }
        // With no name given, this stub takes only the URL's last path segment and throws when
        // that is empty, while OkGo 2.x looks first at the Content-Disposition header.
        String fileName = destFileName;
        if (fileName == null || fileName.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            fileName = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        }
        if (fileName.isEmpty()) {
            throw new OkGoException("no file name in " + response.request().url());
        }
        // A null destFileDir throws here; OkGo 2.x instead saves to a download folder on external
        // storage.
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new OkGoException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        long total = body.contentLength();
        long current = 0;
        long start = System.currentTimeMillis();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = System.currentTimeMillis();
                // At most one report each 200 ms, plus the last one below.
                if (now - lastReport >= 200) {
                    lastReport = now;
                    report(current, total, now - start);
                }
            }
        }
        report(current, total, System.currentTimeMillis() - start);
        return file;
    }

    private void report(final long currentSize, final long totalSize, long millis) {
        final float progress = totalSize > 0 ? currentSize * 1f / totalSize : 0f;
        final long networkSpeed = currentSize * 1000 / Math.max(1, millis);
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(currentSize, totalSize, progress, networkSpeed);
            }
        });
    }
}
