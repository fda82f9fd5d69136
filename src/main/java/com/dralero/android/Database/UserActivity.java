/*
 * Holds one user's activity on one video, identified by user_id and video_id: a view count and
 * view time as doubles, creation and last-viewed timestamps, and four flags, each behind a plain
 * getter and setter.
 */
package com.dralero.android.Database;

import com.google.firebase.Timestamp;

public class UserActivity {
  String user_id;
  String video_id;
  Timestamp created_on;
  double views;
  double view_time;
  Timestamp last_viewed;
  /**
   * The four flags start false and both timestamps start null until a setter assigns them.
   */
  boolean liked;
  boolean rated;
  boolean shared;
  boolean commented;

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getVideo_id() {
    return video_id;
  }

  public void setVideo_id(String video_id) {
    this.video_id = video_id;
  }

  public Timestamp getCreated_on() {
    return created_on;
  }

  public void setCreated_on(Timestamp created_on) {
    this.created_on = created_on;
  }

  public double getViews() {
    return views;
  }

  public void setViews(double views) {
    this.views = views;
  }

  public double getView_time() {
    return view_time;
  }

  public void setView_time(double view_time) {
    this.view_time = view_time;
  }

  public Timestamp getLast_viewed() {
    return last_viewed;
  }

  public void setLast_viewed(Timestamp last_viewed) {
    this.last_viewed = last_viewed;
  }

  /**
   * Boolean getters are named getLiked, getRated and so on, not isLiked, so any code that maps
   * properties by name must expect the get prefix.
   */
  public boolean getLiked() {
    return liked;
  }

  public void setLiked(boolean liked) {
    this.liked = liked;
  }

  public boolean getRated() {
    return rated;
  }

  public void setRated(boolean rated) {
    this.rated = rated;
  }

  public boolean getShared() {
    return shared;
  }

  public void setShared(boolean shared) {
    this.shared = shared;
  }

  public boolean getCommented() {
    return commented;
  }

  public void setCommented(boolean commented) {
    this.commented = commented;
  }
}
