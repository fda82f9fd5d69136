/*
 * Shows comments in a RecyclerView, each row with the comment text, an initial badge, and the
 * author name followed by how long ago the comment was created. The age is worked out at bind time
 * against the device clock, so it changes only when a row is rebound.
 */
package com.dralero.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Comment;
import com.dralero.android.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.MyViewHolder> {


    private List<Comment> comments;
    private Context context;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvname, tvComment;
        private final MaterialButton btnImage;

        public MyViewHolder(View view) {
            super(view);
            btnImage = view.findViewById(R.id.name_image);
            tvname = view.findViewById(R.id.name);
            tvComment = view.findViewById(R.id.comment);
        }
    }

    public CommentListAdapter(List<Comment> list, Context context) {
        this.comments = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_comments, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.tvComment.setText(comment.getComments());
        // The badge shows the first character of the author name, or "U" when the name is null or
        // empty.
        if(comment.getUser_name() != null && comment.getUser_name().length() > 0) {
            holder.btnImage.setText("" + comment.getUser_name().charAt(0));
        } else {
            holder.btnImage.setText("U");
        }
        // Each check below overwrites the label when its coarser unit is at least one, so the
        // largest nonzero unit wins. A 90-minute gap first gives "5400 seconds ago", then "90
        // minutes ago", then "1 hours ago", and stays there because days is 0. Units are
        // truncated, never rounded.
        String timeAgo = "";
        try {

            java.util.Date past = Helper.parseDateTimeNumber(comment.getCreated_on());
            java.util.Date now = new java.util.Date();
            timeAgo = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - past.getTime()) + " seconds ago";
            if(TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past.getTime()) > 0) {
                timeAgo = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past.getTime()) + " minutes ago";
            }
            if(TimeUnit.MILLISECONDS.toHours(now.getTime() - past.getTime()) > 0) {
                timeAgo = TimeUnit.MILLISECONDS.toHours(now.getTime() - past.getTime()) + " hours ago";
            }
            if(TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime()) > 0) {
                timeAgo = TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime()) + " days ago";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvname.setText(comment.getUser_name() + " - " + timeAgo);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }
}
