/*
 * Checks VideoPlayActivity against seeded Firestore data. seed signs in and writes course 1 and
 * videos 101 and 102, with 102 as 101's next and related video. The first test opens 101 from its
 * chapter, then likes, rates, comments, shares and moves on. Along the way it checks the video
 * document, the day's activity document and the user's activity document. The second test opens
 * 101 directly and checks the reminders it schedules through notification documents whose ids are
 * kept in shared preferences. It then seeks to the end and checks the watch time stored on pause.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.AppTest;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Notification;
import com.dralero.android.Database.UserActivity;
import com.dralero.android.Database.Video;
import com.dralero.android.Database.VideoDailyActivity;
import com.dralero.android.R;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A chapter's video row opens VideoPlayActivity, which plays, takes like/rate/comment/share and stores activity. */
public class VideoPlayActivityTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T> T doc(String path, Class<T> type) {
        // The path is split into one collection and one document id, so only paths like videos/101
        // work. A missing document gives null.
        String[] p = path.split("/");
        return await(firestore().collection(p[0]).document(p[1]).get()).toObject(type);
    }

    private static VideoDailyActivity daily() {
        // Daily counts live under the current date's number, one document per video.
        return await(firestore().collection("video_activities").document(Helper.currentDateNumber())
                .collection("videos").document("101").get()).toObject(VideoDailyActivity.class);
    }

    private static void video(long id, String title, long next, String related) {
        // Views, likes, rating and rating_count are stored as doubles. A prev_video of 0 leaves
        // the previous button hidden, as checked below.
        firestore().collection("videos").document("" + id).set(map("id", id, "title", title, "description", "How fast",
                "course_id", "1", "course_name", "Physics", "chapter", "Motion", "subject", "Physics", "board", "CBSE",
                "class_name", "Class 9", "language", "English", "link", "https://youtu.be/vid" + id, "views", 5.0,
                "likes", 2.0, "rating", 4.0, "rating_count", 1.0, "created_on", new Timestamp(new Date()),
                "next_video", next, "prev_video", 0L, "related_video", related));
    }

    private String seed() {
        String uid = signIn("name", "Asha");
        firestore().collection("courses").document("1").set(map("id", 1L, "title", "Physics", "board", "CBSE",
                "class_name", "Class 9", "language", "English", "subject", "Physics", "created_on", new Timestamp(new Date())));
        // 101 points to 102 as both its next and its related video; 102 has neither.
        video(101, "Speed", 102, "102");
        video(102, "Velocity", 0, "");
        return uid;
    }

    @Test
    public void videoFromChapterPlaysAndTakesLikeRateCommentShare() {
        String uid = seed();
        ChapterActivity chapter = launch(ChapterActivity.class, new Intent(app, ChapterActivity.class)
                .putExtra("course_id", "1").putExtra("chapter", "Motion"));
        ((RecyclerView) chapter.findViewById(R.id.video_list)).getChildAt(0).findViewById(R.id.layout).performClick();
        // A controller is kept so that the test can pause the activity before reading the user
        // activity.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, nextStarted()).setup();
        idle();
        VideoPlayActivity play = controller.get();
        View screen = play.getWindow().getDecorView();
        assertEquals("Speed", text(screen, R.id.title));
        assertEquals("Physics", text(screen, R.id.course));
        assertEquals("Motion - Physics", text(screen, R.id.chapter_module));
        assertEquals("CBSE - Class 9 - English", text(screen, R.id.board_class_language));
        // Stored views are 5, so opening the video counts one more.
        assertEquals("6 Views", text(screen, R.id.views));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.youtube_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_video).getVisibility());
        // Five seconds of looper time move the current time to 00:05, and the video's total reads
        // one hour.
        assertEquals("00:05 1:00:00", text(screen, R.id.cur_time) + " " + text(screen, R.id.total_time));
        RecyclerView related = play.findViewById(R.id.related_list);
        assertEquals("Velocity", text(related.getChildAt(0), R.id.title));
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_related).getVisibility());

        RatingBar bar = play.findViewById(R.id.rating);
        assertEquals(4f, bar.getRating(), 0);
        tap(play, R.id.rate);
        // The stored 4 shown on the bar is not a user choice, so rating before touching the bar is
        // refused.
        assertEquals("Please select a rating", ShadowToast.getTextOfLatestToast());
        assertEquals("Rate", text(screen, R.id.rate_text));
        // the user's finger picks five stars; the like's change of the video must not undo them
        float x = bar.getWidth() - bar.getPaddingRight() - 1;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));

        tap(play, R.id.like);
        assertEquals("Liked", text(screen, R.id.like_text));
        // Liking raises the stored count from 2 to 3 and the header shows it, while the bar keeps
        // the user's five.
        assertEquals(3.0, doc("videos/101", Video.class).getLikes(), 0);
        assertTrue(text(screen, R.id.vendor_views_likes_date).startsWith("Physics - 3 Likes - "));
        assertEquals(5f, bar.getRating(), 0);

        tap(play, R.id.rate);
        assertEquals("Rated", text(screen, R.id.rate_text));
        Video stored = doc("videos/101", Video.class);
        // The new five is averaged with the stored 4 over one rating: (4 × 1 + 5) / 2 = 4.5, and
        // the count rises to 2.
        assertEquals("4.5 2.0", stored.getRating() + " " + stored.getRating_count());

        tap(play, R.id.comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_text)).setText("Nice one");
        dialog.findViewById(R.id.post_comment).performClick();
        idle();
        View row = ((RecyclerView) dialog.findViewById(R.id.comment_list)).getChildAt(0);
        assertEquals("Nice one", text(row, R.id.comment));
        // The name line carries the commenter and a single-digit age in seconds, since the post
        // has just happened.
        assertTrue(text(row, R.id.name).matches("Asha - \\d seconds ago"));
        assertEquals("1 Comments", ((TextView) dialog.findViewById(R.id.comment_count)).getText().toString());
        dialog.dismiss();

        tap(play, R.id.share);
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the title followed by the link, wrapped in a chooser intent.
        assertEquals("Speed https://youtu.be/vid101", share.getStringExtra(Intent.EXTRA_TEXT));
        VideoDailyActivity daily = daily();
        // Each action in this test counts once in the day's document, with the opening counted as
        // the view.
        assertEquals("1.0 1.0 1.0 1.0 1.0", daily.getViews() + " " + daily.getLikes() + " " + daily.getRatings() + " "
                + daily.getComments() + " " + daily.getShares());

        tap(play, R.id.expand);
        assertEquals(Integer.MAX_VALUE, ((TextView) play.findViewById(R.id.description)).getMaxLines());
        assertEquals(View.GONE, screen.findViewById(R.id.prev_video).getVisibility());
        tap(play, R.id.next_video);
        // The next button opens the next video and finishes this one.
        assertEquals("102", nextStarted().getStringExtra("video_id"));
        assertTrue(play.isFinishing());
        controller.pause();
        UserActivity mine = await(firestore().collection("user_activity").document(uid).collection("videos").get())
                .getDocuments().get(0).toObject(UserActivity.class);
        // Pausing stores a flag for each action taken.
        assertTrue(mine.getLiked() && mine.getRated() && mine.getCommented() && mine.getShared());
    }

    @Test
    public void watchingStoresActivityAndSchedulesReminders() {
        String uid = seed();
        // a link with parameters after the video id plays as well
        firestore().collection("videos").document("101").update(map("link", "https://www.youtube.com/watch?v=vid101&t=30"));
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent(app, VideoPlayActivity.class).putExtra("video_id", "101")).setup();
        idle();
        VideoPlayActivity play = controller.get();
        // The preference keyed by the video id plus Notification holds the id of a reminder,
        // addressed to the user, to come back to this video. Another reminder is scheduled for the
        // next video, 102.
        String resume = Helper.getStringSharedPreference("101Notification", play);
        Notification n = doc("notifications/" + resume, Notification.class);
        assertEquals("videoplay {\"id\":\"101\"} " + uid, n.getPage() + " " + n.getData() + " " + n.getUserId());
        n = doc("notifications/" + Helper.getStringSharedPreference("102Notification", play), Notification.class);
        assertEquals("videoplay {\"id\":\"102\"}", n.getPage() + " " + n.getData());

        SeekBar seek = play.findViewById(R.id.video_seekbar);
        seek.setProgress(100);
        // Setting progress to 100 and firing the stop-tracking callback takes playback to the end.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        assertEquals(View.VISIBLE, play.findViewById(R.id.video_ended).getVisibility());
        // At the end the comeback reminder is deleted and its preference is emptied. A reminder to
        // take the chapter's MCQ is scheduled under a key made of the chapter, the course id and
        // MCQ.
        assertNull(doc("notifications/" + resume, Notification.class));
        assertEquals("", Helper.getStringSharedPreference("101Notification", play));
        n = doc("notifications/" + Helper.getStringSharedPreference("Motion1MCQ", play), Notification.class);
        assertEquals("mcq", n.getPage());
        assertTrue(n.getData().contains("\"chapter\":\"Motion\"") && n.getData().contains("\"course_id\":\"1\""));

        controller.pause();
        idle();
        List<DocumentSnapshot> docs = await(firestore().collection("user_activity").document(uid).collection("videos").get()).getDocuments();
        UserActivity mine = docs.get(0).toObject(UserActivity.class);
        // Pausing stores a single user activity document with one view and 3600 seconds watched,
        // the full hour after the seek to the end. The same watch time is added to the day's
        // document.
        assertEquals("1 101 1.0 3600.0", docs.size() + " " + mine.getVideo_id() + " " + mine.getViews() + " " + mine.getView_time());
        assertEquals(3600.0, daily().getView_time(), 0);
    }
}
