/*
 * Bean for one live class, mapped field by field through its getters and setters; it does no
 * checks, so any field absent from the document stays at its Java default.
 */
package com.dralero.android.Database;

import com.google.firebase.Timestamp;

/**
 * Live class at Firestore live_classes/{id}. start_time is when it begins; link is its video address.
 */
public class LiveClass {
  /**
   * Numeric, unlike the string ids of Comment and Notification; a document without an id reads as
   * 0.
   */
  private long id;
  private String title;
  private String description;
  private String board;
  private String class_name;
  private String language;
  private String subject;
  private String link;
  /**
   * A Firestore Timestamp (seconds plus nanoseconds), not a yyyyMMddHHmmss string, so it needs no
   * Helper parsing; it is null when the document has none.
   */
  private Timestamp start_time;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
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

  public Timestamp getStart_time() {
    return start_time;
  }

  public void setStart_time(Timestamp start_time) {
    this.start_time = start_time;
  }
}
