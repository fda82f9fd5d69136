/*
 * Lists the quizzes of one competition, named by the competitionName extra, in a vertical
 * RecyclerView, with a back button that closes the screen.
 */
package com.dralero.android.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralero.android.Adapter.QuizListAdapter;
import com.dralero.android.R;

public class QuizActivity extends BaseActivity {

    String competitionName;
    @BindView(R.id.quizRecycler)
    RecyclerView quizRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        ButterKnife.bind(this);
        competitionName = getIntent().getStringExtra("competitionName");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt on every resume, so returning from a quiz shows fresh data.
        setupQuizRecycler();
    }

    public void setupQuizRecycler() {
        // Each response builds a new adapter, which also receives the data access object and this
        // activity.
        mDataAccess.getQuiz(competitionName, quizList -> {
            QuizListAdapter quizListAdapter = new QuizListAdapter(quizList, mDataAccess, this);
            quizRecycler.setLayoutManager(new LinearLayoutManager(this));
            quizRecycler.setAdapter(quizListAdapter);
        });
    }

    @OnClick(R.id.back)
    public void OnClickBack() {
        finish();
    }
}
