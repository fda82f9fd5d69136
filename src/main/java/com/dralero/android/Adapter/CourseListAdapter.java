/*
 * Turns a list of Course records into RecyclerView rows. Each row shows the course's text fields,
 * a relative "ago" age, a Glide thumbnail, its rating and its view count. updateDate swaps in a
 * new list together with a flag that says whether more records exist. The last row shows a
 * load-more button only while that flag is true, and a click on it goes to whatever listener
 * setOnLoadMoreClick last stored. Tapping any row opens CourseActivity with the course id passed
 * as a string extra.
 */
package com.dralero.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.dralero.android.Activity.CourseActivity;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Course;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.MyViewHolder> {

    private List<Course> courses;
    private Context context;
    private OnCompleteSingleListener<Boolean> onLoadMoreClick;
    /**
     * Starts true, so until updateDate says otherwise the last row offers the load-more button.
     */
    private boolean moreRecords = true;

    public CourseListAdapter(List<Course> videoList, Context context) {
        this.courses = videoList;
        this.context = context;
    }

    /**
     * The adapter keeps the caller's list object rather than a copy, so later edits to that list
     * show only after another notify.
     */
    public void updateDate(List<Course> courses, boolean moreRecords) {
        this.courses = courses;
        this.moreRecords = moreRecords;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_courses, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Course course = courses.get(position);
        holder.tvTitle.setText(course.getTitle());

        holder.tvDescription.setText(course.getDescription());
        holder.tvBoardClassLanguage.setText(course.getBoard() + " - " + course.getClass_name() + " - " + course.getLanguage());
        holder.tvSubject.setText("#" + course.getSubject());

        // If created_on is null, the toDate call throws and the catch swallows it. The row then
        // shows an empty age.
        String date = "";
        try {
            Date past = course.getCreated_on().toDate();
            Date now = new Date();
            long diffInMS = now.getTime() - past.getTime();
            // Each later check overwrites the label, so the coarsest nonzero unit wins. For
            // example, 90,000,000 ms gives 90000 seconds, 1500 minutes, 25 hours and 1 day, which
            // ends as "1 days ago".
            date = TimeUnit.MILLISECONDS.toSeconds(diffInMS) + " seconds ago";

            if (TimeUnit.MILLISECONDS.toMinutes(diffInMS) > 0)
                date = TimeUnit.MILLISECONDS.toMinutes(diffInMS) + " minutes ago";
            if (TimeUnit.MILLISECONDS.toHours(diffInMS) > 0)
                date = TimeUnit.MILLISECONDS.toHours(diffInMS) + " hours ago";
            if (TimeUnit.MILLISECONDS.toDays(diffInMS) > 0)
                date = TimeUnit.MILLISECONDS.toDays(diffInMS) + " days ago";
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tvVendorViewsLikesDate.setText(course.getVendor_name() + " - " + (int) course.getLikes() + " Likes - " + date);

        // Glide is only called when there is a thumbnail URL; else a recycled row drops the earlier
        // course's image or pending load.
        if (!Helper.IsNullOrEmpty(course.getThumbnail()))
            Glide.with(context).load(course.getThumbnail()).placeholder(R.drawable.ic_study).into(holder.ivThumbnail);
        else {
            Glide.with(context).clear(holder.ivThumbnail);
            holder.ivThumbnail.setImageResource(R.drawable.ic_study);
        }

        holder.rating.setRating((float) course.getRating());
        holder.tvViews.setText((int) course.getViews() + " Views ");

        // The listener captures this binding's Course and is set again on every bind, so a
        // recycled row opens the course now shown in it. Concatenating with "" makes the extra a
        // String whatever type getId returns.
        holder.layout.setOnClickListener(view -> {
            Intent intent = new Intent(context, CourseActivity.class);
            intent.putExtra("course_id", "" + course.getId());
            context.startActivity(intent);
        });

        // Every other position hides the button, so a recycled former last row loses it. The
        // listener is null-checked when the click happens, so it may be set after binding.
        if (position == courses.size() - 1 && moreRecords) {
            holder.loadMore.setVisibility(View.VISIBLE);
            holder.loadMore.setOnClickListener(v -> {
                if (onLoadMoreClick != null) onLoadMoreClick.OnComplete(true);
            });
        } else {
            holder.loadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list from the constructor or updateDate throws here.
        return courses.size();
    }

    public void setOnLoadMoreClick(OnCompleteSingleListener<Boolean> onLoadMoreClick) {
        this.onLoadMoreClick = onLoadMoreClick;
    }

    /**
     * Looks up each child view once per inflated row, so binding reuses these references instead
     * of searching the view tree.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle, tvDescription, tvBoardClassLanguage, tvSubject, tvVendorViewsLikesDate;
        public final ImageView ivThumbnail;
        private final View layout;
        private final AppCompatRatingBar rating;
        private final MaterialButton loadMore;
        private final TextView tvViews;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.thumbnail);
            tvTitle = itemView.findViewById(R.id.title);
            tvDescription = itemView.findViewById(R.id.description);
            tvBoardClassLanguage = itemView.findViewById(R.id.board_class_language);
            tvSubject = itemView.findViewById(R.id.subject);
            tvVendorViewsLikesDate = itemView.findViewById(R.id.vendor_views_likes_date);
            layout = itemView.findViewById(R.id.layout);
            rating = itemView.findViewById(R.id.rating);
            loadMore = itemView.findViewById(R.id.load_more);
            tvViews = itemView.findViewById(R.id.views);
        }
    }
}
