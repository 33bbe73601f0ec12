/*
 * Holds a single fixed layout id as a compile-time integer constant.
 */
package com.allator.resources;

public final class Resources2 {
  public static final class Layout {
    public static final int layoutId = 2131492934;
  }
}
