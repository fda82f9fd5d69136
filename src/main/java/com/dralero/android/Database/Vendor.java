/*
 * Bean for a course provider, read through getter/setter pairs with no logic.
 */
package com.dralero.android.Database;

import com.google.firebase.Timestamp;

/**
 * Course provider at Firestore vendors/{vendor_id}.
 */
public class Vendor {
  private String name;
  /**
   * Address of the vendor's logo image; created_on is a Firestore Timestamp, null when absent.
   */
  private String logo_link;
  private Timestamp created_on;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getLogo_link() {
    return logo_link;
  }

  public void setLogo_link(String logo_link) {
    this.logo_link = logo_link;
  }

  public Timestamp getCreated_on() {
    return created_on;
  }

  public void setCreated_on(Timestamp created_on) {
    this.created_on = created_on;
  }
}
