/*
 * Checks a server endpoint for a newer app build, asks the user to update, downloads the package
 * to external storage and opens the system installer. checkUpdate fetches and parses the update
 * info on a new thread into the shared updateInfo map, then posts MSG_UPDATE or MSG_LATEST to the
 * handler, which shows the prompt or a toast. Accepting the prompt opens a progress dialog and
 * starts DownloadThread, which streams the file, posts MSG_PROGRESS after each read and
 * MSG_DOWNLOAD_DONE at end of stream so the handler runs installApk. The fields progress,
 * cancelled, savePath and updateInfo are written and read across these threads.
 */
package com.zalvivio.pass.util.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalvivio.frame1.BaseUrlProvider;
import com.zalvivio.pass.R;
import com.zalvivio.pass.widget.dialog.DownloadDialog;
import com.zalvivio.pass.widget.dialog.MessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;

public class UpdateManager {
    private static final String TAG = "UpdateManager";
    /* 下载中 */
    private static final int MSG_PROGRESS = 101;
    /* 下载结束 */
    private static final int MSG_DOWNLOAD_DONE = 102;
    private static final String EMPTY_STRING = "";
    //NotificationID
    private static final int NOTIFY_ID = 3;
    /**
     * Handler message codes: these two are sent by fetchUpdateInfo, while MSG_PROGRESS and
     * MSG_DOWNLOAD_DONE are sent by DownloadThread.
     */
    private final static int MSG_UPDATE = 0x01;
    private final static int MSG_LATEST = 0x02;

    private Context context;
    /* 下载进度对话框 */
    private Dialog progressDialog;
    /**
     * Key/value map parsed from the server response; the keys read here are version, sdkversion,
     * url, info, flag and name. It stays null if the first fetch fails, which skips the version
     * check.
     */
    HashMap<String, String> updateInfo;
    /* 安装包下载地址 */
    String apkUrl;
    /* 下载保存路径 */
    private String savePath;
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean cancelled = false;
    /* 更新进度条 */
    private ProgressBar progressBar;
    private NotificationManager notificationManager;
    /* 下载通知 */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * manager, so build it on the main thread to keep the dialogs, toast and progress bar on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE:
                    showUpdateDialog();
                    break;
                case MSG_LATEST:
                    Toast.makeText(context, R.string.soft_update_no, Toast.LENGTH_LONG).show();
                    break;
                case MSG_PROGRESS:
                    // progress was written by DownloadThread before it posted this message, and
                    // showDownloadDialog set progressBar before the download started.
                    progressBar.setProgress(progress);
                    break;
                case MSG_DOWNLOAD_DONE:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 检查App更新
     *
     * @param isShowMsg 是否显示提示消息
     */
    public void checkUpdate(final int isShowMsg) {
        // Network access runs off the calling thread, and results come back only through handler
        // messages.
        new Thread() {
            public void run() {
                fetchUpdateInfo(isShowMsg);
            }
        }.start();
    }

    private void fetchUpdateInfo(final int isShowMsg) {
        int versionCode = getVersionCode(context);
        try {
            // The response from the base URL plus passenger/update goes to UpdateInfoParser; any
            // exception is printed and leaves updateInfo unchanged.
            URL url = new URL(BaseUrlProvider.getBaseUrl() + "passenger/update");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = conn.getInputStream();
            UpdateInfoParser parser = new UpdateInfoParser();
            updateInfo = parser.parse(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 版本判断
        if (null != updateInfo) {
            // version must be present and numeric, or Integer.valueOf throws on this background
            // thread.
            int newVerCode = Integer.valueOf(updateInfo.get("version"));
            // Minimum SDK defaults to 12 when the server sends no sdkversion. The test is strict,
            // so on API 21 the default passes (12 < 21), but a sdkversion of 21 fails.
            int sdkCompatible = 12;
            if (null != updateInfo.get("sdkversion")) {
                sdkCompatible = Integer.valueOf(updateInfo.get("sdkversion"));
            }
            apkUrl = updateInfo.get("url");
            // Mode 1 prompts only when the build is both newer and compatible and is silent
            // otherwise. Mode 2 also posts MSG_LATEST, including when a newer build is
            // incompatible.
            if (isShowMsg == 1) {
                if (newVerCode > versionCode && sdkCompatible < Build.VERSION.SDK_INT) {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE;
                    handler.sendMessage(msg);
                }
            }
            if (isShowMsg == 2) {
                if (newVerCode > versionCode) {
                    if (sdkCompatible < Build.VERSION.SDK_INT) {
                        handler.sendEmptyMessage(MSG_UPDATE);
                    } else {
                        handler.sendEmptyMessage(MSG_LATEST);
                    }
                } else {
                    handler.sendEmptyMessage(MSG_LATEST);
                }
            }
        }
    }

    /**
     * 获取当前版本号
     */
    private int getVersionCode(Context context) {
        // Stays 0 if the package name is not found, so any positive server version then counts as
        // newer.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    "com.zalvivio.pass", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog() {
        // The compatibility check is repeated on the handler thread before the dialog is built.
        int sdkCompatible = 12;
        if (null != updateInfo.get("sdkversion")) {
            sdkCompatible = Integer.valueOf(updateInfo.get("sdkversion"));
        }
        if (sdkCompatible < Build.VERSION.SDK_INT) {
            MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(context);
            builder.setTitle(R.string.soft_update_title).setMessage(
                    updateInfo.get("info"));
            builder.setInsureButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 显示下载对话框
                    showDownloadDialog();
                }
            });
            builder.setCancelButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A flag of 1 makes the update required: cancelling finishes the host, so
                    // context must then be an Activity. flag must be numeric.
                    int flag = Integer.parseInt(updateInfo.get("flag"));
                    if (flag == 1) {
                        ((Activity) context).finish();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            MessageDialog noticeDialog = builder.create();
            noticeDialog.show();
        }
    }

