/*
 * Posts one notification per call, each under a new id from a shared counter, so earlier messages
 * stay. The channel variant needs createChannel to have run on Android 8.0 and later; the legacy
 * variant sets defaults and priority instead. Both go through notify, which sets the common
 * fields, picks the tap target and posts.
 */
package com.zalvivio.network.car.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zalvivio.pass.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pushed messages as system notifications. A tap opens url in BrowserActivity, or the app when
 * there is no url. Each message gets its own notification id.
 */
public class NotificationHelper {
    /**
     * The same id links createChannel and showChannelNotification.
     */
    private static final String CHANNEL_ID = "message";
    private static final String CHANNEL_NAME = "消息通知";
    private static final String BROWSER_ACTIVITY = "com.zalvivio.network.car.ui.activity.app.BrowserActivity";
    /**
     * Shared by all calls in the process and starting at 1 again when the process restarts.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * The channel the messages are posted to from Android 8.0 on.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context) {
        // Calling this again with the same id is allowed.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        manager(context).createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void showChannelNotification(Context context, String title, String msg, String url) {
        // On Android 8.0 and later, the notification is not shown unless the channel was created
        // first.
        notify(context, new NotificationCompat.Builder(context, CHANNEL_ID), title, msg, url);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void showNotification(Context context, String title, String msg, String url) {
        // Same as showChannelNotification.
        showChannelNotification(context, title, msg, url);
    }

    /**
     * Before Android 8.0: no channel.
     */
    @SuppressWarnings("deprecation")
    public static void showLegacyNotification(Context context, String title, String msg, String url) {
        // DEFAULT_ALL turns on the default sound, vibration and light.
        notify(context, new NotificationCompat.Builder(context)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH), title, msg, url);
    }

    private static void notify(Context context, NotificationCompat.Builder builder,
                               String title, String msg, String url) {
        // The id is both the notification id and the PendingIntent request code, so
        // FLAG_UPDATE_CURRENT never rewrites another message's url.
        int id = NEXT_ID.getAndIncrement();
        builder.setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setTicker(title)
                .setAutoCancel(true);
        Intent intent;
        // A null or empty url opens the app's launch activity. getLaunchIntentForPackage can
        // return null, and then no tap action is set.
        if (url == null || url.length() == 0) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            // BrowserActivity is named by class name so this helper builds apart from the Kotlin screens.
            intent = new Intent().setClassName(context, BROWSER_ACTIVITY);
            // The url travels under the "activityUrl" key.
            intent.putExtra("activityUrl", url);
        }
        if (intent != null) {
            // NEW_TASK is required because the activity starts from outside an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists only from API 23 on, so it is added only there.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        }
        // Posted even when no tap action was set.
        manager(context).notify(id, builder.build());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
