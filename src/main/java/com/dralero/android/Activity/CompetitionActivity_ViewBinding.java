/*
 * Connects CompetitionActivity's recycler field and back button to its layout, and disconnects
 * them in unbind. The constructor finds the recycler under the given root and sends clicks on the
 * back view to OnClickBack through a debouncing listener. unbind nulls the field, detaches the
 * listener and throws if it is called a second time.
 */
package com.dralero.android.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.android.R;

public class CompetitionActivity_ViewBinding implements Unbinder {
  private CompetitionActivity target;

  private View view7f09005e;

  /**
   * Uses the window's decor view as the search root, so it needs the activity's content view to be
   * set first.
   */
  public CompetitionActivity_ViewBinding(CompetitionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompetitionActivity_ViewBinding(final CompetitionActivity target, View source) {
    this.target = target;

    View view;
    target.competitionRecycler = Utils.findRequiredViewAsType(source, R.id.competitionRecycler, "field 'competitionRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'OnClickBack'");
    view7f09005e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    CompetitionActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.competitionRecycler = null;

    view7f09005e.setOnClickListener(null);
    view7f09005e = null;
  }
}
