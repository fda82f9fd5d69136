/*
 * Fills one row per User with name, email, mobile number, class and board. The list is set in the
 * constructor and swapped wholesale by updateData, which redraws every row.
 */
package com.dralero.android.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dralero.android.Database.User;
import com.dralero.android.R;

import java.util.List;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.MyViewHolder> {

    private List<User> users;
    private Context context;

    public StudentListAdapter(List<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_students, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // All five text fields are set on every bind, so a recycled row never shows an earlier
        // user's values.
        User user = users.get(position);
        holder.stuName.setText(user.getName());
        holder.stuGmail.setText(user.getEmail());
        holder.stuMobile.setText(user.getMobile());
        holder.stuClass.setText(user.getClass_name());
        holder.stuBoard.setText(user.getBoard());
    }

    @Override
    public int getItemCount() {
        // users must be non-null, whether it came from the constructor or updateData.
        return users.size();
    }

    /**
     * Keeps the caller's list object rather than a copy; later edits to it appear only after
     * another notify.
     */
    public void updateData(List<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView stuName, stuGmail, stuMobile, stuClass, stuBoard;

        private final MaterialButton btnDetails;


        public MyViewHolder(View itemView) {
            super(itemView);
            // The row's views are looked up once per inflated row and reused on every bind.
            stuName = itemView.findViewById(R.id.name);
            stuGmail = itemView.findViewById(R.id.gmail);
            stuMobile = itemView.findViewById(R.id.mobile);
            stuClass = itemView.findViewById(R.id.student_class);
            stuBoard = itemView.findViewById(R.id.board);

            btnDetails = itemView.findViewById(R.id.details);
        }
    }
}
