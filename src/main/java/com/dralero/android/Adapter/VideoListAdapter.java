/*
 * A RecyclerView adapter that shows Video records in list_item_videos rows. Each row gets text
 * fields, a relative age, likes, views and a star rating, and a tap opens VideoPlayActivity. When
 * moreRecords is true, the last row also shows a load-more button, and tapping it passes true to
 * the listener given to setOnLoadMoreClick. The caller is expected to hand back the longer list
 * and the new flag through updateData, which rebinds every row.
 */
package com.dralero.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.dralero.android.Activity.VideoPlayActivity;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Video;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private List<Video> videos;
    private Context context;
    /**
     * Stays null until setOnLoadMoreClick is called, and while it is null a load-more tap does
     * nothing.
     */
    private OnCompleteSingleListener<Boolean> onLoadMoreClick;
    /**
     * Decides whether the last row shows the load-more button. It starts true, so a new list
     * offers more records until updateData says otherwise.
     */
    private boolean moreRecords = true;

    public VideoListAdapter(List<Video> videos, Context context) {
        this.videos = videos;
        this.context = context;
        moreRecords = true;
    }

    /**
     * Sets the list and the flag together before redrawing, so the button moves to the new last
     * row or disappears.
     */
    public void updateData(List<Video> videos, boolean moreRecords) {
        this.videos = videos;
        this.moreRecords = moreRecords;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_videos, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Video video = videos.get(position);
        holder.tvTitle.setText(video.getTitle());
        holder.tvDescription.setText(video.getDescription());
        holder.tvBoardClassLanguage.setText(video.getBoard() + " - " + video.getClass_name() + " - " + video.getLanguage());
        // Unlike the horizontal row, there is no "#" prefix: chapter 3 and subject Maths give "3 -
        // Maths".
        holder.tvChapterModule.setText(video.getChapter() + " - " + video.getSubject());

        // Keeps "" if reading created_on throws, so the text then ends in "Likes - ".
        String interval = "";
        try {
            Date dc = video.getCreated_on().toDate();
            Date now = new Date();
            // Each later check overwrites interval with a coarser unit once the difference reaches
            // at least one of that unit, and TimeUnit truncates. For example, 5400000 ms gives
            // 5400 seconds, then 90 minutes, then 1 hour; days is 0, so the result is "1 hours
            // ago". For 45000 ms the result is "45 seconds ago". A created time in the future
            // gives a negative number of seconds.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - dc.getTime());
            interval = seconds + " seconds ago";
            if (TimeUnit.MILLISECONDS.toMinutes(now.getTime() - dc.getTime()) > 0) {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - dc.getTime());
                interval = minutes + " minutes ago";
            }
            if (TimeUnit.MILLISECONDS.toHours(now.getTime() - dc.getTime()) > 0) {
                long hours = TimeUnit.MILLISECONDS.toHours(now.getTime() - dc.getTime());
                interval = hours + " hours ago";
            }
            if (TimeUnit.MILLISECONDS.toDays(now.getTime() - dc.getTime()) > 0) {
                long days = TimeUnit.MILLISECONDS.toDays(now.getTime() - dc.getTime());
                interval = days + " days ago";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The (int) cast drops any fraction of likes. For example, course X, 12 likes and a 2-day
        // age give "X - 12 Likes - 2 days ago".
        holder.tvVendorViewsLikesDate.setText(video.getCourse_name() + " - " + (int) video.getLikes() + " Likes - " + interval);
        if (!Helper.IsNullOrEmpty(video.getThumbnail())) {
            Glide.with(context).load(video.getThumbnail()).placeholder(R.drawable.ic_video_player).into(holder.ivThumbnail);
        } else {
            // A recycled row drops the earlier video's image or pending load.
            Glide.with(context).clear(holder.ivThumbnail);
            holder.ivThumbnail.setImageResource(R.drawable.ic_video_player);
        }

        // RatingBar takes a float, so the rating is narrowed here.
        holder.rating.setRating((float) video.getRating());
        // Views are truncated to int and followed by a trailing space.
        holder.tvViews.setText((int) video.getViews() + " Views ");

        holder.layout.setOnClickListener(v -> {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("video_id", "" + video.getId());
            context.startActivity(intent);
        });
        // Only the last index can show the button. Every other row hides it, because a recycled
        // holder that used to be last may be bound at another position. With an empty list no row
        // is bound, so no button appears.
        if (position == videos.size() - 1) {
            if (moreRecords) {
                holder.loadMore.setVisibility(View.VISIBLE);
                holder.loadMore.setOnClickListener(v -> {
                    // The field is read at click time, so a listener set after binding still
                    // receives the event.
                    if (onLoadMoreClick != null) {
                        onLoadMoreClick.OnComplete(true);
                    }
                });
            } else {
                holder.loadMore.setVisibility(View.GONE);
            }
        } else {
            holder.loadMore.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return videos.size();

    }

    /**
     * Replaces any earlier listener, and passing null turns load-more taps into no-ops.
     */
    public void setOnLoadMoreClick(OnCompleteSingleListener<Boolean> onLoadMoreClick) {
        this.onLoadMoreClick = onLoadMoreClick;
    }

    /**
     * Looks up all ten row views once per inflated row and keeps them for reuse.
     */
    class MyViewHolder extends RecyclerView.ViewHolder  {

        public final ImageView ivThumbnail;
        private final TextView tvTitle;
        private final TextView tvDescription;
        private final TextView tvBoardClassLanguage;
        private final TextView tvChapterModule;
        private final TextView tvVendorViewsLikesDate;
        private final TextView tvViews;
        private final View layout;
        private final AppCompatRatingBar rating;
        private final MaterialButton loadMore;

        public MyViewHolder(View view) {
            super(view);

            ivThumbnail = view.findViewById(R.id.thumbnail);
            tvTitle = view.findViewById(R.id.title);
            tvDescription = view.findViewById(R.id.description);
            tvBoardClassLanguage = view.findViewById(R.id.board_class_language);
            tvChapterModule = view.findViewById(R.id.chapter_module);
            tvVendorViewsLikesDate = view.findViewById(R.id.vendor_views_likes_date);
            layout = view.findViewById(R.id.layout);
            rating = view.findViewById(R.id.rating);
            // Must exist in list_item_videos, because onBindViewHolder sets this button's
            // visibility on every bind.
            loadMore = view.findViewById(R.id.load_more);
            tvViews = view.findViewById(R.id.views);
        }
    }
}
