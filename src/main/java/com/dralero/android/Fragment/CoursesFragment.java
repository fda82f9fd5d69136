/*
 * Inflates the fragment_courses layout and adds no data or behaviour. Unlike the other fragments
 * here it extends Fragment directly, not BaseFragment.
 */
package com.dralero.android.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dralero.android.R;

public class CoursesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_courses, container, false);
    }

}
