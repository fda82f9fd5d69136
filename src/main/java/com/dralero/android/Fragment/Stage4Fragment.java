/*
 * Runs the last onboarding page: the user picks one of three colleges, the chosen card is
 * highlighted, and next saves the choice and leaves onboarding. The three click handlers set
 * college and restyle all cards, and onViewCreated calls OnClickiit so IIT is the default.
 * OnClickNext writes dream_college and the onboarded flag through mDataAccess and, when the call
 * completes, opens MainActivity and finishes the host. Back returns the pager to page 2 without
 * saving.
 */
package com.dralero.android.Fragment;

import android.content.Intent;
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

import com.dralero.android.Activity.MainActivity;
import com.dralero.android.Activity.OnboardingActivity;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteSingleListener;

import java.util.HashMap;
import java.util.Map;

public class Stage4Fragment extends BaseFragment {

    @BindView(R.id.iit)
    LinearLayout layoutiit;
    @BindView(R.id.nit)
    LinearLayout layoutnit;
    @BindView(R.id.bits)
    LinearLayout layoutbits;

    /**
     * Sent as dream_college; it only ever holds IIT, NIT or BITS.
     */
    String college = "IIT";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stage4, container, false);
        ButterKnife.bind(this,view);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the pick to IIT each time the view is created, even if another card was chosen
        // earlier.
        OnClickiit();
    }

    @OnClick(R.id.iit)
    public void OnClickiit() {
        college = "IIT";
        // The chosen card gets the blue border and the other two get the grey one. Each handler
        // sets all three, so only one card is highlighted at a time.
        layoutiit.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutnit.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutbits.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }
    @OnClick(R.id.nit)
    public void OnClicknit() {
        college = "NIT";
        layoutnit.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutiit.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutbits.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }
    @OnClick(R.id.bits)
    public void OnClickbits() {
        college = "BITS";
        layoutbits.setBackgroundResource(R.drawable.custom_background_white_10r_blue300_border);
        layoutnit.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
        layoutiit.setBackgroundResource(R.drawable.custom_background_white_10r_grey_border);
    }

    @OnClick(R.id.next)
    public void OnClickNext() {
        Map<String,Object> entry =  new HashMap<>();
        entry.put("dream_college",college);
        // Marks onboarding as finished in the same update as the college, for example
        // {dream_college=NIT, is_onboarded=true}.
        entry.put("is_onboarded",true);

        mDataAccess.updateUser(entry, new OnCompleteSingleListener<Boolean>() {
            @Override
            public void OnComplete(Boolean result) {
                // The result is not checked, so any completion leaves onboarding. The null check
                // skips this step if the fragment is no longer attached.
                if(getActivity()!= null){
                    startActivity(new Intent(getContext(), MainActivity.class));
                    // Finishing the host ends the onboarding screen once MainActivity has been
                    // started.
                    getActivity().finish();
                }

            }
        });
    }
    @OnClick(R.id.back)
    public void OnClickBack()
    {
        // The cast assumes the host is an OnboardingActivity.
        if(getActivity()!= null)
            ((OnboardingActivity)getActivity()).OnViewPageChange(2);

    }
}
