// Stand-in for OkGo 2.1.x (com.lzy.net:okgo) request.PostRequest: a POST whose body is the upJson text, or a
// multipart form when files were added, else a url-encoded form; upload progress goes to the callback.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request buildRequest(Request.Builder builder, AbsCallback<?> callback) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        } else if (!params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    multipart.addFormDataPart(entry.getKey(), value);
                }
            }
            for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
                for (HttpParams.FileWrapper wrapper : entry.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(wrapper.fileName);
                    MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(entry.getKey(), wrapper.fileName, RequestBody.create(mediaType, wrapper.file));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            body = form.build();
        }
        if (callback != null) {
            body = new ProgressRequestBody(body, callback);
        }
        return builder.url(url).post(body).build();
    }

    /** Counts the bytes written and posts upProgress to the main thread, at most each 200 ms and at the end. */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final AbsCallback<?> callback;

        ProgressRequestBody(RequestBody delegate, AbsCallback<?> callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 200 || written == total) {
                        lastReport = now;
                        report(written, total, now - start);
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }

        private void report(final long currentSize, final long totalSize, long millis) {
            final float progress = totalSize > 0 ? currentSize * 1f / totalSize : 0f;
            final long networkSpeed = currentSize * 1000 / Math.max(1, millis);
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.upProgress(currentSize, totalSize, progress, networkSpeed);
                }
            });
        }
    }
}
