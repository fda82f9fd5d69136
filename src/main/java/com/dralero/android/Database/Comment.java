/*
 * Plain holder for one doubt, shaped for Firebase class mapping: an implicit no-argument
 * constructor plus a getter and setter per field, with no logic of its own.
 */
package com.dralero.android.Database;

/**
 * Doubt posted on a live class, at RTDB comments/{video_id}/{id}. created_on is a date number
 * (Helper.currentDateTimeNumber).
 */
public class Comment {
  private String id;
  private String comments;
  /**
   * Stored as text; since every value has the same fourteen digits, most significant first,
   * comparing two values as strings gives the same order as comparing their times.
   */
  private String created_on;
  /**
   * Both flags start false, so a doubt read without them counts as inactive and unverified.
   */
  private boolean is_active;
  private boolean is_verified;
  private String user_id;
  private String user_name;
  private String video_id;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public String getCreated_on() {
    return created_on;
  }

  public void setCreated_on(String created_on) {
    this.created_on = created_on;
  }

  public boolean isIs_active() {
    return is_active;
  }

  public void setIs_active(boolean is_active) {
    this.is_active = is_active;
  }

  public boolean isIs_verified() {
    return is_verified;
  }

  public void setIs_verified(boolean is_verified) {
    this.is_verified = is_verified;
  }

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getUser_name() {
    return user_name;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  public String getVideo_id() {
    return video_id;
  }

  public void setVideo_id(String video_id) {
    this.video_id = video_id;
  }
}
