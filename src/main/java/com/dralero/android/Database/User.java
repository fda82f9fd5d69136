/*
 * Bean for the profile, one getter/setter pair per stored key and no logic; the snake_case names
 * are the stored keys, so renaming a getter changes what is read and written.
 */
package com.dralero.android.Database;

/**
 * User profile at RTDB users/{uid}, read with getValue; written through updateUser maps.
 */
public class User {
  private String uid;
  private String name;
  private String email;
  /**
   * Mobile is text, so a leading plus sign or leading zeros survive.
   */
  private String mobile;
  /**
   * Starts false, so a profile without is_onboarded reads as not yet onboarded.
   */
  private boolean is_onboarded;
  private String fcm_id;
  private String user_type;
  /**
   * Holds a school board name, such as the four Helper.addBoard offers; class_name, district,
   * school_name, section and roll_number are free text with no check here.
   */
  private String board;
  private String class_name;
  private String district;
  private String school_name;
  private String section;
  /**
   * Kept as text, so leading zeros or letters stay as entered.
   */
  private String roll_number;

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public boolean isIs_onboarded() {
    return is_onboarded;
  }

  public void setIs_onboarded(boolean is_onboarded) {
    this.is_onboarded = is_onboarded;
  }

  public String getFcm_id() {
    return fcm_id;
  }

  public void setFcm_id(String fcm_id) {
    this.fcm_id = fcm_id;
  }

  public String getUser_type() {
    return user_type;
  }

  public void setUser_type(String user_type) {
    this.user_type = user_type;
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

  public String getDistrict() {
    return district;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public String getSchool_name() {
    return school_name;
  }

  public void setSchool_name(String school_name) {
    this.school_name = school_name;
  }

  public String getSection() {
    return section;
  }

  public void setSection(String section) {
    this.section = section;
  }

  public String getRoll_number() {
    return roll_number;
  }

  public void setRoll_number(String roll_number) {
    this.roll_number = roll_number;
  }
}
