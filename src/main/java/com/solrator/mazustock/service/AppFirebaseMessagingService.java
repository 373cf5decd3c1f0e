/*
 * Turns incoming Firebase messages into system notifications that open ActivityPushInfo when
 * tapped. onMessageReceived copies the data payload's title, message, type and images keys into an
 * ItemPushData, and also handles a plain notification payload. sendNotification wraps the tap
 * target in a PendingIntent and, when an image key is present, waits for ImageUtil to deliver a
 * bitmap. createNotification then builds and posts the notification on the app channel. Every
 * received message also ends with an "INTENT_FILTER" broadcast.
 */
package com.solrator.mazustock.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.activity.ActivityPushInfo;
import com.solrator.mazustock.domain.ItemPushData;
import com.solrator.mazustock.utils.ImageUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        Log.d("WEI","onMessageReceived");

        // Only a data payload produces an ItemPushData, so only this path puts an "item_data"
        // extra on the tap intent.
        if (remoteMessage.getData().size() > 0) {
            final ItemPushData itemPD = new ItemPushData();
            itemPD.title = remoteMessage.getData().get("title");
            Log.d("WEI", "itemPD.title = " + itemPD.title);
            itemPD.message = remoteMessage.getData().get("message");
            Log.d("WEI", "itemPD.message = " + itemPD.message);
            itemPD.type = remoteMessage.getData().get("type");
            Log.d("WEI", "itemPD.type = " + itemPD.type);
            itemPD.image = remoteMessage.getData().get("images");
            Log.d("WEI", "itemPD.image = " + itemPD.image);

            // Missing keys become empty strings, so later code can compare with "" and
            // ActivityPushInfo never receives a null field from this path.
            if (itemPD.title==null){
                itemPD.title="";
            }
            if (itemPD.message==null){
                itemPD.message="";
            }
            if (itemPD.type==null){
                itemPD.type="";
            }
            if (itemPD.image==null){
                itemPD.image="";
            }

            // An empty title, including one missing from the payload, falls back to the app_name
            // string.
            if (itemPD.title == null || "".equals(itemPD.title)) {
                sendNotification(getString(R.string.app_name), itemPD.message, itemPD);
            }else {
                sendNotification(itemPD.title, itemPD.message, itemPD);
            }
        }

        // This check is independent of the data branch, so a message carrying both payloads posts
        // two notifications. The second one has no ItemPushData.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(),null);
        }

        // The broadcast is sent for every message, even one with neither payload, so any receiver
        // registered for this action is signalled each time.
        Intent intent = new Intent("INTENT_FILTER");
        sendBroadcast(intent);

    }

    /**
     * Builds a notification on the app_channel_id channel that plays the default notification
     * sound and clears itself when tapped. It shows the picture in expanded view only when a
     * bitmap is given.
     */
    private void createNotification(String title,String body,PendingIntent pendingIntent,Bitmap notificationImage){
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.app_channel_id))
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setLargeIcon(icon)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        if (notificationImage!=null){
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(notificationImage));
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On Android 8 and later a notification is dropped unless its channel exists, so the
        // channel is created before notify. Creating it again with the same id does not duplicate
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.app_channel_id),getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // The small icon depends on the OS level: ic_notification from Android 6 on, the launcher
        // icon below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notificationBuilder.setSmallIcon(R.mipmap.ic_notification);
        } else {
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        // The id comes from the clock, so each notification is new rather than replacing the last.
        // The long is truncated to its low 32 bits, and two posts in the same millisecond would
        // share an id.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * A null itemPD means the message came from a notification payload, so the tap intent carries
     * no extra and no image is loaded.
     */
    private void sendNotification(final String title,final String body,ItemPushData itemPD) {

        Intent intent = new Intent(this, ActivityPushInfo.class);
        if (itemPD!=null){
            intent.putExtra("item_data",itemPD);
        }
        // CLEAR_TASK together with NEW_TASK clears any existing task, so ActivityPushInfo opens as
        // the root of a fresh one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A clock-based request code keeps separate PendingIntents distinct, so each keeps its own
        // extras. FLAG_ONE_SHOT lets each one fire only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, (int)System.currentTimeMillis(), intent,PendingIntent.FLAG_ONE_SHOT);

        if (itemPD == null){
            createNotification(title, body, pendingIntent, null);
        }else{
            if (itemPD.image ==null || "".equals(itemPD.image)){
                createNotification(title, body, pendingIntent, null);
            }else{
                // With an image, the notification is posted only from onBitmap, so it appears only
                // if ImageUtil calls the listener back.
                final ImageUtil mImageUtil = new ImageUtil();
                mImageUtil.setOnGetBitmpaListener(new ImageUtil.OnGetBitmpaListener() {
                    @Override
                    public void onBitmap(Bitmap fileBitmap) {
                        createNotification(title, body, pendingIntent, fileBitmap);
                    }

                });
                mImageUtil.getImageBitmap(this,itemPD.image,null,0);
            }
        }

    }

}
