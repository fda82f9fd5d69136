/*
 * Bean for one quiz, filled and read through getter/setter pairs with no logic, so any key missing
 * from the stored quiz leaves its field null or false.
 */
package com.dralero.android.Database;

/**
 * Quiz of a competition at RTDB Quiz/{competitionName}/*. startTime is a date number
 * (yyyyMMddHHmmss, read by Helper.parseDateTimeNumber).
 */
public class Quiz {
  private String quizName;
  private String quizDisplayName;
  private String competitionName;
  /**
   * Kept as text; Helper.parseDateTimeNumber turns a null or unreadable value into the current
   * moment, so a bad startTime shows the quiz as starting now rather than failing.
   */
  private String startTime;
  private String language;
  private String className;
  private String subject;
  /**
   * Starts false, so a quiz stored without this flag reads as open for registration.
   */
  private boolean registrationClosed;

  public String getQuizName() {
    return quizName;
  }

  public void setQuizName(String quizName) {
    this.quizName = quizName;
  }

  public String getQuizDisplayName() {
    return quizDisplayName;
  }

  public void setQuizDisplayName(String quizDisplayName) {
    this.quizDisplayName = quizDisplayName;
  }

  public String getCompetitionName() {
    return competitionName;
  }

  public void setCompetitionName(String competitionName) {
    this.competitionName = competitionName;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public boolean isRegistrationClosed() {
    return registrationClosed;
  }

  public void setRegistrationClosed(boolean registrationClosed) {
    this.registrationClosed = registrationClosed;
  }
}
