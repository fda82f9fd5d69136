/*
 * Bean for one stored answer; each field has a getter and setter for Firebase mapping and none
 * holds logic, so unset numbers read as 0 and correct as false.
 */
package com.dralero.android.Database;

import com.google.firebase.Timestamp;

/**
 * A user's answer to one question, at Firestore user_activities/{user_id}/mcq|quiz/{question_id}.
 * Times are in seconds; key groups the answers of one chapter or quiz.
 */
public class MCQData {
  private String user_id;
  private String question_id;
  private String key;
  private String status;
  /**
   * Starts false, so an answer saved without this flag counts as wrong.
   */
  private boolean correct;
  /**
   * total_time and time are whole seconds held as int, so a value of 90 means one and a half
   * minutes.
   */
  private int total_time;
  private int time;
  /**
   * A Firestore Timestamp, unlike the string date numbers used by the RTDB records.
   */
  private Timestamp created_on;

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getQuestion_id() {
    return question_id;
  }

  public void setQuestion_id(String question_id) {
    this.question_id = question_id;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public boolean isCorrect() {
    return correct;
  }

  public void setCorrect(boolean correct) {
    this.correct = correct;
  }

  public int getTotal_time() {
    return total_time;
  }

  public void setTotal_time(int total_time) {
    this.total_time = total_time;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public Timestamp getCreated_on() {
    return created_on;
  }

  public void setCreated_on(Timestamp created_on) {
    this.created_on = created_on;
  }
}
