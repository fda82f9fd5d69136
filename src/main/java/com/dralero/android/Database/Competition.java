package com.dralero.android.Database;

/**
 * Competition at RTDB competition/*; name keys its quizzes under Quiz/{name}.
 */
public class Competition {
  private String name;
  private String displayName;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }
}
