package com.pay.pro.notchlib;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Reads the platform display cutout, available from API 28. Older versions report no notch.
 */
public class NotchScreenManager implements INotchScreen {

    private static final NotchScreenManager instance = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * Lets the window extend into the cutout area on the short edges.
     */
    @Override
    public void setDisplayInNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * The insets exist only once the window is attached, so on API 28 and later the result is
     * delivered later, from the decor view's message queue.
     */
    @Override
    public void getNotchInfo(final Activity activity, final NotchScreenCallback callback) {
        final NotchScreenInfo notchScreenInfo = new NotchScreenInfo();
        notchScreenInfo.hasNotch = false;
        notchScreenInfo.notchRects = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onResult(notchScreenInfo);
            return;
        }

        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                DisplayCutout displayCutout = windowInsets == null ? null : windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    for (Rect rect : displayCutout.getBoundingRects()) {
                        notchScreenInfo.notchRects.add(rect);
                    }
                    notchScreenInfo.hasNotch = !notchScreenInfo.notchRects.isEmpty();
                }
                callback.onResult(notchScreenInfo);
            }
        });
    }
}
