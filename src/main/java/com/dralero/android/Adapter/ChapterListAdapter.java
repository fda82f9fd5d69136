/*
 * Shows chapters in a RecyclerView, one card per chapter with its name, a short badge label and a
 * video count. Tapping a card passes that chapter to the listener given at construction.
 * updateData swaps in a new list and redraws every row.
 */
package com.dralero.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dralero.android.Database.Chapter;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.MyViewHolder> {


    private List<Chapter> chapters;
    private Context context;
    /**
     * Called with the chapter of the tapped card.
     */
    private OnCompleteSingleListener<Chapter> onclicklistener;

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvname, tvCount;
        private final MaterialButton btnImage;
        private final View layout;

        public MyViewHolder(View view) {
            super(view);
            btnImage = view.findViewById(R.id.name_image);
            tvname = view.findViewById(R.id.name);
            tvCount = view.findViewById(R.id.count);
            layout = view.findViewById(R.id.layout);
        }
    }

    public ChapterListAdapter(List<Chapter> list, Context context, OnCompleteSingleListener<Chapter> onclicklistener) {
        this.chapters = list;
        this.context = context;
        this.onclicklistener = onclicklistener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chapters, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Chapter chapter = chapters.get(position);
        holder.tvname.setText(chapter.name);
        // The badge takes the second space-separated word of the name, so "Chapter 3 Motion" gives
        // "3". A single-word name skips this step.
        if(chapter.name.split(" ").length > 1) {
            holder.btnImage.setText("" + chapter.name.split(" ")[1]);
        }
        holder.tvCount.setText(chapter.count + " videos");
        // The lambda captures this row's chapter, so a recycled holder gets a new listener
        // pointing at its current item.
        holder.layout.setOnClickListener(v -> {
            onclicklistener.OnComplete(chapter);
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    /**
     * Replaces the list reference rather than copying it, and reports a full data change, so all
     * visible rows rebind.
     */
    public void updateData(List<Chapter> chapters)
    {
        this.chapters = chapters;
        notifyDataSetChanged();
    }
}
