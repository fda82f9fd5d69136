/*
 * Holds a name, a section and an integer count, all public.
 */
package com.dralero.android.Database;

public class Chapter {
  public String name;
  public String section;
  public int count;
}
