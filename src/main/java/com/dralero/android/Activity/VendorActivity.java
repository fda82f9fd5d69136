/*
 * Shows one vendor's courses in a two-column grid, with the vendor's name, logo and creation date
 * above it, and lets the user narrow the list by board, language, class and subject. A shared
 * filter map holds the vendor id from the launching intent, and each chip group adds or removes
 * its own key when its selection changes. The list is reloaded only from onCreate and when the
 * filter is applied. Opening, closing and applying all call the same toggle, so each call flips
 * the filter panel's visibility.
 */
package com.dralero.android.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.firebase.firestore.Query;
import com.dralero.android.Adapter.CourseHorizontalListAdapter;
import com.dralero.android.Application.Helper;
import com.dralero.android.Database.Course;
import com.dralero.android.R;

import java.util.HashMap;
import java.util.Map;

public class VendorActivity extends BaseActivity {

    @BindView(R.id.courses)
    RecyclerView rvCourses;

    @BindView(R.id.logo)
    ImageView imgLogo;

    @BindView(R.id.title)
    TextView tvName;

    @BindView(R.id.views)
    TextView tvViews;

    @BindView(R.id.count)
    TextView tvCount;

    @BindView(R.id.created_on)
    TextView tvCreatedOn;

    @BindView(R.id.board_group)
    ChipGroup boardGroup;

    @BindView(R.id.language_group)
    ChipGroup languageGroup;

    @BindView(R.id.class_group)
    ChipGroup classGroup;

    @BindView(R.id.subject_group)
    ChipGroup subjectGroup;

    /**
     * Criteria handed to getCourses on every load. Keys are vendor_id, board, language, class_name
     * and subject, each holding the selected chip's text; a removed key is simply not passed.
     */
    Map<String,Object> filter = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor);
        // Binding must follow setContentView so the annotated views exist; every bound field is
        // null before this call.
        ButterKnife.bind(VendorActivity.this);
        // Stored as-is, so a missing extra puts a null vendor_id into the filter and the vendor
        // lookup.
        String vendor_id = getIntent().getStringExtra("vendor_id");
        filter.put("vendor_id",vendor_id);
        // This first load carries only vendor_id, because the chip listeners below are not yet
        // installed.
        fetchCourses();
        // Flips the panel once at start, so the screen opens with the panel in the opposite state
        // to the layout's own setting.
        showhideFilter();
        // Asynchronous lookup; the header fills in whenever it returns, and a null vendor leaves
        // the name, logo and date untouched.
        mDataAccess.getVendorById(vendor_id, vendor -> {
            if(vendor!=null) {
                tvName.setText(vendor.getName());
                // The logo is loaded only for a non-empty link; the placeholder shows until Glide
                // finishes.
                if(!Helper.IsNullOrEmpty(vendor.getLogo_link())){
                    Glide.with(VendorActivity.this)
                            .load(vendor.getLogo_link())
                            .placeholder(R.drawable.ic_student)
                            .into(imgLogo);
                }

                tvCreatedOn.setText(Helper.formateDate(vendor.getCreated_on().toDate()));
            }
        });

        // When a chip is unchecked, the id no longer matches a chip, findViewById returns null,
        // and the key is removed. Changing a chip does not reload anything; the new filter takes
        // effect on apply.
        boardGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if(chip!=null){
                filter.put("board",chip.getText().toString());
            }else{
                filter.remove("board");
            }
        });

        languageGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if(chip!=null){
                filter.put("language",chip.getText().toString());
            }else{
                filter.remove("language");
            }
        });
        classGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if(chip!=null){
                // The class filter is stored under class_name, not under the chip group's name.
                filter.put("class_name",chip.getText().toString());
            }else{
                filter.remove("class_name");
            }
        });
        subjectGroup.setOnCheckedChangeListener((group, checkedId) -> {
            Chip chip = group.findViewById(checkedId);
            if(chip!=null){
                filter.put("subject",chip.getText().toString());
            }else{
                filter.remove("subject");
            }
        });
    }

    @OnClick(R.id.close_filter)
    public void OnClickCloseFilter(){
        showhideFilter();
    }

    @OnClick(R.id.apply_filter)
    public void OnClickApplyFilter(){
        // Reloads with whatever chip keys are set at this moment, then hides the panel.
        fetchCourses();
        showhideFilter();
    }

    @OnClick(R.id.ll_filter)
    public void OnClickFilter(){
        showhideFilter();
    }

    @OnClick(R.id.back)
    public void OnClickBack(){
        finish();
    }



    /**
     * Shows a progress dialog and asks for courses that match the filter, in descending order. The
     * callback dismisses the dialog, writes the count and the summed views, and installs a fresh
     * adapter. Example: three courses with 10, 0 and 5 views show "Courses ( 3 )" and "15 Views".
     */
    private void fetchCourses(){

        ProgressDialog pg = new ProgressDialog(this);
        pg.setMessage("Loading...");
        pg.show();

        mDataAccess.getCourses(filter, "","", Query.Direction.DESCENDING, null, list -> {
            pg.dismiss();
            tvCount.setText("Courses ( " + list.size() + " )");
            // Summed into an int across every returned course; an empty list shows 0 Views.
            int totalViews =0;
            for(Course c : list){
                totalViews += c.getViews();
            }
            tvViews.setText(totalViews +" Views");
            // Each load replaces the layout manager and the adapter instead of updating the
            // existing ones.
            rvCourses.setHasFixedSize(true);
            rvCourses.setLayoutManager(new GridLayoutManager(this, 2));
            CourseHorizontalListAdapter adapter = new CourseHorizontalListAdapter(list, this);

            rvCourses.setAdapter(adapter);
        });
    }



    /**
     * Reads filter_layout on every call and flips it between VISIBLE and GONE; INVISIBLE counts as
     * not visible and becomes VISIBLE. The keyboard is hidden on each toggle.
     */
    private void showhideFilter(){
        if(findViewById(R.id.filter_layout).getVisibility() == View.VISIBLE){
            findViewById(R.id.filter_layout).setVisibility(View.GONE);
        }else{
            findViewById(R.id.filter_layout).setVisibility(View.VISIBLE);
        }

        Helper.hideKeyboard(VendorActivity.this);
    }
}
