/*
 * Shows the students of a school in a swipe-to-refresh list, keyed by a school code. onViewCreated
 * reads the saved code into cachedCode; if there is one it loads at once, otherwise it shows the
 * code panel and waits for submit. loadStudents shows a progress dialog and asks mDataAccess for
 * the school's students. On reply it fills the adapter or shows a toast, closes the dialog, and
 * writes the school name with a student count. Submit, refresh and the first load all go through
 * loadStudents with cachedCode, and the edit button only reopens the panel.
 */
package com.dralero.android.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralero.android.Adapter.StudentListAdapter;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.User;
import com.dralero.android.R;
import com.dralero.android.Utility.OnCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class StudentFragment extends BaseFragment {

    @BindView(R.id.school_code_dialog)
    LinearLayout schoolCodeDialog;
    @BindView(R.id.rec_view)
    RecyclerView studentsList;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.school_code)
    TextView tvSchoolCode;
    @BindView(R.id.school_name)
    TextView txtSchoolName;

    SharedPreferences myPref;

    private MaterialButton btnschoolcode;

    private TextInputEditText school_code;

    private AlertDialog dialog;

    /**
     * The code used by every load. It starts as the saved preference and is replaced by each
     * accepted submit.
     */
    private String cachedCode;

    private StudentListAdapter studentsListAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cachedCode = Helper.getStringSharedPreference("school_code", getContext());

        // The adapter starts empty and the same instance receives each result, so the list shows
        // nothing until the first load replies.
        studentsListAdapter = new StudentListAdapter(new ArrayList<User>(),getContext());
        studentsList.setAdapter(studentsListAdapter);
        studentsList.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads cachedCode: the stored code, or the one last submitted.
                loadStudents(cachedCode,txtSchoolName);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // A missing or empty saved code leaves the panel open, and no load starts until submit.
        if(Helper.IsNullOrEmpty(cachedCode)){
            schoolCodeDialog.setVisibility(View.VISIBLE);
        }
        else{
            // Puts the saved code in the panel's text field, so a later edit starts from it and
            // submit reads it back.
            tvSchoolCode.setText(Helper.getStringSharedPreference("school_code", getContext()));
            schoolCodeDialog.setVisibility(View.GONE);
            loadStudents(cachedCode, txtSchoolName);
        }

    }

    public void loadStudents(String schoolCode, TextView tvSchoolName){

        // A detached fragment has no context for the dialog, so nothing is loaded.
        if(getActivity()== null)
        {
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Fetching details...");
        progressDialog.show();
        // Kept so onDestroyView can close it; each load replaces the reference with its own
        // dialog.
        dialog = progressDialog;
        mDataAccess.getSchoolStudents(schoolCode, new OnCompleteListener<User>() {
            @Override
            public void OnComplete(List<User> result) {
                // An answer that comes after the screen is gone is dropped; onDestroyView closed
                // its dialog.
                if(getActivity()== null)
                {
                    return;
                }
                // Only a non-empty list replaces the adapter data. On a null or empty result the
                // earlier rows stay and a toast is shown.
                if (result!= null && result.size() > 0){
                    (studentsListAdapter).updateData(result);
                }
                else {
                    Toast.makeText(getContext(), "No students found", Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
                // The label is the saved school name followed by the count; three users, for
                // example, give "( Students - 3)" after the name. A null result counts as 0. The
                // name comes from the preference, not from the result.
                tvSchoolName.setText(Helper.getStringSharedPreference("school_name", getContext()) + "( Students - "+(result != null ? result.size() : 0)+")");
            }
        });



    }


    @OnClick(R.id.submit)
    public void OnClickSubmit()
    {
        // Any non-empty text is accepted, and refresh reloads it.
        if(tvSchoolCode.getText().toString().length() > 0)
        {
            // The panel closes and the typed code becomes cachedCode before the load starts. The
            // code is not written to the saved preference here.
            schoolCodeDialog.setVisibility(View.GONE);
            cachedCode = tvSchoolCode.getText().toString();
            loadStudents(cachedCode, txtSchoolName);
        }
        else
        {
            Toast.makeText(getContext(), "Enter school code properly", Toast.LENGTH_LONG).show();
        }

    }
    @OnClick(R.id.edit)
    public void OnClickEdit()
    {
        // This only reopens the panel; the list and cachedCode stay as they are until the next
        // submit.
        schoolCodeDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The last load's dialog must not outlive the screen.
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }


}
