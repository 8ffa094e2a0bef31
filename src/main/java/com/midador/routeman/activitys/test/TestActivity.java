/*
 * Activity with layout id 0 that adds nothing else to BaseActivity.
 */
package com.midador.routeman.activitys.test;

import com.midador.routeman.activitys.BaseActivity;

public class TestActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }


}
