/*
 * Stand-in (shim): circularimageview 4.3.1 and zoomage 1.3.1 are AndroidX builds that extend this
 * class; this app uses support library 28, so the class is mapped onto the support one.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatImageView extends android.support.v7.widget.AppCompatImageView {
    public AppCompatImageView(Context context) { super(context); }
    public AppCompatImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
