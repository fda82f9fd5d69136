/*
 * Shows each Notes entry's name in a row. When the row's button is tapped, the entry's URL goes to
 * whichever app handles ACTION_VIEW for that URI. The list is given once in the constructor, and
 * this class has no method to replace it.
 */
package com.dralero.android.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dralero.android.Database.Notes;
import com.dralero.android.R;

import java.util.List;

public class NotesListAdapter extends RecyclerView.Adapter<NotesListAdapter.MyViewHolder> {

    List<Notes> mNotesList;
    Context mContext;

    public NotesListAdapter(List<Notes> notesList, Context context) {
        mNotesList = notesList;
        mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notes, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Notes notes = mNotesList.get(position);
        holder.name.setText(notes.getName());

        // The listener is set again on every bind, so a recycled row opens the URL of the note now
        // bound to it rather than an earlier one.
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The URL is parsed as stored; its scheme decides which app the system chooses.
                intent.setData(Uri.parse(notes.getUrl()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mNotesList must be non-null, since its size is read directly.
        return mNotesList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageButton btnDownload;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            btnDownload = itemView.findViewById(R.id.btnDownload);
        }
    }
}
