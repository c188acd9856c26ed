/*
 * Stand-in (shim): zoomage 1.3.1 calls this AndroidX class; it delegates to the support library's.
 */
package androidx.core.view;

import android.view.ScaleGestureDetector;

public final class ScaleGestureDetectorCompat {
    private ScaleGestureDetectorCompat() {}

    public static void setQuickScaleEnabled(ScaleGestureDetector detector, boolean enabled) {
        android.support.v4.view.ScaleGestureDetectorCompat.setQuickScaleEnabled(detector, enabled);
    }
}
