package com.rendator.insurance;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric host gap: its Activity shadow answers getParent() from its own field, so a tab
 * screen started by InsuranceActivity's LocalActivityManager does not see the parent that
 * Activity.attach gave it. This answers the parent attach set when the shadow has none.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
    }
}
