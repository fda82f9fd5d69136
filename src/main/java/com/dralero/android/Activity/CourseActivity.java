/*
 * Shows one course, its chapters and the user's subscription state. onCreate reads course_id from
 * the intent, shows a progress dialog and loads the course. The load callback fills the header
 * views, sets mCourse, then checks the subscription and builds the chapter list. setupChapterList
 * creates a fresh adapter and calls fetchAllChapters. That method joins the chapter keys for the
 * course's board, class and subject with per-course video counts, sorts the result and splits it
 * into section tabs. Swipe-to-refresh repeats the chapter step once mCourse is set.
 */
package com.dralero.android.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.Query;
import com.dralero.android.Adapter.ChapterListAdapter;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Chapter;
import com.dralero.android.Database.Course;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CourseActivity extends BaseActivity {

  @BindView(R.id.subject)
  TextView tvSubject;

  @BindView(R.id.title)
  TextView tvTitle;

  @BindView(R.id.board_class_language)
  TextView tvBoardClassLaguage;

  @BindView(R.id.description)
  TextView tvDescription;

  @BindView(R.id.video_list)
  RecyclerView rvVideos;

  @BindView(R.id.count)
  TextView tvCount;

  @BindView(R.id.vendor_views_likes_date)
  TextView tvVendorLikesDate;

  @BindView(R.id.subscribe)
  MaterialButton btnSubscribe;

  @BindView(R.id.vendor)
  MaterialButton btnVendor;

  @BindView(R.id.rating)
  AppCompatRatingBar ratingBar;

  @BindView(R.id.views)
  TextView tvViews;

  @BindView(R.id.tabs)
  TabLayout tabLayout;

  ChapterListAdapter listChapterAdapter;

  @BindView(R.id.swipe_layout)
  SwipeRefreshLayout swipeRefreshLayout;

  private Course mCourse;

  /**
   * Comes from the intent and is passed on unchanged to ChapterActivity when a chapter is opened.
   */
  private String course_id;

  private List<Chapter> chapters = new ArrayList<>();

  private String sortkey = "id";
  private Query.Direction direction = Query.Direction.ASCENDING;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_course);

    ButterKnife.bind(this);

    course_id = getIntent().getStringExtra("course_id");

    ProgressDialog dialog = new ProgressDialog(this);
    dialog.setMessage("Loading...");
    dialog.show();

    // Everything that depends on the course runs inside this callback, including the subscription
    // check and the chapter list, because mCourse is set only here.
    mDataAccess.getCourseById(course_id, course -> {
      logEvent(course);
      // logEvent runs before this check and swallows its own exceptions, so a null course cannot
      // crash it.
      if (isFinishing())
        return;

      // Courses whose board is "Literature" hide the MCQ section.
      if (course != null && "Literature".equals(course.getBoard()))
        findViewById(R.id.mcq_layout).setVisibility(View.GONE);

      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      // No course (an unknown id or a failed read) leaves the page empty.
      if (course == null)
        return;
      mCourse = course;
      tvTitle.setText(mCourse.getTitle());
      tvDescription.setText(mCourse.getDescription());
      tvBoardClassLaguage.setText(mCourse.getBoard() + " - " + mCourse.getClass_name() + " - " + mCourse.getLanguage());
      tvSubject.setText("#" + mCourse.getSubject());

      // Keeps the largest unit with a nonzero count. For example, 5400000 ms gives 5400 seconds,
      // then 90 minutes, then 1 hours, and 0 days leaves "1 hours ago". If any step throws, the
      // text keeps the last value set, which is "" when the first step fails.
      String timeAgo = "";
      try {
        Date date = mCourse.getCreated_on().toDate();
        java.util.Date now = new java.util.Date();
        timeAgo = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - date.getTime()) + " seconds ago";

        if (TimeUnit.MILLISECONDS.toMinutes(now.getTime() - date.getTime()) > 0) {
          timeAgo = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - date.getTime()) + " minutes ago";
        }

        if (TimeUnit.MILLISECONDS.toHours(now.getTime() - date.getTime()) > 0) {
          timeAgo = TimeUnit.MILLISECONDS.toHours(now.getTime() - date.getTime()) + " hours ago";
        }

        if (TimeUnit.MILLISECONDS.toDays(now.getTime() - date.getTime()) > 0) {
          timeAgo = TimeUnit.MILLISECONDS.toDays(now.getTime() - date.getTime()) + " days ago";
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      } 
      // Likes and views are cast to int before display, so any fraction is dropped.
      tvVendorLikesDate.setText((int) mCourse.getLikes() + " Likes - " + timeAgo);
      btnVendor.setText(mCourse.getVendor_name());
      // The vendor id is turned into a String extra for VendorActivity.
      btnVendor.setOnClickListener(view -> {
        Intent intent = new Intent(this, VendorActivity.class);
        intent.putExtra("vendor_id", "" + mCourse.getVendor_id());
        startActivity(intent);
      });

      ratingBar.setRating((float) mCourse.getRating());

      tvViews.setText((int) mCourse.getViews() + " Views ");

      getSubscription();
      setupChapterList();
    });

    // A refresh rebuilds the adapter and refetches chapters from mCourse, which the course
    // callback sets. Before that there is nothing to refetch.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        if (mCourse != null)
          setupChapterList();
        else
          swipeRefreshLayout.setRefreshing(false);
      }
    });
  }

  /**
   * Any exception is ignored, so a failed log (for example, on a null course) never stops the page
   * from loading.
   */
  private void logEvent(Course course) {
    try {
      mDataAccess.logEvent("COURSE_VIEW", course.getId() + "|" + course.getTitle());
      mDataAccess.logEvent("COURSE_VENDOR", course.getVendor_name());
    } catch (Exception ex) {}
  }

  private void getSubscription() {
    // A non-empty result means the user already subscribes. The button is then locked and shown in
    // green; otherwise it stays enabled for subscribing.
    mDataAccess.getSubscriptionById(mAuth.getCurrentUser().getUid(), "" + mCourse.getId(), new OnCompleteSingleListener<String>() {
      public void OnComplete(String item) {
        if (!Helper.IsNullOrEmpty(item)) {
          btnSubscribe.setText("SUBSCRIBED");
          btnSubscribe.setEnabled(false);
          btnSubscribe.setIcon(getResources().getDrawable(R.drawable.check_all));
          btnSubscribe.setIconTint(getResources().getColorStateList(R.color.Green500));
          btnSubscribe.setTextColor(getResources().getColor(R.color.Green500));
        } else {
          btnSubscribe.setText("SUBSCRIBE COURSE");
          btnSubscribe.setEnabled(true);
        }
      }
    });
  }

  @OnClick(R.id.back)
  public void OnClickBack() {
    finish();
  }

  @OnClick(R.id.subscribe)
  public void OnClickSubscribe() {
    // Does nothing until the course has loaded. Only a successful add changes the button, and a
    // failure leaves it enabled for another try.
    if (mCourse != null) {
      mDataAccess.addSubscription(mAuth.getCurrentUser().getUid(), "" + mCourse.getId(), isSuccess -> {
        if (isSuccess) {
          btnSubscribe.setText("SUBSCRIBED");
          btnSubscribe.setEnabled(false);
          btnSubscribe.setIcon(getResources().getDrawable(R.drawable.check_all));
          btnSubscribe.setTextColor(getResources().getColor(R.color.Green500));
        }
      });
    }
  }

  private void setupChapterList() {
    // Each call replaces the adapter with an empty one that fetchAllChapters fills later. A
    // chapter tap opens ChapterActivity with the course id and that chapter's name.
    listChapterAdapter = new ChapterListAdapter(new ArrayList<>(), this, (Chapter chapter) -> {
      Intent intent = new Intent(this, ChapterActivity.class);
      intent.putExtra("course_id", course_id);
      intent.putExtra("chapter", chapter.name);
      startActivity(intent);
    });

    rvVideos.setAdapter(listChapterAdapter);
    rvVideos.setLayoutManager(new LinearLayoutManager(this));

    fetchAllChapters();
  }

  private void fetchAllChapters() {
    // The key joins board, class and subject with underscores. For example, board "B", class "9"
    // and subject "Physics" give "B_9_Physics".
    String key = mCourse.getBoard() + "_" + mCourse.getClass_name() + "_" + mCourse.getSubject();
    mDataAccess.getChaptersByKey(key, (keys) -> {
      // keys lists the chapter and section entries for the key, and list holds this course's
      // chapters with their video counts. The two are matched by chapter name.
      mDataAccess.getChapterVideoCount("" + mCourse.getId(), list -> {
        Set<String> sections = new HashSet<>();
        for(JSONObject k : keys) {
          List<Chapter> temp = Helper.filter(list, p -> p.name.equals(k.optString("chapter")));
          // chapters without videos are still listed, with a count of zero
          if (temp.size() == 0) {
            Chapter chapter = new Chapter();
            chapter.name = k.optString("chapter");
            chapter.count = 0;
            chapter.section = k.optString("section", "");
            list.add(chapter);
          }
          // Every section is collected, including "" for entries without one, but only longer
          // names become tabs.
          sections.add(k.optString("section", ""));
        }

        // Orders by the number in the second word of the name. For example, "Chapter 2" against
        // "Chapter 10" gives 2 - 10 = -8, so it comes first. A name that does not parse compares
        // as equal.
        Collections.sort(list, (Chapter a, Chapter b) -> {
          try {
            int chapter1 = Integer.parseInt(a.name.split(" ")[1]);
            int chapter2 = Integer.parseInt(b.name.split(" ")[1]);
            return chapter1 - chapter2;
          } catch(Exception ex) {
          }
          return 0;
        });
        // A refresh builds the tabs and their listener anew.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        String def = "";
        // Only section names longer than 3 characters get a tab. def is the first one in HashSet
        // iteration order, which is also the first tab added.
        for(String s : sections) {
          if (s.length() > 3) {
            if (def.equals(""))
              def = s;
            tabLayout.addTab(tabLayout.newTab().setText(s));
          }
        }

        // TabLayout selects the first tab added, and the listener is attached only afterwards.
        // That is why the list is filtered to def by hand here to match the selected tab.
        if (!"".equals(def)) {
          tabLayout.setVisibility(View.VISIBLE);
          String temp = def;
          listChapterAdapter.updateData(Helper.filter(list, p -> {
            for(JSONObject k : keys) {
              if (k.optString("chapter").equals(p.name) && k.optString("section").equals(temp))
                return true;
            }
            return false;
          }));
        } else {
          // Without tabs the whole list is shown, including chapters that have video counts but no
          // entry in keys.
          tabLayout.setVisibility(View.GONE);
          listChapterAdapter.updateData(list);
        }
        tvCount.setText(listChapterAdapter.getItemCount() + " Chapters");

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
            // Shows only the chapters whose key entry names the selected tab's section, and
            // updates the count to match.
            listChapterAdapter.updateData(Helper.filter(list, p -> {
              for(JSONObject k : keys) {
                if (k.optString("chapter").equals(p.name) && k.optString("section").equals(tab.getText()))
                  return true;
              }
              return false;
            }));
            tvCount.setText(listChapterAdapter.getItemCount() + " Chapters");
          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {}

          @Override
          public void onTabReselected(TabLayout.Tab tab) {}
        });

        // Stops the refresh spinner both after a pull-to-refresh and after the first load.
        swipeRefreshLayout.setRefreshing(false);
      });
    });
  }
}
