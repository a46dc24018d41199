/*
 * Downloads a file for a DownloadTask with one lazily created, shared OkHttp client using 15 s
 * connect and 30 s read timeouts. download posts onStart to the main thread and enqueues the
 * request. On OkHttp's callback thread it streams the body to the task's save path, posting
 * onProgress after each chunk. On success onSuccess and then onComplete are posted; a network,
 * HTTP status or write failure is logged and only onComplete is posted. Every listener call goes
 * through the main-looper handler, so the calls arrive on the main thread in the order they were
 * posted.
 */
package com.altetro.zy.http.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.altetro.zy.http.callback.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP with one shared OkHttp client. The body is streamed to the task's
 * save path on OkHttp's thread; the task's listener is called on the main thread.
 */
public class DownloadRetrofitManager {
    private static final String TAG = "DownloadRetrofitManager";
    /**
     * volatile makes the double-checked getInstance publish a fully built manager to other
     * threads.
     */
    private static volatile DownloadRetrofitManager instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadRetrofitManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static DownloadRetrofitManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two clients.
            synchronized (DownloadRetrofitManager.class) {
                if (instance == null) {
                    instance = new DownloadRetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the task. A failed download leaves no file behind and ends with onComplete only.
     */
    public void download(final DownloadTask task) {
        final DownloadCallback<DownloadTask> listener = task.getListener();
        post(new Runnable() {
            @Override
            public void run() {
                // The listener was read once from the task at the start, so replacing it later
                // does not affect this download.
                if (listener != null) listener.onStart();
            }
        });
        client.newCall(new Request.Builder().url(task.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(task, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx status codes take the same failure path as network errors, so no
                        // file is written for an error response.
                        throw new IOException("HTTP " + response.code() + " for " + task.getUrl());
                    }
                    save(task, response.body());
                } catch (IOException e) {
                    fail(task, e);
                    return;
                } finally {
                    // Runs on both paths, releasing the connection even when save throws or the
                    // failure path returns.
                    response.close();
                }
                // Posted only after the body is fully written and the response closed; the
                // progress posts were queued earlier on the same handler, so onSuccess comes after
                // the last onProgress.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSuccess(task);
                            listener.onComplete();
                        }
                    }
                });
            }
        });
    }

    private void save(DownloadTask task, ResponseBody body) throws IOException {
        final DownloadCallback<DownloadTask> listener = task.getListener();
        File file = new File(task.getSavePath());
        File dir = file.getParentFile();
        // Creates missing parent directories; isDirectory is checked first because mkdirs returns
        // false when they already exist.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // -1 when the length is unknown, passed to onProgress unchanged.
        final long total = body.contentLength();
        long downloaded = 0;
        InputStream in = body.byteStream();
        // FileOutputStream replaces any existing file at the path.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                // Copied into a final local because the posted runnable runs later and needs this
                // chunk's count: after chunks of 8192 and 1000 bytes it reports 8192, then 9192.
                final long done = downloaded;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onProgress(done, total);
                    }
                });
            }
            out.flush();
        } catch (IOException e) {
            out.close();
            // The partial file is removed so a failed download leaves nothing at the save path,
            // and the error is rethrown to reach fail.
            file.delete();
            throw e;
        }
        out.close();
    }

    private void fail(DownloadTask task, IOException e) {
        // Only the log gets the exception; the listener receives no error detail.
        Log.e(TAG, "download failed: " + task.getUrl(), e);
        final DownloadCallback<DownloadTask> listener = task.getListener();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onComplete();
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
