/*
 * Shows the competitions list with a back button. onCreate sets the layout and binds views, then
 * asks mDataAccess for the competitions. The adapter and layout manager are attached only inside
 * that callback, so the list stays empty until the data arrives.
 */
package com.dralero.android.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralero.android.Adapter.CompetitionAdapter;
import com.dralero.android.R;

public class CompetitionActivity extends BaseActivity {

  @BindView(R.id.competitionRecycler)
  RecyclerView competitionRecycler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_competition);

    // Binding has to follow setContentView because the views are found in the inflated layout.
    ButterKnife.bind(this);

    setupCompetitionRecycler();
  }

  @OnClick(R.id.back)
  public void OnClickBack() {
    finish();
  }

  private void setupCompetitionRecycler() {
    mDataAccess.getCompetition(competitions -> {
      // The adapter gets the data access object and this activity as well as the list, so its rows
      // can make their own reads and start screens.
      CompetitionAdapter adapter = new CompetitionAdapter(competitions, mDataAccess, this);

      competitionRecycler.setLayoutManager(new LinearLayoutManager(this));
      competitionRecycler.setAdapter(adapter);
    });
  }
}
