/*
 * Feeds a horizontal RecyclerView of course cards, each showing the title, vendor, board, class
 * and language, rating, view count and a thumbnail. Thumbnails load through Glide with a
 * placeholder image, and tapping a card opens CourseActivity for that course. updateDate swaps in
 * a new list and redraws all cards.
 */
package com.dralero.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dralero.android.Activity.CourseActivity;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Course;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CourseHorizontalListAdapter extends RecyclerView.Adapter<CourseHorizontalListAdapter.MyViewHolder> {


    private List<Course> courses;
    private Context context;
    private OnCompleteSingleListener<Boolean> onLoadMoreClick;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvViews, tvTitle, tvDescription, tvBoardClassLanguage, tvRating;
        /**
         * An ImageView for holding image.
         */
        public final ImageView ivThumbnail;
        /**
         * The whole card container, used as the tap target.
         */
        private final View layout;
        public MyViewHolder(View view) {
            super(view);
            ivThumbnail =  view.findViewById(R.id.thumbnail);
            tvTitle =  view.findViewById(R.id.title);
            tvDescription =  view.findViewById(R.id.description);
            tvBoardClassLanguage =  view.findViewById(R.id.board_class_language);
            tvRating =  view.findViewById(R.id.rating);
            tvViews =  view.findViewById(R.id.views);
            layout = view.findViewById(R.id.layout);
        }
    }

    public CourseHorizontalListAdapter(List<Course> list, Context context) {
        this.courses = list;
        this.context = context;
    }

    /**
     * Replaces the list reference and reports a full data change, so every visible card rebinds.
     */
    public void updateDate(List<Course> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_courses_horizontal, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Course course = courses.get(position);
        holder.tvTitle.setText(course.getTitle());
        holder.tvDescription.setText(course.getVendor_name());
        // Joins the three fields with " - ", for example "CBSE - 10 - English".
        holder.tvBoardClassLanguage.setText(course.getBoard() + " - " + course.getClass_name() + " - " + course.getLanguage());
        // Rating and views are cast to int, which drops any fraction, so 4.7 shows as "4". The
        // empty-string prefix turns the number into text, because setText with a bare int would be
        // read as a resource id.
        holder.tvRating.setText(""+(int)course.getRating());
        holder.tvViews.setText(""+(int)course.getViews());

        try {

            java.util.Date past = course.getCreated_on().toDate();
            java.util.Date now = new java.util.Date();
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - past.getTime());
            if(TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past.getTime()) > 0) {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past.getTime());
            }
            if(TimeUnit.MILLISECONDS.toHours(now.getTime() - past.getTime()) > 0) {
                long hours = TimeUnit.MILLISECONDS.toHours(now.getTime() - past.getTime());
            }
            if(TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime()) > 0) {
                long days = TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null or empty thumbnail, a recycled card drops the earlier course's image or
        // pending load and shows the placeholder.
        if(!Helper.IsNullOrEmpty(course.getThumbnail())) {
            // The placeholder shows while the image loads. Starting a new Glide request on this
            // ImageView replaces any earlier one, so a recycled card does not keep the previous
            // course's image.
            Glide.with(context).load(course.getThumbnail()).placeholder(R.drawable.ic_study).into(holder.ivThumbnail);
        } else {
            Glide.with(context).clear(holder.ivThumbnail);
            holder.ivThumbnail.setImageResource(R.drawable.ic_study);
        }
        // The listener captures this row's course, so a recycled card opens the course it
        // currently shows.
        holder.layout.setOnClickListener(view -> {
            Intent intent = new Intent(context, CourseActivity.class);
            // The id is sent as a String, so the receiving screen gets it only as a string extra.
            intent.putExtra("course_id", ""+course.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }
}
