/*
 * Holds the app's custom permission name as a string constant.
 */
package com.evmerel.totalgym;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.evmerel.totalgympro.permission.C2D_MESSAGE";
  }
}
