/*
 * Shows rows of courses filtered by board, class and language. Three chip groups edit one shared
 * filter map, and each change rebuilds the rows. When the view is created, the current user is
 * loaded. Its board and class, or NCERT and Class 12 when there is no user, seed the filter. The
 * board and class chips are then built from the data layer and subjects are fetched. fetchSubjects
 * turns the filter into a key, gets the subject names for that key and adds one horizontal row per
 * subject. Each row then asks for its own courses using the filter plus its subject.
 */
package com.dralero.android.Fragment;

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
import com.dralero.android.Adapter.CourseHorizontalListAdapter;
import com.dralero.android.Database.User;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.board_group)
    ChipGroup boardGroup;
    @BindView(R.id.class_group)
    ChipGroup classGroup;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.no_course_layout)
    View noCourseLayout;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.language_group)
    ChipGroup languageGroup;

    /**
     * Set only in the getCurrentUser callback. It stays null if the user has no board, which is
     * why setupClassGroup is given NCERT in that case.
     */
    String board = "";

    /**
     * Null until getCurrentUser answers, and stays null when there is no user. setupClassGroup
     * reads it to preselect the user's class chip.
     */
    User mUser = null;

    /**
     * Holds the keys board, class_name and language. fetchSubjects joins them into a lookup key,
     * and createHorizontalLayout copies them into each row's course query. The chip listeners and
     * setup callbacks all write here, so the last write decides what the next fetch uses.
     */
    Map<String, Object> filter = new HashMap<>();

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the @BindView fields from the inflated layout; onViewCreated uses them, so binding
        // has to happen before the view is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Refreshing refetches subjects for the filter as it stands. The indicator is stopped
        // either by an empty subject list or by each row's course answer.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchSubjects();
            }
        });

        // Everything that depends on the user waits for this callback: the filter is seeded here,
        // and the chip setup and the first subject fetch start only after it.
        mDataAccess.getCurrentUser(false, user -> {
            mUser = user;
            board = user != null ? user.getBoard() : "NCERT";

            filter.put("board", board);
            filter.put("language", "English");

            filter.put("class_name", user != null ? user.getClass_name() : "Class 12");

            // The board chips may check a chip here, which can fire the board listener below.
            // Because the filter already holds the same board, the listener's guard makes that a
            // no-op.
            setupBoardGroup(user);
            setupClassGroup(board != null ? board : "NCERT");

            fetchSubjects();
        });

        boardGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            // The guard ignores a check whose text already matches the filter, such as setup code
            // checking the stored value, so no second fetch starts for an unchanged board.
            if (chip != null && !chip.getText().toString().equals(filter.get("board"))) {
                filter.put("board", chip.getText().toString());

                // For Literature the first class chip is checked, which can fire the class
                // listener. setupClassGroup below still clears and rebuilds the class chips once
                // the new board's list arrives.
                if("Literature".equals(chip.getText().toString())) {
                    Chip ch = (Chip) classGroup.getChildAt(0);
                    if(ch != null) {
                        ch.setChecked(true);
                    }
                }
                // The Gujarati board hides chips whose text equals English or Hindi and shows and
                // checks the others. Checking a chip can fire the language listener, which updates
                // the language filter and fetches again.
                if("Gujarati".equals(chip.getText().toString())) {
                    int count = languageGroup.getChildCount();
                    for(int i = 0; i < count; i++) {
                        Chip ch = (Chip) languageGroup.getChildAt(i);
                        if("English".equals(ch.getText()) || "Hindi".equals(ch.getText())) {
                            ch.setVisibility(View.GONE);
                        } else {
                            ch.setVisibility(View.VISIBLE);
                            ch.setChecked(true);
                        }
                    }
                } else {
                    // Any other board shows English and Hindi, checks English and hides every
                    // remaining language chip.
                    int count = languageGroup.getChildCount();
                    for(int i = 0; i < count; i++) {
                        Chip ch = (Chip) languageGroup.getChildAt(i);
                        if("English".equals(ch.getText())) {
                            ch.setVisibility(View.VISIBLE);
                            ch.setChecked(true);
                        } else if("Hindi".equals(ch.getText())) {
                            ch.setVisibility(View.VISIBLE);
                        } else {
                            ch.setVisibility(View.GONE);
                        }
                    }
                }

                // class_name still holds the previous board's class until the class answer arrives
                // and a chip there is checked. The fetch below may therefore run once with the old
                // class and again via the class listener.
                setupClassGroup(chip.getText().toString());
                fetchSubjects();
            }
            });

        // Objects.equals tolerates a missing language entry, so the first check of any language
        // chip always counts as a change.
        languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if (chip != null && !Objects.equals(filter.get("language"), chip.getText().toString())) {
                filter.put("language", chip.getText().toString());
                fetchSubjects();
            }
        });

        classGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if (chip != null && !chip.getText().toString().equals(filter.get("class_name"))) {
                filter.put("class_name", chip.getText().toString());
                fetchSubjects();
            }
        });
    }

    /**
     * Adds one chip per board from getSchoolBoards and checks the user's board. If none matched,
     * the NCERT chip is checked and written to the filter. Chips are appended to the group without
     * clearing it first.
     */
    private void setupBoardGroup(User user) {
        mDataAccess.getSchoolBoards(list -> {
            // The answer can arrive after the fragment has left its activity; returning here
            // builds no chips in that case.
            if(getActivity() == null) {
                return;
            }
            boolean isClassSelected = false;
            for(String item: list) {
                Chip chip = (Chip) getLayoutInflater().inflate(R.layout.layout_chip, null, false);
                chip.setText(item);
                boardGroup.addView(chip);
                if(user != null && item.equals(user.getBoard())) {
                    chip.setChecked(true);
                    filter.put("board", item);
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
        });
    }

    /**
     * The old chips are cleared when the new board's class list arrives, so each answer replaces
     * the chips of any call before it.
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
                    // A name without a number after a space, such as "Beginner", throws while
                    // parsing or indexing. It is then treated as equal to the other name, so the
                    // sort leaves it in place relative to that name.
                    return 0;
                }
                return (x - y);
            });
            boolean isClassSelected = false;
            for(String item: list) {
                Chip chip = (Chip) getActivity().getLayoutInflater().inflate(R.layout.layout_chip, null, false);
                chip.setText(item);
                classGroup.addView(chip);
                if(mUser != null && item.equals(mUser.getClass_name())) {
                    chip.setChecked(true);
                    filter.put("class_name", item);
                    isClassSelected = true;
                }
            }
            // If the user's class is absent, the first chip named Class 12, Beginner or All
            // Classes in this order of checks is checked. When several are present, the filter
            // keeps the value of the last match in list order.
            if(!isClassSelected) {
                int count = classGroup.getChildCount();
                for(int i = 0; i < count; i++) {
                    Chip chip = (Chip) classGroup.getChildAt(i);
                    if(chip.getText().equals("Class 12")) {
                        chip.setChecked(true);
                        filter.put("class_name", "Class 12");
                    }
                    if(chip.getText().equals("Beginner")) {
                        chip.setChecked(true);
                        filter.put("class_name", "Beginner");
                    }
                    if(chip.getText().equals("All Classes")) {
                        chip.setChecked(true);
                        filter.put("class_name", "All Classes");
                    }
                }
            }
        });
    }

    /**
     * Rows are cleared when the answer comes, so each answer replaces the rows of any fetch before
     * it. An answer for a key the filter no longer makes is dropped: the Realtime Database answers
     * a key it has cached at once, ahead of an earlier request still waiting for the server. An
     * empty result shows the no-course view and stops the refresh indicator.
     */
    private void fetchSubjects() {
        // Builds the lookup key from the filter. For example, NCERT, Class 12 and English give
        // "NCERT_Class 12_English". A missing value becomes the text "null" in the key.
        String boardClassLanguage = filter.get("board") + "_" + filter.get("class_name") + "_" + filter.get("language");
        mDataAccess.getSubjectByKey(boardClassLanguage, new OnCompleteListener<String>() {
            @Override
            public void OnComplete(List<String> list) {
                if(!boardClassLanguage.equals(filter.get("board") + "_" + filter.get("class_name") + "_" + filter.get("language"))) {
                    return;
                }
                mainLayout.removeAllViews();
                // With subjects present the indicator is left running; each row's course callback
                // stops it instead.
                if(list.size() > 0) {
                    for(String subject: list) {
                        createHorizontalLayout(subject);
                    }
                    noCourseLayout.setVisibility(View.GONE);
                } else {
                    noCourseLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void createHorizontalLayout(String title) {
        // The row is built only while the fragment is attached, because the inflater and context
        // come from the host.
        if (!isAdded()) {
            return;
        }
        View layout = getLayoutInflater().inflate(R.layout.layout_horizontal_list, null, false);
        ((TextView) layout.findViewById(R.id.title)).setText(title);

        // A single placeholder item is shown shimmering inside the row until that row's courses
        // arrive.
        View dummy = View.inflate(getContext(), R.layout.list_item_courses_horizontal,null);
        ShimmerFrameLayout shimmerFrameLayout = layout.findViewById(R.id.shimmer);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.addView(dummy);
        shimmerFrameLayout.startShimmer();

        View scrollArrow = layout.findViewById(R.id.scroll_arrow);
        RecyclerView gridRecyclerView = layout.findViewById(R.id.list);
        gridRecyclerView.setHasFixedSize(true);
        gridRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // This local map shadows the field. The row's query uses a copy taken now, so later chip
        // changes do not alter it, and the subject narrows it to this row.
        Map<String, Object> filter = new HashMap<>();
        filter.put("board", this.filter.get("board"));
        filter.put("language", this.filter.get("language"));
        filter.put("class_name", this.filter.get("class_name"));
        filter.put("subject", title);

        // Fetches this subject's courses, most liked first.
        mDataAccess.getCourses(filter, "likes", "", Query.Direction.DESCENDING, null, list -> {
            // With fewer than three courses the scroll arrow is hidden. For example, 2 courses
            // hide it and 3 show it.
            if(list.size() < 3) {
                scrollArrow.setVisibility(View.GONE);
            } else {
                scrollArrow.setVisibility(View.VISIBLE);
            }
            shimmerFrameLayout.setVisibility(View.GONE);

            gridRecyclerView.setAdapter(new CourseHorizontalListAdapter(list, getContext()));
            // Every row's answer stops the refresh indicator, so it ends when the first row's
            // courses arrive.
            swipeRefreshLayout.setRefreshing(false);
        });

        // The row is added before its courses arrive; the shimmer stands in until the callback
        // fills the list.
        mainLayout.addView(layout);
    }
}
