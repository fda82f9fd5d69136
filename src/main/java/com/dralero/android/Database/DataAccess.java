/*
 * Singleton data layer between the app's screens and its remote stores. It uses a Realtime
 * Database tree for users, progress counters, subscriptions, reference lists, comments and
 * quizzes, and Firestore collections for videos, courses, MCQs, activity logs, live classes and
 * notifications. It also reads Firebase Storage for bulk JSON and subtitle files, and reaches an
 * HTTP search server through a lazily created Volley queue. Data methods return nothing and
 * deliver results through OnCompleteListener (list) or OnCompleteSingleListener (single value)
 * callbacks, usually turning failure into null, 0, false or an empty list. getVideos, getCourses
 * and getCourseById share a once-per-day marker kept in shared preferences that chooses between a
 * server fetch and a cache-only read. Several readers keep their listeners attached, so their
 * callbacks can fire many times.
 */
package com.dralero.android.Database;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.dralero.android.Application.Constant;
import com.dralero.android.Application.Helper;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteListener;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataAccess {

    /**
     * Created by the first getInstance call; later calls return it unchanged and ignore their
     * context argument. updateAllCourses and updateAllVideos also reach it directly.
     */
    private static DataAccess mDataAccess;
    /**
     * Root reference at Constant.FIREBASE_DB; every Realtime Database path in this class is built
     * beneath it, and being public it is reachable from outside the class too.
     */
    public DatabaseReference mDatabase;
    static int cacheSize = 4 * 1024 * 1024;// 4MiB
    static LruCache<String, String> cache = new LruCache<String, String>(cacheSize);
    private final FirebaseAnalytics mFirebaseAnalytics;
    private final FirebaseDatabase dbRef;
    private FirebaseFirestore mFirestore;
    private FirebaseStorage mStorage;
    private FirebaseAuth mAuth;
    /**
     * Created by whichever of searchDistrict, searchSchool, search or getVimeoVideoLink runs
     * first, then reused, so all HTTP requests share one queue.
     */
    private RequestQueue queue;
    /**
     * Kept for the shared-preference reads and writes done through Helper and for building the
     * request queue.
     */
    private Context context;
    /**
     * Base address from a string resource; each search URL is this value followed by an index name
     * and /_search.
     */
    private final String searchServer;

    private DataAccess(Context context) {
        searchServer = context.getString(R.string.search_server);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.context = context;
        mFirestore = FirebaseFirestore.getInstance();
        // Firestore only accepts settings before the instance is used for anything else, so disk
        // persistence is set here, in the one-time constructor, ahead of any query.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        mFirestore.setFirestoreSettings(settings);
        mStorage = FirebaseStorage.getInstance();
        dbRef = FirebaseDatabase.getInstance();
        // The Realtime Database throws if persistence is enabled after the instance has been used;
        // running this once in the singleton constructor keeps it first. With it on, keepSynced
        // and single reads below can be served from disk.
        dbRef.setPersistenceEnabled(true);
        mDatabase = dbRef.getReference(Constant.FIREBASE_DB);
        mAuth = FirebaseAuth.getInstance();
    }

    public static DataAccess getInstance(Context context) {
        if (mDataAccess == null) {
            mDataAccess = new DataAccess(context);
        }
        return mDataAccess;
    }

    /**
     * Sends one analytics event whose bundle carries the same string twice, under a literal value
     * key and under the library's standard VALUE parameter.
     */
    public void logEvent(String event, String valueString) {
        Bundle bundle = new Bundle();
        bundle.putString("value", valueString);
        bundle.putString(FirebaseAnalytics.Param.VALUE, valueString);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Clears only Firestore's local cache; the Realtime Database disk cache enabled in the
     * constructor is left as is, and the returned task is not observed.
     */
    public void clearPersistance() {
        mFirestore.clearPersistence();
    }

    /**
     * Reads users/{uid} for the signed-in account. With live true the listener stays attached and
     * the callback runs again on every change; with live false it runs once. With no signed-in
     * user the callback gets null at once, on the calling thread. A missing node also yields null,
     * and a cancelled read calls nothing.
     */
    public void getCurrentUser(boolean live, final OnCompleteSingleListener<User> onCompleteListener) {
        if (mAuth.getCurrentUser() != null) {
            final DatabaseReference userNode = mDatabase.child("users").child(mAuth.getCurrentUser().getUid());
            // Keeps this node mirrored in the local cache even when no listener is attached, so
            // later single reads can come from disk.
            userNode.keepSynced(true);
            ValueEventListener valueEventListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    User user = dataSnapshot.getValue(User.class);
                    logEvent("RDB_READ", "USERS");
                    if (user != null) {
                        onCompleteListener.OnComplete(user);
                    } else {
                        onCompleteListener.OnComplete(null);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            };
            if (live) {
                userNode.addValueEventListener(valueEventListener);
            } else {
                userNode.addListenerForSingleValueEvent(valueEventListener);
            }
        } else {
            onCompleteListener.OnComplete(null);
        }
    }

    /**
     * Overwrites the count at question_count/{uid}/{board}/{class}/{subject}/{chapter}/{section}
     * with value; the caller supplies the new total and nothing is incremented here. The callback
     * and both analytics events run only after a successful write with a non-null listener; a
     * failed write calls nothing. Requires a signed-in user.
     */
    public void setAttemptQuestionCount(final MCQ mcq, final String chapter, final Long value, final String section, final OnCompleteSingleListener<Boolean> onCompleteListener) {
        mDatabase.child("question_count").child(mAuth.getCurrentUser().getUid())
                .child(mcq.getBoard())
                .child(mcq.getClassName())
                .child(mcq.getSubject())
                .child(chapter)
                .child(section)
                .setValue(value)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && onCompleteListener != null) {
                        logEvent("RDB_WRITE", "QUESTION_COUNT");
                        logEvent("MCQ_ANSWER", chapter);
                        onCompleteListener.OnComplete(true);
                    }

                });
    }

    /**
     * Reads the count written by setAttemptQuestionCount along the same path, but takes board,
     * class and subject from a Course instead of an MCQ, so both objects must hold matching values
     * for the read to find the write. An absent node or a cancelled read gives 0.
     */
    public void getAttemptQuestionCount(Course course, String chapter, String section, final OnCompleteSingleListener<Long> onCompleteListener) {
        mDatabase.child("question_count")
                .child(mAuth.getCurrentUser().getUid())
                .child(course.getBoard())
                .child(course.getClass_name())
                .child(course.getSubject())
                .child(chapter)
                .child(section)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                            onCompleteListener.OnComplete(dataSnapshot.getValue(Long.class));
                        } else {
                            onCompleteListener.OnComplete(0l);
                        }
                        logEvent("RDB_READ", "QUESTION_COUNT");
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        onCompleteListener.OnComplete(0l);
                    }
                });

    }

    /**
     * Stores the index under last_question/{uid}/{board}/{class}/{subject}/{course_id}, one value
     * per course, replacing the previous one. The callback runs only on success with a non-null
     * listener; the analytics event is sent either way.
     */
    public void setLastQuestion(MCQ question, String course_id, Long last_question_index, final OnCompleteSingleListener<Boolean> onCompleteListener) {
        mDatabase.child("last_question")
                .child(mAuth.getCurrentUser().getUid())
                .child(question.getBoard())
                .child(question.getClassName())
                .child(question.getSubject())
                .child(course_id)
                .setValue(last_question_index)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && onCompleteListener != null) {
                        onCompleteListener.OnComplete(true);
                    }
                    logEvent("RDB_WRITE", "LAST_QUESTION");

                });
    }

    /**
     * Companion read of setLastQuestion, with board, class and subject taken from the Course;
     * returns 0 when nothing is stored yet or the read is cancelled.
     */
    public void getLastQuestion(Course course, String course_id, final OnCompleteSingleListener<Long> onCompleteListener) {
        mDatabase.child("last_question")
                .child(mAuth.getCurrentUser().getUid())
                .child(course.getBoard())
                .child(course.getClass_name())
                .child(course.getSubject())
                .child(course_id)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                            onCompleteListener.OnComplete(dataSnapshot.getValue(Long.class));
                        } else {
                            onCompleteListener.OnComplete(0l);
                        }
                        logEvent("RDB_READ", "LAST_QUESTION");

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        onCompleteListener.OnComplete(0l);
                    }
                });
    }

    /**
     * Merges the given entries into users/{uid}: keys missing from the map keep their stored
     * values. The callback, given null, runs only on success. Each entry is also copied to an
     * analytics user property in its toString form.
     */
    public void updateUser(Map<String, Object> value, final OnCompleteSingleListener onCompleteListener) {
        mDatabase.child("users").child(mAuth.getCurrentUser().getUid()).updateChildren(value).addOnCompleteListener(task -> {
            if (task.isSuccessful() && onCompleteListener != null) {
                onCompleteListener.OnComplete(null);
            }
            logEvent("RDB_WRITE", "USERS");
        });

        // A null map value throws on toString; the catch ends the loop at that key, so properties
        // set before it remain and the rest are skipped, while the database update above is
        // unaffected.
        try {
            Set<String> keys = value.keySet();
            for (String key : keys) {
                mFirebaseAnalytics.setUserProperty(key, value.get(key).toString());
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Lists the child keys of school_boards and ignores their values; updateCourse adds keys here
     * with value 1. A cancelled read gives an empty list.
     */
    public void getSchoolBoards(final OnCompleteListener<String> listener) {
        mDatabase.child("school_boards").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> ls = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ls.add(ds.getKey());
                    // One analytics event per child, so an empty node sends none.
                    logEvent("RDB_READ", "SCHOOL_BOARDS");
                }
                listener.OnComplete(ls);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Each child of district is read as a map and its district field is collected. A missing field
     * becomes the string "null" through the concatenation, and a child that is not a map fails the
     * cast.
     */
    public void getDistrict(final OnCompleteListener<String> listener) {
        mDatabase.child("district").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> ls = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Map<String, String> obj = (Map<String, String>) ds.getValue();
                    ls.add("" + obj.get("district"));
                    logEvent("RDB_READ", "DISTRICT");
                }
                listener.OnComplete(ls);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Two chained reads. The first filters district_schools on school_code to turn a code into a
     * school name; the second filters users on school_name with that name. The code is saved to
     * shared preferences before any read, and the resolved name is saved after the first read. An
     * unknown code, or a cancelled read at either step, gives an empty list.
     */
    public void getSchoolStudents(final String school, final OnCompleteListener<User> listener) {
        Helper.setStringSharedPreference("school_code", school, this.context);
        mDatabase.child("district_schools")
                .orderByChild("school_code")
                .equalTo(school)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<String> names = new ArrayList<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            Map<String, String> obj = (Map<String, String>) ds.getValue();
                            names.add("" + obj.get("school"));
                            logEvent("RDB_READ", "DISTRICT");
                        }
                        // When several entries share the code, only the first match's name is used
                        // for the user lookup.
                        if (names.size() > 0) {
                            Helper.setStringSharedPreference("school_name", names.get(0), context);
                            mDatabase.child("users")
                                    .orderByChild("school_name")
                                    .equalTo(names.get(0)).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    List<User> users = new ArrayList<>();
                                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                                        users.add((ds.getValue(User.class)));
                                        logEvent("RDB_READ", "USERS");
                                    }
                                    listener.OnComplete(users);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    listener.OnComplete(new ArrayList<>());
                                }
                            });
                        } else {
                            listener.OnComplete(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        listener.OnComplete(new ArrayList<>());
                    }
                });
    }

    /**
     * Returns the child keys under board_class/{boardText}; an absent board gives an empty list,
     * as does a cancelled read.
     */
    public void getBoardClass(String boardText, final OnCompleteListener<String> listener) {
        mDatabase.child("board_class").child(boardText).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> ls = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    logEvent("RDB_READ", "BOARD_CLASS");
                    ls.add(ds.getKey());
                }
                listener.OnComplete(ls);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Unlike the key-based lists, this collects the values of the children of school_chains, each
     * read as a String.
     */
    public void getSchoolChains(final OnCompleteListener<String> listener) {
        mDatabase.child("school_chains").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> ls = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    logEvent("RDB_READ", "SCHOOL_CHAINS");
                    ls.add(ds.getValue(String.class));
                }
                listener.OnComplete(ls);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Returns the school field of each district_schools entry whose district field equals the
     * argument, and sends no analytics events. It reads the same node as getSchoolStudents,
     * filtered on a different field.
     */
    public void getSchools(String district, final OnCompleteListener<String> listener) {
        mDatabase.child("district_schools")
                .orderByChild("district")
                .equalTo(district)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<String> ls = new ArrayList<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            Map<String, String> obj = (Map<String, String>) ds.getValue();
                            ls.add("" + obj.get("school"));
                        }
                        listener.OnComplete(ls);

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        listener.OnComplete(new ArrayList<>());
                    }
                });
    }

    /**
     * Writes the comment at comments/{video_id}/{comment id}, so a repeated id replaces the
     * earlier comment. The callback receives whether the write succeeded, and the comment text is
     * also sent as an analytics event value.
     */
    public void addComments(Comment comment, final OnCompleteSingleListener<Boolean> listener) {
        mDatabase.child("comments")
                .child(comment.getVideo_id())
                .child(comment.getId()).setValue(comment)
                .addOnCompleteListener(task -> {

                    listener.OnComplete(task.isSuccessful());
                    logEvent("RDB_WRITE", "COMMENTS");
                    logEvent("COMMENTS", comment.getComments());

                });
    }

    /**
     * Stores one document per question at user_activities/{user_id}/mcq/{question_id}, so
     * answering the same question again replaces the earlier record. The callback always receives
     * true, whatever the write result.
     */
    public void setMCQActivity(final MCQData mcqData, final OnCompleteSingleListener<Boolean> listener) {
        mFirestore.collection("user_activities")
                .document(mcqData.getUser_id())
                .collection("mcq")
                .document(mcqData.getQuestion_id())
                .set(mcqData)
                .addOnCompleteListener(task -> {
                    listener.OnComplete(true);
                    logEvent("FIRESTORE_WRITE", "USER_ACTIVITY");
                });
    }

    /**
     * Live query over the same mcq subcollection, filtered on key; each change to the matching set
     * calls the callback again with the whole current list. On a listener error the snapshot is
     * null and an empty list is delivered.
     */
    public void getMCQActivities(String mUserId, String key, final OnCompleteListener<MCQData> mcqDataOnCompleteListener) {
        mFirestore.collection("user_activities")
                .document(mUserId)
                .collection("mcq")
                .whereEqualTo("key", key)
                .addSnapshotListener((queryDocumentSnapshots, e) -> {
                    List<MCQData> mcqDataList = new ArrayList<>();
                    if (queryDocumentSnapshots != null) {
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            logEvent("FIRESTORE_READ", "USER_ACTIVITY");
                            mcqDataList.add(documentSnapshot.toObject(MCQData.class));
                        }

                    }
                    mcqDataOnCompleteListener.OnComplete(mcqDataList);
                });
    }

    /**
     * Appends a new auto-id document under user_activity/{user_id}/videos, so each call adds a
     * record rather than replacing one. The collection is user_activity, separate from
     * user_activities used for MCQ data. The callback always receives true.
     */
    public void setUserActivity(final UserActivity video, final OnCompleteSingleListener<Boolean> listener) {
        mFirestore.collection("user_activity")
                .document(video.getUser_id())
                .collection("videos")
                .add(video)
                .addOnCompleteListener(task -> {
                    listener.OnComplete(true);
                    logEvent("FIRESTORE_WRITE", "USER_ACTIVITY");
                });
    }

    /**
     * Same append as the overload above, into a subcollection of user_activity/{user_id} named by
     * the caller.
     */
    public void setUserActivity(final UserActivity activity, final String collection_name, final OnCompleteSingleListener<Boolean> listener) {
        mFirestore.collection("user_activity")
                .document(activity.getUser_id())
                .collection(collection_name)
                .add(activity)
                .addOnCompleteListener(task -> {
                    listener.OnComplete(true);
                    logEvent("FIRESTORE_WRITE", "USER_ACTIVITY");
                });
    }

    /**
     * Live listener on every video activity document of the user; because setUserActivity appends,
     * the list can hold several records for one video.
     */
    public void getUserActivities(final String user_id, final OnCompleteListener<UserActivity> videoActivityOnCompleteListener) {
        mFirestore.collection("user_activity")
                .document(user_id)
                .collection("videos")
                .addSnapshotListener((queryDocumentSnapshots, e) -> {
                    List<UserActivity> videoActivityList = new ArrayList<>();
                    if (queryDocumentSnapshots != null) {
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            logEvent("FIRESTORE_READ", "USER_ACTIVITY");
                            videoActivityList.add(documentSnapshot.toObject(UserActivity.class));
                        }

                    }
                    videoActivityOnCompleteListener.OnComplete(videoActivityList);
                });
    }

    /**
     * Like getUserActivities, but limited to records whose video_id equals the argument; it stays
     * attached and redelivers on each change.
     */
    public void getUserVideoActivity(final String user_id, final String video_id, final OnCompleteListener<UserActivity> videoActivityOnCompleteListener) {
        mFirestore.collection("user_activity")
                .document(user_id)
                .collection("videos")
                .whereEqualTo("video_id", video_id)
                .addSnapshotListener((queryDocumentSnapshots, e) -> {
                    List<UserActivity> videoActivityList = new ArrayList<>();
                    if (queryDocumentSnapshots != null) {
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            logEvent("FIRESTORE_READ", "USER_ACTIVITY");
                            videoActivityList.add(documentSnapshot.toObject(UserActivity.class));
                        }

                    }
                    videoActivityOnCompleteListener.OnComplete(videoActivityList);
                });
    }

    /**
     * Watches video_activities/{today}/videos/{id}, with today taken from Helper.currentDateNumber
     * when the call is made; the subscription stays on that date. A document that does not exist
     * converts to null, as does a listener error, so callers get null until that day's record is
     * written.
     */
    public void getVideoDailyActivity(String id, OnCompleteSingleListener<VideoDailyActivity> videoDailyActivityOnCompleteListener) {
        String currentDate = Helper.currentDateNumber();
        mFirestore.collection("video_activities")
                .document(currentDate)
                .collection("videos")
                .document(id)
                .addSnapshotListener((documentSnapshot, e) -> {
                    if (documentSnapshot != null) {
                        videoDailyActivityOnCompleteListener.OnComplete(documentSnapshot.toObject(VideoDailyActivity.class));
                    } else {
                        videoDailyActivityOnCompleteListener.OnComplete(null);
                    }
                    logEvent("FIRESTORE_READ", "VIDEO_ACTIVITY");
                });
    }

    /**
     * Live list of every per-video record under the given date key. The date string must have the
     * same form as the document ids written by setVideoDailyActivity; a listener error delivers an
     * empty list.
     */
    public void getVideoDailyActivityByDate(String date, OnCompleteListener<VideoDailyActivity> videoDailyActivityOnCompleteListener) {
        mFirestore.collection("video_activities")
                .document(date)
                .collection("videos")
                .addSnapshotListener((queryDocumentSnapshots, e) -> {
                    List<VideoDailyActivity> videoDailyActivityList = new ArrayList<>();
                    if (queryDocumentSnapshots != null) {
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            logEvent("FIRESTORE_READ", "VIDEO_ACTIVITY");
                            videoDailyActivityList.add(documentSnapshot.toObject(VideoDailyActivity.class));
                        }
                        videoDailyActivityOnCompleteListener.OnComplete(videoDailyActivityList);
                    } else {
                        videoDailyActivityOnCompleteListener.OnComplete(new ArrayList<>());
                    }
                });
    }

    /**
     * Replaces the whole record at video_activities/{dateNumber}/videos/{video_id}.
     * getVideoDailyActivity finds it only when getDateNumber() equals Helper.currentDateNumber()
     * on the reading day. The callback always receives true.
     */
    public void setVideoDailyActivity(VideoDailyActivity videoDailyActivity, OnCompleteSingleListener<Boolean> booleanOnCompleteSingleListener) {

        mFirestore.collection("video_activities")
                .document(videoDailyActivity.getDateNumber())
                .collection("videos")
                .document(videoDailyActivity.getVideo_id())
                .set(videoDailyActivity)
                .addOnCompleteListener(task -> {
                    booleanOnCompleteSingleListener.OnComplete(true);
                    logEvent("FIRESTORE_WRITE", "VIDEO_ACTIVITY");
                });

    }

    /**
     * Attaches a child listener that stays active. created_on is compared as a number with the
     * current epoch milliseconds, so only comments stamped from this moment on reach the callback,
     * one call per comment. Edits, removals, moves and cancellation are not reported.
     */
    public void getComments(String video_id, OnCompleteSingleListener<Comment> listener) {
        mDatabase.child("comments")
                .child(video_id)
                .orderByChild("created_on")
                .startAt(System.currentTimeMillis())
                .addChildEventListener(new ChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        Comment comment = null;
                        if (dataSnapshot != null) {
                            Log.d("Comment", "onChildAdded: Comment Found");
                            comment = dataSnapshot.getValue(Comment.class);
                        }
                        listener.OnComplete(comment);
                    }

                    @Override
                    public void onChildChanged(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onChildRemoved(DataSnapshot dataSnapshot) {

                    }

                    @Override
                    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Partial update of videos/{video_id}: only the listed fields change. An update of a document
     * that does not exist fails, and the callback is still given true.
     */
    public void updateVideo(String video_id, Map<String, Object> value, final OnCompleteSingleListener<Boolean> listener) {
        mFirestore.collection("videos").document(video_id).update(value).addOnCompleteListener(task -> {
            listener.OnComplete(true);
            logEvent("FIRESTORE_WRITE", "VIDEOS");
        });
    }

    /**
     * Single read of videos/{videoId}. A null id returns without calling the callback. A missing
     * document converts to null and is passed on. The analytics calls sit in a try block because a
     * null video makes them throw, and the catch lets the callback still run.
     */
    public void getVideoById(String videoId, final OnCompleteSingleListener<Video> videoOnCompleteListener) {
        if (videoId != null) {
            mFirestore.collection("videos")
                    .document(videoId)
                    .get()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Video video = task.getResult().toObject(Video.class);
                            try {
                                logEvent("VIDEO_PLAYING", video.getId() + "|" + video.getTitle());
                                logEvent("VIDEO_CLASS", video.getClass_name());
                                logEvent("VIDEO_CHAPTER", video.getChapter());
                                logEvent("VIDEO_SUBJECT", video.getSubject());
                                logEvent("VIDEO_COURSE", video.getCourse_name());
                            } catch (Exception ex) {

                            }
                            videoOnCompleteListener.OnComplete(video);
                        } else {
                            videoOnCompleteListener.OnComplete(null);
                        }
                        logEvent("FIRESTORE_READ", "VIDEOS");
                    });
        }
    }

    /**
     * Single read of vendors/{vendor_id}; gives null on failure or when the document is missing.
     */
    public void getVendorById(String vendor_id, final OnCompleteSingleListener<Vendor> vendorOnCompleteSingleListener) {
        mFirestore.collection("vendors")
                .document(vendor_id)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        vendorOnCompleteSingleListener.OnComplete(task.getResult().toObject(Vendor.class));
                    } else {
                        vendorOnCompleteSingleListener.OnComplete(null);
                    }
                    logEvent("FIRESTORE_READ", "VENDORS");
                });
    }

    /**
     * Reads courses/{course_id} either from the server or only from the local cache. The choice
     * rests on a shared-preference marker named getCourseById_{id}, whose value is getCourseById
     * followed by the day number. With no marker the read goes to the server and the marker is
     * set. A marker from an earlier day is erased, but that call still reads the cache, so the
     * next call goes to the server.
     */
    public void getCourseById(final String course_id, final OnCompleteSingleListener<Course> courseOnCompleteSingleListener) {
        String current_date_number = Helper.currentDateNumber();
        String key = "getCourseById" + current_date_number;
        String helper_key = "getCourseById_" + course_id;
        final boolean fromServer = Helper.IsNullOrEmpty(Helper.getStringSharedPreference(helper_key, context));
        com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot> onCompleteListener = new com.google.android.gms.tasks.OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    Course course = task.getResult().toObject(Course.class);
                    courseOnCompleteSingleListener.OnComplete(course);
                    // Only server results are counted as reads in analytics; cache hits are not
                    // logged.
                    if (!task.getResult().getMetadata().isFromCache()) {
                        logEvent("FIRESTORE_READ", "COURSES");
                    }
                } else {
                    // Any failed read erases the marker. A failed server read then returns null; a
                    // failed cache read retries once.
                    Helper.setStringSharedPreference(helper_key, "", context);
                    if (fromServer) {
                        courseOnCompleteSingleListener.OnComplete(null);
                    } else {
                        // The marker was blanked just above, so this recursive call finds none and
                        // reads from the server, which ends the recursion after one level.
                        getCourseById(course_id, courseOnCompleteSingleListener);
                    }
                }

            }
        };
        if (fromServer) {
            mFirestore.collection("courses")
                    .document(course_id)
                    .get()
                    .addOnCompleteListener(onCompleteListener);
            // Set right after the request is issued; a failure callback can blank it again.
            Helper.setStringSharedPreference(helper_key, key, context);
        } else {
            // Example: a marker holding getCourseById{D} read on day D+1 no longer equals key, so
            // it is blanked and the next call refreshes, while this call still uses cached data.
            if (!Helper.getStringSharedPreference(helper_key, context).equals(key)) {
                Helper.setStringSharedPreference(helper_key, "", context);
            }
            mFirestore.collection("courses")
                    .document(course_id)
                    .get(Source.CACHE)
                    .addOnCompleteListener(onCompleteListener);
        }

    }

    /**
     * Returns the raw snapshot so the caller can read fields or metadata itself; null on failure.
     */
    public void getVideoSnapshotById(String videoId, final OnCompleteSingleListener<DocumentSnapshot> videoOnCompleteListener) {
        mFirestore.collection("videos").document(videoId).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                videoOnCompleteListener.OnComplete(task.getResult());
            } else {
                videoOnCompleteListener.OnComplete(null);
            }
            logEvent("FIRESTORE_READ", "VIDEOS");
        });
    }

    /**
     * Persistent listener on videos/{videoId}. Each change delivers the converted Video, which is
     * null once the document is deleted; a listener error delivers nothing.
     */
    public void getVideoByIdRealtime(String videoId, final OnCompleteSingleListener<Video> videoOnCompleteListener) {
        mFirestore.collection("videos")
                .document(videoId)
                .addSnapshotListener((documentSnapshot, e) -> {
                    if (documentSnapshot != null) {
                        videoOnCompleteListener.OnComplete(documentSnapshot.toObject(Video.class));
                    }
                    logEvent("FIRESTORE_READ", "VIDEOS");
                });
    }

    /**
     * Overwrites the whole videos/{id} document with the object; the id becomes a string through
     * concatenation. The callback always receives true. updateAllVideos calls this for each parsed
     * video.
     */
    public void updateVideo(Video video, final OnCompleteSingleListener<Boolean> videoOnCompleteSingleListener) {
        mFirestore.collection("videos")
                .document(video.getId() + "")
                .set(video)
                .addOnCompleteListener(task -> {
                    videoOnCompleteSingleListener.OnComplete(true);
                    logEvent("FIRESTORE_WRITE", "VIDEOS");
                });
    }


    /**
     * Besides the course document, writes lookup markers with value 1 in the Realtime Database at
     * subjects/{board_class_language}/{subject}, school_boards/{board} and school_class/{class};
     * getSchoolBoards and getSubjectByKey read these keys. Example: board " State ", class "9" and
     * language "Hindi" give the key State_9_Hindi after trimming. Writing 1 again changes nothing,
     * so repeated courses leave the markers as they are.
     */
    public void updateCourse(Course course, final OnCompleteSingleListener<Boolean> courseOnCompleteSingleListener) {
        String key = course.getBoard().trim() + "_" + course.getClass_name().trim() + "_" + course.getLanguage().trim();
        if (!Helper.IsNullOrEmpty(course.getSubject())) {
            // The marker writes are not awaited; the callback follows only the Firestore write
            // below, and always receives true.
            mDatabase.child("subjects")
                    .child(key)
                    .child(course.getSubject().trim())
                    .setValue(1);
        }
        mDatabase.child("school_boards")
                .child(course.getBoard().trim())
                .setValue(1);

        mDatabase.child("school_class")
                .child(course.getClass_name().trim())
                .setValue(1);

        mFirestore
                .collection("courses")
                .document(course.getId() + "")
                .set(course).addOnCompleteListener(task -> {
            courseOnCompleteSingleListener.OnComplete(true);
            logEvent("RDB_WRITE", "COURSES");
        });
    }

    /**
     * Returns the subject keys under subjects/{finalKey}, the same key updateCourse builds, with
     * Maths, Physics and Chemistry moved to the front in that order when present. Example:
     * [Biology, Chemistry, English, Maths, Physics] becomes [Maths, Biology, Chemistry, English,
     * Physics], then [Maths, Physics, Biology, Chemistry, English], then [Maths, Physics,
     * Chemistry, Biology, English].
     */
    public void getSubjectByKey(String finalKey, OnCompleteListener<String> stringOnCompleteListener) {
        mDatabase.child("subjects").child(finalKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> ls = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ls.add(ds.getKey());
                    logEvent("RDB_READ", "SUBJECTS");
                }
                if (ls.indexOf("Maths") > -1) {
                    ls.remove("Maths");
                    ls.add(0, "Maths");
                }
                if (ls.indexOf("Physics") > -1) {
                    ls.remove("Physics");
                    // Math.min keeps the index in range when earlier subjects are absent. For
                    // [Chemistry, Physics], Physics goes back to index 1, then Chemistry also goes
                    // to index 1, giving [Physics, Chemistry].
                    ls.add(Math.min(1, ls.size()), "Physics");
                }

                if (ls.indexOf("Chemistry") > -1) {
                    ls.remove("Chemistry");
                    ls.add(Math.min(2, ls.size()), "Chemistry");
                }
                stringOnCompleteListener.OnComplete(ls);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                stringOnCompleteListener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Turns each child of chapters/{finalKey} into a JSON object whose chapter is the key and
     * whose section is the string form of the value, whatever its type.
     */
    public void getChaptersByKey(String finalKey, OnCompleteListener<JSONObject> stringOnCompleteListener) {
        mDatabase.child("chapters").child(finalKey).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<JSONObject> ls = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("chapter", ds.getKey());
                        obj.put("section", "" + ds.getValue());
                        ls.add(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    logEvent("RDB_READ", "CHAPTERS");
                }
                stringOnCompleteListener.OnComplete(ls);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                stringOnCompleteListener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Builds one Chapter per child of chapter_count/{key}, with the key as name and the value as
     * count. Each value must be a whole number, which the database returns as Long; any other
     * value fails the cast, and counts beyond int range are cut down by intValue.
     */
    public void getChapterVideoCount(String key, OnCompleteListener<Chapter> stringOnCompleteListener) {
        mDatabase.child("chapter_count").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Chapter> chapterCountList = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    Chapter chapterCount = new Chapter();
                    chapterCount.name = ds.getKey();
                    chapterCount.count = ((Long) ds.getValue()).intValue();
                    chapterCountList.add(chapterCount);
                    logEvent("RDB_READ", "CHAPTER_COUNT");
                }
                stringOnCompleteListener.OnComplete(chapterCountList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                stringOnCompleteListener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * GET search on the district index. The query is URL-encoded and a literal * is then appended
     * for prefix matching, so "pun" becomes q=pun*. Names come from hits.hits[i]._source.district.
     * The list always ends with "Can't find your District", which is also the only entry after a
     * parse or network error.
     */
    public void searchDistrict(String query, final OnCompleteListener<String> onCompleteListener) {
        // Created lazily from the stored context and shared by all HTTP methods.
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context);
        }
        JsonObjectRequest groupRequest = new JsonObjectRequest(Request.Method.GET, searchServer + "/district/_search?q=" + Uri.encode(query) + "*", null,
                response -> {
                    Log.d("District", "searchDistrict: " + response.toString());
                    List<String> ls = new ArrayList<>();
                    try {
                        JSONObject hits = response.getJSONObject("hits");
                        JSONArray events = hits.getJSONArray("hits");
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject source = events.getJSONObject(i);
                            ls.add(source.getJSONObject("_source").getString("district"));
                        }
                        ls.add("Can't find your District");
                        onCompleteListener.OnComplete(ls);
                    } catch (Exception ex) {
                        ls.add("Can't find your District");
                        onCompleteListener.OnComplete(ls);
                    }
                }, error -> {
            List<String> ls = new ArrayList<>();
            ls.add("Can't find your District");
            onCompleteListener.OnComplete(ls);
        });
        queue.add(groupRequest);
    }

    /**
     * Works like searchDistrict, but against a per-district index named district_ followed by the
     * district with spaces removed and lowercased, so "North Hill" becomes district_northhill. The
     * closing entry is "Can't find your school".
     */
    public void searchSchool(String district, String query, final OnCompleteListener<String> onCompleteListener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context);
        }
        String index_name = "";
        try {
            logEvent("SCHOOL_SEARCH", district + "|" + query);
            // A null district throws here after the analytics event has been sent; the catch
            // leaves index_name empty, and the request still goes out against that empty name.
            index_name = "district_" + district.replace(" ", "").toLowerCase();
        } catch (Exception ex) {

        }
        JsonObjectRequest groupRequest = new JsonObjectRequest(Request.Method.GET, searchServer + "/" + Uri.encode(index_name) + "/_search?q=" + Uri.encode(query) + "*", null,
                response -> {
                    List<String> ls = new ArrayList<>();
                    try {
                        JSONObject hits = response.getJSONObject("hits");
                        JSONArray events = hits.getJSONArray("hits");
                        for (int i = 0; i < events.length(); i++) {
                            JSONObject source = events.getJSONObject(i);
                            ls.add(source.getJSONObject("_source").getString("school"));
                        }
                        ls.add("Can't find your school");
                        onCompleteListener.OnComplete(ls);
                    } catch (Exception ex) {
                        ls.add("Can't find your school");
                        onCompleteListener.OnComplete(ls);
                    }
                }, error -> {
            List<String> ls = new ArrayList<>();
            ls.add("Can't find your school");
            onCompleteListener.OnComplete(ls);
        });
        queue.add(groupRequest);
    }

    /**
     * POST search on the named index, ranked over weighted fields, sorted by key, then filtered on
     * the client. On success exactly one listener gets results, chosen by whether index_name is
     * videos, and the other gets an empty list. Every error path, including a malformed response
     * or a hit missing a condition field, gives both listeners empty lists.
     */
    public void search(String index_name, String query, Map<String, Object> conditions, String key, Query.Direction dir, final OnCompleteListener<Video> videoOnCompleteListener, final OnCompleteListener<Course> courseOnCompleteListener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context);
        }
        try {

            logEvent("SEARCH_" + index_name, query);
        } catch (Exception ex) {

        }
        String url = searchServer + "/" + index_name + "/_search";
        JSONObject body = new JSONObject();
        try {


            JSONObject jsonObject = new JSONObject();
            // A trailing * makes the last term a prefix match, so " alge " is sent as alge*. In
            // fields, ^3 and ^2 give extra weight to matches in title, tags and vendor_name.
            jsonObject.put("query", query.trim() + "*");
            jsonObject.put("fields", new JSONArray("[ \"title^3\", \"description\",\"board\",\"class_name\",\"tags^2\",\"vendor_name^2\",\"language\",\"subject\" ]"));
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("query_string", jsonObject);
            body.put("query", jsonObject1);
            JSONObject sortjsobj = new JSONObject();
            // created_on is sorted through its _seconds member, which requires the indexed value
            // to be an object with that field; any other key is sorted on directly.
            if ("created_on".equals(key)) {
                sortjsobj.put(key + "._seconds", new JSONObject().put("order", dir == Query.Direction.DESCENDING ? "desc" : "asc"));
            } else {
                sortjsobj.put(key, new JSONObject().put("order", dir == Query.Direction.DESCENDING ? "desc" : "asc"));
            }

            body.put("sort", new JSONArray().put(sortjsobj));
            // At most 20 hits per request, with no paging, so the client-side condition filter can
            // leave fewer.
            body.put("size", "20");
            JsonObjectRequest groupRequest = new JsonObjectRequest(url, body,
                    response -> {
                        try {
                            logEvent("ELASTIC_READ", "VIDEOS");
                            if (index_name.equals("videos")) {
                                List<Video> videos = new ArrayList<>();
                                JSONObject hits = response.getJSONObject("hits");
                                JSONArray events = hits.getJSONArray("hits");
                                for (int i = 0; i < events.length(); i++) {
                                    JSONObject source = events.getJSONObject(i);
                                    JSONObject finalSource = source.getJSONObject("_source");
                                    // Example: conditions {board: X} keeps a hit only when its
                                    // _source board equals X by equals; an empty map keeps all
                                    // hits. get throws for a missing field, which sends the whole
                                    // response to the JSONException handler.
                                    boolean matches = true;
                                    for (String k : conditions.keySet()) {
                                        if (!finalSource.get(k).equals(conditions.get(k))) {
                                            matches = false;
                                        }
                                    }
                                    if (matches) {
                                        Video finalVideo = new Video();
                                        finalVideo.fromJSON(finalSource);
                                        videos.add(finalVideo);
                                    }
                                }
                                courseOnCompleteListener.OnComplete(new ArrayList<>());
                                videoOnCompleteListener.OnComplete(videos);

                            } else {

                                List<Course> courses = new ArrayList<>();
                                JSONObject hits = response.getJSONObject("hits");
                                JSONArray events = hits.getJSONArray("hits");
                                for (int i = 0; i < events.length(); i++) {
                                    JSONObject source = events.getJSONObject(i);
                                    JSONObject finalSource = source.getJSONObject("_source");
                                    boolean matches = true;
                                    for (String k : conditions.keySet()) {
                                        if (!finalSource.get(k).equals(conditions.get(k))) {
                                            matches = false;
                                        }
                                    }
                                    if (matches) {
                                        Course finalCourse = new Course();
                                        finalCourse.fromJSON(finalSource);
                                        courses.add(finalCourse);
                                    }
                                }
                                videoOnCompleteListener.OnComplete(new ArrayList<>());
                                courseOnCompleteListener.OnComplete(courses);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            videoOnCompleteListener.OnComplete(new ArrayList<>());
                            courseOnCompleteListener.OnComplete(new ArrayList<>());
                        }
                    }, error -> {
                videoOnCompleteListener.OnComplete(new ArrayList<>());
                courseOnCompleteListener.OnComplete(new ArrayList<>());
            });
            queue.add(groupRequest);
        } catch (JSONException e) {
            e.printStackTrace();
            videoOnCompleteListener.OnComplete(new ArrayList<>());
            courseOnCompleteListener.OnComplete(new ArrayList<>());
        }
    }

    /**
     * Firestore videos query with an optional orderBy on key, equality filters from conditions, a
     * limit (0 means 10) and paging after lastVisible. Whether it reads the server or only the
     * cache depends on a shared-preference marker per query shape, valued getVideos plus the day
     * number, as in getCourseById. text is not used in the query.
     */
    public void getVideos(Map<String, ?> conditions, String key, String text, Query.Direction dir, DocumentSnapshot lastVisible, long limit, final OnCompleteListener<Video> videoOnCompleteSingleListener) {
        String current_date_number = Helper.currentDateNumber();
        // Because the marker name includes lastVisible's id, each page keeps its own freshness
        // state.
        String helper_key = "getVideos_" + conditions.toString() + "_" + key + "_" + dir.toString() + (lastVisible != null ? "_" + lastVisible.getId() : "");
        String key1 = "getVideos" + current_date_number;
        final boolean fromServer = Helper.IsNullOrEmpty(Helper.getStringSharedPreference(helper_key, context));
        Query video = mFirestore.collection("videos");
        if (!Helper.IsNullOrEmpty(key))
            video = video.orderBy(key, dir);
        for (String k : conditions.keySet()) {
            video = video.whereEqualTo(k, conditions.get(k));
        }
        if (limit == 0) {
            video = video.limit(10);
        } else {
            video = video.limit(limit);
        }
        if (lastVisible != null) {
            video = video.startAfter(lastVisible);
        }

        com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot> onCompleteListener = new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<Video> videoList = new ArrayList<>();
                    for (DocumentSnapshot documentSnapshot : task.getResult()) {
                        videoList.add(documentSnapshot.toObject(Video.class));
                        // Only server results count as reads, with one event per returned
                        // document.
                        if (!task.getResult().getMetadata().isFromCache()) {
                            logEvent("FIRESTORE_READ", "VIDEOS");
                        }
                    }
                    if (videoOnCompleteSingleListener != null) {
                        videoOnCompleteSingleListener.OnComplete(videoList);
                    }
                } else {
                    Helper.setStringSharedPreference(helper_key, "", context);
                    if (!fromServer) {
                        // The marker is already blank, so this retry reads from the server; if
                        // that read fails too, the result is an empty list.
                        getVideos(conditions, key, text, dir, lastVisible, limit, videoOnCompleteSingleListener);
                    } else if (videoOnCompleteSingleListener != null) {
                        videoOnCompleteSingleListener.OnComplete(new ArrayList<>());
                    }
                }

            }

        };

        // Trace: the first call on day D finds no marker, queries the server and stores
        // getVideos{D}; later calls that day read the cache. On day D+1 the stored value differs
        // from getVideos{D+1}, so it is blanked while that call still reads the cache, and the
        // following call goes to the server.
        if (fromServer) {
            video.get().addOnCompleteListener(onCompleteListener);
            Helper.setStringSharedPreference(helper_key, key1, context);
            Log.d("Videos", "getVideos: Server Fetch " + helper_key);
        } else {
            if (!Helper.getStringSharedPreference(helper_key, context).equals(key1)) {
                Helper.setStringSharedPreference(helper_key, "", context);
            }
            video.get(Source.CACHE).addOnCompleteListener(onCompleteListener);
            Log.d("Videos", "getVideos: Cache Fetch " + helper_key);
        }
    }

    /**
     * Course listing with the same server-or-cache marker scheme as getVideos, but with no limit
     * and a marker name that leaves out lastVisible, so all pages of one query shape share a
     * single marker. text is unused.
     */
    public void getCourses(Map<String, Object> conditions, String key, String text, Query.Direction dir, DocumentSnapshot lastVisible, final OnCompleteListener<Course> onComplete) {
        String current_date_number = Helper.currentDateNumber();
        String key1 = "getCourses" + current_date_number;
        String helper_key = "getCourses_" + conditions.toString() + "_" + key + "_" + dir.toString();
        final boolean fromServer = Helper.IsNullOrEmpty(Helper.getStringSharedPreference(helper_key, context));
        Query course = mFirestore.collection("courses");
        if (!Helper.IsNullOrEmpty(key))
            course = course.orderBy(key, dir);
        for (String k : conditions.keySet()) {
            course = course.whereEqualTo(k, conditions.get(k));
        }
        if (lastVisible != null) {
            course = course.startAfter(lastVisible);

        }
        com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot> onCompleteListener = new com.google.android.gms.tasks.OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<Course> videoList = new ArrayList<>();
                    for (DocumentSnapshot documentSnapshot : task.getResult()) {
                        videoList.add(documentSnapshot.toObject(Course.class));
                        if (!task.getResult().getMetadata().isFromCache()) {
                            logEvent("FIRESTORE_READ", "COURSES");
                        }
                    }
                    if (onComplete != null) {
                        onComplete.OnComplete(videoList);
                    }
                } else {
                    Helper.setStringSharedPreference(helper_key, "", context);
                    if (!fromServer) {
                        getCourses(conditions, key, text, dir, lastVisible, onComplete);
                    } else if (onComplete != null) {
                        onComplete.OnComplete(new ArrayList<>());
                    }
                }

            }

        };
        if (fromServer) {
            course.get().addOnCompleteListener(onCompleteListener);
            Helper.setStringSharedPreference(helper_key, key1, context);
            Log.d("Courses", "getCourses: Server Fetch " + helper_key);
        } else {
            if (!Helper.getStringSharedPreference(helper_key, context).equals(key1)) {
                Helper.setStringSharedPreference(helper_key, "", context);
            }
            course.get(Source.CACHE).addOnCompleteListener(onCompleteListener);
            Log.d("Courses", "getCourses: Cache Fetch " + helper_key);
        }
    }


    /**
     * Raw snapshot of mcq/{mcqId}, or null on failure; one analytics read is logged in either
     * case.
     */
    public void getMCQSnapshotById(String mcqId, final OnCompleteSingleListener<DocumentSnapshot> mcqOnCompleteSingleListener) {
        mFirestore.collection("mcq").document(mcqId).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                mcqOnCompleteSingleListener.OnComplete(task.getResult());
            } else {
                mcqOnCompleteSingleListener.OnComplete(null);
            }
            logEvent("FIRESTORE_READ", "MCQ");
        });
    }

    /**
     * Queries mcq with an optional order, equality filters, created_on strictly greater than
     * startTime, a limit (0 means 10) and paging after documentSnapshot. Each MCQ gets its
     * document id through setId. A failed query yields an empty list.
     */
    public void getMCQ(Map<String, ?> conditions, String key, long limit, long startTime, Query.Direction direction, DocumentSnapshot documentSnapshot, final OnCompleteListener<MCQ> mcqOnCompleteListener) {

        Query mcq = mFirestore.collection("mcq");
        if (!Helper.IsNullOrEmpty(key))
            mcq = mcq.orderBy(key, direction);
        for (String k : conditions.keySet()) {
            mcq = mcq.whereEqualTo(k, conditions.get(k));
        }
        // startTime is a number, so only documents whose created_on holds a numeric value above it
        // can match.
        mcq = mcq.whereGreaterThan("created_on", startTime);
        if (limit == 0) {
            mcq = mcq.limit(10);
        } else {
            mcq = mcq.limit(limit);
        }
        if (documentSnapshot != null) {
            mcq = mcq.startAfter(documentSnapshot);
        }
        mcq.get().addOnCompleteListener(task -> {

            List<MCQ> ls = new ArrayList<>();
            if (task.isSuccessful()) {
                for (DocumentSnapshot ds : task.getResult()) {
                    MCQ m = ds.toObject(MCQ.class);
                    m.setId(ds.getId());
                    ls.add(m);
                    logEvent("FIRESTORE_READ", "MCQ");
                }
            }
            if (mcqOnCompleteListener != null) {
                mcqOnCompleteListener.OnComplete(ls);
            }
        });
    }

    /**
     * Overwrites live_classes/{id} with the whole object; the callback always receives true.
     */
    public void updateLiveClass(LiveClass lc, OnCompleteSingleListener<Boolean> booleanOnCompleteSingleListener) {
        mFirestore.collection("live_classes").document(lc.getId() + "").set(lc).addOnCompleteListener(task -> {
            booleanOnCompleteSingleListener.OnComplete(true);
            logEvent("FIRESTORE_READ", "LIVE_CLASSES");
        });
    }

    /**
     * Single read of live_classes/{id}. The analytics calls are guarded because a missing document
     * gives a null LiveClass, which is still passed to the callback.
     */
    public void getLiveClassById(String live_class_id, OnCompleteSingleListener<LiveClass> lcOnCompleteSingleListener) {
        mFirestore.collection("live_classes")
                .document(live_class_id)
                .get()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null) {
                        LiveClass liveClass = task.getResult().toObject(LiveClass.class);
                        try {
                            logEvent("LIVE_CLASS", liveClass.getId() + "|" + liveClass.getTitle());
                            logEvent("LIVE_CLASS_DETAILS", liveClass.getBoard() + "|" + liveClass.getClass_name() + "|" + liveClass.getSubject());
                        } catch (Exception ex) {

                        }
                        lcOnCompleteSingleListener.OnComplete(liveClass);
                    } else {
                        lcOnCompleteSingleListener.OnComplete(null);
                    }
                    logEvent("FIRESTORE_READ", "LIVE_CLASSES");
                });
    }

    /**
     * Returns live classes whose start_time is no earlier than six hours before now, with the
     * caller's order, filters and paging. Example: called at 18:00, classes starting at 12:00 or
     * later are returned, so one that began two hours ago is still listed. text is unused, and
     * failure gives an empty list.
     */
    public void getLiveClasses(Map<String, Object> conditions, String key, String text, Query.Direction dir, DocumentSnapshot lastVisible, final OnCompleteListener<LiveClass> lcOnCompleteSingleListener) {
        Query lc = mFirestore.collection("live_classes");
        if (!Helper.IsNullOrEmpty(key))
            lc = lc.orderBy(key, dir);
        for (String k : conditions.keySet()) {
            lc = lc.whereEqualTo(k, conditions.get(k));
        }
        if (lastVisible != null) {
            lc = lc.startAfter(lastVisible);
        }
        Calendar date = Calendar.getInstance();
        // Calendar.add with HOUR moves the instant back six hours, rolling the date over when
        // needed.
        date.add(Calendar.HOUR, -6);
        lc.whereGreaterThanOrEqualTo("start_time", new Timestamp(date.getTime())).get()
                .addOnCompleteListener(task -> {

                    List<LiveClass> ls = new ArrayList<>();
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot ds : task.getResult()) {
                            ls.add(ds.toObject(LiveClass.class));
                            logEvent("FIRESTORE_READ", "LIVE_CLASSES");
                        }
                    }
                    if (lcOnCompleteSingleListener != null) {
                        lcOnCompleteSingleListener.OnComplete(ls);
                    }
                });
    }

    /**
     * Counterpart of getLiveClasses that keeps start_time at or before now. The two windows
     * overlap: a class that started within the last six hours appears in both lists.
     */
    public void getArchivedLiveClasses(Map<String, Object> conditions, String key, String text, Query.Direction dir, DocumentSnapshot lastVisible, final OnCompleteListener<LiveClass> lcOnCompleteSingleListener) {
        Query lc = mFirestore.collection("live_classes");
        if (!Helper.IsNullOrEmpty(key))
            lc = lc.orderBy(key, dir);
        for (String k : conditions.keySet()) {
            lc = lc.whereEqualTo(k, conditions.get(k));
        }
        if (lastVisible != null) {
            lc = lc.startAfter(lastVisible);
        }
        Calendar date = Calendar.getInstance();
        lc.whereLessThanOrEqualTo("start_time", new Timestamp(date.getTime())).get()
                .addOnCompleteListener(task -> {

                    List<LiveClass> ls = new ArrayList<>();
                    if (task.isSuccessful()) {
                        for (DocumentSnapshot ds : task.getResult()) {
                            ls.add(ds.toObject(LiveClass.class));
                            logEvent("FIRESTORE_READ", "LIVE_CLASSES");
                        }
                    }
                    if (lcOnCompleteSingleListener != null) {
                        lcOnCompleteSingleListener.OnComplete(ls);
                    }
                });
    }

    /**
     * Simpler videos query: orders by each key in list order, all in the same direction, applies
     * equality filters and returns at most 10 documents from the default source, with no marker
     * logic. Failure gives an empty list.
     */
    public void getVideos(Map<String, Object> conditions, List<String> key, Query.Direction dir, final OnCompleteListener<Video> videoOnCompleteSingleListener) {

        Query video = mFirestore.collection("videos");
        for (String k : key) {
            video = video.orderBy(k, dir);
        }
        for (String k : conditions.keySet()) {
            video = video.whereEqualTo(k, conditions.get(k));
        }
        video.limit(10).get().addOnCompleteListener(task -> {
            List<Video> videoList = new ArrayList<>();
            if (task.isSuccessful()) {
                for (DocumentSnapshot documentSnapshot : task.getResult()) {
                    videoList.add(documentSnapshot.toObject(Video.class));
                    logEvent("FIRESTORE_READ", "VIDEOS");
                }
            }
            if (videoOnCompleteSingleListener != null) {
                videoOnCompleteSingleListener.OnComplete(videoList);
            }
        });

    }

    /**
     * Reads subscriptions/{user}/{course}. addSubscription stores the course id there, so the
     * callback gets that id when the user is subscribed and null when not; a cancelled read gives
     * an empty string.
     */
    public void getSubscriptionById(String user_id, final String course_id, OnCompleteSingleListener<String> stringOnCompleteListener) {
        mDatabase.child("subscriptions").child(user_id).child(course_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                stringOnCompleteListener.OnComplete(dataSnapshot.getValue(String.class));
                logEvent("RDB_READ", "SUBSCRIPTIONS");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                stringOnCompleteListener.OnComplete("");
            }
        });
    }

    /**
     * Persistent listener on all of a user's subscriptions; each change redelivers the full list
     * of stored course ids.
     */
    public void getSubscriptions(final String user_id, final OnCompleteListener<String> stringOnCompleteListener) {
        mDatabase.child("subscriptions").child(user_id).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<String> ls = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ls.add(ds.getValue(String.class));
                    logEvent("RDB_READ", "SUBSCRIPTIONS");
                }
                stringOnCompleteListener.OnComplete(ls);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                stringOnCompleteListener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Persistent listener on live_class_subscriptions/{uid}, returning the numeric ids that
     * addLiveClassSubscription stores. Requires a signed-in user.
     */
    public void getAllLiveSubscriptions(final OnCompleteListener<Long> stringOnCompleteListener) {
        mDatabase.child("live_class_subscriptions").child(mAuth.getCurrentUser().getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Long> ls = new ArrayList<>();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    ls.add(ds.getValue(Long.class));
                    logEvent("RDB_READ", "LIVE_CLASS_SUBSCRIPTIONS");
                }
                stringOnCompleteListener.OnComplete(ls);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                stringOnCompleteListener.OnComplete(new ArrayList<>());

            }
        });
    }

    /**
     * Stores the id both as the child key, in string form, and as the numeric value, so repeating
     * a subscription overwrites the same entry. The callback always receives true.
     */
    public void addLiveClassSubscription(final long course_id, final OnCompleteSingleListener<Boolean> onCompleteListener) {
        mDatabase.child("live_class_subscriptions")
                .child(mAuth.getCurrentUser().getUid())
                .child(course_id + "")
                .setValue(course_id)
                .addOnCompleteListener(task -> {
                    onCompleteListener.OnComplete(true);
                    logEvent("LIVE_CLASSES_SUBSCRIPTIONS", course_id + "");
                    logEvent("RDB_WRITE", "LIVE_CLASSES_SUBSCRIPTIONS");
                });

    }

    /**
     * The course id is both key and value, so getSubscriptions can collect values and
     * getSubscriptionById can test for presence. The callback receives the write's success flag.
     */
    public void addSubscription(String user_id, String course_id, final OnCompleteSingleListener<Boolean> onCompleteListener) {
        mDatabase.child("subscriptions")
                .child(user_id)
                .child(course_id)
                .setValue(course_id)
                .addOnCompleteListener(task -> {
                    onCompleteListener.OnComplete(task.isSuccessful());
                    logEvent("COURSE_SUBSCRIPTIONS", course_id);
                    logEvent("RDB_WRITE", "SUBSCRIPTIONS");
                });
    }

    /**
     * Downloads data/courses.json, parses it as an array of course objects and writes each one
     * through updateCourse, which also refreshes the board, class and subject markers. A file over
     * 1 MiB makes the download fail, and then nothing is called. The callback gets true once the
     * whole array parses, before any course write is issued. On a parse error it is not called,
     * but the courses parsed before the bad element are still written.
     */
    public void updateAllCourses(final OnCompleteSingleListener<Boolean> onCompleteListener) {
        mStorage.getReference().child("data/courses.json")
                .getBytes(1024 * 1024)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // Decoded with the platform default charset, which is UTF-8 on Android.
                        String vi = new String(bytes);
                        List<Course> videoObjects = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(vi);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject vid = jsonArray.getJSONObject(i);
                                Course video_object = new Course();
                                video_object.fromJSON(vid);
                                videoObjects.add(video_object);
                            }
                            onCompleteListener.OnComplete(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (Course co : videoObjects) {
                            DataAccess.mDataAccess.updateCourse(co, new OnCompleteSingleListener<Boolean>() {
                                @Override
                                public void OnComplete(Boolean item) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Same flow as updateAllCourses for data/videos.json, writing each parsed video through
     * updateVideo, which replaces the whole document.
     */
    public void updateAllVideos(final OnCompleteSingleListener<Boolean> onCompleteListener) {
        mStorage.getReference().child("data/videos.json")
                .getBytes(1024 * 1024)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        String vi = new String(bytes);
                        List<Video> videoObjects = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(vi);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject vid = jsonArray.getJSONObject(i);
                                Video video_object = new Video();
                                video_object.fromJSON(vid);
                                videoObjects.add(video_object);
                            }
                            onCompleteListener.OnComplete(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        for (Video co : videoObjects) {
                            DataAccess.mDataAccess.updateVideo(co, new OnCompleteSingleListener<Boolean>() {
                                @Override
                                public void OnComplete(Boolean item) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fetches the player configuration JSON for the given id and returns the URL of the
     * progressive stream with the greatest height. Example: heights 360, 720 and 540 give the 720
     * URL; on equal heights the first wins, because the test is strictly greater. An empty list, a
     * missing field or a network error gives null.
     */
    public void getVimeoVideoLink(final String vv_id, final OnCompleteSingleListener<String> onCompleteListener) {
        if (queue == null) {
            queue = Volley.newRequestQueue(this.context);
        }
        String url = "https://player.vimeo.com/video/{vv_id}/config".replace("{vv_id}", vv_id);
        JsonObjectRequest groupRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray vimeo_objects = response.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
                            String last_url = null;
                            int last_height = 0;
                            // pick the highest-resolution progressive stream
                            for (int k = 0; k < vimeo_objects.length(); k++) {
                                JSONObject m = vimeo_objects.getJSONObject(k);
                                if (m.getInt("height") > last_height) {
                                    last_height = m.getInt("height");
                                    last_url = m.getString("url");
                                }
                            }
                            onCompleteListener.OnComplete(last_url);

                        } catch (Exception ex) {
                            onCompleteListener.OnComplete(null);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCompleteListener.OnComplete(null);
            }
        });
        queue.add(groupRequest);
    }

    /**
     * Reads liveCount/{course_name} once, or on every change when listen is true. A missing node
     * or a negative value gives 0. The stored value must be a whole number, because the cast to
     * Long fails otherwise. A cancelled read calls nothing.
     */
    public void fetchLiveWatching(String course_name, boolean listen, final OnCompleteSingleListener<Long> onCompleteListener) {
        DatabaseReference liveWatching = mDatabase.child("liveCount").child(course_name);
        ValueEventListener valueEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    long value = (Long) dataSnapshot.getValue();
                    if (value >= 0) {
                        onCompleteListener.OnComplete(value);
                    } else {
                        onCompleteListener.OnComplete(0l);
                    }
                } else {
                    onCompleteListener.OnComplete(0l);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        if (listen) {
            liveWatching.addValueEventListener(valueEventListener);
        } else {
            liveWatching.addListenerForSingleValueEvent(valueEventListener);

        }
    }

    /**
     * Overwrites the counter read by fetchLiveWatching with the caller's number; nothing is
     * incremented here, so the caller computes the new total.
     */
    public void updateLiveWatching(long count, String course_name, OnCompleteSingleListener<Boolean> onCompleteSingleListener) {
        mDatabase.child("liveCount").child(course_name).setValue(count).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    onCompleteSingleListener.OnComplete(true);
                } else {
                    onCompleteSingleListener.OnComplete(false);
                }
            }
        });
    }

    /**
     * Writes notifications/{id}, replacing any document with that id; the callback reports success
     * or failure.
     */
    public void addNotification(Notification notification, OnCompleteSingleListener<Boolean> onCompleteSingleListener) {
        mFirestore.collection("notifications").document(notification.getId()).set(notification).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    onCompleteSingleListener.OnComplete(true);
                } else {
                    onCompleteSingleListener.OnComplete(false);
                }
            }
        });
    }

    /**
     * Deletes notifications/{id}. The callback, if given, receives true whatever the outcome, and
     * deleting an id that does not exist also completes.
     */
    public void deleteNotification(String notification_id, final OnCompleteSingleListener<Boolean> notificationOnCompleteSingleListener) {
        mFirestore.collection("notifications")
                .document(notification_id)
                .delete()
                .addOnCompleteListener(task -> {
                    if (notificationOnCompleteSingleListener != null) {
                        notificationOnCompleteSingleListener.OnComplete(true);
                    }

                });
    }

    /**
     * Persistent listener over notes/{course_id}/docs; an empty collection or a listener error
     * delivers an empty list.
     */
    public void getNotes(String course_id, final OnCompleteListener<Notes> notesOnCompleteListener) {
        mFirestore.collection("notes").document(course_id).collection("docs").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                List<Notes> notesList = new ArrayList<>();
                if (queryDocumentSnapshots != null && !queryDocumentSnapshots.isEmpty()) {
                    for (QueryDocumentSnapshot q : queryDocumentSnapshots) {
                        notesList.add(q.toObject(Notes.class));
                    }
                }
                notesOnCompleteListener.OnComplete(notesList);
            }
        });
    }

    /**
     * Downloads subtitles/{video_id}/{language_key}.srt, up to 1 MiB, and decodes it as UTF-8. A
     * failure, including a missing or larger file, calls nothing.
     */
    public void getSubtitles(String video_id, String language_key, final OnCompleteSingleListener<String> onCompleteSingleListener) {
        mStorage.getReference().child("subtitles/" + video_id + "/" + language_key + ".srt")
                .getBytes(1024 * 1024)
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(Task<byte[]> task) {
                        if (task.isSuccessful()) {
                            onCompleteSingleListener.OnComplete(new String(task.getResult(), StandardCharsets.UTF_8));
                        }
                    }
                });
    }

    /**
     * Lists the files under subtitles/{video_id} and returns each name cut at its first dot, the
     * form getSubtitles expects as language_key. Example: en.srt gives en, while a.b.srt gives
     * only a. Failure gives an empty list.
     */
    public void getSubtitleList(String video_id, final OnCompleteListener<String> onCompleteListener) {
        mStorage.getReference().child("subtitles").child(video_id).listAll()
                .addOnCompleteListener(task -> {
                    List<String> subtitles = new ArrayList<>();
                    if (task.isSuccessful()) {
                        for (StorageReference ref : task.getResult().getItems()) {
                            subtitles.add(ref.getName().split("\\.")[0]);
                        }
                    }
                    onCompleteListener.OnComplete(subtitles);
                });

    }

    /**
     * Persistent listener on Quiz/{quizId}: each child maps to one Quiz, and every change
     * redelivers the full list.
     */
    public void getQuiz(String quizId, OnCompleteListener<Quiz> onCompleteListener) {
        mDatabase.child("Quiz").child(quizId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Quiz> quizList = new ArrayList<>();
                if (dataSnapshot.exists()) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        quizList.add(ds.getValue(Quiz.class));
                    }
                }
                onCompleteListener.OnComplete(quizList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                onCompleteListener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Single read of all children of competition; a missing node or a cancelled read gives an
     * empty list.
     */
    public void getCompetition(OnCompleteListener<Competition> onCompleteListener) {
        mDatabase.child("competition").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Competition> competitionList = new ArrayList<>();
                if (dataSnapshot.exists()) {
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        competitionList.add(ds.getValue(Competition.class));
                    }
                }
                onCompleteListener.OnComplete(competitionList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                onCompleteListener.OnComplete(new ArrayList<>());
            }
        });
    }

    /**
     * Same storage as setMCQActivity but in the quiz subcollection, one document per question id;
     * the callback always receives true.
     */
    public void setQuizMCQActivity(final MCQData mcqData, final OnCompleteSingleListener<Boolean> listener) {
        mFirestore.collection("user_activities")
                .document(mcqData.getUser_id())
                .collection("quiz")
                .document(mcqData.getQuestion_id())
                .set(mcqData)
                .addOnCompleteListener(task -> {
                    listener.OnComplete(true);
                    logEvent("FIRESTORE_WRITE", "USER_ACTIVITY");
                });
    }

    /**
     * Live quiz answers filtered on key, mirroring getMCQActivities over the quiz subcollection.
     */
    public void getQuizMCQActivities(String mUserId, String key, final OnCompleteListener<MCQData> mcqDataOnCompleteListener) {
        mFirestore.collection("user_activities")
                .document(mUserId)
                .collection("quiz")
                .whereEqualTo("key", key)
                .addSnapshotListener((queryDocumentSnapshots, e) -> {
                    List<MCQData> mcqDataList = new ArrayList<>();
                    if (queryDocumentSnapshots != null) {
                        for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                            logEvent("FIRESTORE_READ", "USER_ACTIVITY");
                            mcqDataList.add(documentSnapshot.toObject(MCQData.class));
                        }
                    }
                    mcqDataOnCompleteListener.OnComplete(mcqDataList);
                });
    }

    /**
     * Stores the result map at quiz_results/{quiz}/{category}/{uid}, one entry per user per
     * category, replacing any earlier result. Requires a signed-in user.
     */
    public void setQuizResult(Map<String, Object> resultMap, String quiz_id, String category, final OnCompleteSingleListener<Boolean> onCompleteSingleListener) {
        mDatabase.child("quiz_results").child(quiz_id).child(category).child(mAuth.getCurrentUser().getUid()).setValue(resultMap).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    onCompleteSingleListener.OnComplete(true);
                } else {
                    onCompleteSingleListener.OnComplete(false);
                }
            }
        });
    }

    /**
     * Creates or replaces the user's registration at quiz_registrations/{quiz}/{category}/{uid};
     * updateRegistration and checkQuizRegistration use the same path.
     */
    public void registerForQuiz(String quiz_id, String category, QuizRegistration quizRegistration, final OnCompleteSingleListener<Boolean> onCompleteSingleListener) {
        mDatabase.child("quiz_registrations").child(quiz_id).child(category).child(mAuth.getCurrentUser().getUid()).setValue(quizRegistration).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    onCompleteSingleListener.OnComplete(true);
                } else {
                    onCompleteSingleListener.OnComplete(false);
                }
            }
        });
    }

    /**
     * Merges only the given fields into the registration; other stored fields stay.
     */
    public void updateRegistration(Map<String, Object> conditions, String quiz_id, String category, final OnCompleteSingleListener<Boolean> onCompleteListener) {
        mDatabase.child("quiz_registrations")
                .child(quiz_id)
                .child(category)
                .child(mAuth.getCurrentUser().getUid())
                .updateChildren(conditions)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        onCompleteListener.OnComplete(true);
                    } else {
                        onCompleteListener.OnComplete(false);
                    }
                });
    }

    /**
     * Returns the stored registration, or null when the user has none; a cancelled read calls
     * nothing.
     */
    public void checkQuizRegistration(String quiz_id, String category, final OnCompleteSingleListener<QuizRegistration> onCompleteListener) {
        mDatabase.child("quiz_registrations")
                .child(quiz_id)
                .child(category)
                .child(mAuth.getCurrentUser().getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            onCompleteListener.OnComplete(dataSnapshot.getValue(QuizRegistration.class));
                        } else {
                            onCompleteListener.OnComplete(null);
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
}
