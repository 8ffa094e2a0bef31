/*
 * Activity built on BaseActivity's shared setup, supplying layout id 0.
 */
package com.midador.routeman.activitys.appeal;

import com.midador.routeman.activitys.BaseActivity;

public class LicenseCapturerActivity extends BaseActivity {

  @Override protected int getLayoutId() {
    return 0;
  }
}
