/*
 * Declares a touch-gesture detector contract that consumes motion events, reports scaling, and
 * forwards gestures to a listener.
 */
package com.garlatec.bonglibanapp.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
