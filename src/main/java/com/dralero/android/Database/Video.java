/*
 * Holds one video record with its links, classification strings, counters, creation time and the
 * ids of neighbouring videos, filled from a JSON object by fromJSON. fromJSON assigns every field,
 * using empty strings, zeros or the current time for missing keys, so after it next_video and
 * prev_video are non-null. Unlike Course, these setters store strings as given without trimming. A
 * created_on supplied as a plain string is not parsed here.
 */
package com.dralero.android.Database;

import com.google.firebase.Timestamp;

import java.util.Calendar;

import org.json.JSONObject;

public class Video {
  private Object id;
  private String title;
  private String description;
  private String tags;
  private double likes;
  private double rating;
  private double views;
  private Timestamp created_on;
  private String board;
  private String class_name;
  private String language;
  private String medium;
  private String link;
  private String backup_link;
  private String thumbnail;
  private String chapter;
  private String subject;
  /**
   * These boxed Long fields start null, and getNext_video and getPrev_video unbox them to long, so
   * a value must be assigned first through a setter or fromJSON.
   */
  private Long next_video;
  private Long prev_video;
  private String course_id;
  private String course_name;
  private String related_video;
  /**
   * Read with optDouble in fromJSON, so a missing or non-numeric rating_count becomes 0.
   */
  private double rating_count;

  public String getCourse_name() {
    return course_name;
  }

  public void setCourse_name(String course_name) {
    this.course_name = course_name;
  }

  public String getCourse_id() {
    return course_id;
  }

  public void setCourse_id(String course_id) {
    this.course_id = course_id;
  }

  public String getRelated_video() {
    return related_video;
  }

  public void setRelated_video(String related_video) {
    this.related_video = related_video;
  }

  public double getRating_count() {
    return rating_count;
  }

  public void setRating_count(double rating_count) {
    this.rating_count = rating_count;
  }

  public String getChapter() {
    return chapter;
  }

  public void setChapter(String chapter) {
    this.chapter = chapter;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getLink() {
    return link;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getBackup_link() {
    return backup_link;
  }

  public void setBackup_link(String backup_link) {
    this.backup_link = backup_link;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getTags() {
    return tags;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  public double getLikes() {
    return likes;
  }

  public void setLikes(double likes) {
    this.likes = likes;
  }

  public double getRating() {
    return rating;
  }

  public void setRating(double rating) {
    this.rating = rating;
  }

  public double getViews() {
    return views;
  }

  public void setViews(double views) {
    this.views = views;
  }

  public Timestamp getCreated_on() {
    return created_on;
  }

  public void setCreated_on(Timestamp created_on) {
    this.created_on = created_on;
  }

  public String getBoard() {
    return board;
  }

  public void setBoard(String board) {
    this.board = board;
  }

  public String getClass_name() {
    return class_name;
  }

  public void setClass_name(String class_name) {
    this.class_name = class_name;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getMedium() {
    return medium;
  }

  public void setMedium(String medium) {
    this.medium = medium;
  }

  public Object getId() {
    return id;
  }

  public void setId(Object id) {
    this.id = id;
  }

  public long getNext_video() {
    return next_video;
  }

  /**
   * Takes a primitive long, so this setter can never put null back into the boxed field.
   */
  public void setNext_video(long next_video) {
    this.next_video = next_video;
  }

  public long getPrev_video() {
    return prev_video;
  }

  public void setPrev_video(long prev_video) {
    this.prev_video = prev_video;
  }

  /**
   * Reads each key with a default, so a missing or non-numeric likes, rating, views or
   * rating_count becomes 0 and a missing string becomes empty. For example,
   * {"title":"Intro","next_video":7} gives title "Intro", next_video 7, prev_video 0 and a
   * created_on of the current moment.
   */
  public void fromJSON (JSONObject obj){
    // opt keeps the raw JSON type of the id and yields null when the key is absent.
    setId(obj.opt("id"));
    setBackup_link(obj.optString("backup_link",""));
    setBoard(obj.optString("board",""));
    setChapter(obj.optString("chapter",""));
    setClass_name(obj.optString("class_name",""));
    setDescription(obj.optString("description",""));
    setLanguage(obj.optString("language",""));
    setLikes(obj.optDouble("likes",0));
    setLink(obj.optString("link",""));
    setMedium(obj.optString("medium",""));
    setSubject(obj.optString("subject",""));
    setRating(obj.optDouble("rating",0));
    setTags(obj.optString("tags",""));
    setThumbnail(obj.optString("thumbnail",""));
    setTitle(obj.optString("title",""));
    setCourse_id(obj.optString("course_id",""));
    setCourse_name(obj.optString("course_name",""));
    setViews(obj.optDouble("views",0));
    setRating_count(obj.optDouble("rating_count",0));
    // Missing neighbour ids are stored as 0 rather than left null, which keeps the unboxing
    // getters from throwing.
    setNext_video(obj.optLong("next_video",0));
    setPrev_video(obj.optLong("prev_video",0));
    setRelated_video(obj.optString("related_video",""));

    // created_on is a serialized Timestamp object; fall back to now when missing
    if(obj.optJSONObject("created_on")!=null){
      // _seconds and _nanoseconds each default to 0, so {"_seconds":3600,"_nanoseconds":500} gives
      // one hour and 500 nanoseconds after the Unix epoch.
      setCreated_on(new Timestamp(obj.optJSONObject("created_on").optLong("_seconds",0) ,obj.optJSONObject("created_on").optInt("_nanoseconds",0)));
    }else{
      // Also taken when created_on is present as a string or number, since optJSONObject returns
      // null for anything that is not a JSON object.
      setCreated_on(new Timestamp(Calendar.getInstance().getTime()));
    }

  }

}
