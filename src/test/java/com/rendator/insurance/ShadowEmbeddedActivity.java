package com.rendator.insurance;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric host gap: ShadowActivity answers getParent() from a field of its own that only
 * setParent fills, so a screen embedded by LocalActivityManager (More, its sub-pages) would not
 * see the tab host that Activity.attach gave it. This answers the parent that attach set.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected Activity getParent() {
        return ReflectionHelpers.getField(activity, "mParent");
    }
}
