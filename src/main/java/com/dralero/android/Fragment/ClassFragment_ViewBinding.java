/*
 * Sets ClassFragment's five bound view fields by looking up each id in the inflated layout, and
 * unbind sets them back to null. The constructor is run by ButterKnife.bind from onCreateView.
 * Each lookup throws, naming the field, when the id is missing, and the typed lookups also throw
 * when the view is not of the given class.
 */
package com.dralero.android.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dralero.android.R;

public class ClassFragment_ViewBinding implements Unbinder {
  private ClassFragment target;

  /**
   * noSubLayout is fetched as a plain View, so any view type is accepted for that id.
   */
  public ClassFragment_ViewBinding(ClassFragment target, View source) {
    this.target = target;

    target.noSubLayout = Utils.findRequiredView(source, R.id.no_subscription_layout, "field 'noSubLayout'");
    target.shimmerSubscription = Utils.findRequiredViewAsType(source, R.id.shimmer_subscription, "field 'shimmerSubscription'", ShimmerFrameLayout.class);
    target.shimmerRecommended = Utils.findRequiredViewAsType(source, R.id.shimmer_recommended, "field 'shimmerRecommended'", ShimmerFrameLayout.class);
    target.listSubscription = Utils.findRequiredViewAsType(source, R.id.subscription_list, "field 'listSubscription'", RecyclerView.class);
    target.listRecommended = Utils.findRequiredViewAsType(source, R.id.recommended_list, "field 'listRecommended'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noSubLayout = null;
    target.shimmerSubscription = null;
    target.shimmerRecommended = null;
    target.listSubscription = null;
    target.listRecommended = null;
  }
}
