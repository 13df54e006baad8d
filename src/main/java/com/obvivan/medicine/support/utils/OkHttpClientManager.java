/*
 * A lazily created singleton around one OkHttpClient with a 10 s connect timeout and a 30 s read
 * timeout. Each request path, whether the static getAsyn and postAsyn or the upload and download
 * delegates, builds a Request, calls ResultCallback.onBefore on the caller's thread, and enqueues
 * the call. OkHttp then handles the reply on a worker thread. Results go through sendSuccess or
 * sendFailure, which post to a main-looper Handler, so onResponse or onError and then onAfter run
 * on the main thread. The reply goes to the callback as its raw text when the callback's type is
 * String, and is parsed by Gson into that type otherwise.
 */
package com.obvivan.medicine.support.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp client shared by the screens: form posts, gets, multipart uploads and downloads. Replies
 * are parsed with Gson into the callback's type argument and handed to the callback on the main
 * thread.
 */
public class OkHttpClientManager {

    /**
     * Created on the first getInstance; the method is synchronized so concurrent first calls share
     * one instance.
     */
    private static OkHttpClientManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * The delegates are inner classes because they use the enclosing instance's client, post and
     * send methods.
     */
    private final UploadDelegate uploadDelegate = new UploadDelegate();
    private final DownloadDelegate downloadDelegate = new DownloadDelegate();

    private OkHttpClientManager() {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public static void getAsyn(String url, ResultCallback callback) {
        getInstance().deliver(new Request.Builder().url(url).build(), callback);
    }

    public static void postAsyn(String url, Map<String, String> params, ResultCallback callback) {
        postAsyn(url, params, callback, null);
    }

    public static void postAsyn(String url, Map<String, String> params, ResultCallback callback, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string, and a null map sends an empty form.
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        getInstance().post(url, builder.build(), callback, tag);
    }

    public static void postAsyn(String url, Param[] params, ResultCallback callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Unlike the map overload, this one needs a non-null array.
        for (Param param : params) {
            builder.add(param.key, param.value == null ? "" : param.value);
        }
        getInstance().post(url, builder.build(), callback, null);
    }

    public static UploadDelegate getUploadDelegate() {
        return getInstance().uploadDelegate;
    }

    public static DownloadDelegate getDownloadDelegate() {
        return getInstance().downloadDelegate;
    }

    private void post(String url, RequestBody body, ResultCallback callback, Object tag) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        // The tag is attached only when one is given; OkHttp can cancel calls by tag.
        if (tag != null) {
            builder.tag(tag);
        }
        deliver(builder.build(), callback);
    }

    private void deliver(final Request request, final ResultCallback callback) {
        // Runs synchronously on the calling thread, before the call is enqueued.
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // Covers transport failures such as no connection or a timeout.
                sendFailure(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read whatever the HTTP status, and any failure reading or
                    // parsing it ends in onError.
                    String body = response.body().string();
                    // Identity comparison works because typeArgument returns String.class itself
                    // for String callbacks and for callbacks without a type argument.
                    if (callback.type == String.class) {
                        sendSuccess(body, callback);
                    } else {
                        // Example: for ResultCallback<List<Foo>> the type is a canonical
                        // ParameterizedType, so Gson turns a JSON array into a List of Foo.
                        sendSuccess(gson.fromJson(body, callback.type), callback);
                    }
                } catch (Exception e) {
                    sendFailure(request, e, callback);
                }
            }
        });
    }

    private void sendFailure(final Request request, final Exception e, final ResultCallback callback) {
        // onAfter always follows onError, on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccess(final Object object, final ResultCallback callback) {
        // onAfter always follows onResponse, on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
                callback.onAfter();
            }
        });
    }

    /** Multipart upload of one file with form fields. */
    public class UploadDelegate {
        public void postAsyn(String url, String fileKey, File file, Param[] params, ResultCallback callback) {
            // Uploads without a tag; params may be null.
            postAsyn(url, fileKey, file, params, callback, null);
        }

        public void postAsyn(String url, String fileKey, File file, Param[] params, ResultCallback callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Param param : params) {
                    // Each field becomes its own form-data part with no content type; null values
                    // are sent as "".
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                            RequestBody.create(null, param.value == null ? "" : param.value));
                }
            }
            // The file part carries the file's name and a generic binary type. The file is read
            // when OkHttp writes the request body.
            builder.addPart(Headers.of("Content-Disposition",
                    "form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\""),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            post(url, builder.build(), callback, tag);
        }
    }

    /** Downloads a file into a directory; the callback gets the saved file's path. */
    public class DownloadDelegate {
        public void downloadAsyn(final String url, final String destDir, final ResultCallback callback,
                final DownProgressCallback progressCallback) {
            final Request request = new Request.Builder().url(url).build();
            // As with the other requests, onBefore runs on the caller's thread before the call is
            // enqueued.
            callback.onBefore(request);
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request req, IOException e) {
                    sendFailure(request, e, callback);
                }

                @Override
                public void onResponse(Response response) {
                    if (!response.isSuccessful()) {
                        // A non-2xx reply is reported as an IOException carrying the code, for
                        // example "HTTP 404".
                        sendFailure(request, new IOException("HTTP " + response.code()), callback);
                        return;
                    }
                    // The saved name is everything after the URL's last '/'. For example,
                    // ".../files/a.apk" becomes destDir/a.apk, and an existing file of that name
                    // is overwritten.
                    File file = new File(destDir, url.substring(url.lastIndexOf('/') + 1));
                    try {
                        // contentLength is -1 when the server does not state it, and that value is
                        // passed to the progress callback as it is.
                        long total = response.body().contentLength();
                        long current = 0;
                        InputStream in = response.body().byteStream();
                        FileOutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            if (progressCallback != null) {
                                // The progress callback runs on OkHttp's worker thread, not the
                                // main thread.
                                progressCallback.onProgress(total, current);
                            }
                        }
                        out.close();
                        in.close();
                        // The absolute path is delivered as it is, with no Gson parsing, so the
                        // callback should expect a String.
                        sendSuccess(file.getAbsolutePath(), callback);
                    } catch (IOException e) {
                        sendFailure(request, e, callback);
                    }
                }
            });
        }
    }

    public interface DownProgressCallback {
        void onProgress(long total, long current);
    }

    /**
     * Fields are package-private; the no-argument constructor leaves them null, and a null value
     * is sent as "".
     */
    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static abstract class ResultCallback<T> {
        /** The type the reply is parsed into: the subclass's type argument, String when it gives none. */
        final Type type;

        public ResultCallback() {
            type = typeArgument(getClass());
        }

        /**
         * Walks from the concrete class up toward ResultCallback and returns the first type
         * argument of the first parameterized superclass. Example: new ResultCallback<User>(){}
         * gives User, while a raw subclass gives String.
         */
        static Type typeArgument(Class<?> subclass) {
            for (Class<?> c = subclass; c != null && c != ResultCallback.class; c = c.getSuperclass()) {
                Type superclass = c.getGenericSuperclass();
                if (superclass instanceof ParameterizedType) {
                    Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                    // A type variable, as in class Base<T> extends ResultCallback<T>, cannot be
                    // resolved here and falls back to String.
                    return argument instanceof TypeVariable ? String.class : $Gson$Types.canonicalize(argument);
                }
            }
            return String.class;
        }

        public void onBefore(Request request) {
        }

        public void onAfter() {
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
