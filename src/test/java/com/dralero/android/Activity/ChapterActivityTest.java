/*
 * Robolectric tests that seed Firestore with a course, MCQs and videos, launch ChapterActivity for
 * one chapter, then check the listed rows, the sort dialog, the player intent and the Solve
 * section. Rows are read straight from the RecyclerView's attached children, so each assertion
 * sees only what is laid out. Each test signs in and seeds its data before launching the screen.
 */
package com.dralero.android.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.AppTest;
import com.dralero.android.R;
import com.google.firebase.Timestamp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A chapter row opens its videos, sortable, each opening the player, and Solve when MCQs exist. */
public class ChapterActivityTest extends AppTest {

    static void seedCourse() {
        firestore().collection("courses").document("1").set(map("id", 1L, "title", "Algebra Basics", "board", "CBSE",
                "class_name", "Class 10", "language", "English", "subject", "Maths", "created_on", Timestamp.now()));
    }

    /**
     * Builds an MCQ for CBSE Class 10 Maths Chapter 1 in English; urls fill the image keys in
     * order, so two urls set questionUrl and option1Url only, and more than six would run past the
     * keys array.
     */
    static void seedMcq(String id, long createdOn, Map<String, Object> answer, String... urls) {
        Map<String, Object> q = map("board", "CBSE", "className", "Class 10", "subject", "Maths", "chapter", "Chapter 1",
                "language", "English", "created_on", createdOn, "timer", "20", "answer", answer);
        String[] keys = {"questionUrl", "option1Url", "option2Url", "option3Url", "option4Url", "explanationUrl"};
        for (int i = 0; i < urls.length; i++) q.put(keys[i], urls[i]);
        firestore().collection("mcq").document(id).set(q);
    }

    Intent chapterIntent(String chapter) {
        return new Intent(app, ChapterActivity.class).putExtra("course_id", "1").putExtra("chapter", chapter);
    }

    /**
     * The document id is the numeric id as text, so video 12 is stored as "12", the video_id the
     * player intent later carries.
     */
    private void video(long id, String course, String chapter, double likes) {
        firestore().collection("videos").document("" + id).set(map("id", id, "title", "Video " + id, "course_id", course,
                "chapter", chapter, "likes", likes, "created_on", Timestamp.now()));
    }

    /**
     * Joins the title of each attached row in layout order, with a comma only between rows, so
     * three rows give "Video 11, Video 12, Video 13".
     */
    private static String titles(ChapterActivity screen) {
        RecyclerView list = screen.findViewById(R.id.video_list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            s.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append(i + 1 < list.getChildCount() ? ", " : "");
        return s.toString();
    }

    @Test
    public void chapterListsItsVideosSortsAndOpensOne() {
        signIn("name", "Asha");
        seedCourse();
        seedMcq("q1", 1000L, map("option1", true));
        video(11, "1", "Chapter 1", 5);
        video(12, "1", "Chapter 1", 30);
        video(13, "1", "Chapter 1", 10);
        // Videos 14 and 15 must stay out of the Chapter 1 list: one is in another chapter, the
        // other in another course, and 15 has the most likes so it would lead any likes sort that
        // let it in.
        video(14, "1", "Chapter 2", 50);
        video(15, "2", "Chapter 1", 70);

        ChapterActivity chapter = launch(ChapterActivity.class, chapterIntent("Chapter 1"));
        assertEquals("Chapter 1", ((TextView) chapter.findViewById(R.id.chapter)).getText().toString());
        assertEquals("Video 11, Video 12, Video 13", titles(chapter));
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.solve).getVisibility());

        tap(chapter, R.id.ll_sortby);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        // Choice 2 orders by likes, highest first: 30, 10, 5 gives Video 12, 13, 11.
        assertEquals("Video 12, Video 13, Video 11", titles(chapter));

        ((RecyclerView) chapter.findViewById(R.id.video_list)).getChildAt(0).findViewById(R.id.layout).performClick();
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Row 0 after the sort is Video 12, so its id is what the player receives.
        assertEquals("12", play.getStringExtra("video_id"));

        ChapterActivity noMcq = launch(ChapterActivity.class, chapterIntent("Chapter 2"));
        assertEquals("Video 14", titles(noMcq));
        // Chapter 2 has no MCQ seeded, so its MCQ section is gone.
        assertEquals(View.GONE, noMcq.findViewById(R.id.mcq_layout).getVisibility());
    }

    /**
     * Robolectric reports -1 for a drawable not created from a resource, so -1 means a loaded
     * image and a resource id means a placeholder.
     */
    private static int thumbnail(ChapterActivity screen, int row) {
        ImageView image = ((RecyclerView) screen.findViewById(R.id.video_list)).getChildAt(row).findViewById(R.id.thumbnail);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** After sorting, a video without a thumbnail shows the placeholder, not the image its row held before. */
    @Test
    public void sortedRowWithoutThumbnailShowsPlaceholder() throws Exception {
        signIn("name", "Asha");
        seedCourse();
        File png = new File(app.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        firestore().collection("videos").document("11").set(map("id", 11L, "title", "Video 11", "course_id", "1",
                "chapter", "Chapter 1", "likes", 5.0, "thumbnail", png.getPath()));
        video(12, "1", "Chapter 1", 30);
        ChapterActivity chapter = launch(ChapterActivity.class, chapterIntent("Chapter 1"));
        // The image loads asynchronously, so the test waits until Video 11's row shows it before
        // sorting.
        waitUntil(() -> thumbnail(chapter, 0) == -1);
        assertEquals(-1, thumbnail(chapter, 0));

        tap(chapter, R.id.ll_sortby);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("Video 12, Video 11", titles(chapter));
        // Video 12 has no thumbnail, so its row, now first, must show the ic_video_player
        // placeholder and not the image loaded for Video 11.
        assertEquals(R.drawable.ic_video_player, thumbnail(chapter, 0));
    }
}