    /**
     * 显示下载对话框
     */
    private void showDownloadDialog() {
        DownloadDialog.DownloadDialogBuilder builder = new DownloadDialog.DownloadDialogBuilder(context);
        builder.setTitle(R.string.soft_updating);
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        // This reference lets the handler move the bar later, so it must be set before
        // startDownload posts any MSG_PROGRESS.
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setCustomView(v); // 设置提示对话框的样式
        builder.setCancelButton(R.string.soft_update_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The download loop checks this after each write, so at most one more
                        // buffer is read and written after cancelling.
                        cancelled = true;
                    }
                });
        progressDialog = builder.create();
        progressDialog.show();
        // 启动下载
        startDownload();
    }

    private void startDownload() {
        new DownloadThread().start();
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                String sid = Environment.getExternalStorageState();
                // Nothing is downloaded unless external storage is mounted, but the progress
                // dialog is still dismissed after the try block.
                if (sid.equals(Environment.MEDIA_MOUNTED)) {
                    String sdPath = Environment.getExternalStorageDirectory()
                            + "/";
                    // savePath is shared with installApk, which rebuilds the same file path from
                    // it.
                    savePath = sdPath + "download";
                    URL url = new URL(updateInfo.get("url"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // 建立连接
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    File file = new File(savePath);
                    // 判断文件是否存在
                    if (!file.exists()) {
                        // mkdir creates only the final download directory under the storage root.
                        file.mkdir();
                    }
                    // A name that resolves outside savePath is rejected. The IOException sends
                    // control to the catch below, which prints it and then dismisses the dialog.
                    File ApkFile = apkFileIn(savePath);
                    if (ApkFile == null) {
                        is.close();
                        throw new IOException("Invalid apk name: " + updateInfo.get("name"));
                    }
                    FileOutputStream fos = new FileOutputStream(ApkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // read returns up to 1024 bytes, or -1 at end of stream. progress is the
                        // integer percent count*100/length, so 512 of 2048 bytes gives 25.
                        int numread = is.read(buf);
                        count += numread;
                        DecimalFormat df1 = new DecimalFormat(".00");
                        float f2 = (((float) count / length) * 100.0f) * 100.0f / 100f;
                        String strpercent;
                        if (f2 > 1.0f) {
                            strpercent = df1.format(f2);
                        } else {
                            strpercent = EMPTY_STRING + "0" + df1.format(f2);
                        }
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        // At end of stream MSG_DOWNLOAD_DONE is posted and the handler runs
                        // installApk. A cancelled loop leaves through the while test and never
                        // posts it.
                        if (numread <= 0) {
                            // 下载完成
                            handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelled); // 点击取消就停止下载.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            progressDialog.dismiss();

        }
    }

    /**
     * Posts a notification under NOTIFY_ID with the app icon and empty title and text. Posting
     * again with the same id replaces it.
     */
    private void showNotification() {
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.mipmap.app_icon);
        notificationBuilder.setContentTitle("");
        notificationBuilder.setContentText("");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
    }

    /**
     * 返回保存目录下的安装包文件，文件名指向目录之外时返回null
     */
    private File apkFileIn(String dirPath) {
        File dir = new File(dirPath);
        File apk = new File(dir, updateInfo.get("name"));
        try {
            // Canonical paths resolve '..' and links, and the trailing separator means only paths
            // inside dirPath pass. For example, a name of ../x.apk resolves beside the directory
            // and gives null.
            if (apk.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                return apk;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 安装APK内容
     */
    private void installApk() {
        // The file is rebuilt from savePath and the same name, and the method returns quietly if
        // that file lies outside the directory or was never written.
        File apkfile = apkFileIn(savePath);
        if (apkfile == null || !apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when context is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(i);
    }

}
