/*
 * Shows the content of each GameGxBean in a list in turn, moving on every three seconds through a
 * reposting Runnable. setGxList copies the new list, shows its first line at once and starts the
 * cycle only when there are two or more lines; stop removes the pending step.
 */
package com.selrivel.mwbox.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrivel.mwbox.bean.game.GameGxBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The congratulation strip: shows its lines one after another, every three seconds.
 */
public class GameGxView extends AppCompatTextView {

    /**
     * Owned copy; callers' lists are copied in and out.
     */
    private final List<GameGxBean> gxList = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps to the start: with three lines the order is 0, 1, 2, 0. Only posted when there
            // are two or more lines, so the size is never 0 here.
            index = (index + 1) % gxList.size();
            setText(gxList.get(index).content);
            postDelayed(this, 3000);
        }
    };

    public GameGxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGxList(List<GameGxBean> data) {
        // Stops the old cycle before the list changes.
        stop();
        gxList.clear();
        if (data != null) gxList.addAll(data);
        index = 0;
        // An empty or null list shows empty text.
        setText(gxList.isEmpty() ? "" : gxList.get(0).content);
        if (gxList.size() > 1) postDelayed(next, 3000);
    }

    public List<GameGxBean> getGxList() {
        // A copy, so changes by the caller don't reach the shown list.
        return new ArrayList<>(gxList);
    }

    public void stop() {
        removeCallbacks(next);
    }
}
