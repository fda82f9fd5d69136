/*
 * Second onboarding step: collects name, board, district, school and class details, sends them to
 * the server, then opens the main screen. Board and class come from fixed local lists. District
 * and school are searched on the server as the user types: each keystroke restarts a 500 ms timer
 * whose task posts the text to a Handler, which runs the search and fills a dropdown or dialog
 * list. Fields are set only when an item is picked, and OnClickNext checks them before building
 * the update map. The role saved by the previous step in shared preferences decides, on each
 * resume and again on submit, whether the teacher multi-select or the student class, section and
 * roll number fields are used.
 */
package com.dralero.android.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.dralero.android.Activity.MainActivity;
import com.dralero.android.Activity.OnboardingActivity;
import com.dralero.android.Application.Helper;
import com.dralero.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class Stage2Fragment extends BaseFragment {
    @BindView(R.id.district)
    AutoCompleteTextView districtSpinner;
    @BindView(R.id.school_not_found)
    MaterialCheckBox checkBoxSchoolNotFound;
    @BindView(R.id.name)
    TextInputEditText etName;
    @BindView(R.id.board)
    AutoCompleteTextView boardSpinner;
    @BindView(R.id.school)
    EditText schoolEdittext;
    @BindView(R.id.progress)
    ProgressBar districtProgress;
    @BindView(R.id.class_name)
    AutoCompleteTextView classSpinner;
    @BindView(R.id.teacher_class_name)
    MultiSpinnerSearch teacherClassSpinner;
    @BindView(R.id.section)
    TextInputEditText etSection;
    @BindView(R.id.roll_number)
    TextInputEditText etRollnumber;


    @BindView(R.id.class_layout)
    View viewClassLayout;
    @BindView(R.id.section_layout)
    View viewSectionLayout;
    @BindView(R.id.roll_number_layout)
    View viewRollnumberLayout;

    /**
     * These hold only values picked from lists or set by the school checkbox; text that is typed
     * but never picked leaves them null, which OnClickNext rejects.
     */
    private String district;
    private String school;
    private String board;
    private String name;
    private String className;
    /**
     * JSON array text of the teacher's chosen class names, such as ["Class 3","Class 5"], or "[]"
     * after every choice is cleared.
     */
    private String teacherClassNames;

    /**
     * One timer serves both the district field and the school dialog, and each search replaces it,
     * so typing in either cancels a search still pending from the other.
     */
    Timer timer;

    private Dialog dialogSearch;
    private ArrayAdapter<String> schoolAdapter;
    private ListView listViewSearch;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_stage2, container, false);

        ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Board options come from Helper.addBoard, and board is set only when an option is tapped.
        List<String> list = Helper.addBoard(new ArrayList<>());


        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_list_item_1, list);
        boardSpinner.setAdapter(adapter);
        boardSpinner.setOnItemClickListener((adapterView, view1, i, l) ->{
            board = "" + adapterView.getItemAtPosition(i);
        });

        setupSchoolSearchDialog();

        timer = new Timer();
        districtSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A picked district is not searched again.
                if (districtSpinner.isPerformingCompletion()) return;
                // A cancelled Timer cannot schedule again, hence the new instance. Restarting it
                // on each keystroke means a search fires only after 500 ms without typing, so
                // three quick letters yield one search, not three.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // The task runs on the timer's thread, so it passes the text to
                                // the Handler rather than touching views itself.
                                districtHandler.obtainMessage(1, s.toString()).sendToTarget();
                            }
                        },
                        500
                );
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        checkBoxSchoolNotFound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets school to the same "Others" value the search dialog uses for a
                // missing school and locks the field; unchecking empties school so a real pick is
                // required again.
                if (isChecked){
                    school = "Others";
                    schoolEdittext.setEnabled(false);
                }
                else{
                    schoolEdittext.setEnabled(true);
                    school = "";
                }
            }
        });
    }

    public Handler districtHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            districtProgress.setVisibility(View.VISIBLE);
            // The search uses the field's current text, not the message payload, so it reflects
            // what is there when the handler runs.
            mDataAccess.searchDistrict(districtSpinner.getText().toString(), response ->{
                // An answer that comes after the screen is gone is dropped.
                if(getActivity() == null) return;
                districtProgress.setVisibility(View.GONE);
                ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(
                        getContext(), android.R.layout.simple_list_item_1, response);
                districtSpinner.setAdapter(districtAdapter);

                districtSpinner.showDropDown();
                districtSpinner.setOnItemClickListener((adapterView, view1, i, l) ->{
                    Helper.hideKeyboard(getActivity());
                    // Picking a different district clears the chosen school, since schools are
                    // searched within a district. For example, with district A and a school
                    // chosen, picking B empties the school, while picking A again keeps it.
                    if(! ((""+ adapterView.getItemAtPosition(i)).equals(district))){
                        schoolEdittext.setText("");
                        school = "";
                    }
                    district = "" + adapterView.getItemAtPosition(i);
                });
            });
        }
    };


    private void setupSchoolSearchDialog()
    {
        schoolEdittext.setOnClickListener(view ->{
            // The school search needs a district, so without one, tapping the field only shows a
            // message.
            if(Helper.IsNullOrEmpty(district)){
               Toast.makeText(getContext(), "Select district first", Toast.LENGTH_LONG).show();
            } else{
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                        R.style.DialogTheme);
                builder.setView(R.layout.dialog_school_search);
                // Each tap builds a new dialog, and dialogSearch and listViewSearch then point to
                // it, so the search handler writes to whichever dialog was opened last.
                dialogSearch = builder.show();
                final EditText editText = dialogSearch.findViewById(R.id.search);
                listViewSearch = dialogSearch.findViewById(R.id.list);

                timer = new Timer();
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        timer.cancel();
                        timer = new Timer();
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        mHandler.obtainMessage(1, s.toString()).sendToTarget();
                                    }
                                },
                                500
                        );
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        });
    }


    /**
     * Handles the text sent by the school dialog's timer task; it expects the dialog to be open,
     * since only that dialog's watcher sends to it.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            dialogSearch.findViewById(R.id.progress).setVisibility(View.VISIBLE);
            // The school search is limited to the picked district and uses the text carried by the
            // message.
            mDataAccess.searchSchool(district,msg.obj.toString(), response ->{
                    try {
                        // An empty result still replaces the list, with an empty one, after the
                        // message is shown.
                        if(response.size() == 0){
                            Toast.makeText(getContext(), "No schools found with this keyword", Toast.LENGTH_LONG).show();
                        }
                        dialogSearch.findViewById(R.id.progress).setVisibility(View.GONE);
                        schoolAdapter = new ArrayAdapter<>(getContext(),
                                android.R.layout.simple_list_item_1, response);
                        listViewSearch.setAdapter(schoolAdapter);
                        listViewSearch.setOnItemClickListener((adapterView, view, i, l) -> {
                            dialogSearch.dismiss();
                            // The picked entry is taken from the response, and the special entry
                            // for a missing school is stored as "Others", matching the checkbox.
                            school = response.get(i);
                            if (school.compareTo("Can't find your school") == 0){
                                school = "Others";
                            }
                            schoolEdittext.setText(school);
                        });
                    }
                    catch (Exception e){
                    }
            });
        }
    };



    /**
     * The layout is chosen on every resume from the stored role, so the fields match the role
     * picked on the previous page even if it changed after this view was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if("TEACHER".equals(Helper.getStringSharedPreference("user_type",getContext()))){
            List<KeyPairBoolData> listArray = new ArrayList<>();
            // Teachers get classes 1 to 12 with ids equal to their numbers, plus "Class 12 Pass"
            // with id 13.
            for (int i = 1; i <= 12; i++) {
                KeyPairBoolData classItem = new KeyPairBoolData();
                classItem.setId(i);
                classItem.setName("Class "+i);
                listArray.add(classItem);
            }
            KeyPairBoolData classItem = new KeyPairBoolData();
            classItem.setId(13);
            classItem.setName("Class 12 Pass");
            listArray.add(classItem);

            viewClassLayout.setVisibility(View.GONE);

            teacherClassSpinner.setVisibility(View.VISIBLE);
            teacherClassSpinner.setSearchEnabled(false);
            teacherClassSpinner.setSearchHint("Select your class");
            // Each selection change rebuilds teacherClassNames from the names of the items the
            // spinner reports.
            teacherClassSpinner.setItems(listArray, items -> {
                teacherClassNames = "";
                JSONArray jsonArray = new JSONArray();
                for (KeyPairBoolData item : items) {
                    jsonArray.put(item.getName());
                }
                teacherClassNames = jsonArray.toString();
            });

            viewSectionLayout.setVisibility(View.GONE);
            viewRollnumberLayout.setVisibility(View.GONE);
        } else{
            // Students pick one class from the same thirteen names, and className is set only by
            // tapping one.
            List<String> list = new ArrayList<>();
            list.add("Class 1");
            list.add("Class 2");
            list.add("Class 3");
            list.add("Class 4");
            list.add("Class 5");
            list.add("Class 6");
            list.add("Class 7");
            list.add("Class 8");
            list.add("Class 9");
            list.add("Class 10");
            list.add("Class 11");
            list.add("Class 12");
            list.add("Class 12 Pass");

            viewClassLayout.setVisibility(View.VISIBLE);
            viewSectionLayout.setVisibility(View.VISIBLE);
            viewRollnumberLayout.setVisibility(View.VISIBLE);
            teacherClassSpinner.setVisibility(View.GONE);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getContext(), android.R.layout.simple_list_item_1, list);
            classSpinner.setAdapter(adapter);
            classSpinner.setOnItemClickListener((adapterView, view, i, l) ->{
                className = "" + adapterView.getItemAtPosition(i);
            });
        }
    }

    @OnClick(R.id.next)
    public void OnClickNext(){

        String section = etSection.getText().toString();
        String rollnumber = etRollnumber.getText().toString();

        // Checks run in a fixed order and stop at the first missing value: name, board, district,
        // school, then the class for the stored role. A role that is neither value skips the class
        // check.
        name = etName.getText().toString();

        // Error checkings
        if(Helper.IsNullOrEmpty(name)){
           Toast.makeText(getContext(), "Enter your name", Toast.LENGTH_LONG)
                .show();
            return;
        }
        else if(Helper.IsNullOrEmpty(board)){
           Toast.makeText(getContext(), "Select board details properly", Toast.LENGTH_LONG)
                .show();
            return;
        }
        else if(Helper.IsNullOrEmpty(district)){
           Toast.makeText(getContext(), "Select district properly", Toast.LENGTH_LONG)
                .show();
            return;
        }
        else if(Helper.IsNullOrEmpty(school)){
           Toast.makeText(getContext(), "Select school properly", Toast.LENGTH_LONG)
                .show();
            return;
        }
        else if("STUDENT".equals(Helper.getStringSharedPreference("user_type",getContext()))){
            if((Helper.IsNullOrEmpty(className))){
               Toast.makeText(getContext(), "Select class properly", Toast.LENGTH_LONG)
                    .show();
                return;
            }
        }
        else if("TEACHER".equals(Helper.getStringSharedPreference("user_type",getContext()))){
            // "[]" is what the selection callback leaves when every class is unticked, so it
            // counts as no class.
            if((Helper.IsNullOrEmpty(teacherClassNames)) || "[]".equals(teacherClassNames)){
               Toast.makeText(getContext(), "Select class properly", Toast.LENGTH_LONG)
                    .show();
                return;
            }
        }

        // The four shared values are non-null here because the checks above would have returned
        // otherwise.
        Map<String, Object> map = new HashMap<>();
        map.put("district",district.trim());
        map.put("board",board.trim());
        map.put("school_name",school.trim());
        map.put("name",name.trim());


        // Teachers send the class list as JSON text plus section; roll number is not sent for
        // them.
        if("TEACHER".equals(Helper.getStringSharedPreference("user_type",getContext()))){
            map.put("teacher_class",teacherClassNames);
            map.put("section",section.trim());
            try {
                JSONArray teacherClassnameArray = new JSONArray(teacherClassNames);
                // The first selected class doubles as class_name; the check above keeps the
                // array from being empty.
                map.put("class_name", teacherClassnameArray.get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            map.put("section",section.trim());
            map.put("roll_number",rollnumber.trim());
            map.put("class_name",className.trim());
        }
        // Marks the user as onboarded in the same update as the details.
        map.put("is_onboarded",true);

        // Events are logged and the main screen opened only after the update answers and while the
        // fragment is attached.
        mDataAccess.updateUser(map, response -> {
           if(getActivity() != null){
               mDataAccess.logEvent("ON_BOARDING_STAGE2","");
               // logging onboarding user's school and district
               mDataAccess.logEvent("ON_BOARDING_SCHOOL",school);
               mDataAccess.logEvent("ON_BOARDING_DISTRICT",district);

               startActivity(new Intent(getContext(), MainActivity.class));

               // closes onboarding so back does not return to it
               getActivity().finish();
           }
        });
    }

    @OnClick(R.id.back)
    public void OnClickBack(){
        // This page sends 0 to the activity's page change, while the first page's Next sends 1.
        if(getActivity() != null){
            ((OnboardingActivity)getActivity()).OnViewPageChange(0);
        }
    }
}
