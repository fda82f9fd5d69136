/*
 * Runs the onboarding pager and schedules a welcome notification. onCreate binds the pager,
 * installs a two-page adapter with swiping turned off, marks the first progress dot, and logs the
 * start event. Once the current user is loaded, it stores a notification due ten minutes later.
 * Page moves go through OnViewPageChange, which records the position, recolours the progress dots
 * and scrolls the pager. Back steps down one page and finishes the activity from the first page.
 */
package com.dralero.android.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.Timestamp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Notification;
import com.dralero.android.Fragment.Stage1Fragment;
import com.dralero.android.Fragment.Stage2Fragment;
import com.dralero.android.R;

import java.util.Calendar;

public class OnboardingActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPager2 viewPager2;
    /**
     * Page last passed to OnViewPageChange. Back subtracts one from it, so pressing back on page 0
     * reaches -1.
     */
    private int currentPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        ButterKnife.bind(this);
        setupViewpager();
        // Colours the first dot and records position 0 before any user input.
        OnViewPageChange(0);
        mDataAccess.logEvent("ON_BOARDING_STARTED","");

        // The due time is computed once here, before the user lookup, so the notification falls
        // ten minutes after onCreate rather than after the callback.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 10);
        mDataAccess.getCurrentUser(false,mUser -> {

            Notification mNotification = new Notification();
            // The id is derived with Helper.md5 from the due timestamp's text, so the same due
            // instant always yields the same id.
            mNotification.setId(Helper.md5(new Timestamp(cal.getTime()).toString()));
            mNotification.setUserId(mUser.getUid());
            // Uses the FCM id stored on the user, and falls back to the token FirebaseInstanceId
            // reports when that id is null or empty.
            mNotification.setFcmId(mUser.getFcm_id() != null && !"".equals(mUser.getFcm_id()) ? mUser.getFcm_id()  :FirebaseInstanceId.getInstance().getToken());
            mNotification.setPage("main");
            mNotification.setNotificationTime(new Timestamp(cal.getTime()));
            mNotification.setTitle("Welcome to Vidhya Education");
            mNotification.setMessage("Learn Quality Education for NCERT, IIT JEE, NEET, NTSE & English Speaking Courses");
            mNotification.setButtonText("Get Started");
            mNotification.setAction("activity");
            mDataAccess.addNotification(mNotification,task ->{});
        });

    }



    @Override
    public void onBackPressed() {
        // Back never reaches the default handler. It steps back one page, and on page 0 the -1
        // case finishes the activity.
        OnViewPageChange(currentPosition-1);
    }

    /**
     * Fills dots 1 through pos+1 with the blue background and clears dot pos+2, which back
     * leaves behind.
     */
    public  void OnViewPageChange(int pos) {
        currentPosition=pos;
        switch (pos) {
            case 1:
                findViewById(R.id.dot3).setBackgroundResource(R.color.Grey500);
                findViewById(R.id.dot2).setBackgroundResource(R.drawable.custom_background_blue_75r);
                findViewById(R.id.dot1).setBackgroundResource(R.drawable.custom_background_blue_75r);
                break;

            case 2:
                findViewById(R.id.dot4).setBackgroundResource(R.color.Grey500);
                findViewById(R.id.dot3).setBackgroundResource(R.drawable.custom_background_blue_75r);
                findViewById(R.id.dot2).setBackgroundResource(R.drawable.custom_background_blue_75r);
                findViewById(R.id.dot1).setBackgroundResource(R.drawable.custom_background_blue_75r);
                break;
            case 3:
              findViewById(R.id.dot4).setBackgroundResource(R.drawable.custom_background_blue_75r);
              findViewById(R.id.dot3).setBackgroundResource(R.drawable.custom_background_blue_75r);
              findViewById(R.id.dot2).setBackgroundResource(R.drawable.custom_background_blue_75r);
              findViewById(R.id.dot1).setBackgroundResource(R.drawable.custom_background_blue_75r);
                break;
            case 0:
                findViewById(R.id.dot2).setBackgroundResource(R.color.Grey500);
                findViewById(R.id.dot1).setBackgroundResource(R.drawable.custom_background_blue_75r);
                break;
            // Reached by pressing back on the first page. The setCurrentItem call below still runs
            // after finish is requested.
            case -1:
                finish();
                break;
        }

        // Smooth-scrolls to pos. With swiping disabled, this is the only place the code shown here
        // moves the pager.
        viewPager2.setCurrentItem(pos,true);
    }

    private void setupViewpager() {

        OnboardingViewPagerAdapter mAdapter = new OnboardingViewPagerAdapter(this);
        viewPager2.setAdapter(mAdapter);
        // Turning off swipes keeps currentPosition and the dots in step with the visible page,
        // since every page move then passes through OnViewPageChange.
        viewPager2.setUserInputEnabled(false);
    }


    /**
     * Supplies the onboarding pages: Stage1Fragment first, then Stage2Fragment.
     */
    private class OnboardingViewPagerAdapter extends FragmentStateAdapter {
        public OnboardingViewPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public Fragment createFragment(int position) {
            // Return a NEW fragment instance in createFragment(int)
            switch (position) {
                // Any position other than 1 falls through to Stage1Fragment, so position 0 and
                // unexpected values share that page.
                case 1:
                    return new Stage2Fragment();
                case 0:
                default:
                    return  new Stage1Fragment();
            }
        }

        @Override
        public int getItemCount() {
            // The pager holds exactly two pages, at positions 0 and 1.
            return 2;
        }

    }
}
