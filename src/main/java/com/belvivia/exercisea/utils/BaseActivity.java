/*
 * Base for activities that should appear in ActivityRegistry: each instance registers under its
 * runtime class when created and unregisters when destroyed.
 */
package com.belvivia.exercisea.utils;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.putActivity(this,this.getClass());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.removeActivity(this);
    }
}
