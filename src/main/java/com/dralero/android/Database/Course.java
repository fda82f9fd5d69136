/*
 * Holds one course record and fills it from a JSON object through fromJSON, which reads each key
 * with a default so missing keys yield empty strings or zero. The setters for title, description,
 * board, class name, language and subject strip leading and trailing whitespace, so values set
 * through them never keep surrounding spaces. The id keeps whatever raw JSON value arrived. Every
 * path through fromJSON sets a creation time, and the current moment is used when none can be
 * read.
 */
package com.dralero.android.Database;

import com.google.firebase.Timestamp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class Course {
  /**
   * Raw value of the id key, kept as Object so it holds whatever type the JSON carried, such as a
   * String or an Integer; null when the key is absent.
   */
  private Object id;
  private String vendor_id;
  private String vendor_name;
  private String title;
  /**
   * rating, likes and views are read with optDouble, so a numeric string such as "12" in the JSON
   * also becomes 12.0.
   */
  private double rating;
  private double likes;
  private double views;
  private String description;
  private String board;
  private String class_name;
  private String thumbnail;
  private String language;
  private String subject;
  private int videos;
  private Timestamp created_on;



  public Timestamp getCreated_on() {
    return created_on;
  }

  public void setCreated_on(Timestamp created_on) {
    this.created_on = created_on;
  }

  public int getVideos() {
    return videos;
  }

  public void setVideos(int videos) {
    this.videos = videos;
  }

  public Object getId() {
    return id;
  }

  public void setId(Object id) {
    this.id = id;
  }

  public String getVendor_id() {
    return vendor_id;
  }

  public void setVendor_id(String vendor_id) {
    this.vendor_id = vendor_id;
  }

  public String getVendor_name() {
    return vendor_name;
  }

  public void setVendor_name(String vendor_name) {
    this.vendor_name = vendor_name;
  }

  public String getTitle() {
    return title;
  }

  /**
   * trim is called unconditionally, so a null argument throws NullPointerException; fromJSON
   * passes an empty-string default for a missing key.
   */
  public void setTitle(String title) {
    this.title = title.trim();
  }

  public double getRating() {
    return rating;
  }

  public void setRating(double rating) {
    this.rating = rating;
  }

  public double getLikes() {
    return likes;
  }

  public void setLikes(double likes) {
    this.likes = likes;
  }

  public double getViews() {
    return views;
  }

  public void setViews(double views) {
    this.views = views;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description.trim();
  }

  public String getBoard() {
    return board;
  }

  public void setBoard(String board) {
    this.board = board.trim();
  }

  public String getClass_name() {
    return class_name;
  }

  public void setClass_name(String class_name) {
    this.class_name = class_name.trim();
  }

  public String getThumbnail() {
    return thumbnail;
  }

  /**
   * Stored as given, without the trimming the neighbouring text setters apply.
   */
  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language.trim();
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject.trim();
  }

  /**
   * Overwrites every field, reading each key with an opt method so a missing or mistyped key falls
   * back to its default instead of throwing. For example, {"title":"  Algebra ","videos":12}
   * yields title "Algebra", videos 12, rating 0 and empty strings elsewhere.
   */
  public void fromJSON (JSONObject obj){
    setId(obj.opt("id"));
    setBoard(obj.optString("board",""));
    setClass_name(obj.optString("class_name",""));
    setDescription(obj.optString("description",""));
    setLanguage(obj.optString("language",""));
    setLikes(obj.optDouble("likes",0));
    setRating(obj.optDouble("rating",0));
    setThumbnail(obj.optString("thumbnail",""));
    setTitle(obj.optString("title",""));
    setViews(obj.optDouble("views",0));
    setVendor_name(obj.optString("vendor_name",""));
    setVendor_id(obj.optString("vendor_id",""));
    setSubject(obj.optString("subject",""));
    setVideos(obj.optInt("videos",0));

    // created_on may be a serialized Timestamp object, a dd/MM/yyyy string, or missing
    if(obj.optJSONObject("created_on")!=null){
      // The nested object's _seconds and _nanoseconds become the Timestamp, each defaulting to 0,
      // so {"_seconds":86400} gives one day after the Unix epoch.
      setCreated_on(new Timestamp(obj.optJSONObject("created_on").optLong("_seconds",0) ,obj.optJSONObject("created_on").optInt("_nanoseconds",0)));
    }else{
      // Reached only when created_on is not a JSON object; an absent or empty value goes to the
      // current-time branch below.
      if(!"".equals(obj.optString("created_on", ""))){

        // The pattern is parsed in the device's default time zone and, being lenient by default,
        // rolls a day value of 32 into the following month instead of failing.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        try {
          // parse reads from the start of the text and may ignore trailing characters, so only a
          // string whose beginning fails to match reaches the catch.
          setCreated_on(new Timestamp(df.parse(obj.optString("created_on", ""))));
        } catch (ParseException e) {
          setCreated_on(new Timestamp(Calendar.getInstance().getTime()));
          e.printStackTrace();
        }
      }else{
        setCreated_on(new Timestamp(Calendar.getInstance().getTime()));
      }
    }

  }



}
