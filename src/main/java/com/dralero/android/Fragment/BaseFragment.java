/*
 * Gives fragments shared access to the Firebase auth, analytics, functions and storage instances
 * and to the app's DataAccess. These are filled in onViewCreated, so a subclass must call
 * super.onViewCreated first and use them only afterwards, as AccountFragment does from onResume.
 */
package com.dralero.android.Fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.storage.FirebaseStorage;
import com.dralero.android.Database.DataAccess;

public class BaseFragment extends Fragment {
    //region Fields
    protected FirebaseFunctions mFunctions;
    protected FirebaseAuth mAuth;
    protected FirebaseAnalytics mFirebaseAnalytics;
    protected FirebaseStorage mStorage;
    protected DataAccess mDataAccess;
    //endregion

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mStorage = FirebaseStorage.getInstance();
        mAuth = FirebaseAuth.getInstance();
        // Analytics takes the hosting activity, so the fields are set only once the fragment has a
        // view and an activity.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFunctions = FirebaseFunctions.getInstance();
        mDataAccess = DataAccess.getInstance(getContext());
    }
}
