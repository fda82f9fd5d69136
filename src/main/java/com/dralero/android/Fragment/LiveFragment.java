/*
 * Shows live classes and archived lectures filtered by board, class and language, using a shared
 * filter map edited by three chip groups. After the current user loads, the filter is seeded, the
 * board and class chips are built, and two queries run. fetchLive groups live classes by subject
 * into one horizontal row each in mainLayout. fetchArchivedClasses puts one row of older classes
 * into archiveLayout. A chip change reruns both queries. The user's live subscription ids load
 * separately into longSet, which each row adapter receives when it is built and again when the ids
 * arrive.
 */
package com.dralero.android.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.firestore.Query;
import com.dralero.android.Adapter.LiveClassHorizontalListAdapter;
import com.dralero.android.Database.LiveClass;
import com.dralero.android.Database.User;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveFragment extends BaseFragment {

    @BindView(R.id.board_group)
    ChipGroup boardGroup;
    @BindView(R.id.class_group)
    ChipGroup classGroup;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.no_course_layout)
    View noCourseLayout;
    @BindView(R.id.language_group)
    ChipGroup languageGroup;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.archive_layout)
    LinearLayout archiveLayout;

    /**
     * Holds board, class_name and language; both live queries pass it whole, and each listener and
     * setup callback writes into it.
     */
    Map<String, Object> filter = new HashMap<>();

    /**
     * The first field is reassigned for every subject row, so it refers only to the row built
     * last. The archived one is null until the first archived row is built, which
     * fetchLiveSubscriptions checks.
     */
    private LiveClassHorizontalListAdapter liveClassHorizontalListAdapter, archivedClassHorizontalListAdapter;
    private User mUser;
    /**
     * Empty until the fetchLiveSubscriptions callback runs. Rows built before then receive the
     * empty set and are updated when the callback runs.
     */
    private Set<Long> longSet = new HashSet<>();

    /**
     * Maps each subject to its live classes; fetchLive replaces it on every answer.
     */
    HashMap<String, List<LiveClass>> stringListHashMap = new HashMap<>();

    public LiveFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        // Fills the @BindView fields from the inflated layout before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh only stops the indicator while mUser is null, including after
                // getCurrentUser reported no user.
                if(mUser != null) {
                    fetchLive();
                    fetchArchivedClasses();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Runs before and independently of the user lookup, so its answer may come before or after
        // the rows exist. Both orders are covered: rows built later read longSet, and rows built
        // earlier are updated in its callback.
        fetchLiveSubscriptions();

        // The filter, the chips and both queries all wait for this callback.
        mDataAccess.getCurrentUser(false, user -> {
            mUser = user;
            // Both the user and the field are checked, so a user with no board still gets NCERT,
            // and likewise Class 12 for a missing class.
            String board = (user != null && user.getBoard() != null?user.getBoard():"NCERT");
            String className = (user != null && user.getClass_name() != null?user.getClass_name():"Class 12");

            filter.put("board", board);
            filter.put("language", "English");
            filter.put("class_name", className);

            setupBoardGroup(user);
            setupClassGroup(board);
            fetchLive();
            fetchArchivedClasses();
        });

        // Changing board rebuilds the class chips and reruns both queries at once. Until the new
        // class list answers, class_name still holds the previous board's class.
        boardGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if (chip != null && !chip.getText().toString().equals(filter.get("board"))) {
                filter.put("board", chip.getText().toString());
                setupClassGroup(chip.getText().toString());
                fetchLive();
                fetchArchivedClasses();
            }
        });

        // The guard ignores a chip whose text already matches the filter, so setup code checking
        // the stored value does not start duplicate queries.
        languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if (chip != null && !chip.getText().toString().equals(filter.get("language"))) {
                filter.put("language", chip.getText().toString());
                fetchLive();
                fetchArchivedClasses();
            }
        });

        // Checking a class chip in setupClassGroup can also fire this listener, giving one more
        // pair of queries when the class differs.
        classGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if (chip != null && !chip.getText().toString().equals(filter.get("class_name"))) {
                filter.put("class_name", chip.getText().toString());
                fetchLive();
                fetchArchivedClasses();
            }
        });
    }

    private void fetchLiveSubscriptions() {
        mDataAccess.getAllLiveSubscriptions(new OnCompleteListener<Long>() {
            @Override
            public void OnComplete(List<Long> list) {
                // A new set replaces the old one rather than filling it in place.
                longSet = new HashSet<>();
                for(Long id: list) {
                    longSet.add(id);
                }

                // Every row shown now, the archived one too, is updated here. Rows created
                // afterwards are given the set as they are built.
                for(int i = 0; i < mainLayout.getChildCount(); i++) {
                    // Only createHorizontalLayout adds to mainLayout, so every child is a subject
                    // row whose list holds a LiveClassHorizontalListAdapter.
                    RecyclerView row = mainLayout.getChildAt(i).findViewById(R.id.list);
                    ((LiveClassHorizontalListAdapter) row.getAdapter()).updateSubscription(longSet);
                }
                if(archivedClassHorizontalListAdapter != null) {
                    archivedClassHorizontalListAdapter.updateSubscription(longSet);
                }
            }
        });
    }

    /**
     * Adds one chip per board and checks the user's board. If none matched, NCERT is checked and
     * written to the filter. Chips are appended without clearing the group.
     */
    private void setupBoardGroup(User user) {
        mDataAccess.getSchoolBoards(new OnCompleteListener<String>() {
            @Override
            public void OnComplete(List<String> list) {
                // Skips building chips once the fragment has no activity, since the answer can
                // arrive after it has left.
                if(getActivity() == null) {
                    return;
                }
                boolean isClassSelected = false;
                for (String s : list) {
                    Chip chip = (Chip) getLayoutInflater().inflate(R.layout.layout_chip, null, false);
                    chip.setText(s);
                    boardGroup.addView(chip);
                    if (user != null && s.equals(user.getBoard())) {
                        chip.setChecked(true);
                        filter.put("board", s);
                        isClassSelected = true;
                    }
                }
                if(!isClassSelected) {
                    int count = boardGroup.getChildCount();
                    for(int i = 0; i < count; i++) {
                        Chip chip = (Chip) boardGroup.getChildAt(i);
                        if("NCERT".equals(chip.getText())) {
                            chip.setChecked(true);
                            filter.put("board", "NCERT");
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the chips when the new board's classes arrive, so each answer replaces the chips of
     * any call before it. The list is sorted highest class number first, e.g. "Class 12" before
     * "Class 9".
     */
    private void setupClassGroup(String board) {
        mDataAccess.getBoardClass(board, list -> {
            if(getActivity() == null) {
                return;
            }
            classGroup.removeAllViews();
            // Sort by the number after the first space, highest first
            Collections.sort(list, (s, t1) -> {
                int x;
                int y;
                try {
                    x = Integer.parseInt(t1.split(" ")[1]);
                    y = Integer.parseInt(s.split(" ")[1]);
                } catch (Exception e) {
                    return 0;
                }
                return (x - y);
            });
            boolean isClassSelected = false;
            for(String item: list) {
                Chip chip = (Chip) getLayoutInflater().inflate(R.layout.layout_chip, null, false);
                chip.setText(item);
                classGroup.addView(chip);
                if(mUser != null && item.equals(mUser.getClass_name())) {
                    chip.setChecked(true);
                    filter.put("class_name", item);
                    isClassSelected = true;
                }
            }
            // Without the user's class, Class 12 or Beginner is checked. If both exist, the filter
            // keeps whichever comes later in the sorted list.
            if(!isClassSelected) {
                int count = classGroup.getChildCount();
                for(int i = 0; i < count; i++) {
                    Chip chip = (Chip) classGroup.getChildAt(i);
                    if("Class 12".equals(chip.getText())) {
                        chip.setChecked(true);
                        filter.put("class_name", "Class 12");
                    }
                    if("Beginner".equals(chip.getText())) {
                        chip.setChecked(true);
                        filter.put("class_name", "Beginner");
                    }
                }
            }
        });
    }

    /**
     * Builds one subject row from classes already fetched, with no query of its own.
     */
    private void createHorizontalLayout(String title, List<LiveClass> liveClassList) {
        if (getActivity() == null) {
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.layout_horizontal_list, null, false);
        ((TextView) layout.findViewById(R.id.title)).setText(title);

        View dummy = View.inflate(getContext(), R.layout.list_item_live_class_horizontal,null);
        View scrollArrow = layout.findViewById(R.id.scroll_arrow);

        // Fewer than three classes hide the scroll arrow; for example, 2 hide it and 3 show it.
        if(liveClassList.size() < 3) {
            scrollArrow.setVisibility(View.GONE);
        } else {
            scrollArrow.setVisibility(View.VISIBLE);
        }
        ShimmerFrameLayout shimmerFrameLayout = layout.findViewById(R.id.shimmer);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.addView(dummy);
        shimmerFrameLayout.startShimmer();

        RecyclerView gridRecyclerView = layout.findViewById(R.id.list);
        gridRecyclerView.setHasFixedSize(true);
        gridRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The classes are already at hand, so the shimmer is hidden again before the row is added.
        shimmerFrameLayout.setVisibility(View.GONE);
        liveClassHorizontalListAdapter = new LiveClassHorizontalListAdapter(liveClassList, getContext(), mDataAccess, false);
        gridRecyclerView.setAdapter(liveClassHorizontalListAdapter);
        // Passes the subscription set known so far, which is empty if it has not loaded yet.
        liveClassHorizontalListAdapter.updateSubscription(longSet);

        mainLayout.addView(layout);
    }

    /**
     * Builds the single archived row in archiveLayout. Its adapter gets true as the last argument,
     * while subject rows get false.
     */
    private void createArchivedLayout(List<LiveClass> liveClassList) {
        if (getActivity() == null) {
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.layout_horizontal_list, null, false);
        ((TextView) layout.findViewById(R.id.title)).setText("Archived Lectures");

        View dummy = View.inflate(getContext(), R.layout.list_item_live_class_horizontal,null);
        View scrollArrow = layout.findViewById(R.id.scroll_arrow);

        if(liveClassList.size() < 3) {
            scrollArrow.setVisibility(View.GONE);
        } else {
            scrollArrow.setVisibility(View.VISIBLE);
        }
        ShimmerFrameLayout shimmerFrameLayout = layout.findViewById(R.id.shimmer);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.addView(dummy);
        shimmerFrameLayout.startShimmer();

        RecyclerView gridRecyclerView = layout.findViewById(R.id.list);
        gridRecyclerView.setHasFixedSize(true);
        gridRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        shimmerFrameLayout.setVisibility(View.GONE);
        archivedClassHorizontalListAdapter = new LiveClassHorizontalListAdapter(liveClassList, getContext(), mDataAccess, true);
        gridRecyclerView.setAdapter(archivedClassHorizontalListAdapter);
        archivedClassHorizontalListAdapter.updateSubscription(longSet);
        // This row is in archiveLayout, which the loop over mainLayout in fetchLiveSubscriptions
        // does not reach; it is updated through the archived adapter field instead.
        archiveLayout.addView(layout);
    }

    private void fetchLive() {
        // Each call opens its own loading dialog, and only this call's callback dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loading...");
        dialog.show();

        mDataAccess.getLiveClasses(filter, "", "", Query.Direction.DESCENDING, null, new OnCompleteListener<LiveClass>() {
            @Override
            public void OnComplete(List<LiveClass> list) {
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clears the rows and the grouping map when the answer comes, so each answer
                // replaces the rows of any fetch before it.
                mainLayout.removeAllViews();
                stringListHashMap = new HashMap<>();
                // An empty answer leaves no rows and shows the no-course view; the refresh
                // indicator stops either way.
                if(list.size() > 0) {
                    List<LiveClass> liveClasses;
                    // Group classes by subject
                    for(LiveClass liveClass: list) {
                        if(stringListHashMap.containsKey(liveClass.getSubject())) {
                            liveClasses = stringListHashMap.get(liveClass.getSubject());
                        } else {
                            liveClasses = new ArrayList<>();
                        }
                        liveClasses.add(liveClass);
                        stringListHashMap.put(liveClass.getSubject(), liveClasses);
                    }

                    // Rows follow the HashMap's key order, not the order the query returned.
                    for(String subject: stringListHashMap.keySet()) {
                        createHorizontalLayout(subject, stringListHashMap.get(subject));
                    }
                    noCourseLayout.setVisibility(View.GONE);
                } else {
                    noCourseLayout.setVisibility(View.VISIBLE);
                }
                // fetchArchivedClasses also stops the indicator, so it ends when the first of the
                // two answers arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void fetchArchivedClasses() {
        // Archived classes come newest start time first, and the six-hour filter below keeps that
        // order.
        mDataAccess.getArchivedLiveClasses(filter, "start_time", "", Query.Direction.DESCENDING, null, new OnCompleteListener<LiveClass>() {
            @Override
            public void OnComplete(List<LiveClass> list) {
                // Cleared when the answer comes, so each answer replaces the row of any fetch
                // before it.
                archiveLayout.removeAllViews();
                // An empty answer adds no archived row at all.
                if(list.size() > 0) {
                    List<LiveClass> liveClasses = new ArrayList<>();
                    // The current time is read once, so every class is compared against the same
                    // moment.
                    Calendar calendar = Calendar.getInstance();
                    Calendar classTime = Calendar.getInstance();

                    // Keep only classes that started more than 6 hours ago
                    for(LiveClass liveClass: list) {
                        // classTime is reset to each class's start before the six hours are added.
                        // For example, a start at 09:00 becomes 15:00, which is before a current
                        // time of 16:00, so that class is kept. A start at 11:00 becomes 17:00 and
                        // is dropped.
                        classTime.setTime(liveClass.getStart_time().toDate());
                        classTime.add(Calendar.HOUR, 6);
                        if(classTime.before(calendar)) {
                            liveClasses.add(liveClass);
                        }
                    }

                    // The row is built even when no class passed the cutoff; it then shows no
                    // items and hides the arrow.
                    createArchivedLayout(liveClasses);
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
