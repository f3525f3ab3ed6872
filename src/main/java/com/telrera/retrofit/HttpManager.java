/*
 * An enum singleton that lazily builds one shared OkHttpClient and one Retrofit, then hands out
 * Retrofit service proxies. These are either cached per interface or freshly built with custom
 * timeouts or progress tracking. Every call passes through a header interceptor that asks the
 * current HeaderProvider each time. Responses are decoded by a Gson whose DataSpreadFactory
 * flattens the data object into HttpDataEntity subclasses. Callbacks sent through the callback
 * executor are posted to the main thread only while the init that built that Retrofit is still
 * current. init must run before any service is requested; calling it again drops the Retrofit and
 * the cached services but keeps the client.
 */
package com.telrera.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.telrera.retrofit.callback.IHttpProgress;
import com.telrera.retrofit.exception.HttpException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingSink;
import okio.ForwardingSource;
import okio.Okio;
import okio.Sink;
import okio.Source;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * info : 功能描述：网络请求管理(Retrofit + OkHttp + Gson + RxJava)
 * <pre>
 * 应用启动时调用 {@link #init(String)} 设置服务器地址, 可选:
 * {@link #setHeaderProvider(HeaderProvider)} 每个请求附加的公共请求头,
 * {@link #setFailedListener(FailedListener)} 每次请求失败的 code 通知。
 * 服务器外壳 {"code":0,"msg":"...","data":{...}}: 继承 {@link HttpDataEntity} 的类由 data 对象的字段展开到自身(保留 code、msg)。
 * 回调在主线程执行。
 * </pre>
 */
public enum HttpManager {

    INSTANCE;

    /**
     * 公共请求头(每个请求调用一次, 值为 null 的头不添加)
     */
    public interface HeaderProvider {
        @Nullable
        Map<String, String> getHeaders();
    }

    /**
     * 请求失败通知(code 为服务器 code、HTTP 码或 {@link HttpException#CODE_NETWORK})
     */
    public interface FailedListener {
        void onFailed(int code, String msg);
    }

    private static final int CONNECT_TIMEOUT = 15_000;
    private static final int READ_TIMEOUT = 30_000;
    private static final int WRITE_TIMEOUT = 30_000;
    /** 进度回调默认最小间隔(毫秒) */
    private static final int PROGRESS_TIME_SPAN = 100;

    /**
     * This Gson is the one handed to the converter factory, so responses decoded by these services
     * get the data flattening.
     */
    private final Gson mGson = new GsonBuilder().registerTypeAdapterFactory(new DataSpreadFactory()).create();
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>(); //request() 复用的接口实例
    private volatile String mBaseUrl;
    private volatile HeaderProvider mHeaderProvider;
    private volatile FailedListener mFailedListener;
    private OkHttpClient mClient;
    private Retrofit mRetrofit;
    /**
     * 第几次 init; 之前那次发出的请求的回调不再送达
     */
    private volatile int mGeneration;

    /**
     * 设置服务器地址(以 / 结尾), 清空已创建的请求实例
     */
    public synchronized void init(@NonNull String baseUrl) {
        // Bumping the generation makes the previous Retrofit's executor drop callbacks still in
        // flight. The client is kept because it does not depend on the base URL.
        mGeneration++;
        mBaseUrl = baseUrl;
        // Forces retrofit() to rebuild with the new base URL and generation on its next use.
        mRetrofit = null;
        mServices.clear();
    }

    public void setHeaderProvider(@Nullable HeaderProvider headerProvider) {
        mHeaderProvider = headerProvider;
    }

    public void setFailedListener(@Nullable FailedListener failedListener) {
        mFailedListener = failedListener;
    }

    /**
     * 由回调在请求失败时调用, 转给 {@link FailedListener}
     */
    public void dispatchFailed(@NonNull HttpException e) {
        // Read once into a local so a concurrent setFailedListener(null) cannot clear it between
        // the check and the call.
        FailedListener listener = mFailedListener;
        if (listener != null) {
            listener.onFailed(e.getCode(), e.getMsg());
        }
    }

    /**
     * 复用的请求接口实例
     */
    @SuppressWarnings("unchecked")
    public synchronized <E> E request(@NonNull Class<E> tag) {
        // Synchronized, so two threads cannot both create and cache a proxy for the same
        // interface.
        E service = (E) mServices.get(tag);
        if (service == null) {
            service = retrofit().create(tag);
            mServices.put(tag, service);
        }
        return service;
    }

    /**
     * 新建请求接口实例
     */
    public <E> E newRequest(@NonNull Class<E> tag) {
        return retrofit().create(tag);
    }

    /**
     * 新建请求接口实例, 使用指定超时(毫秒, 0 为不限)
     */
    public <E> E newRequest(@NonNull Class<E> tag, @IntRange(from = 0) int connectTimeout, @IntRange(from = 0) int readTimeout, @IntRange(from = 0) int writeTimeout) {
        // newBuilder shares the base client's connection pool and interceptors, including the
        // header interceptor, and replaces only the timeouts.
        OkHttpClient client = client().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .build();
        // The derived Retrofit keeps the base URL, converter, call adapter and callback executor,
        // so these proxies are tied to the current init generation as well.
        return retrofit().newBuilder().client(client).build().create(tag);
    }

    public <E> E downloadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback) {
        return downloadRequest(tag, progressCallback, PROGRESS_TIME_SPAN);
    }

    /**
     * 下载请求接口实例, 响应体读取进度回调给 progressCallback
     *
     * @param timeSpan 两次进度回调的最小间隔(毫秒), 完成时总会回调
     */
    public <E> E downloadRequest(@NonNull Class<E> tag, @NonNull final IHttpProgress progressCallback, @IntRange(from = 0) final int timeSpan) {
        OkHttpClient client = client().newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // A response without a body has nothing to count and passes through
                        // unchanged.
                        if (response.body() == null) {
                            return response;
                        }
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), new ProgressNotifier(progressCallback, timeSpan)))
                                .build();
                    }
                })
                .build();
        return retrofit().newBuilder().client(client).build().create(tag);
    }

    public <E> E uploadRequest(@NonNull Class<E> tag, @NonNull IHttpProgress progressCallback) {
        return uploadRequest(tag, progressCallback, PROGRESS_TIME_SPAN);
    }

    /**
     * 上传请求接口实例, 请求体写出进度回调给 progressCallback
     *
     * @param timeSpan 两次进度回调的最小间隔(毫秒), 完成时总会回调
     */
    public <E> E uploadRequest(@NonNull Class<E> tag, @NonNull final IHttpProgress progressCallback, @IntRange(from = 0) final int timeSpan) {
        OkHttpClient client = client().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // Requests without a body, such as GET, are sent unchanged.
                        if (request.body() == null) {
                            return chain.proceed(request);
                        }
                        return chain.proceed(request.newBuilder()
                                .method(request.method(), new ProgressRequestBody(request.body(), new ProgressNotifier(progressCallback, timeSpan)))
                                .build());
                    }
                })
                .build();
        return retrofit().newBuilder().client(client).build().create(tag);
    }

    private synchronized OkHttpClient client() {
        // Built once and shared by every Retrofit, including the derived ones, so init does not
        // recreate it.
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            HeaderProvider provider = mHeaderProvider;
                            // The provider is queried again for every request, so header values
                            // can change between calls.
                            Map<String, String> headers = provider != null ? provider.getHeaders() : null;
                            if (headers == null || headers.isEmpty()) {
                                return chain.proceed(chain.request());
                            }
                            Request.Builder builder = chain.request().newBuilder();
                            for (Map.Entry<String, String> header : headers.entrySet()) {
                                // header() replaces any header of the same name already on the
                                // request; entries with a null value are skipped.
                                if (header.getValue() != null) {
                                    builder.header(header.getKey(), header.getValue());
                                }
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
        }
        return mClient;
    }

    private synchronized Retrofit retrofit() {
        // Every service factory passes through here, so requesting a service before init fails
        // immediately.
        if (mBaseUrl == null) {
            throw new IllegalStateException("HttpManager.init(baseUrl) has not been called");
        }
        if (mRetrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Captured once per Retrofit. After init bumps mGeneration, runnables posted by this
            // Retrofit see the mismatch and do nothing.
            final int generation = mGeneration;
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .client(client())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(final Runnable command) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (generation == mGeneration) {
                                        command.run();
                                    }
                                }
                            });
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    /**
     * 读取 {@link HttpDataEntity} 子类时, 把外壳 data 对象的字段展开到外壳上(外壳的 code、msg 优先), 再按该类读取
     */
    private static final class DataSpreadFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null lets Gson use its normal adapters for every type that is not an
            // HttpDataEntity.
            if (!HttpDataEntity.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            // The delegate is the adapter Gson would use without this factory, so the rewritten
            // tree is bound with ordinary field mapping.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Serialization is not re-nested: the object is written with its flat fields.
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement element = Streams.parse(in);
                    // Only an object whose data member is itself an object is flattened; a
                    // missing, null, primitive or array data leaves the tree as received.
                    if (element.isJsonObject() && element.getAsJsonObject().has("data")
                            && element.getAsJsonObject().get("data").isJsonObject()) {
                        JsonObject envelope = element.getAsJsonObject();
                        JsonObject spread = new JsonObject();
                        for (Map.Entry<String, JsonElement> field : envelope.getAsJsonObject("data").entrySet()) {
                            spread.add(field.getKey(), field.getValue());
                        }
                        // Envelope fields are added after the data fields, so add() overwrites
                        // duplicates and the envelope wins. For example,
                        // {"code":0,"msg":"ok","data":{"name":"a","code":5}} becomes
                        // {"name":"a","code":0,"msg":"ok"}.
                        for (Map.Entry<String, JsonElement> field : envelope.entrySet()) {
                            if (!"data".equals(field.getKey())) {
                                spread.add(field.getKey(), field.getValue());
                            }
                        }
                        element = spread;
                    }
                    return delegate.fromJsonTree(element);
                }
            };
        }
    }

    /**
     * 进度通知: 限制回调频率, 并切到主线程
     */
    private static final class ProgressNotifier {
        private final IHttpProgress mProgress;
        private final int mTimeSpan;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private long mLastTime;

        ProgressNotifier(IHttpProgress progress, int timeSpan) {
            mProgress = progress;
            mTimeSpan = timeSpan;
        }

        /**
         * mLastTime starts at 0, so the first call always passes, and a done call is never
         * throttled. With a span of 100, calls at 0, 40 and 120ms post at 0 and 120.
         */
        void notify(final long current, final long total, final boolean done) {
            long now = System.currentTimeMillis();
            if (!done && now - mLastTime < mTimeSpan) {
                return;
            }
            mLastTime = now;
            // The arguments are captured as finals because the runnable runs later on the main
            // thread while the transfer continues.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgress.onProgress(current, total, done);
                }
            });
        }
    }

    private static final class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final ProgressNotifier mNotifier;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, ProgressNotifier notifier) {
            mBody = body;
            mNotifier = notifier;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                Source source = new ForwardingSource(mBody.source()) {
                    private long mRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        // At end of stream super.read returns -1, which adds nothing to the count
                        // and is reported as done.
                        long read = super.read(sink, byteCount);
                        mRead += read != -1 ? read : 0;
                        // contentLength() is -1 when the length is unknown, and it is passed to
                        // the callback as is.
                        mNotifier.notify(mRead, contentLength(), read == -1);
                        return read;
                    }
                };
                // Built on the first call and cached, so repeated source() calls share one
                // counting stream and one running total.
                mSource = Okio.buffer(source);
            }
            return mSource;
        }
    }

    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody mBody;
        private final ProgressNotifier mNotifier;

        ProgressRequestBody(RequestBody body, ProgressNotifier notifier) {
            mBody = body;
            mNotifier = notifier;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is -1 when the wrapped body's length is unknown; in that case done can only be
            // signalled after writing finishes.
            final long total = contentLength();
            // A one-element array lets the code after writeTo read the count kept inside the
            // anonymous sink.
            final long[] written = new long[1];
            Sink counting = new ForwardingSink(sink) {
                private long mWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    written[0] = mWritten;
                    // With a known length, the write that reaches total is reported as done.
                    mNotifier.notify(mWritten, total, total != -1 && mWritten >= total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mBody.writeTo(buffered);
            // Flushing pushes the bytes still held in the buffer through the counting sink before
            // writeTo returns.
            buffered.flush();
            if (total == -1) {
                // For an unknown length, completion is reported once, with the total number of
                // bytes written.
                mNotifier.notify(written[0], total, true);
            }
        }
    }
}
