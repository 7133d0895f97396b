/*
 * A scroll view that takes a touch gesture away from its children only when the standard
 * ScrollView test and a gesture detector both claim it; the detector's listener is given this
 * view.
 */
package com.rendator.insurance.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HotScrollView extends ScrollView {
    
    private GestureDetector gestureDetector;
    
	boolean interceptEnabled = true;
	
    public HotScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener(this));
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	if (ev.getAction() == MotionEvent.ACTION_UP) {
    		// Set back on every finger lift, so each new gesture starts with the flag true.
    		interceptEnabled = true;
    	}
    	if (super.onInterceptTouchEvent(ev)) {
    		// intercept only if the gesture detector also claims the event
    		return gestureDetector.onTouchEvent(ev);
    	}
    	return false;
    }
    
}
