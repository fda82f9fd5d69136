/*
 * Shows the signed-in user's profile and lets the user change board, class, district, school,
 * section and roll number. Each onResume fills the board and class dropdowns, installs a debounced
 * district watcher, collapses every edit input, and loads the user through mDataAccess. The loaded
 * values go into the labels, the inputs, and the district, school, board and className fields.
 * Typing in the district box or in the school search dialog restarts a shared Timer; 500 ms after
 * the last change, a message reaches districtHandler or mHandler, which runs the search and lists
 * the results. Picking a result writes it into its field. A district must be set before the school
 * dialog opens, and Save checks the four fields, sends them with the section and roll number text,
 * then calls onResume to reload.
 */
package com.dralero.android.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseUser;
import com.dralero.android.Application.Helper;
import com.dralero.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AccountFragment extends BaseFragment {
    @BindView(R.id.roll_number_text) TextView tvRollNumber;
    @BindView(R.id.pic) ImageView ivPic;
    @BindView(R.id.roll_number) TextInputEditText etRollnumber;
    @BindView(R.id.name) TextView tvName;
    @BindView(R.id.user_type) TextView tvUserType;
    @BindView(R.id.board_text) TextView tvBoard;
    @BindView(R.id.section_text) TextView tvSection;
    @BindView(R.id.class_name_text) TextView tvClassName;
    @BindView(R.id.school_text) TextView tvSchool;
    @BindView(R.id.district_text) TextView tvDistrict;
    @BindView(R.id.board_til) TextInputLayout tilBoard;
    @BindView(R.id.section_til) TextInputLayout tilSection;
    @BindView(R.id.district) AutoCompleteTextView districtSpinner;
    @BindView(R.id.progress) ProgressBar districtProgress;
    @BindView(R.id.roll_number_til) TextInputLayout tilRollNumber;
    @BindView(R.id.school_chain_til) LinearLayout layoutSchoolChain;
    @BindView(R.id.school_til) TextInputLayout tilSchool;
    @BindView(R.id.class_name_til) TextInputLayout tilClassName;
    @BindView(R.id.board) AutoCompleteTextView boardSpinner;
    @BindView(R.id.school) EditText schoolSpinner;
    @BindView(R.id.class_name) AutoCompleteTextView classSpinner;
    @BindView(R.id.section) TextInputEditText etSection;
    @BindView(R.id.save) MaterialButton btnSave;
    /**
     * These are the values Save sends. They start as the loaded profile values and change only
     * when an item is picked from a dropdown or from the school list, so text typed into the
     * board, class or district box without picking an item is not saved.
     */
    private String district;
    private String className;
    private String board;
    private String school;
    private FirebaseUser mFirebaseUser;
    private ArrayAdapter<String> schoolAdapter;
    private ListView listViewSearch;
    private Dialog dialogSearch;
    private TextWatcher districtWatcher;
    Timer timer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onResume() {
        super.onResume();

        List<String> boards = Helper.addBoard(new ArrayList<>());

        ArrayAdapter<String> boardAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, boards);

        boardSpinner.setAdapter(boardAdapter);
        // String concatenation turns the picked item into a String; board changes only here and
        // when the profile loads.
        boardSpinner.setOnItemClickListener((parent, view, position, id) -> board = ""+parent.getItemAtPosition(position));

        setupSchoolSearchDialog();

        // One Timer field serves as the debounce for this watcher and for the school search
        // watcher, which also reassigns it. The previous timer and watcher are dropped first, so
        // resumes do not stack them.
        if (timer != null) timer.cancel();
        timer = new Timer();

        districtSpinner.removeTextChangedListener(districtWatcher);
        // Assigning districtWatcher inside the call keeps a handle on it, so the next resume can
        // remove this exact watcher.
        districtSpinner.addTextChangedListener(districtWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A picked district is not searched again.
                if (districtSpinner.isPerformingCompletion()) return;
                // Cancelling and replacing the Timer restarts the 500 ms wait on each change, so
                // only the last change in a burst sends a message. Edits at 0, 100 and 200 ms give
                // one search at about 700 ms. The setText done when the profile loads also passes
                // through here and starts a search.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            // The task runs on the Timer's own thread; posting to districtHandler
                            // moves the work onto the looper that Handler was built with. That
                            // handler reads neither msg.obj nor what.
                            districtHandler.obtainMessage(1, s.toString()).sendToTarget();
                        }
                    },
                    500
                );
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A fixed list of 13 entries; className takes the text of the picked entry.
        List<String> classNames = new ArrayList<>();
        classNames.add("Class 1");
        classNames.add("Class 2");
        classNames.add("Class 3");
        classNames.add("Class 4");
        classNames.add("Class 5");
        classNames.add("Class 6");
        classNames.add("Class 7");
        classNames.add("Class 8");
        classNames.add("Class 9");
        classNames.add("Class 10");
        classNames.add("Class 11");
        classNames.add("Class 12");
        classNames.add("Class 12 Pass");

        ArrayAdapter<String> classAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, classNames);

        classSpinner.setAdapter(classAdapter);
        classSpinner.setOnItemClickListener((parent, view, position, id) -> className = ""+parent.getItemAtPosition(position));

        // Every resume, including the one after a save, starts with all edit inputs collapsed; the
        // edit buttons expand them again.
        tilBoard.setVisibility(View.GONE);
        tilClassName.setVisibility(View.GONE);
        tilSchool.setVisibility(View.GONE);
        layoutSchoolChain.setVisibility(View.GONE);
        tilSection.setVisibility(View.GONE);
        tilRollNumber.setVisibility(View.GONE);

        mDataAccess.getCurrentUser(false, user -> {
            // An answer that comes after the screen is gone is dropped.
            if (getActivity() == null) return;
            // The photo comes from the auth account, not from the loaded profile; the placeholder
            // shows until it loads, and circleCrop crops it to a circle.
            Glide
                    .with(getContext())
                    .load(mAuth.getCurrentUser().getPhotoUrl())
                    .placeholder(R.drawable.ic_engineer)
                    .apply(new RequestOptions()
                            .circleCrop())
                    .into(ivPic);

            // Seeding the fields from the profile lets Save pass its checks when the user edits
            // only some parts.
            district = user.getDistrict();
            school = user.getSchool_name();
            board = user.getBoard();
            className = user.getClass_name();

            tvName.setText(user.getName());
            tvUserType.setText(user.getUser_type());
            tvBoard.setText(user.getBoard());
            tvClassName.setText(user.getClass_name());
            tvSchool.setText(user.getSchool_name());
            tvDistrict.setText(user.getDistrict());
            // An empty section or roll number shows as dashes in the labels, while the inputs
            // below get the raw value, so an empty one stays empty.
            tvSection.setText("".equals(user.getSection()) ? "-----" : user.getSection());
            tvRollNumber.setText(!"".equals(user.getRoll_number()) ? user.getRoll_number() : "-----");

            boardSpinner.setText(user.getBoard());
            districtSpinner.setText(user.getDistrict());
            schoolSpinner.setText(user.getSchool_name());
            classSpinner.setText(user.getClass_name());

            etSection.setText(user.getSection());
            etRollnumber.setText(user.getRoll_number());
        });
    }

    /**
     * A pending search dies with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) timer.cancel();
    }

    /**
     * Sets the school field's click listener; setOnClickListener replaces any earlier one, so
     * calling this on each resume leaves one listener. A click with no district shows a toast;
     * otherwise it opens the search dialog.
     */
    private void setupSchoolSearchDialog() {
        schoolSpinner.setOnClickListener(v -> {
            if(Helper.IsNullOrEmpty(district))
                Toast.makeText(getContext(),"Select district first", Toast.LENGTH_LONG).show();
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
                builder.setView(R.layout.dialog_school_search);

                // The dialog's views exist only once show() has built it, so the lookups come
                // after show().
                dialogSearch = builder.show();
                EditText etSearch = dialogSearch.findViewById(R.id.search);
                listViewSearch = dialogSearch.findViewById(R.id.list);

                // This watcher shares the timer field with the district watcher, so typing in
                // either box cancels a wait started by the other.
                timer = new Timer();

                etSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // This uses the same 500 ms restart as the district watcher, but here the
                        // typed text travels in msg.obj and becomes the query.
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(new TimerTask()
                                       {
                                           @Override
                                           public void run()
                                           {
                                               mHandler.obtainMessage(1, s.toString()).sendToTarget();
                                           }
                                       },
                                500
                        );
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });
    }

    /**
     * Each edit button flips one input between shown and hidden and reveals Save, which stays
     * visible until a save succeeds.
     */
    @OnClick(R.id.board_edit)
    public void OnBoardEdit() {
        btnSave.setVisibility(View.VISIBLE);
        tilBoard.setVisibility(tilBoard.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.class_name_edit)
    public void OnClassNameEdit() {
        btnSave.setVisibility(View.VISIBLE);
        tilClassName.setVisibility(tilClassName.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.school_chain_edit)
    public void OnSchoolChainEdit() {
        layoutSchoolChain.setVisibility(layoutSchoolChain.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.school_edit)
    public void OnSchoolEdit() {
        tilSchool.setVisibility(tilSchool.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.section_edit)
    public void OnSectionEdit() {
        tilSection.setVisibility(tilSection.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.roll_number_edit)
    public void OnRollNumberEdit() {
        tilRollNumber.setVisibility(tilRollNumber.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        btnSave.setVisibility(View.VISIBLE);
    }

    /**
     * Checks board, district, school and class in that order and stops at the first empty one with
     * a toast. Section and roll number are optional and are read straight from their inputs. For
     * example, right after a new district is picked, school is empty, so Save shows the school
     * toast until a school is chosen.
     */
    @OnClick(R.id.save)
    public void OnClickSave() {
        String section = etSection.getText().toString();
        String rollnumber = etRollnumber.getText().toString();

        if (Helper.IsNullOrEmpty(board)) {
            Toast.makeText(getContext(), "Please enter board details properly", Toast.LENGTH_LONG).show();
            return;
        }

        if (Helper.IsNullOrEmpty(district)) {
            Toast.makeText(getContext(), "Please enter school chain properly", Toast.LENGTH_LONG).show();
            return;
        }

        if (Helper.IsNullOrEmpty(school)) {
            Toast.makeText(getContext(), "Please enter school properly", Toast.LENGTH_LONG).show();
            return;
        }

        if (Helper.IsNullOrEmpty(className)) {
            Toast.makeText(getContext(), "Please select class properly", Toast.LENGTH_LONG).show();
            return;
        }

        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Saving...");
        progressDialog.show();

        // Every value is trimmed, so " 7B " is stored as "7B".
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("district", district.trim());
        updateMap.put("board", board.trim());
        updateMap.put("school_name", school.trim());
        updateMap.put("class_name", className.trim());
        updateMap.put("section", section.trim());
        updateMap.put("roll_number", rollnumber.trim());

        // After the update is acknowledged, the progress dialog closes and clearPersistance runs.
        // Save is then hidden again, and onResume is called directly to re-read the user and
        // refill every label and input.
        mDataAccess.updateUser(updateMap, unused -> {
            progressDialog.dismiss();
            mDataAccess.clearPersistance();
            Toast.makeText(getContext(), "Profile Updated", Toast.LENGTH_LONG).show();
            btnSave.setVisibility(View.GONE);
            onResume();
        });
    }

    /**
     * Asks before signing out. Confirming signs out of the auth account and finishes the hosting
     * activity, while cancelling only closes the dialog.
     */
    @OnClick(R.id.logout)
    public void OnClickLogOut() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage("Are you sure ?");
        alertDialog.setPositiveButton("LOGOUT", (dialog, which) -> {
            mAuth.signOut();
            getActivity().finish();
        });
        alertDialog.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Runs a school search for the current district, using the query text from msg.obj, and shows
     * the results in the open dialog. It relies on dialogSearch and listViewSearch being set by
     * the school click, and each result set gets a fresh adapter and item listener.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dialogSearch.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            mDataAccess.searchSchool(district, msg.obj.toString(), schools -> {
                // Results that arrive after the fragment has left its activity are dropped.
                if (getActivity() == null) return;
                dialogSearch.findViewById(R.id.progress).setVisibility(View.GONE);
                schoolAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,  schools);
                listViewSearch.setAdapter(schoolAdapter);
                listViewSearch.setOnItemClickListener((parent, view, position, id) -> {
                    dialogSearch.dismiss();
                    school = schools.get(position);
                    // Picking the "Can't find your school" entry stores and shows "Others" instead
                    // of that text.
                    if(school.compareTo("Can't find your school") == 0) school = "Others";
                    schoolSpinner.setText(school);
                });
            });
        }
    };

    /**
     * Searches districts with the text in the district box at handling time, not msg.obj, then
     * shows the results as that box's dropdown. The item listener set here replaces any earlier
     * one on the box.
     */
    public Handler districtHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            districtProgress.setVisibility(View.VISIBLE);
            mDataAccess.searchDistrict(districtSpinner.getText().toString(), districts -> {
                if (getActivity() == null) return;
                districtProgress.setVisibility(View.GONE);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, districts);
                districtSpinner.setAdapter(adapter);
                districtSpinner.showDropDown();
                districtSpinner.setOnItemClickListener((parent, view, position, id) -> {
                    Helper.hideKeyboard(getActivity());
                    // Picking a district other than the current one clears the school label, field
                    // and input, because the school search is run per district; re-picking the
                    // same district keeps the school. With district "A", picking "B" empties
                    // school, while picking "A" does not.
                    if(!(parent.getItemAtPosition(position)+"").equals(district)) {
                        tvSchool.setText("");
                        school = "";
                        schoolSpinner.setText("");
                    }
                    district = parent.getItemAtPosition(position)+"";
                });
            });
        }
    };
}
