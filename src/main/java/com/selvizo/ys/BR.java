/*
 * Holds a single integer binding id, _all, equal to 0.
 */
package com.selvizo.ys;

public class BR {
  public static final int _all = 0;
}
