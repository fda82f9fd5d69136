/*
 * First onboarding step: the user picks a role, teacher or student, by tapping one of two layouts.
 * The role lives in user_type and starts as STUDENT, and each tap both sets it and swaps the
 * highlighted border between the two layouts. Next stores the role in shared preferences, where
 * the following step reads it, then sends it to the server. Only after the update's callback, and
 * only while the fragment is attached, does it call the OnboardingActivity's page change with 1.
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
import com.dralero.android.Application.Helper;
import com.dralero.android.R;

import java.util.HashMap;
import java.util.Map;

public class Stage1Fragment extends BaseFragment {
    @BindView(R.id.teacher)
    LinearLayout layoutTeacher;
    @BindView(R.id.student)
    LinearLayout layoutStudent;

    private String user_type = "STUDENT";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_stage1, container, false);

        ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calling the student handler here draws the borders to match the STUDENT default, since
        // nothing else sets them before the first tap.
        OnClickStudent();

    }

    @OnClick(R.id.teacher)
    public void OnClickTeacher(){
        user_type = "TEACHER";
        layoutTeacher.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutStudent.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }
    @OnClick(R.id.student)
    public void OnClickStudent(){
        user_type = "STUDENT";
        layoutStudent.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutTeacher.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }
    @OnClick(R.id.next)
    public void OnClickNext(){
        Map<String, Object> map = new HashMap<>();
        map.put("user_type",user_type);

        // for getting current user's user_type
        Helper.setStringSharedPreference("user_type",user_type,getContext());

        // The event is logged as soon as Next is tapped, before the server answers.
        mDataAccess.logEvent("ON_BOARDING_STAGE1",user_type);

        // The page changes only from the update callback, so nothing moves until the server
        // replies, and the null check drops the reply if the fragment was detached meanwhile.
        mDataAccess.updateUser(map, response -> {
            if(getActivity() != null){
                ((OnboardingActivity)getActivity()).OnViewPageChange(1);
            }
        });
    }

    @OnClick(R.id.back)
    public void OnClickBack(){
        if(getActivity() != null){
            ((OnboardingActivity)getActivity()).OnViewPageChange(-1);
        }
    }
}
