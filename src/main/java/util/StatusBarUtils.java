/*
 * Two independent helpers for a transparent status bar: setTransparent lets the activity's layout
 * extend beneath the bar, and setPaddingTop then moves a top view's content clear of it by the
 * bar's height.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays screens under a transparent status bar, and pushes title bars down below it.
 */
public class StatusBarUtils {

    public static void setTransparent(Activity activity) {
        // LAYOUT_FULLSCREEN draws the content behind the status bar, and LAYOUT_STABLE keeps the
        // reported insets steady as bars show or hide.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Adds the status bar's height to the view's top padding (and to its height when fixed).
     */
    public static void setPaddingTop(Context context, View view) {
        // The height comes from the system's status_bar_height dimension; if that is missing, id
        // is 0 and nothing is added.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed height grows, because MATCH_PARENT and WRAP_CONTENT are negative; for
        // example 48 px with a 24 px bar becomes 72, so the extra padding does not squeeze the
        // content. Each call adds the height again, so call it once per view.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
