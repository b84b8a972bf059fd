/*
 * Callback interface that receives an integer result code once an animation finishes.
 */
package com.belvivia.exercisea.utils;

public interface AnimationEndCallback {
    void onResult(int i);
}
