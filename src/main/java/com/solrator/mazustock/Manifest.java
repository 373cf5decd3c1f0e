/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package com.solrator.mazustock;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.solrator.mazustock.permission.C2D_MESSAGE";
  }
}
