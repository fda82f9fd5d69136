/*
 * Loads ranked courses or videos into three horizontal lists through mDataAccess, passing the same
 * filter map to every query. onViewCreated fills all three lists in course mode and registers a
 * toggle listener, which detaches the current adapters and reruns the three setup methods for the
 * checked mode. Each setup method resets its shimmer frame to one placeholder of the right kind
 * and installs a new horizontal layout manager. It then either builds an adapter over a cached
 * list or sends a query, whose callback stores the result and checks the toggle before touching
 * the views. The six cached list fields carry results from one switch to the next.
 */
package com.dralero.android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.firebase.firestore.Query;
import com.dralero.android.Adapter.CourseHorizontalListAdapter;
import com.dralero.android.Adapter.VideoHorizontalListAdapter;
import com.dralero.android.Adapter.VideoListAdapter;
import com.dralero.android.Database.Course;
import com.dralero.android.Database.Video;
import com.dralero.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows three horizontal lists: most viewed, most rated and trending (by likes). A toggle switches
 * all three between courses and videos. Each list caches its result per mode, so switching back
 * does not query again; a result that comes after the mode changed is cached but not shown.
 */
public class ExploreFragment extends BaseFragment {

    /**
     * Placeholder frames; each holds one dummy item while its list loads.
     */
    @BindView(R.id.shimmer_trending)
    ShimmerFrameLayout shimmerTrending;
    @BindView(R.id.shimmer_rated)
    ShimmerFrameLayout shimmerRated;
    @BindView(R.id.shimmer_viewed)
    ShimmerFrameLayout shimmerViewed;
    @BindView(R.id.viewed_list)
    RecyclerView listViewed;
    @BindView(R.id.rated_list)
    RecyclerView listRated;
    @BindView(R.id.trending_list)
    RecyclerView listTrending;
    @BindView(R.id.toggleButton)
    MaterialButtonToggleGroup toggleGroup;

    private VideoListAdapter listVideoAdapter;

    /**
     * Nothing is ever put into this map, so every query here gets the same empty filter.
     */
    Map<String, Object> filter = new HashMap<>();
    private List<Video> videos = new ArrayList<>();

    /**
     * One cache per list and mode. A null or empty list counts as missing, so a query that
     * returned no items is sent again on each switch back.
     */
    private List<Course> viewedCoursesList;
    private List<Video> viewedVideosList;
    private List<Course> ratedCoursesList;
    private List<Video> ratedVideosList;
    private List<Course> trendingCoursesList;
    private List<Video> trendingVideosList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated( view, savedInstanceState);

        // Starts in course mode. The callbacks still check the toggle, so the results show only if
        // the courses button is checked when they arrive.
        setupMostViewed(true);
        setupMostRated(true);
        setupMostTreding(true);

