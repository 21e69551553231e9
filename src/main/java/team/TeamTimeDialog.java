/*
 * Gives the player SECONDS seconds to keep playing as a team. A countdown rewrites the content
 * each second; confirming calls onConfirm, and running out calls onTimeout. Both paths go through
 * the dismiss override, which pauses the countdown, so only one of the two callbacks runs.
 */
package team;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;
import com.selrivel.mwbox.widget.SecondsCountdown;

/**
 * The team's play time is over: the player has a few seconds to play on as a team (onConfirm),
 * else the time runs out (onTimeout). The screens hear these under two pairs of names.
 */
public class TeamTimeDialog extends Dialog {

    /**
     * onConfirm and onTimeout pass on to onTeamStarted and onTeamExpired, so a screen can override
     * either pair.
     */
    public interface TeamTimeListener {
        default void onConfirm() {
            onTeamStarted();
        }

        default void onTimeout() {
            onTeamExpired();
        }

        default void onTeamStarted() {
        }

        default void onTeamExpired() {
        }
    }

    /** Seconds the player has to answer. */
    public static final int SECONDS = 10;

    private final SecondsCountdown countdown;

    public TeamTimeDialog(Activity activity, TeamTimeListener listener) {
        super(activity);
        setCancelable(false);
        // Each tick looks the content view up again and writes the seconds left into it.
        countdown = new SecondsCountdown(SECONDS, left -> ((TextView) findViewById(R.id.tv_content))
                .setText(getContext().getString(R.string.team_time_content, left)));
        // Dismissing first stops the count before the screen hears the timeout.
        countdown.listener = () -> {
            dismiss();
            listener.onTimeout();
        };
        // The content starts empty for the countdown to fill. A null cancel listener leaves
        // confirm as the only choice, and the dialog can't be cancelled.
        TipLayout.set(this, getContext().getString(R.string.invite_title), "", d -> {
            dismiss();
            // dismiss pauses the countdown, so a confirm is never followed by onTimeout.
            listener.onConfirm();
        }, null);
    }

    public void showDialog() {
        show();
        // Shown before the count starts, so the content view exists for the first tick.
        countdown.start();
    }

    /** Closing it, by any way, stops its count. */
    @Override
    public void dismiss() {
        // Pausing here covers every way the dialog closes, including onDestroy.
        countdown.pause();
        super.dismiss();
    }

    public void onDestroy() {
        dismiss();
    }
}
