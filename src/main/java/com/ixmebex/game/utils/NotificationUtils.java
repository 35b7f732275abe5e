/*
 * Shows one ongoing notification with a custom layout that opens SplashActivity when tapped. The
 * static show entry creates a single instance on the application context and calls
 * showNotification. showNotification creates the channel on Android 8.0 and later, builds the
 * RemoteViews content and the Notification, then posts it under NOTIFICATION_ID. refreshUI
 * rebuilds from the stored builder and RemoteViews and posts under the same ID, so it replaces
 * that notification and relies on showNotification having run first.
 */
package com.ixmebex.game.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixmebex.game.R;
import com.ixmebex.game.ui.SplashActivity;

public class NotificationUtils {

    private Context mContext;

    private NotificationManager notificationManager;
    private RemoteViews mRemoteViews;
    private Notification notification;
    private NotificationCompat.Builder builder;
    /**
     * Both notify calls use this ID, so each post replaces the previous notification instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 1;
    private  static NotificationUtils notificationUtils;

    public NotificationUtils(Context context) {
        this.mContext = context;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 自定义通知栏视图
     */
    private RemoteViews getContentView() {
        // A new RemoteViews is created on every call and kept in mRemoteViews, which refreshUI
        // later reuses.
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.layout_game_notify_small);

        return mRemoteViews;
    }

    public static void show(Activity mContext){
        Log.i("NotificationUtils", "showNotification :");

        // The static instance makes show act only once per process. Later calls, even from another
        // Activity, do nothing; the static field keeps only the application context.
        if(notificationUtils == null){
            notificationUtils = new NotificationUtils(mContext.getApplicationContext());
            notificationUtils.showNotification();
        }
    }



    /**
     * update UI
     */
    public void refreshUI() {
        // builder and mRemoteViews are only assigned in showNotification, so calling this before
        // it throws NullPointerException.
        notification = builder.setCustomBigContentView(mRemoteViews)
                .setCustomContentView(mRemoteViews)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * show Notification
     */
    public void showNotification() {
        notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(mContext,SplashActivity.class);
        // Tapping the notification starts SplashActivity from the stored context.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                intent, 0);

        // NotificationCompat.Builder
        builder = new NotificationCompat.Builder(mContext,"channel_game");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From Android 8.0 a notification needs a channel. Its ID must match the
            // "channel_game" given to the builder, and createNotificationChannel runs before build
            // and notify.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0 通知栏配置
                LogUtils.d("Logger", "showNotification: 1");
                NotificationChannel channel = null;
                channel = new NotificationChannel("channel_game", mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription("通知栏");
                channel.enableLights(false);
                channel.setLightColor(Color.BLUE);
                // A null sound makes the channel silent.
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
                // setOngoing(true) keeps the notification from being swiped away, and
                // setCustomContentView supplies the collapsed layout.
                notification = builder.setSmallIcon(R.mipmap.ic_launcher)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent)
                        .setCustomContentView(getContentView())
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setOngoing(true)
                        .setChannelId(channel.getId())
                        .build();
            }
            else {
                notification = builder.setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setCustomContentView(getContentView())
                        .setContentIntent(pendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setOngoing(true).build();
            }

        } else {
            // Before Jelly Bean the older setContent call sets the custom layout instead of
            // setCustomContentView.
            notification = builder.setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setContent(getContentView())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setOngoing(true).build();
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
