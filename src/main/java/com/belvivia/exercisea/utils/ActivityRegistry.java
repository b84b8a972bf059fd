/*
 * Keeps at most one Activity per class in a shared static map; BaseActivity fills it in onCreate
 * and empties it in onDestroy, and callers look instances up by class.
 */
package com.belvivia.exercisea.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Activity注册
 */
public class ActivityRegistry {

    //HashMap<class,activity>
    public static HashMap activityMap = new LinkedHashMap();

    //根据对象class取出对应的activity
    public static Activity getActivity(Class classInstance){
        return (Activity)activityMap.get(classInstance);
    }

    //从已注册activities中移走某个对象
    public static void removeActivity(Activity activity){
        if(activityMap.containsValue(activity)){
            // Removal uses the activity's runtime class as the key, which is the key BaseActivity
            // registers it under.
            activityMap.remove(activity.getClass());
        }
    }

    //注册activity
    public static void putActivity(Activity activity,Class classInstance){
        activityMap.put(classInstance,activity);
    }
}
