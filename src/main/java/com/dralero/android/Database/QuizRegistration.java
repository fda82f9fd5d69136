/*
 * Bean for one registration form, mapped through getter/setter pairs with no checks; it mixes
 * camelCase keys with the snake_case registered_on, and each getter name fixes the stored key.
 */
package com.dralero.android.Database;

/**
 * A user's registration for a quiz at RTDB quiz_registrations/{competition}/{quiz}/{uid}.
 * registered_on is a date number (Helper.currentDateTimeNumber).
 */
public class QuizRegistration {
  private String studentName;
  private String fatherName;
  private String schoolName;
  private String blockName;
  private String district;
  /**
   * Phone is text, so leading zeros and a leading plus sign survive storage.
   */
  private String phone;
  private String className;
  /**
   * Same fourteen-digit form as the other date numbers; Helper.parseDateTimeNumber reads it back,
   * giving the current time for a null or unreadable value.
   */
  private String registered_on;
  /**
   * attempted and disqualified both start false, so a fresh registration reads as not yet
   * attempted and not disqualified.
   */
  private boolean attempted;
  private boolean disqualified;

  public String getStudentName() {
    return studentName;
  }

  public void setStudentName(String studentName) {
    this.studentName = studentName;
  }

  public String getFatherName() {
    return fatherName;
  }

  public void setFatherName(String fatherName) {
    this.fatherName = fatherName;
  }

  public String getSchoolName() {
    return schoolName;
  }

  public void setSchoolName(String schoolName) {
    this.schoolName = schoolName;
  }

  public String getBlockName() {
    return blockName;
  }

  public void setBlockName(String blockName) {
    this.blockName = blockName;
  }

  public String getDistrict() {
    return district;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getRegistered_on() {
    return registered_on;
  }

  public void setRegistered_on(String registered_on) {
    this.registered_on = registered_on;
  }

  public boolean isAttempted() {
    return attempted;
  }

  public void setAttempted(boolean attempted) {
    this.attempted = attempted;
  }

  public boolean isDisqualified() {
    return disqualified;
  }

  public void setDisqualified(boolean disqualified) {
    this.disqualified = disqualified;
  }
}
