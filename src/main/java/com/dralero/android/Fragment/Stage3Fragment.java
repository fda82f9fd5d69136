/*
 * Lets the user pick one of four aims on an onboarding page, highlights the chosen card, and saves
 * the choice. Each card's click handler sets aim, gives the chosen layout the blue-bordered
 * background and gives the other three the grey one. onViewCreated calls the engineer handler, so
 * a default choice is always shown and stored. Next writes aim to the user through mDataAccess
 * and, once that call completes, asks OnboardingActivity to show page 3; back asks for page 1 at
 * once. The layout fields are filled by ButterKnife.bind in onCreateView, so no handler may run
 * before that.
 */
package com.dralero.android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralero.android.Activity.OnboardingActivity;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.HashMap;
import java.util.Map;

public class Stage3Fragment extends BaseFragment {

    @BindView(R.id.engineer)
    LinearLayout layoutEngineer;
    @BindView(R.id.doctor)
    LinearLayout layoutDoctor;
    @BindView(R.id.lawyer)
    LinearLayout layoutLawyer;
    @BindView(R.id.govtjob)
    LinearLayout layoutGovtjob;


    /**
     * The value sent under "aim". It starts as ENGINEER and afterwards only holds one of the four
     * strings set by the handlers.
     */
    String aim = "ENGINEER";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stage3, container, false);
        // This must come before onViewCreated calls OnClickEngineer, which touches all four layout
        // fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-applies the engineer choice each time the view is rebuilt, so aim returns to ENGINEER
        // even if another card had been picked earlier.
        OnClickEngineer();
    }

    @OnClick(R.id.engineer)
    public void OnClickEngineer() {
        // Every handler restyles all four cards, not just the previous pick, so no stale highlight
        // can remain whatever was selected before.
        aim = "ENGINEER";
        layoutEngineer.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutDoctor.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutLawyer.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutGovtjob.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }

    @OnClick(R.id.doctor)
    public void OnClickDoctor() {
        aim = "DOCTOR";
        layoutDoctor.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutEngineer.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutLawyer.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutGovtjob.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }

    @OnClick(R.id.lawyer)
    public void OnClickLawyer() {
        aim = "LAWYER";
        layoutLawyer.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutEngineer.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutDoctor.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutGovtjob.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }

    @OnClick(R.id.govtjob)
    public void OnClickGovtjob() {
        aim = "GOVTJOB";
        layoutGovtjob.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutEngineer.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutLawyer.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutDoctor.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }

    @OnClick(R.id.next)
    public void OnClickNext() {
        // Only one key is sent; after tapping the lawyer card, for example, the map is
        // {aim=LAWYER}.
        Map<String,Object> entry =  new HashMap<>();
        entry.put("aim",aim);
        // The page changes only when updateUser calls back. The result is not inspected, so
        // any completion moves on to page 3.
        mDataAccess.updateUser(entry, new OnCompleteSingleListener<Boolean>() {
            @Override
            public void OnComplete(Boolean result) {
                // The null check skips navigation if the fragment was detached before the
                // callback. The cast assumes the host is an OnboardingActivity and would throw for
                // any other host.
                if(getActivity()!= null)
                ((OnboardingActivity)getActivity()).OnViewPageChange(3);
            }
        });

    }
    @OnClick(R.id.back)
    public void OnClickBack()
    {
        // Going back saves nothing, so the aim picked on this page is not stored.
        if(getActivity()!= null)
            ((OnboardingActivity)getActivity()).OnViewPageChange(1);

    }
}
