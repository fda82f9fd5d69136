/*
 * Holds a question record: URLs for a question, an explanation and four options, plus an answer
 * map, classification strings, a timer and a creation value, each behind a plain getter and setter
 * with no other logic. Fields are package-private, so code in the same package can also read and
 * write them directly. created_on is a primitive long that starts at 0 until set, while every
 * other field starts null.
 */
package com.dralero.android.Database;

import java.util.Map;

public class MCQ {
  String board;
  String chapter;
  String className;
  String id;
  String language;
  String questionUrl;
  String explanationUrl;
  String option1Url;
  String option2Url;
  String option3Url;
  String option4Url;
  /**
   * A plain long rather than the Timestamp used by Course, Video and UserActivity, so its unit is
   * whatever the writer stored.
   */
  long created_on;
  /**
   * getAnswer hands back this stored map itself, not a copy, so a caller that changes the returned
   * map changes this record's answer too.
   */
  Map<String, Boolean> answer;
  String subject;
  /**
   * Kept as a String, so any arithmetic on the timer needs the caller to parse it first.
   */
  String timer;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getExplanationUrl() {
    return explanationUrl;
  }

  public void setExplanationUrl(String explanationUrl) {
    this.explanationUrl = explanationUrl;
  }

  public Map<String, Boolean> getAnswer() {
    return answer;
  }

  public void setAnswer(Map<String, Boolean> answer) {
    this.answer = answer;
  }

  public String getBoard() {
    return board;
  }

  public void setBoard(String board) {
    this.board = board;
  }

  public String getChapter() {
    return chapter;
  }

  public void setChapter(String chapter) {
    this.chapter = chapter;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public long getCreated_on() {
    return created_on;
  }

  public void setCreated_on(long created_on) {
    this.created_on = created_on;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getOption1Url() {
    return option1Url;
  }

  public void setOption1Url(String option1Url) {
    this.option1Url = option1Url;
  }

  public String getOption2Url() {
    return option2Url;
  }

  public void setOption2Url(String option2Url) {
    this.option2Url = option2Url;
  }

  public String getOption3Url() {
    return option3Url;
  }

  public void setOption3Url(String option3Url) {
    this.option3Url = option3Url;
  }

  public String getOption4Url() {
    return option4Url;
  }

  public void setOption4Url(String option4Url) {
    this.option4Url = option4Url;
  }

  public String getQuestionUrl() {
    return questionUrl;
  }

  public void setQuestionUrl(String questionUrl) {
    this.questionUrl = questionUrl;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getTimer() {
    return timer;
  }

  public void setTimer(String timer) {
    this.timer = timer;
  }
}
