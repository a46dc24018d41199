package com.altetro.zy.http.download;

import com.altetro.zy.http.callback.DownloadCallback;

/**
 * One file to fetch: the URL, the file path it is saved to and the listener told of its progress.
 * It is run by DownloadRetrofitManager.download.
 */
public class DownloadTask {
    private final String url;
    private String savePath;
    private DownloadCallback<DownloadTask> listener;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public DownloadCallback<DownloadTask> getListener() {
        return listener;
    }

    public void setListener(DownloadCallback<DownloadTask> listener) {
        this.listener = listener;
    }
}
