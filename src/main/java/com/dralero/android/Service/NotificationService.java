/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived copies the
 * data map into JSON. It reads title, message, page, button text, image link and a nested data
 * string, using defaults for absent keys, and passes them to sendNotification. That method parses
 * the nested JSON and picks the activity to open from the page value. It wraps that activity in
 * one PendingIntent shared by the body tap and the action button, optionally attaches a downloaded
 * big picture, and posts on a fixed channel and id.
 */
package com.dralero.android.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dralero.android.Activity.MainActivity;
import com.dralero.android.Activity.SplashActivity;
import com.dralero.android.Activity.VideoPlayActivity;
import com.dralero.android.Application.Helper;
import com.dralero.android.R;

import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d("Notification","onMessageReceived: Notification Received");
        // A message with only a notification payload and no data map is not handled here, so
        // nothing is posted.
        if (remoteMessage.getData().size() > 0) {

            JSONObject json = new JSONObject(remoteMessage.getData());

            String title = json.optString("title","");
            String message = json.optString("message","");
            String pageToOpen = json.optString("page","");
            // Missing keys fall back to these defaults; for example, with no buttonText the action
            // is labelled "Go Now".
            String actionText = json.optString("buttonText","Go Now");
            String bigImage = json.optString("imageLink","");
            String data = json.optString("data","");
            sendNotification(title, message, pageToOpen,actionText,bigImage,data);
            Log.d("Notification", "onMessageReceived: Notification  " + json.toString());

        }
    }

    private void sendNotification(String title, String text, String page,String actionText,String bigImage,String data) {

        Log.d("Notification","onMessageReceived: Notification Sent");

        String videoID="";
        String chapter="";
        String subject = "";

        // If data is empty or not valid JSON, the exception is caught and all three values stay
        // "". The videoplay and mcq cases then open MainActivity.
        try {
            JSONObject object = new JSONObject(data);
            videoID = object.optString("id","");
            chapter = object.optString("chapter","");
            subject = object.optString("course_id", "");

        }
        catch (Exception e) {}

        Intent intent;
        // Example: page "videoplay" with data {"id":"v1"} opens VideoPlayActivity with extra
        // video_id "v1", and the same page with no id opens MainActivity. Unknown or empty pages
        // also open MainActivity.
        switch (page) {
            case "videoplay":
                if ("".equals(videoID)) {
                    intent = new Intent(this, MainActivity.class);
                } else {
                    intent = new Intent(this, VideoPlayActivity.class);
                    intent.putExtra("video_id", videoID);
                    // Stores an empty string under the key videoID + "Notification", for example
                    // "v1Notification".
                    Helper.setStringSharedPreference(videoID+ "Notification","",this);
                }

                break;

            case "watch":
                intent = new Intent(this, MainActivity.class);
                break;

            case "login":
                intent = new Intent(this, SplashActivity.class);
                break;

            case "mcq":
                // Both chapter and course_id are needed; if either is missing, the tap opens
                // MainActivity instead.
                if("".equals(chapter) || "".equals(subject)) {
                    intent = new Intent(this, MainActivity.class);
                } else {
                    intent = new Intent(this, VideoPlayActivity.class);
                    intent.putExtra("course_id", subject);
                    intent.putExtra("chapter",chapter);
                    Helper.setStringSharedPreference(chapter+subject+"MCQ","",this);

                }
                break;

            case "liveClass":
                intent = new Intent(this, MainActivity.class);
                break;

            default:
                intent = new Intent(this, MainActivity.class);
        }
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
// Adds the back stack
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(new Intent(this,MainActivity.class));
// Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(intent);


        // The pending intent launches the chosen intent directly. FLAG_ONE_SHOT allows it to be
        // sent only once, and the body and the action button share it.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "fcm_default_channel")
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.achieve, actionText, pendingIntent);
        // The image is fetched synchronously here, so posting waits until the download finishes or
        // fails.
        if(!Helper.IsNullOrEmpty(bigImage)) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(getBitmapfromUrl(bigImage)));

        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

// Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so running
            // this on every message is allowed.
            NotificationChannel channel = new NotificationChannel("fcm_default_channel",
                    "Vidhya Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces one still shown from an earlier
        // message.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Blocks the calling thread on Glide's future until the bitmap loads; any failure is logged
     * and yields null.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {

            return Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
