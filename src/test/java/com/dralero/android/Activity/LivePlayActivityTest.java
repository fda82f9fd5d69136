/*
 * Runs LivePlayActivity through Robolectric for a class stored in Firestore under id 7, seeded
 * with a YouTube link and a start time some minutes in the past. The live test checks the header
 * text, the player position derived from the start time, the view counter in the Realtime
 * Database, posting doubts, opening a note and showing a timed subtitle from Cloud Storage. It
 * then pauses and resumes the activity to check what gets counted again. The other tests cover a
 * recorded class resuming where it paused, a link that is not from YouTube, and a subtitle file
 * with plain line ends and an empty cue.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.AppTest;
import com.dralero.android.Database.UserActivity;
import com.dralero.android.R;
import com.google.firebase.Timestamp;
import com.google.firebase.storage.FirebaseStorage;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** A live class row opens LivePlayActivity: player from the live offset, views, doubts, notes, subtitles. */
public class LivePlayActivityTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Writes class 7 with its start time set minutesAgo minutes before now, so a live class opened
     * at once sits that far into its hour; 30 gives a position of 30 minutes.
     */
    private static void liveClass(String link, long minutesAgo) {
        firestore().collection("live_classes").document("7").set(map("id", 7L, "title", "Laws of Motion",
                "description", "Newton", "board", "CBSE", "class_name", "Class 9", "language", "English",
                "subject", "Physics", "link", link,
                "start_time", new Timestamp(new Date(System.currentTimeMillis() - minutesAgo * 60000))));
    }

    /** The Intent LiveClassHorizontalListAdapter sends for a row. */
    private Intent row(boolean archive) {
        // is_archive chooses between live behaviour and a recorded class; the id is always 7 to
        // match the class written by liveClass.
        return new Intent(app, LivePlayActivity.class).putExtra("live_class_id", "7").putExtra("is_archive", archive);
    }

    @Test
    public void liveClassPlaysFromOffsetWithViewsDoubtsNotesAndSubtitles() {
        String uid = signIn("name", "Ravi");
        liveClass("https://www.youtube.com/watch?v=live7", 30);
        // The counter starts at 41 so that the visit's increment to 42 can be checked both on
        // screen and in the database.
        await(rtdb().child("liveCount").child("7").setValue(41L));
        firestore().collection("notes").document("7").collection("docs").document("n1")
                .set(map("name", "Chapter notes", "url", "https://storage.example/notes/n1.pdf"));
        // The single cue runs from 29:00 to 31:00 with CRLF line ends, so it brackets the
        // 30-minute live position and is the cue shown once English is chosen.
        await(FirebaseStorage.getInstance().getReference().child("subtitles/7/English.srt")
                .putBytes("1\r\n00:29:00,000 --> 00:31:00,000\r\nFirst law\r\n\r\n".getBytes(StandardCharsets.UTF_8)));
        ActivityController<LivePlayActivity> controller = Robolectric.buildActivity(LivePlayActivity.class, row(false)).setup();
        idle();
        LivePlayActivity live = controller.get();
        View screen = live.getWindow().getDecorView();
        assertEquals("Laws of Motion", text(screen, R.id.title));
        assertEquals("CBSE - Class 9 - English", text(screen, R.id.board_class_language));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.youtube_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.no_video).getVisibility());
        // Only the minutes are checked, since seconds pass between seeding the start time and
        // drawing the player; the total length is one hour.
        assertTrue(text(screen, R.id.cur_time).startsWith("30:"));
        assertEquals("1:00:00", text(screen, R.id.total_time));
        assertEquals("42 Views", text(screen, R.id.watching));
        assertEquals(42L, rtdbValue("liveCount/7"));

        ((EditText) live.findViewById(R.id.comment_text)).setText("What is inertia?");
        tap(live, R.id.post_comment);
        View doubt = ((RecyclerView) live.findViewById(R.id.comment_list)).getChildAt(0);
        assertEquals("What is inertia?", text(doubt, R.id.comment));
        // The post time is shown relative to now, so any single-digit seconds count is accepted.
        assertTrue(text(doubt, R.id.name).matches("Ravi - \\d seconds ago"));
        assertEquals("1 Doubts", text(screen, R.id.comment_count));
        // The input box must be emptied after posting.
        assertEquals("", text(screen, R.id.comment_text));
        // Comments are stored under comments/7 with generated keys, so the first stored value is
        // taken and its user_id must be the signed-in user.
        Object stored = ((java.util.Map<?, ?>) rtdbValue("comments/7")).values().iterator().next();
        assertEquals(uid, ((java.util.Map<?, ?>) stored).get("user_id"));

        View note = ((RecyclerView) live.findViewById(R.id.notesRecycler)).getChildAt(0);
        assertEquals("Chapter notes", text(note, R.id.name));
        note.findViewById(R.id.btnDownload).performClick();
        Intent open = nextStarted();
        // Action and data are compared as one string so that a mismatch shows both; the note's url
        // opens in a viewer.
        assertEquals(Intent.ACTION_VIEW + " " + Uri.parse("https://storage.example/notes/n1.pdf"), open.getAction() + " " + open.getData());

        live.findViewById(R.id.subtitle_option).performClick();
        idle();
        // Item 0 of the subtitle dialog is the English track seeded above, and the 200 ms idle
        // lets the subtitle view update.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvSubtitle).getVisibility());
        assertEquals("First law", text(screen, R.id.tvSubtitle));

        // Resuming counts a second view (42 to 43) but must not register the comment listener
        // again: the count stays at 1, and the next post gives 2 rather than a doubled count.
        controller.pause().resume();
        idle();
        assertEquals(43L, rtdbValue("liveCount/7"));
        assertEquals("43 Views", text(screen, R.id.watching));
        assertEquals("1 Doubts", text(screen, R.id.comment_count));
        ((EditText) live.findViewById(R.id.comment_text)).setText("And mass?");
        tap(live, R.id.post_comment);
        assertEquals("2 Doubts", text(screen, R.id.comment_count));
        // The user's live_class activity holds a record for class 7 with views 1.0, so the resume
        // does not add to it.
        UserActivity seen = await(firestore().collection("user_activity").document(uid).collection("live_class").get())
                .getDocuments().get(0).toObject(UserActivity.class);
        assertEquals("7 1.0", seen.getVideo_id() + " " + seen.getViews());
    }

    @Test
    public void recordedClassWithExtraLinkParametersResumesWhereItPaused() {
        signIn("name", "Ravi");
        // Query parameters after the video id must not break link parsing; the class started 90
        // minutes ago, past its one-hour length, yet the recorded class still plays.
        liveClass("https://www.youtube.com/watch?v=rec7&list=physics", 90);
        ActivityController<LivePlayActivity> controller = Robolectric.buildActivity(LivePlayActivity.class, row(true)).setup();
        idle();
        View screen = controller.get().getWindow().getDecorView();
        assertEquals("1:00:00", text(screen, R.id.total_time));
        // Five minutes of clock time pass with the player running, then the activity is paused and
        // resumed: a recorded class continues from 05:00, not from a start offset.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        idle();
        controller.pause().resume();
        idle();
        assertEquals("05:00", text(screen, R.id.cur_time));
    }

    @Test
    public void invalidLiveClassLinkShowsNoVideo() {
        signIn("name", "Ravi");
        // A non-YouTube link raises an alert with this exact message; the page still shows the
        // title and, because this is an archive row, the Recorded Class label, with the no-video
        // view in place of the player.
        liveClass("https://vimeo.com/12345", 90);
        LivePlayActivity live = launch(LivePlayActivity.class, row(true));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Invalid Live class link. Only youtube links are supported", shadowOf(alert).getMessage().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.no_video).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.youtube_view).getVisibility());
        assertEquals("Recorded Class", ((TextView) live.findViewById(R.id.tvLive)).getText().toString());
        assertEquals("Laws of Motion", ((TextView) live.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void subtitlesWithPlainLineEndsBlankLinesAndEmptyCueShowWholeText() {
        signIn("name", "Ravi");
        liveClass("https://www.youtube.com/watch?v=live7", 30);
        // Uses LF-only line ends, extra blank lines and a first cue with no text at 0–1 s; the
        // second cue still covers the 30-minute position, and its text must be shown whole.
        await(FirebaseStorage.getInstance().getReference().child("subtitles/7/English.srt").putBytes(("1\n00:00:00,000 --> 00:00:01,000\n\n\n"
                + "2\n00:29:00,000 --> 00:31:00,000\nFirst law\n\n\n").getBytes(StandardCharsets.UTF_8)));
        LivePlayActivity live = launch(LivePlayActivity.class, row(false));
        live.findViewById(R.id.subtitle_option).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("First law", text(live.getWindow().getDecorView(), R.id.tvSubtitle));
    }
}
