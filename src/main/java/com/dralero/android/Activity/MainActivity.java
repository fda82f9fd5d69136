/*
 * Hosts six top-level tabs in a ViewPager2 whose pages come from TabAdapter, and keeps the two
 * heading texts in step with the page shown. Every tab change goes through showTab, which moves
 * the pager and reads that tab's title and subtitle from HEADINGS by the same index. So the tab
 * constants, the HEADINGS rows and the createFragment cases must keep the same order. The toolbar
 * also opens the competition screen and a search dialog that queries courses and videos through
 * mDataAccess.
 */
package com.dralero.android.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.firestore.Query;
import com.dralero.android.Adapter.CourseListAdapter;
import com.dralero.android.Adapter.VideoListAdapter;
import com.dralero.android.Fragment.AccountFragment;
import com.dralero.android.Fragment.ClassFragment;
import com.dralero.android.Fragment.ExploreFragment;
import com.dralero.android.Fragment.HomeFragment;
import com.dralero.android.Fragment.LiveFragment;
import com.dralero.android.Fragment.StudentFragment;
import com.dralero.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main screen: a pager of the six tabs, opened on home. The bottom buttons show their tab and the
 * headings say which one is shown; back returns to home first.
 */
public class MainActivity extends BaseActivity {

    /**
     * Page indices: each is both the pager position that TabAdapter.createFragment builds and the
     * row of HEADINGS for that tab; e.g. LIVE = 3 selects the fourth row, "Live Classes".
     */
    private static final int HOME = 0, EXPLORE = 1, CLASS = 2, LIVE = 3, STUDENT = 4, ACCOUNT = 5;
    /**
     * Row i holds the title and subtitle of tab i. Its length, 6, is also the pager's page count
     * and the page cache size, so a new tab needs a row here, a constant and a createFragment
     * case.
     */
    private static final String[][] HEADINGS = {
            {"Home", "Courses for your board and class"},
            {"Explore", "Most viewed, top rated and trending"},
            {"My Classes", "Your subscribed and recommended courses"},
            {"Live Classes", "Live and archived classes"},
            {"Students", "Students of your school"},
            {"Account", "Your profile"}};

    @BindView(R.id.viewpager)
    ViewPager2 viewPager2;
    @BindView(R.id.heading)
    TextView tvHeading;
    @BindView(R.id.sub_heading)
    TextView tvSubHeading;
    @BindView(R.id.quiz)
    ImageView ivQuiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // FragmentStateAdapter built from the activity puts the tab fragments under this
        // activity's fragment manager and lifecycle.
        viewPager2.setAdapter(new TabAdapter(this));
        // Tabs change only through the buttons, so horizontal lists inside the tabs keep their swipes.
        viewPager2.setUserInputEnabled(false);
        // Each tab's page, once made, is kept for the life of this screen: the fragments set their
        // filters up once, in onCreateView, and their callbacks need them alive.
        ((RecyclerView) viewPager2.getChildAt(0)).setItemViewCacheSize(HEADINGS.length);
        // Starts on HOME through showTab, so the headings match the first page from the start.
        showTab(HOME);
    }

    private void showTab(int tab) {
        // false jumps straight to the page without smooth-scrolling through the tabs in between,
        // e.g. from HOME (0) to ACCOUNT (5).
        viewPager2.setCurrentItem(tab, false);
        tvHeading.setText(HEADINGS[tab][0]);
        tvSubHeading.setText(HEADINGS[tab][1]);
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab shows HOME instead of leaving; only on HOME does the default
        // behaviour run and close the screen.
        if (viewPager2.getCurrentItem() != HOME) {
            showTab(HOME);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.quiz)
    public void OnClickQuiz() {
        startActivity(new Intent(this, CompetitionActivity.class));
    }

    /**
     * Searches the courses and videos indexes of the search server for the typed text and lists
     * the matches; a tap opens the course or video.
     */
    @OnClick(R.id.search)
    public void OnClickSearch() {
        // Inflated with no parent because the AlertDialog supplies the container; the two lists
        // and their adapters live only as long as this dialog.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_search, null);
        EditText etSearch = dialogView.findViewById(R.id.search_text);
        RecyclerView rvCourses = dialogView.findViewById(R.id.course_results);
        RecyclerView rvVideos = dialogView.findViewById(R.id.video_results);
        CourseListAdapter courseAdapter = new CourseListAdapter(new ArrayList<>(), this);
        VideoListAdapter videoAdapter = new VideoListAdapter(new ArrayList<>(), this);
        rvCourses.setLayoutManager(new LinearLayoutManager(this));
        rvCourses.setAdapter(courseAdapter);
        rvVideos.setLayoutManager(new LinearLayoutManager(this));
        rvVideos.setAdapter(videoAdapter);
        // Each press runs a new pair of searches with the current text, and the results go into
        // the same two adapters.
        dialogView.findViewById(R.id.search_go).setOnClickListener(v -> {
            String text = etSearch.getText().toString();
            // Blank or whitespace-only text shows an error on the field and no search runs; a
            // non-blank text is searched as typed, untrimmed.
            if (text.trim().isEmpty()) {
                etSearch.setError("Enter a word to search");
                return;
            }
            // Both calls use an empty condition map and order by views, highest first. Each call
            // takes a video callback and a course callback, and only the one matching the searched
            // index fills its list, while the other does nothing.
            mDataAccess.search("courses", text, new HashMap<>(), "views", Query.Direction.DESCENDING,
                    videos -> {}, courses -> courseAdapter.updateDate(courses, false));
            mDataAccess.search("videos", text, new HashMap<>(), "views", Query.Direction.DESCENDING,
                    videos -> videoAdapter.updateData(videos, false), courses -> {});
        });
        new AlertDialog.Builder(this).setView(dialogView).show();
    }

    @OnClick(R.id.btn_explore)
    public void OnButtonExplore() {
        showTab(EXPLORE);
    }

    @OnClick(R.id.btn_student)
    public void OnButtonStudent() {
        showTab(STUDENT);
    }

    @OnClick(R.id.btn_class)
    public void OnButtonClass() {
        showTab(CLASS);
    }

    @OnClick(R.id.btn_live)
    public void OnButtonLive() {
        showTab(LIVE);
    }

    @OnClick(R.id.btn_account)
    public void OnButtonAccount() {
        showTab(ACCOUNT);
    }

    /**
     * Static, so it holds no reference to the activity of its own; FragmentStateAdapter asks it
     * for each tab's fragment when that page is first needed.
     */
    private static class TabAdapter extends FragmentStateAdapter {
        TabAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case EXPLORE:
                    return new ExploreFragment();
                case CLASS:
                    return new ClassFragment();
                case LIVE:
                    return new LiveFragment();
                case STUDENT:
                    return new StudentFragment();
                case ACCOUNT:
                    return new AccountFragment();
                // Any position not matched by the cases above also yields HomeFragment, so the
                // switch always returns a fragment.
                case HOME:
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getItemCount() {
            // Tied to HEADINGS so that every page has a heading row for showTab to read.
            return HEADINGS.length;
        }
    }
}
