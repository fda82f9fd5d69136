/*
 * Shows one chapter of a course: a refreshable, sortable list of its videos and an entry point to
 * its multiple-choice questions. Loading the videos rebuilds the adapter and queries by course id
 * and chapter, using the current sort key and direction, which the sort menu changes. In parallel,
 * a nested chain of callbacks loads the current user, the course and the last question id. It then
 * prefetches and caches one question and checks whether the chapter has any questions at all.
 * Last, it loads the attempt count, which decides whether the cached question is dropped when the
 * quiz starts.
 */
package com.dralero.android.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.firestore.Query;
import com.dralero.android.Adapter.VideoListAdapter;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Course;
import com.dralero.android.Database.Video;
import com.dralero.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterActivity extends BaseActivity {

    @BindView(R.id.mcq_layout)
    View mcqLayout;
    @BindView(R.id.chapter)
    TextView tvChapter;
    @BindView(R.id.video_list)
    RecyclerView rvVideos;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.solve)
    MaterialButton btnSolve;

    private String courseId;
    private String chapter;
    /**
     * An empty sort key with ascending direction is the ordering used until the sort menu sets
     * another.
     */
    private String sortkey = "";
    private Query.Direction direction = Query.Direction.ASCENDING;
    private String dataKey;
    private List<Video> videos;
    private VideoListAdapter listVideoAdapter;
    private Course mCourse;

    /**
     * Null until getAttemptQuestionCount answers; it is reloaded on each resume.
     */
    private Long mCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        ButterKnife.bind(this);

        courseId = getIntent().getStringExtra("course_id");
        chapter = getIntent().getStringExtra("chapter");

        tvChapter.setText(chapter);

        setupVideoList();

        // Each step needs the result of the one before, so the calls are nested. The lambda
        // parameters shadow the fields of the same name, hence the explicit ChapterActivity.this.
        mDataAccess.getCurrentUser(false, user -> {
            mDataAccess.getCourseById(courseId, mCourse -> {
                ChapterActivity.this.mCourse = mCourse;

                mDataAccess.getLastQuestion(ChapterActivity.this.mCourse, chapter, id -> {
                    // The first call, with the last question id, caches one question for the quiz.
                    // The second, with id 0, only checks whether any question exists and hides the
                    // quiz section if none does.
                    fetchMCQ(mCourse, id,false);
                    fetchMCQ(mCourse, 0,true);

                    mDataAccess.getAttemptQuestionCount(ChapterActivity.this.mCourse, chapter, "1", mCount -> ChapterActivity.this.mCount=mCount);
                });
            });
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setupVideoList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCourse is null until the onCreate chain finishes; after that, each resume, including a
        // return from the quiz, reloads the attempt count.
        if(mCourse!=null){
            mDataAccess.getAttemptQuestionCount(mCourse, chapter,"1", mCount -> ChapterActivity.this.mCount=mCount);
        }
    }

    /**
     * Asks for at most one question that matches the course's board, class, subject and language
     * and this chapter, ordered by creation time and starting from id. In both modes, a non-empty
     * result hides the progress bar and shows the solve button.
     */
    private void fetchMCQ(Course mCourse, long id, boolean checkIfMCQExists) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("board", mCourse.getBoard());
        attributes.put("className", mCourse.getClass_name());
        attributes.put("subject", mCourse.getSubject());
        attributes.put("chapter", chapter);
        attributes.put("language", mCourse.getLanguage());

        mDataAccess.getMCQ(attributes, "created_on", 1L, id, Query.Direction.ASCENDING, null, data -> {
            if(data.size()>0){
                // Caching is skipped in check mode, and also when the activity was destroyed
                // before the asynchronous result arrived.
                if(!checkIfMCQExists && !isDestroyed()) {
                    // Helper.mcqCache is a static field that the quiz start path can clear. Each
                    // media URL is cached under its role plus the question id, so question id 42
                    // gives keys such as "question42".
                    Helper.mcqCache=data.get(0);
                    Helper.cacheMcq(data.get(0).getQuestionUrl(), "question"+data.get(0).getId(), this);
                    Helper.cacheMcq(data.get(0).getOption1Url(), "option1"+data.get(0).getId(), this);
                    Helper.cacheMcq(data.get(0).getOption2Url(), "option2"+data.get(0).getId(), this);
                    Helper.cacheMcq(data.get(0).getOption3Url(), "option3"+data.get(0).getId(), this);
                    Helper.cacheMcq(data.get(0).getOption4Url(), "option4"+data.get(0).getId(), this);
                    Helper.cacheMcq(data.get(0).getExplanationUrl(), "explanation"+data.get(0).getId(), this);


                }
                progressBar.setVisibility(View.GONE);
                btnSolve.setVisibility(View.VISIBLE);
            }else if(checkIfMCQExists){
                mcqLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs both at start and on swipe refresh; each call starts with a fresh list and adapter, so
     * old rows are discarded.
     */
    private void setupVideoList() {
        videos = new ArrayList<>();

        listVideoAdapter = new VideoListAdapter(videos, ChapterActivity.this);
        rvVideos.setAdapter(listVideoAdapter);
        rvVideos.setLayoutManager(new LinearLayoutManager(this));

        fetchVideos();
    }


    /**
     * A modal progress dialog and the swipe spinner both stay up until the query answers, and the
     * callback clears both.
     */
    private void fetchVideos() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Videos...");
        dialog.show();

        swipeRefreshLayout.setRefreshing(true);

        Map<String, String> attribute = new HashMap<>();
        attribute.put("course_id", ""+ courseId);
        attribute.put("chapter", ""+chapter.trim());


        // Asks for up to 1000 videos with no start key; the callback's list shadows the field and
        // is passed straight to the adapter.
        mDataAccess.getVideos(attribute, sortkey, "", direction, null, 1000L, videos -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            listVideoAdapter.updateData(videos, false);
            swipeRefreshLayout.setRefreshing(false);

        });
    }

    @OnClick(R.id.sort)
    public void OnClickSort() {
         AlertDialog.Builder builder =new AlertDialog.Builder(this);
         // Maps each menu index to a sort: 0 is newest first, 1 is oldest first, and 2 to 4 sort
         // by likes, views or rating in descending order. The list reloads at once.
         builder.setItems(new String[]{"Date - Descending", "Date - Ascending","Likes", "Views", "Rating"}, (dialogInterface, i) -> {
             switch (i){
                 case 0:
                     sortkey = "created_on";
                     direction= Query.Direction.DESCENDING;
                     break;
                 case 1:
                     sortkey = "created_on";
                     direction= Query.Direction.ASCENDING;
                     break;
                 case 2:
                     sortkey = "likes";
                     direction= Query.Direction.DESCENDING;
                     break;
                 case 3:
                     sortkey = "views";
                     direction= Query.Direction.DESCENDING;
                     break;
                 case 4:
                     sortkey = "rating";
                     direction= Query.Direction.DESCENDING;
                     break;
             }
             fetchVideos();
         });
         builder.show();
    }

    @OnClick(R.id.back)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.solve)
    public void OnClickSolve() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_mcq);

        dialog.findViewById(R.id.start).setOnClickListener(view -> {
            // mCount stays null until the attempt count has loaded; MCQActivity then checks the count itself.
            if(mCount!=null && mCount>=10) {
               // drop the cached question once ten or more have been attempted
               Helper.mcqCache=null;
            }

            // The quiz screen receives only the course id and the chapter; the dialog closes after
            // the activity is started.
            Intent intent = new Intent(ChapterActivity.this, MCQActivity.class);
            intent.putExtra("course_id",courseId);
            intent.putExtra("chapter", chapter);
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
    }
}
