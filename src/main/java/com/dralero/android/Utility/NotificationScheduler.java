/*
 * Builds reminder records for the current user and saves them through DataAccess, each with a due
 * time, target page, title, message, button text and optional JSON data. The page strings and data
 * keys match what NotificationService reads: "login", "watch", "videoplay" with id, "mcq" with
 * chapter and course_id, and "liveClass". Each scheduler fetches the user asynchronously and fills
 * the record in that callback. All but the live-class scheduler report the record's id to their
 * listener once addNotification completes. The topic helpers only forward to Firebase Messaging.
 */
package com.dralero.android.Utility;

import android.content.Context;

import com.google.firebase.Timestamp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.DataAccess;
import com.dralero.android.Database.Notification;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationScheduler {

    /**
     * Forwards to FirebaseMessaging so this install receives messages sent to the topic.
     */
    public static void subscribeTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static void unSubscribeTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * Schedules a sign-up reminder, due 10 minutes after the call, that opens the login page.
     */
    public static void scheduleSignUpNotification(Context context, OnCompleteSingleListener<String> listener) {
        final DataAccess da = DataAccess.getInstance(context);
        final Notification notification = new Notification();
        // The due time is fixed here, before the user lookup, so a slow callback does not push it
        // later; a call at 12:00 gives a due time of 12:10.
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE,10);

        da.getCurrentUser(false,user -> {
            // The id is the md5 of the current timestamp string and the due time, so reminders
            // scheduled together get their own ids.
            notification.setId(Helper.md5(new Timestamp(new Date()).toString() + calendar.getTimeInMillis()));
            notification.setUserId(user.getUid());
            notification.setFcmId(user.getFcm_id());
            notification.setPage("login");
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setTitle("Sign Up now to study for free");
            notification.setMessage("Study for IIT, JEE, NEET, NTSE, CBSE at free of cost");
            notification.setButtonText("SignUp now");
            notification.setAction("activity");
            notification.setSent(false);
            // The boolean from addNotification is ignored, and the listener is passed the id set
            // above whatever that result is.
            da.addNotification(notification, b -> listener.OnComplete(notification.getId()));
        });

    }

    /**
     * Schedules a watch reminder due 60 minutes after the call.
     */
    public static void scheduleFirstWatchNotification(Context context, OnCompleteSingleListener<String> listener) {

        final DataAccess da = DataAccess.getInstance(context);
        final Notification notification = new Notification();
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE,60);

        da.getCurrentUser(false,user -> {
            notification.setId(Helper.md5(new Timestamp(new Date()).toString() + calendar.getTimeInMillis()));
            notification.setUserId(user.getUid());
            notification.setFcmId(user.getFcm_id());
            notification.setPage("watch");
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setMessage("Learn concepts of Maths with Vidhya App!");
            notification.setTitle("Interesting world of Maths");
            notification.setButtonText("Watch now");
            notification.setAction("activity");
            notification.setSent(false);
            da.addNotification(notification, b -> listener.OnComplete(notification.getId()));
        });

    }

    /**
     * Schedules a reminder, due 3 hours after the call, that reopens the given video. The data
     * JSON carries the video under "id", the key NotificationService reads for videoplay.
     */
    public static void scheduleContinueVideoNotification(String videoTitle, String videoID, Context context, OnCompleteSingleListener<String> listener) {

        final DataAccess da = DataAccess.getInstance(context);
        final Notification notification = new Notification();
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR,3);

        da.getCurrentUser(false,user -> {
            notification.setId(Helper.md5(new Timestamp(new Date()).toString() + calendar.getTimeInMillis()));
            notification.setUserId(user.getUid());
            notification.setFcmId(user.getFcm_id());
            notification.setPage("videoplay");
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setTitle("Learn your favourite topic " + videoTitle + " with Vidhya App");
            notification.setMessage("Deep dive into " + videoTitle);
            notification.setButtonText("Watch Now");
            notification.setAction("activity");
            notification.setSent(false);
            JSONObject object = new JSONObject();
            // A null videoID makes put remove the key, leaving "{}"; NotificationService then
            // finds no id and opens MainActivity.
            try {
                object.put("id",videoID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notification.setData(object.toString());
            da.addNotification(notification, b -> listener.OnComplete(notification.getId()));
        });

    }

    /**
     * Schedules a one-hour related-video reminder that points at the first id in a comma-separated
     * list.
     */
    public static void scheduleRelatedVideoNotification(String videoTitle, String videoIDs, Context context, OnCompleteSingleListener<String> listener) {

        final DataAccess da = DataAccess.getInstance(context);
        da.getCurrentUser(false,user -> {

            Notification notification = new Notification();
            notification.setUserId(user.getUid());
            // Uses the stored FCM id when it is non-empty, otherwise the current instance token
            // from FirebaseInstanceId.
            notification.setFcmId((user.getFcm_id() != null && !"".equals(user.getFcm_id())) ? user.getFcm_id() : FirebaseInstanceId.getInstance().getToken());
            notification.setPage("videoplay");
            Calendar calendar = Calendar.getInstance();
            // Unlike the other schedulers, this measures the due time from when the user callback
            // runs, not from the call.
            calendar.add(Calendar.HOUR_OF_DAY,1);
            notification.setId(Helper.md5(new Timestamp(new Date()).toString() + calendar.getTimeInMillis()));
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setTitle("Check other related videos");
            notification.setMessage("Based on - " + videoTitle + ", Click to watch for these related videos");
            notification.setButtonText("Watch Now");
            notification.setAction("activity");
            JSONObject object = new JSONObject();
            try {
                // Only the first id is kept, so "a1,b2,c3" becomes "a1"; input without commas is
                // used whole.
                object.put("id",videoIDs.split(",")[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notification.setData(object.toString());
            da.addNotification(notification, b -> listener.OnComplete(notification.getId()));
        });

    }

    /**
     * Schedules a test reminder due 24 hours after the call, with chapter and course_id placed in
     * the data JSON.
     */
    public static void scheduleMcqNotification(String videoTitle, String subject, Context context, OnCompleteSingleListener<String> listener) {
        final DataAccess da = DataAccess.getInstance(context);
        final Notification notification = new Notification();
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR,24);

        da.getCurrentUser(false,user -> {
            // The id here hashes only the current timestamp string, without the due time.
            notification.setId(Helper.md5(new Timestamp(new Date()).toString()));
            notification.setUserId(user.getUid());
            notification.setFcmId(user.getFcm_id());
            notification.setPage("mcq");
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setMessage("Win Scholarship from Vidhya App!");
            notification.setTitle("Hurray! You have completed the video");
            notification.setButtonText("Give Test");
            notification.setAction("activity");
            notification.setSent(false);
            JSONObject object = new JSONObject();
            try {
                object.put("chapter",videoTitle);
                object.put("course_id",subject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notification.setData(object.toString());
            da.addNotification(notification, b -> listener.OnComplete(notification.getId()));
        });
    }

    /**
     * Schedules the same 24-hour mcq reminder with different wording, aimed at a test already
     * started.
     */
    public static void scheduleCompleteMcqNotification(String videoTitle, String subject, Context context, OnCompleteSingleListener<String> listener) {
        final DataAccess da = DataAccess.getInstance(context);
        final Notification notification = new Notification();
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR,24);

        da.getCurrentUser(false,user -> {
            notification.setId(Helper.md5(new Timestamp(new Date()).toString()));
            notification.setUserId(user.getUid());
            notification.setFcmId(user.getFcm_id());
            notification.setPage("mcq");
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setTitle("Win Scholarships from Vidhya App!");
            notification.setMessage("Go ahead and complete the test you started");
            notification.setButtonText("Give Test");
            notification.setAction("activity");
            notification.setSent(false);
            JSONObject object = new JSONObject();
            try {
                object.put("chapter",videoTitle);
                object.put("course_id",subject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notification.setData(object.toString());
            da.addNotification(notification, b -> listener.OnComplete(notification.getId()));
        });
    }

    /**
     * Schedules three live-class reminders due 60, 15 and 5 minutes before dateTime. There is no
     * listener, so the save results are not reported.
     */
    public static void scheduleLiveClassSubscribeNotification(String topicName, Timestamp dateTime, Context context) {

        final DataAccess da = DataAccess.getInstance(context);
        final Notification notification = new Notification();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime.toDate());

        da.getCurrentUser(false,user -> {
            // The offsets add up on the shared calendar: -60, then +45, then +10. For a class at
            // 18:00 this gives 17:00, 17:45 and 17:55.
            calendar.add(Calendar.MINUTE,-60);
            notification.setId(Helper.md5(new Timestamp(new Date()).toString() + calendar.getTimeInMillis()));
            notification.setUserId(user.getUid());
            notification.setFcmId(user.getFcm_id());
            notification.setPage("liveClass");
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setTitle("Live Class for - " + topicName);
            notification.setMessage("Live Class will start in 1 hour.");
            notification.setButtonText("Go Now");
            notification.setAction("activity");
            notification.setSent(false);
            // The same Notification object is refilled below with a new id, time and message and
            // saved again.
            da.addNotification(notification, b->{});

            calendar.add(Calendar.MINUTE,45);
            // Hashing the timestamp together with the new due millis gives each of the three
            // reminders a different id.
            notification.setId(Helper.md5(new Timestamp(new Date()).toString() + calendar.getTimeInMillis()));
            notification.setUserId(user.getUid());
            notification.setFcmId(user.getFcm_id());
            notification.setPage("liveClass");
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setTitle("Live Class for - " + topicName);
            notification.setMessage("Live Class will start in 15 minutes.");
            notification.setButtonText("Go Now");
            notification.setAction("activity");
            notification.setSent(false);
            da.addNotification(notification, b->{});

            calendar.add(Calendar.MINUTE,10);
            notification.setId(Helper.md5(new Timestamp(new Date()).toString() + calendar.getTimeInMillis()));
            notification.setUserId(user.getUid());
            notification.setFcmId(user.getFcm_id());
            notification.setPage("liveClass");
            notification.setNotificationTime(new Timestamp(calendar.getTime()));
            notification.setTitle("Live Class for - " + topicName);
            notification.setMessage("Live Class will start in 5 minutes.");
            notification.setButtonText("Go Now");
            notification.setAction("activity");
            notification.setSent(false);
            da.addNotification(notification, b->{});
        });
    }

}
