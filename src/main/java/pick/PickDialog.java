package pick;

import android.app.Activity;
import android.app.Dialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * The seat is taken: offers to queue for it. Picking the queue hands the screen the message that
 * asks the game server for the seat once it is free.
 */
public class PickDialog extends Dialog {

    /** The player's pick. */
    public interface OnPickListener {
        void onPick(String message);
    }

    /** The message of a place in the seat's queue. */
    public static final String QUEUE = "queue";

    private final int ahead;
    private final String roomName;
    private final OnPickListener listener;

    /** ahead: the players before the user (the one at the seat, at least). */
    public PickDialog(Activity activity, int ahead, String roomName, OnPickListener listener) {
        super(activity);
        this.ahead = ahead;
        this.roomName = roomName;
        this.listener = listener;
    }

    @Override
    public void show() {
        TipLayout.set(this, getContext().getString(R.string.pick_title),
                getContext().getString(R.string.pick_content, roomName, ahead), d -> {
                    dismiss();
                    listener.onPick(QUEUE);
                }, Dialog::dismiss);
        super.show();
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
