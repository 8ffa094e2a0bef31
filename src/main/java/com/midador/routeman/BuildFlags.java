/*
 * Holds one app-wide DEBUG flag, a boxed Boolean set to false.
 */
package com.midador.routeman;

public final class BuildFlags {
  public static final Boolean DEBUG = false;
}
