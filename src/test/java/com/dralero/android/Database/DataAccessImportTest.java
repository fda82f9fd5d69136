/*
 * Uploads courses.json and videos.json to Storage, runs both import jobs, then reads back
 * Firestore documents and the RTDB counters. The two jobs start together and report through
 * callbacks; one idle() drains the main looper so both answers arrive before the asserts. The
 * checks cover trimmed text, both forms of created_on, and the count kept per board, class and
 * subject.
 */
package com.dralero.android.Database;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralero.android.AppTest;
import com.google.firebase.storage.FirebaseStorage;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** The import jobs copy Storage's JSON into Firestore courses / videos and the RTDB indexes. */
public class DataAccessImportTest extends AppTest {

    /**
     * The JSON is written with single quotes so that it needs no escaping; they become double
     * quotes before the UTF-8 bytes are stored.
     */
    private static void upload(String path, String json) {
        FirebaseStorage.getInstance().getReference().child(path).putBytes(json.replace('\'', '"').getBytes(UTF_8));
    }

    @Test
    public void importsCoursesVideosAndIndexes() throws Exception {
        // Course 7 has a padded title and board and a dd/MM/yyyy date; course 8 has no subject and
        // a {_seconds, _nanoseconds} date, so both date forms are exercised.
        upload("data/courses.json", "[{'id':7,'title':' Algebra ','board':'CBSE ','class_name':'Class 10',"
                + "'language':'English','subject':'Maths','vendor_id':'v1','views':12,'created_on':'15/08/2020'},"
                + "{'id':8,'title':'Poems','board':'ICSE','class_name':'Class 9','language':'Hindi',"
                + "'created_on':{'_seconds':1600000000,'_nanoseconds':0}}]");
        upload("data/videos.json", "[{'id':101,'title':'Intro','course_id':'7','chapter':'Chapter 1','next_video':102,'likes':3}]");
        DataAccess data = DataAccess.getInstance(app);
        boolean[] done = new boolean[2];
        // Each flag stays false unless its callback reports success, so the assert fails if either
        // job never answers or answers false.
        data.updateAllCourses(ok -> done[0] = ok);
        data.updateAllVideos(ok -> done[1] = ok);
        idle();
        assertTrue(done[0] && done[1]);

        // Documents are keyed by the JSON id as text: id 7 is read from courses/7.
        Course algebra = await(firestore().collection("courses").document("7").get()).toObject(Course.class);
        assertEquals("Algebra", algebra.getTitle());
        assertEquals("CBSE", algebra.getBoard());
        assertEquals("v1", algebra.getVendor_id());
        assertEquals(12.0, algebra.getViews(), 0);
        // The expected value is midnight of 15 August 2020, parsed in the default time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("15/08/2020"), algebra.getCreated_on().toDate());
        Course poems = await(firestore().collection("courses").document("8").get()).toObject(Course.class);
        // The seconds form keeps its number unchanged: 1600000000.
        assertEquals(1600000000L, poems.getCreated_on().getSeconds());
        Video intro = await(firestore().collection("videos").document("101").get()).toObject(Video.class);
        assertEquals("Intro", intro.getTitle());
        assertEquals("7", intro.getCourse_id());
        // next_video, a JSON number, comes back as a long.
        assertEquals(102L, intro.getNext_video());

        // The subjects key is board_class_language with the board already trimmed ("CBSE " gives
        // "CBSE"). Only course 7 names a subject, so Maths counts 1; each board and class occurs
        // in exactly one course, so each counts 1.
        assertEquals(map("CBSE_Class 10_English", map("Maths", 1L)), rtdbValue("subjects"));
        assertEquals(map("CBSE", 1L, "ICSE", 1L), rtdbValue("school_boards"));
        assertEquals(map("Class 10", 1L, "Class 9", 1L), rtdbValue("school_class"));
    }
}
