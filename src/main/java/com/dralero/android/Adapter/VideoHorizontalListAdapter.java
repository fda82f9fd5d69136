/*
 * A RecyclerView adapter that shows a list of Video records using the list_item_videos_horizontal
 * layout. onCreateViewHolder inflates a row and wraps it in MyViewHolder, which finds the row's
 * child views once. onBindViewHolder then fills those views from the Video at the given position,
 * loads the thumbnail through Glide, and makes a tap open VideoPlayActivity with that video's id.
 * The adapter holds the caller's list by reference, and updateDate swaps it for a new one and
 * redraws every row.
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
import com.dralero.android.Activity.VideoPlayActivity;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Video;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoHorizontalListAdapter extends RecyclerView.Adapter<VideoHorizontalListAdapter.MyViewHolder> {

    /**
     * Only the reference is stored. Changes the caller makes to this list appear on screen only
     * after a notify call such as the one in updateDate.
     */
    private List<Video> videos;
    /**
     * Used both for Glide requests and to start VideoPlayActivity when a row is tapped.
     */
    private Context context;
    private OnCompleteSingleListener<Boolean> onLoadMoreClick;

    public VideoHorizontalListAdapter(List<Video> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }


    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound. A
     * null list would make getItemCount throw.
     */
    public void updateDate(List<Video> videos) {
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_videos_horizontal, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Video video = videos.get(position);
        holder.tvTitle.setText(video.getTitle());
        holder.tvDescription.setText(video.getDescription());
        // Joins three fields with " - ". For example, board A, class 7 and language English give
        // "A - 7 - English". A null field prints as "null" through string concatenation.
        holder.tvBoardClassLanguage.setText(video.getBoard() + " - " + video.getClass_name() + " - " + video.getLanguage());
        // Prefixes both parts with "#": chapter 3 and subject Maths give "#3 - #Maths".
        holder.tvChapterModule.setText("#" + video.getChapter() + " - #" + video.getSubject());

        try {
            Date dc = video.getCreated_on().toDate();
            Date now = new Date();
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - dc.getTime());
            if (TimeUnit.MILLISECONDS.toMinutes(now.getTime() - dc.getTime()) > 0) {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - dc.getTime());
            }
            if (TimeUnit.MILLISECONDS.toHours(now.getTime() - dc.getTime()) > 0) {
                long hours = TimeUnit.MILLISECONDS.toHours(now.getTime() - dc.getTime());
            }
            if (TimeUnit.MILLISECONDS.toDays(now.getTime() - dc.getTime()) > 0) {
                long days = TimeUnit.MILLISECONDS.toDays(now.getTime() - dc.getTime());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Glide is called only for a non-empty thumbnail; the placeholder shows while the image
        // loads. Without one, a recycled row drops the earlier video's image or pending load.
        if (!Helper.IsNullOrEmpty(video.getThumbnail())) {
            Glide.with(context).load(video.getThumbnail()).placeholder(R.drawable.ic_video_player).into(holder.ivThumbnail);
        } else {
            Glide.with(context).clear(holder.ivThumbnail);
            holder.ivThumbnail.setImageResource(R.drawable.ic_video_player);
        }

        // The lambda captures this bind's final video. Each rebind replaces the listener, so a
        // recycled row opens the video it now shows. The id is sent as a String extra built with
        // "" + id.
        holder.layout.setOnClickListener(v -> {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("video_id", "" + video.getId());
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return videos.size();

    }

    /**
     * Caches the row's child views, so binding does not search the layout again each time a row is
     * reused.
     */
    class MyViewHolder extends RecyclerView.ViewHolder  {

        public final ImageView ivThumbnail;
        private final TextView tvTitle;
        private final TextView tvDescription;
        private final TextView tvBoardClassLanguage;
        private final TextView tvChapterModule;
        private final View layout;

        public MyViewHolder(View view) {
            super(view);

            // Each id must exist in list_item_videos_horizontal. If one is missing, findViewById
            // returns null and the matching setText call in onBindViewHolder throws.
            ivThumbnail = view.findViewById(R.id.thumbnail);
            tvTitle = view.findViewById(R.id.title);
            tvDescription = view.findViewById(R.id.description);
            tvBoardClassLanguage = view.findViewById(R.id.board_class_language);
            tvChapterModule = view.findViewById(R.id.chapter_module);
            layout = view.findViewById(R.id.layout);
        }
    }
}
