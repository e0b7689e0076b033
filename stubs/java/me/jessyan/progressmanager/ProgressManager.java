// Stand-in for ProgressManager (not served by any registry): an OkHttp network interceptor wraps the request
// body of every URL that has listeners and reports, on the main thread, how much of it has been sent.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    /**
     * Listeners are never removed, and the map holds them strongly, whereas the library keeps this
     * map as a WeakHashMap.
     */
    private final Map<String, List<ProgressListener>> requestListeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        // Only request bodies are wrapped here. The library's interceptor also wraps response
        // bodies for download listeners.
        return builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                List<ProgressListener> listeners = listenersOf(request.url().toString());
                if (request.body() == null || listeners == null) {
                    return chain.proceed(request);
                }
                RequestBody body = new ProgressRequestBody(request.body(), listeners);
                return chain.proceed(request.newBuilder().method(request.method(), body).build());
            }
        });
    }

    public synchronized void addRequestListener(String url, ProgressListener listener) {
        List<ProgressListener> listeners = requestListeners.get(url);
        if (listeners == null) {
            listeners = new ArrayList<>();
            requestListeners.put(url, listeners);
        }
        listeners.add(listener);
    }

    /** Tells the URL's listeners that its request failed; there is no request id here, so it is -1. */
    public void notifyOnErorr(String url, Exception e) {
        List<ProgressListener> listeners = listenersOf(url);
        if (listeners != null) {
            for (ProgressListener listener : listeners) {
                listener.onError(-1, e);
            }
        }
    }

    private synchronized List<ProgressListener> listenersOf(String url) {
        List<ProgressListener> listeners = requestListeners.get(url);
        return listeners == null ? null : new ArrayList<>(listeners);
    }

    private final class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final List<ProgressListener> listeners;

        ProgressRequestBody(RequestBody delegate, List<ProgressListener> listeners) {
            this.delegate = delegate;
            this.listeners = listeners;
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
            final long contentLength = contentLength();
            final long start = SystemClock.elapsedRealtime();
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
                    final ProgressInfo info = new ProgressInfo(
                            contentLength > 0 ? (int) (written * 100 / contentLength) : 0, written * 1000 / elapsed);
                    // An event is posted for every write. The library limits events to one per
                    // refresh interval and measures speed over that interval rather than since the
                    // start.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (ProgressListener listener : listeners) {
                                listener.onProgress(info);
                            }
                        }
                    });
                }
            });
            delegate.writeTo(countingSink);
            countingSink.flush();
        }
    }
}
