/*
 * Lists competitions in a RecyclerView and opens a quiz screen for the one whose button is tapped.
 * Each row shows the competition's display name. The start button launches QuizActivity from the
 * context passed in, with the competition's name as an extra.
 */
package com.dralero.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dralero.android.Activity.QuizActivity;
import com.dralero.android.Database.Competition;
import com.dralero.android.Database.DataAccess;
import com.dralero.android.R;

import java.util.List;

public class CompetitionAdapter extends RecyclerView.Adapter<CompetitionAdapter.MyViewHolder> {
    List<Competition> mList;
    DataAccess mDataAccess;
    Context mContext;

    public CompetitionAdapter(List<Competition> list, DataAccess mDataAccess, Context mContext) {
        this.mList = list;
        this.mDataAccess = mDataAccess;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_quiz, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Competition competition = mList.get(position);
        holder.tvQuizName.setText(competition.getDisplayName());
        // The button label is the same for every row, and the start-time line is hidden below, so
        // no time is shown.
        holder.btnStart.setText("Go to Quiz");
        // Each bind sets a new listener that captures this row's competition, so a recycled row
        // opens its current item.
        holder.btnStart.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, QuizActivity.class);
            // Passes getName() under the key "competitionName", not the display name shown in the
            // row. The key has to match the one the quiz screen reads.
            intent.putExtra("competitionName", competition.getName());
            mContext.startActivity(intent);
        });
        holder.tvStartTime.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding only sets their content.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvQuizName;
        private TextView tvStartTime;
        private MaterialButton btnStart;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvQuizName = itemView.findViewById(R.id.tvQuizName);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            btnStart = itemView.findViewById(R.id.btnStart);
        }
    }
}
