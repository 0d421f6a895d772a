/*
 * Small stand-in for the shadowlayout library's ShadowLayout, written from this app's callers;
 * not the library's code. It draws no shadow.
 */
package net.orandja.shadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout container.
 */
public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
