/*
 * Integer ids for bindable properties: _all is 0, text 1 and viewModel 2.
 */
package com.ellenia.mahaloPoke;

public class BR {
  public static final int _all = 0;

  public static final int text = 1;

  public static final int viewModel = 2;
}
