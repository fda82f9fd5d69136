/*
 * Lists quizzes with their name, formatted start time and a button whose label and action depend
 * on the user's registration and on the clock. Each bind asks DataAccess.checkQuizRegistration and
 * sets up the button inside its callback. A user who is not registered gets Register, which opens
 * QuizRegistrationActivity unless registration is closed. A registered user gets "Registered",
 * then "Start" during the hour after the start time, or "ENDED" after that hour. Start shows a
 * full-screen rules dialog whose button launches PlayQuizActivity with the quiz details. The label
 * reflects the time of binding and only changes on a later rebind.
 */
package com.dralero.android.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dralero.android.Activity.PlayQuizActivity;
import com.dralero.android.Activity.QuizRegistrationActivity;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.DataAccess;
import com.dralero.android.Database.Quiz;
import com.dralero.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuizListAdapter extends RecyclerView.Adapter<QuizListAdapter.MyViewHolder> {

    List<Quiz> mQuizList;
    Context mContext;
    DataAccess mDataAccess;

    public QuizListAdapter(List<Quiz> quizList, DataAccess dataAccess, Context context) {
        mQuizList = quizList;
        mContext = context;
        mDataAccess = dataAccess;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quiz, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        Quiz quiz = mQuizList.get(position);

        holder.tvQuizName.setText(quiz.getQuizDisplayName());
        // The raw start time is parsed by Helper.parseDateTimeNumber here and parsed again in each
        // time check below.
        holder.tvStartTime.setText(Helper.formateDate(Helper.parseDateTimeNumber(quiz.getStartTime())));

        mDataAccess.checkQuizRegistration(quiz.getCompetitionName(), quiz.getQuizName(), registration -> {
            if (registration != null) {
                holder.btnStart.setText("Registered");
                // This label and listener stay when neither branch below matches, which happens
                // only before the start time. A click then only shows the toast.
                holder.btnStart.setOnClickListener(v -> {
                    if (Helper.parseDateTimeNumber(quiz.getStartTime()).after(new Date()))
                        Toast.makeText(mContext, "Quiz has not Started yet", Toast.LENGTH_SHORT).show();
                });

                // Between the start time and 60 minutes after it the button becomes "Start". A
                // disqualified user gets a toast and never sees the rules dialog.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Helper.parseDateTimeNumber(quiz.getStartTime()));
                calendar.add(Calendar.MINUTE, 60);
                // Start 10:00 gives an end of 11:00. At 10:30 the row shows Start. At exactly
                // 11:00 the end is not before now, so Start still shows. At 11:01 the row shows
                // ENDED. At exactly 10:00 the start is not before now, so the row stays
                // Registered.
                if (Helper.parseDateTimeNumber(quiz.getStartTime()).before(new Date()) && !calendar.getTime().before(new Date())) {
                    holder.btnStart.setText("Start");
                    holder.btnStart.setOnClickListener(v -> {
                        // The disqualified flag comes from the registration fetched at bind time,
                        // not from a fresh query.
                        if (registration.isDisqualified()) {
                            Toast.makeText(mContext, "You are disqualified", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
                        dialog.setContentView(R.layout.dialog_quiz_rules);

                        View btnStart = dialog.findViewById(R.id.start);
                        // The dialog is dismissed only after the quiz activity has been started.
                        btnStart.setOnClickListener(v1 -> {
                            Intent intent = new Intent(mContext, PlayQuizActivity.class);
                            intent.putExtra("language", quiz.getLanguage());
                            intent.putExtra("className", quiz.getClassName());
                            intent.putExtra("competitionName", quiz.getCompetitionName());
                            intent.putExtra("quizName", quiz.getQuizName());
                            intent.putExtra("subject", quiz.getSubject());
                            // Passes the unparsed start-time value, not the Date parsed above.
                            intent.putExtra("date", quiz.getStartTime());
                            mContext.startActivity(intent);
                            dialog.dismiss();
                        });
                        dialog.show();
                    });
                } else if (calendar.getTime().before(new Date())) {
                    holder.btnStart.setText("ENDED");
                    holder.btnStart.setOnClickListener(v -> {
                        Toast.makeText(mContext, "Quiz has ended", Toast.LENGTH_SHORT).show();
                    });
                }
            } else {
                holder.btnStart.setText("Register");
                holder.btnStart.setOnClickListener(v -> {
                    // Checked on click against this row's Quiz object, so a closed registration
                    // blocks the activity launch.
                    if (quiz.isRegistrationClosed()) {
                        Toast.makeText(mContext, "Registration for this quiz are closed", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The registration screen receives only the quiz, competition and class names.
                    Intent intent = new Intent(mContext, QuizRegistrationActivity.class);
                    intent.putExtra("quizName", quiz.getQuizName());
                    intent.putExtra("competitionName", quiz.getCompetitionName());
                    intent.putExtra("className", quiz.getClassName());
                    mContext.startActivity(intent);
                });
            }
        });


    }

    @Override
    public int getItemCount() {
        return mQuizList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvQuizName, tvStartTime;
        private MaterialButton btnStart;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvQuizName = itemView.findViewById(R.id.tvQuizName);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            btnStart = itemView.findViewById(R.id.btnStart);
        }
    }
}
