/*
 * Bean for one scheduled notification, read and written through getter/setter pairs; its keys are
 * camelCase, unlike the snake_case keys of most other records, so renaming a getter changes the
 * key it maps to.
 */
package com.dralero.android.Database;

import com.google.firebase.Timestamp;

/**
 * Scheduled notification document at Firestore notifications/{id}; page names the screen it opens
 * and data carries its JSON details.
 */
public class Notification {
  private String id;
  private String userId;
  private String fcmId;
  private String page;
  /**
   * Firestore Timestamp of when the notification is due; null when the document has none.
   */
  private Timestamp notificationTime;
  private String title;
  private String message;
  private String buttonText;
  private String action;
  /**
   * Starts false, so a document without sent reads as still pending.
   */
  private boolean sent;
  /**
   * A plain String holding JSON text, so the mapper does not parse it; each reader has to parse it
   * on its own.
   */
  private String data;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getFcmId() {
    return fcmId;
  }

  public void setFcmId(String fcmId) {
    this.fcmId = fcmId;
  }

  public String getPage() {
    return page;
  }

  public void setPage(String page) {
    this.page = page;
  }

  public Timestamp getNotificationTime() {
    return notificationTime;
  }

  public void setNotificationTime(Timestamp notificationTime) {
    this.notificationTime = notificationTime;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getButtonText() {
    return buttonText;
  }

  public void setButtonText(String buttonText) {
    this.buttonText = buttonText;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public boolean isSent() {
    return sent;
  }

  public void setSent(boolean sent) {
    this.sent = sent;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }
}