        // Called for each button whose checked state changes, so one switch can rerun the setups
        // more than once. The mode is read from getCheckedButtonId, not from checkedId or
        // isChecked.
        toggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {

            // Detaching the adapters clears the old mode's items at once, so course rows are not
            // left on screen while video results load.
            listRated.setAdapter(null);
            listTrending.setAdapter(null);
            listViewed.setAdapter(null);

            // Any other checked id, including View.NO_ID when no button is checked, means video
            // mode.
            if (group.getCheckedButtonId() == R.id.btn_courses) {
                setupMostViewed(true);
                setupMostRated(true);
                setupMostTreding(true);
            } else {
                setupMostViewed(false);
                setupMostRated(false);
                setupMostTreding(false);
            }

        });

    }

    /**
     * Most-viewed list, sorted by views in descending order in both modes.
     */
    private void setupMostViewed(boolean isCourses) {
        //Initially display shimmer
        View courseDummy = View.inflate(getContext(), R.layout.list_item_courses_horizontal, null);
        View videoDummy = View.inflate(getContext(), R.layout.list_item_videos_horizontal, null);

        shimmerViewed.setVisibility(View.VISIBLE);
        // Clearing first keeps a single placeholder in the frame across repeated calls.
        shimmerViewed.removeAllViews();

        if (isCourses) {
            shimmerViewed.addView(courseDummy);
        } else {
            shimmerViewed.addView(videoDummy);
        }

        shimmerViewed.startShimmer();

        listViewed.setHasFixedSize(true);
        // A RecyclerView holds only one layout manager, so each call replaces the previous one.
        listViewed.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));


        if (isCourses) {
            if (viewedCoursesList!=null && viewedCoursesList.size()>0) {
                shimmerViewed.setVisibility(View.GONE);
                listViewed.setAdapter(new CourseHorizontalListAdapter(viewedCoursesList, getContext()));
            } else {
                mDataAccess.getCourses(filter, "views", "", Query.Direction.DESCENDING, null, coursesList -> {
                    viewedCoursesList = coursesList;
                    // The course callbacks test != btn_courses and the video callbacks test ==
                    // btn_courses. Each gives up unless the toggle still matches its own mode.
                    if (toggleGroup.getCheckedButtonId() != R.id.btn_courses) return;
                    shimmerViewed.setVisibility(View.GONE);
                    listViewed.setAdapter(new CourseHorizontalListAdapter(coursesList, getContext()));
                });
            }
        } else {
            if (viewedVideosList!=null && viewedVideosList.size()>0) {
                shimmerViewed.setVisibility(View.GONE);
                listViewed.setAdapter(new VideoHorizontalListAdapter(viewedVideosList, getContext()));
            } else {
                mDataAccess.getVideos(filter, "views", "", Query.Direction.DESCENDING, null, 0L, videosList -> {
                    viewedVideosList = videosList;
                    if (toggleGroup.getCheckedButtonId() == R.id.btn_courses) return;
                    shimmerViewed.setVisibility(View.GONE);
                    listViewed.setAdapter(new VideoHorizontalListAdapter(videosList, getContext()));
                });
            }
        }
    }

    /**
     * Most-rated list: courses are sorted by rating alone, videos by rating and rating_count.
     */
    private void setupMostRated(boolean isCourses) {
        //Initially display shimmer
        View courseDummy = View.inflate(getContext(), R.layout.list_item_courses_horizontal, null);
        View videoDummy = View.inflate(getContext(), R.layout.list_item_videos_horizontal, null);

        shimmerRated.setVisibility(View.VISIBLE);
        shimmerRated.removeAllViews();

        if (isCourses) {
            shimmerRated.addView(courseDummy);
        } else {
            shimmerRated.addView(videoDummy);
        }

        shimmerRated.startShimmer();

        listRated.setHasFixedSize(true);
        listRated.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        if (isCourses) {
            if (ratedCoursesList!=null && ratedCoursesList.size()>0) {
                shimmerRated.setVisibility(View.GONE);
                listRated.setAdapter(new CourseHorizontalListAdapter(ratedCoursesList, getContext()));
            } else {
                mDataAccess.getCourses(filter, "rating", "", Query.Direction.DESCENDING, null, coursesList -> {
                    ratedCoursesList = coursesList;
                    if (toggleGroup.getCheckedButtonId() != R.id.btn_courses) return;
                    shimmerRated.setVisibility(View.GONE);
                    listRated.setAdapter(new CourseHorizontalListAdapter(coursesList, getContext()));
                });
            }
        } else {
            if (ratedVideosList!=null && ratedVideosList.size()>0) {
                shimmerRated.setVisibility(View.GONE);
                listRated.setAdapter(new VideoHorizontalListAdapter(ratedVideosList, getContext()));
            } else {
                // The sort fields are listed in this order, rating then rating_count, and share
                // the single DESCENDING direction passed below.
                List<String> orderByFields = new ArrayList<>();
                orderByFields.add("rating");
                orderByFields.add("rating_count");

                mDataAccess.getVideos(filter, orderByFields, Query.Direction.DESCENDING, videosList -> {
                    ratedVideosList = videosList;
                    if (toggleGroup.getCheckedButtonId() == R.id.btn_courses) return;
                    shimmerRated.setVisibility(View.GONE);
                    listRated.setAdapter(new VideoHorizontalListAdapter(videosList, getContext()));
                });
            }
        }
    }

    /**
     * Trending list, sorted by likes in descending order in both modes; otherwise the same steps
     * as the other two lists.
     */
    private void setupMostTreding(boolean isCourses) {
        //Initially display shimmer
        View courseDummy = View.inflate(getContext(), R.layout.list_item_courses_horizontal, null);
        View videoDummy = View.inflate(getContext(), R.layout.list_item_videos_horizontal, null);

        shimmerTrending.setVisibility(View.VISIBLE);
        shimmerTrending.removeAllViews();

        if (isCourses) {
            shimmerTrending.addView(courseDummy);
        } else {
            shimmerTrending.addView(videoDummy);
        }

        shimmerTrending.startShimmer();

        listTrending.setHasFixedSize(true);
        listTrending.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        if (isCourses) {
            if (trendingCoursesList!=null && trendingCoursesList.size()>0) {
                shimmerTrending.setVisibility(View.GONE);
                listTrending.setAdapter(new CourseHorizontalListAdapter(trendingCoursesList, getContext()));
            } else {
                mDataAccess.getCourses(filter, "likes", "", Query.Direction.DESCENDING, null, coursesList -> {
                    trendingCoursesList = coursesList;
                    if (toggleGroup.getCheckedButtonId() != R.id.btn_courses) return;
                    shimmerTrending.setVisibility(View.GONE);
                    listTrending.setAdapter(new CourseHorizontalListAdapter(coursesList, getContext()));
                });
            }
        } else {
            if (trendingVideosList!=null && trendingVideosList.size()>0) {
                shimmerTrending.setVisibility(View.GONE);
                listTrending.setAdapter(new VideoHorizontalListAdapter(trendingVideosList, getContext()));
            } else {
                mDataAccess.getVideos(filter, "likes", "", Query.Direction.DESCENDING, null, 0L, videosList -> {
                    trendingVideosList = videosList;
                    if (toggleGroup.getCheckedButtonId() == R.id.btn_courses) return;
                    shimmerTrending.setVisibility(View.GONE);
                    listTrending.setAdapter(new VideoHorizontalListAdapter(videosList, getContext()));
                });
            }
        }
    }
}
