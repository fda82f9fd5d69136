/*
 * Holds counters for one video on one dateNumber: views, view time, likes, ratings, shares and
 * comments, each a double starting at 0, behind plain getters and setters with no other logic.
 */
package com.dralero.android.Database;

public class VideoDailyActivity {
  String video_id;
  /**
   * Kept as a String, so sorting or comparing records by it is lexical unless the caller converts
   * it.
   */
  String dateNumber;
  double views;
  double view_time;
  double likes;
  double ratings;
  double shares;
  double comments;

  public String getVideo_id() {
    return video_id;
  }

  public void setVideo_id(String video_id) {
    this.video_id = video_id;
  }

  public String getDateNumber() {
    return dateNumber;
  }

  public void setDateNumber(String dateNumber) {
    this.dateNumber = dateNumber;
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

  public double getLikes() {
    return likes;
  }

  public void setLikes(double likes) {
    this.likes = likes;
  }

  public double getRatings() {
    return ratings;
  }

  public void setRatings(double ratings) {
    this.ratings = ratings;
  }

  public double getShares() {
    return shares;
  }

  public void setShares(double shares) {
    this.shares = shares;
  }

  public double getComments() {
    return comments;
  }

  public void setComments(double comments) {
    this.comments = comments;
  }
}
