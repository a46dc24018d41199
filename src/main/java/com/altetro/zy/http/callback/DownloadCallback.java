package com.altetro.zy.http.callback;

/**
 * Download events, delivered on the main thread: onStart, onProgress while bytes arrive,
 * onSuccess with the task once the file is written, and onComplete last, after success or failure.
 */
public abstract class DownloadCallback<T> {

    public abstract void onStart();

    /**
     * total is -1 when the server sends no length.
     */
    public abstract void onProgress(long downloaded, long total);

    public abstract void onSuccess(T t);

    public abstract void onComplete();
}
