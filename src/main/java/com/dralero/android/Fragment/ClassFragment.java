/*
 * Shows the signed-in user's subscribed courses and a set of recommended courses in two horizontal
 * lists, each behind a shimmer placeholder until its data arrives. On every resume it fetches the
 * current user and then builds the subscription list and the recommendation list, in that order.
 * Subscribed courses are loaded one request per course id. Recommendations are courses matching
 * the user's board and class, sorted by views, minus any course whose id is among the
 * subscriptions. The courses and recommendedCourseList fields let later resumes reuse earlier
 * results, and each new subscription fetch clears recommendedCourseList so recommendations are
 * recomputed against the new ids.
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
import com.google.firebase.firestore.Query;
import com.dralero.android.Adapter.CourseHorizontalListAdapter;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Course;
import com.dralero.android.Database.User;
import com.dralero.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassFragment extends BaseFragment {

    /**
     * Shown only when the subscription fetch returns no ids.
     */
    @BindView(R.id.no_subscription_layout)
    View noSubLayout;

    @BindView(R.id.shimmer_subscription)
    ShimmerFrameLayout shimmerSubscription;
    @BindView(R.id.shimmer_recommended)
    ShimmerFrameLayout shimmerRecommended;
    @BindView(R.id.subscription_list)
    RecyclerView listSubscription;
    @BindView(R.id.recommended_list)
    RecyclerView listRecommended;

    /**
     * Both adapters are replaced by new empty ones on every setupSubscriptionList call and then
     * filled through updateDate.
     */
    private CourseHorizontalListAdapter subscriptionAdapter;

    /**
     * Courses fetched for the user's subscriptions, kept across resumes so that a non-empty list
     * skips the network fetch. Items are appended in the order the getCourseById callbacks return.
     */
    private List<Course> courses;
    /**
     * Recommended courses with subscribed ones removed; null or empty makes
     * setupRecommendationList query again.
     */
    private List<Course> recommendedCourseList;
    private CourseHorizontalListAdapter listRecommendedAdapter;
    /**
     * Ids of subscribed courses, used to exclude them from recommendations. Reset on each resume
     * and replaced when the subscription fetch returns.
     */
    private List<String> mSubscriptionList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_class, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset before the user fetch because the recommendation filter calls indexOf on this
        // list. Starting empty means a recommendation result that arrives before the subscriptions
        // excludes nothing.
        mSubscriptionList = new ArrayList<>(); //to avoid redundancy in recommendation list
        // setupRecommendationList runs here at once and can run again from the subscription
        // callback, after recommendedCourseList has been reset to null.
        mDataAccess.getCurrentUser(false, user -> {
            setupSubscriptionList(user);
            setupRecommendationList(user);
        });
    }

    /**
     * Creates fresh adapters for both lists, so it must run before setupRecommendationList, which
     * fills listRecommendedAdapter. It then either shows the cached courses or fetches the
     * subscription ids and each of their courses.
     */
    private void setupSubscriptionList(User user) {

        //Initially display shimmer
        if (getContext() != null) {
            // Adds a placeholder item inside the shimmer frame; skipped when detached, since there
            // is no context to inflate with.
            View view = View.inflate(getContext(), R.layout.list_item_courses_horizontal, null);
            shimmerSubscription.setVisibility(View.VISIBLE);
            shimmerSubscription.addView(view);
            shimmerSubscription.startShimmer();
        }

        //Setup the list of courses from subscriptions of the user
        listSubscription.setHasFixedSize(true);
        listSubscription.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        subscriptionAdapter = new CourseHorizontalListAdapter(new ArrayList<>(), getContext());
        listSubscription.setAdapter(subscriptionAdapter);

        //Setup the list of recommended courses based on subscriptions of the user
        listRecommended.setHasFixedSize(true);
        listRecommended.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        listRecommendedAdapter = new CourseHorizontalListAdapter(new ArrayList<>(), getContext());
        listRecommended.setAdapter(listRecommendedAdapter);

        // Cached path: with a non-empty courses list the shimmer is hidden, no query is sent and
        // recommendedCourseList is left as it is.
        if (courses != null && courses.size() > 0) {
            shimmerSubscription.setVisibility(View.GONE);
            subscriptionAdapter.updateDate(courses);
        } else {
            // Requires a signed-in auth user, because getUid is called on the current user.
            mDataAccess.getSubscriptions(mAuth.getCurrentUser().getUid(), mSubscriptionList -> {
                // Clearing the cache makes the setupRecommendationList call below query again, so
                // that the new subscriptions are excluded.
                recommendedCourseList = null; //To trigger re-calculation of recommended lists
                // The lambda parameter shadows the field, so this. is needed to store the ids.
                this.mSubscriptionList = mSubscriptionList;

                // A new list for each fetch. Each getCourseById callback appends to it and pushes
                // the whole list to the adapter.
                courses = new ArrayList<>();

                // No subscriptions: hide the shimmer, show the empty-state layout and do not
                // recompute recommendations here.
                if (mSubscriptionList.size() == 0) {
                    shimmerSubscription.setVisibility(View.GONE);
                    noSubLayout.setVisibility(View.VISIBLE);
                } else {
                    noSubLayout.setVisibility(View.GONE);

                    for (String courseId : mSubscriptionList) {
                        // One request per id. For ids [a, b, c] the adapter is updated three
                        // times, with 1, 2 and then 3 courses.
                        mDataAccess.getCourseById(courseId, course -> {
                            courses.add(course);
                            shimmerSubscription.setVisibility(View.GONE);
                            subscriptionAdapter.updateDate(courses);
                        });
                    }

                    // Runs once the ids are stored, so the exclusion filter sees the real
                    // subscriptions. It does not wait for the individual course fetches.
                    setupRecommendationList(user);
                }
            });
        }
    }

    /**
     * Shows the cached recommendations when they are non-empty. Otherwise it queries courses for
     * the user's board and class, sorted by views in descending order, and keeps only those the
     * user is not subscribed to.
     */
    private void setupRecommendationList(User user) {

        // Returns when detached, since the inflation below needs a context.
        if (getActivity() == null) return;

        //Initially display shimmer
        View view = View.inflate(getContext(), R.layout.list_item_courses_horizontal, null);
        shimmerRecommended.setVisibility(View.VISIBLE);
        shimmerRecommended.addView(view);
        shimmerRecommended.startShimmer();

        if (recommendedCourseList != null && recommendedCourseList.size() > 0) {
            shimmerRecommended.setVisibility(View.GONE);
            listRecommendedAdapter.updateDate(recommendedCourseList);
        } else {
            Map<String, Object> filter = new HashMap<>();
            filter.put("board", user.getBoard());
            filter.put("class_name", user.getClass_name());

            mDataAccess.getCourses(filter, "views", "", Query.Direction.DESCENDING, null, recommendedCoursesList -> {
                // Holds the unfiltered result only until the next statement replaces it with the
                // filtered one.
                this.recommendedCourseList = recommendedCoursesList;

                //Now filter the rec courses with subscriptions
                recommendedCourseList = Helper.filter(recommendedCoursesList, course -> mSubscriptionList.indexOf(course.getId() + "") == -1);

                shimmerRecommended.setVisibility(View.GONE);
                listRecommendedAdapter.updateDate(recommendedCourseList);
            });
        }
    }

}
