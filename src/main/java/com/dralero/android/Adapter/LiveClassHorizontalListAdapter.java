/*
 * Turns LiveClass records into horizontal rows, each with a countdown to the class start, a
 * subscribe button and a tap that opens the live player. Two pieces of state come from outside and
 * each redraws all rows: the class list from updateDate and the set of subscribed class ids from
 * updateSubscription. The archive flag is fixed at construction. It hides the subscribe button,
 * the countdown and the live marker, and it is passed on to LivePlayActivity. Subscribing goes
 * through DataAccess, and its callback schedules a notification and shows a dialog. The button
 * itself changes only when the caller supplies a new subscription set.
 */
package com.dralero.android.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dralero.android.Activity.LivePlayActivity;
import com.dralero.android.Database.DataAccess;
import com.dralero.android.Database.LiveClass;
import com.dralero.android.R;
import com.dralero.android.Utility.NotificationScheduler;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LiveClassHorizontalListAdapter extends RecyclerView.Adapter<LiveClassHorizontalListAdapter.MyViewHolder> {

    private List<LiveClass> liveClasses;
    private boolean archive;
    private Context context;
    private OnCompleteSingleListener<Boolean> onLoadMoreClick;
    private DataAccess dataAccess;
    /**
     * Starts empty, so every row shows SUBSCRIBE until updateSubscription supplies ids. Membership
     * is tested with each class's getId value.
     */
    private Set<Long> subscriptions;

    public LiveClassHorizontalListAdapter(List<LiveClass> liveClasses, Context context, DataAccess dataAccess, boolean archive) {
        this.liveClasses = liveClasses;
        this.context = context;
        this.dataAccess = dataAccess;
        this.subscriptions = new HashSet<>();
        this.archive = archive;
    }

    /**
     * Keeps the caller's list object rather than a copy; later edits to it need another notify.
     */
    public void updateDate(List<LiveClass> liveClasses) {
        this.liveClasses = liveClasses;
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole set instead of merging into it. A null set would throw at the contains
     * call during binding.
     */
    public void updateSubscription(Set<Long> subscriptions) {
        this.subscriptions = subscriptions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_live_class_horizontal, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LiveClass lc = liveClasses.get(position);

        holder.tvTitle.setText(lc.getTitle());
        holder.tvDescription.setText(lc.getDescription());
        holder.tvBoardClassLanguage.setText(lc.getBoard() + " - " + lc.getClass_name() + " - " + lc.getLanguage());

        // If start_time is null, toDate throws and the catch leaves this label empty.
        String date = "";
        try {
            Date futureDate = lc.getStart_time().toDate();
            Date now = new Date();
            long diffInMS = futureDate.getTime() - now.getTime();
            if (diffInMS > 0) {
                long mins = TimeUnit.MILLISECONDS.toMinutes(diffInMS);

                // For example, 5,430,000 ms gives 90 whole minutes, which shows "Starts in 1 hr 30
                // mins...". At 45 minutes the else branch shows "Starts in 45 mins...". Less than
                // one minute left truncates to "Starts in 0 mins...".
                if (mins >= 60) {
                    date = "Starts in " + (mins / 60) + " hr " + (mins % 60) + " mins...";
                } else
                    date = "Starts in " + (mins % 60) + " mins...";
            } else {
                date = "Playing now...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.tvStart.setText(date);

        // Both branches set the text and the enabled state, so a recycled holder never keeps the
        // other state. The subscribed branch disables the button instead of removing its listener,
        // so a listener left from an earlier binding cannot fire.
        if (subscriptions.contains(lc.getId())) {
            holder.subscribe.setText("SUBSCRIBED");
            holder.subscribe.setEnabled(false);
            holder.subscribe.setIcon(context.getResources().getDrawable(R.drawable.check_all));
            holder.subscribe.setIconTint(context.getResources().getColorStateList(R.color.Green500));
            holder.subscribe.setTextColor(context.getResources().getColor(R.color.Green500));
        } else {
            holder.subscribe.setText("SUBSCRIBE");
            holder.subscribe.setEnabled(true);
            // Clears any check icon and green text left on a recycled holder.
            holder.subscribe.setIcon(null);
            // Restores the text colours captured when the holder was created, undoing the green
            // set by the subscribed branch.
            holder.subscribe.setTextColor(holder.subscribeColors);
            // The callback's argument is not examined. Whenever DataAccess calls it, a
            // notification for this class's title and start time is scheduled and a confirmation
            // dialog is shown on the row's context.
            holder.subscribe.setOnClickListener(v -> dataAccess.addLiveClassSubscription(lc.getId(), success -> {
                NotificationScheduler.scheduleLiveClassSubscribeNotification(lc.getTitle(), lc.getStart_time(), context);

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("You are subscribed to this live class. You will be notified.");
                dialog.show();
            }));
        }

        // The start time is re-checked at click time, not taken from the bound label. A row bound
        // before the start can therefore open the player once the time has passed. A class without
        // a start time counts as not started, as the player needs that time.
        holder.layout.setOnClickListener(view -> {
            // With a null start time the Long.MAX_VALUE date makes the difference positive, so the
            // toast path is taken.
            Date futureDate = lc.getStart_time() != null ? lc.getStart_time().toDate() : new Date(Long.MAX_VALUE);
            Date now = new Date();
            long diffInMS = futureDate.getTime() - now.getTime();

            if (diffInMS > 0) {
                Toast.makeText(context, "Live class not yet started", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(context, LivePlayActivity.class);
                // The id goes as a string, and the adapter's archive flag tells the player which
                // mode to use.
                intent.putExtra("live_class_id", "" + lc.getId());
                intent.putExtra("is_archive", archive);
                context.startActivity(intent);
            }

        });

        // archive is fixed for the whole adapter, so every row in one list gets the same
        // visibility. Both branches still set it explicitly.
        if (archive) {
            holder.subscribe.setVisibility(View.GONE);
            holder.tvStart.setVisibility(View.GONE);
            holder.liveLayout.setVisibility(View.GONE);
        } else {
            holder.subscribe.setVisibility(View.VISIBLE);
            holder.tvStart.setVisibility(View.VISIBLE);
            holder.liveLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return liveClasses.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle, tvDescription, tvBoardClassLanguage, tvStart;
        public final ImageView ivThumbnail;
        private final View layout;
        private final MaterialButton subscribe;
        /**
         * Read in the constructor before any bind changes the colours, so it holds the layout's
         * original colours.
         */
        private final ColorStateList subscribeColors;
        private final LinearLayout liveLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.thumbnail);
            tvTitle = itemView.findViewById(R.id.title);
            tvStart = itemView.findViewById(R.id.start);
            tvDescription = itemView.findViewById(R.id.description);
            tvBoardClassLanguage = itemView.findViewById(R.id.board_class_language);
            layout = itemView.findViewById(R.id.layout);
            subscribe = itemView.findViewById(R.id.subscribe);
            subscribeColors = subscribe.getTextColors();
            liveLayout = itemView.findViewById(R.id.liveLayout);
        }
    }
}
