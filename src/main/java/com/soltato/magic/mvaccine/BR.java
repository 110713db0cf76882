/*
 * Integer ids for bindable property names, named again in DataBinderMapperImpl's lookup table.
 */
package com.soltato.magic.mvaccine;

public class BR {
  public static final int _all = 0;

  public static final int info = 3;

  public static final int isOverAndroidQ = 2;

  public static final int manager = 1;
}
