/*
 * Sets ExploreFragment's seven bound fields by looking up each id in the inflated layout and
 * checking its class, and unbind sets them back to null. The constructor runs from
 * ButterKnife.bind in onCreateView, so toggleGroup and the lists exist before onViewCreated
 * registers the listener and starts the queries. A missing id, or a view of the wrong class,
 * throws at that point, and the exception names the field.
 */
package com.dralero.android.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.dralero.android.R;

public class ExploreFragment_ViewBinding implements Unbinder {
  private ExploreFragment target;

  public ExploreFragment_ViewBinding(ExploreFragment target, View source) {
    this.target = target;

    // Each field is set on its own from the same source view, so the order of these lookups does
    // not matter.
    target.toggleGroup = Utils.findRequiredViewAsType(source, R.id.toggleButton, "field 'toggleGroup'", MaterialButtonToggleGroup.class);
    target.shimmerTrending = Utils.findRequiredViewAsType(source, R.id.shimmer_trending, "field 'shimmerTrending'", ShimmerFrameLayout.class);
    target.shimmerRated = Utils.findRequiredViewAsType(source, R.id.shimmer_rated, "field 'shimmerRated'", ShimmerFrameLayout.class);
    target.shimmerViewed = Utils.findRequiredViewAsType(source, R.id.shimmer_viewed, "field 'shimmerViewed'", ShimmerFrameLayout.class);
    target.listViewed = Utils.findRequiredViewAsType(source, R.id.viewed_list, "field 'listViewed'", RecyclerView.class);
    target.listRated = Utils.findRequiredViewAsType(source, R.id.rated_list, "field 'listRated'", RecyclerView.class);
    target.listTrending = Utils.findRequiredViewAsType(source, R.id.trending_list, "field 'listTrending'", RecyclerView.class);
  }

  /**
   * Clears target first and then each field, so the binding keeps no reference to the fragment
   * afterwards.
   */
  @Override
  public void unbind() {
    ExploreFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleGroup = null;
    target.shimmerTrending = null;
    target.shimmerRated = null;
    target.shimmerViewed = null;
    target.listViewed = null;
    target.listRated = null;
    target.listTrending = null;
  }
}
