package com.dralero.android.Database;

/**
 * Notes document of a live class at Firestore notes/{liveClassId}/docs; url is opened to view it.
 */
public class Notes {
  private String name;
  private String url;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
