/*
 * Shows a fault notice naming the machine, its device id, room code and room number. It can't be
 * cancelled and closes only through its confirm button.
 */
package tip;

import android.app.Activity;
import android.app.Dialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Tells the player that the machine is at fault and is being seen to, naming the machine; it
 * stays until the fault is cleared (or the player closes it).
 */
public class TipDialog extends Dialog {

    public TipDialog(Activity activity) {
        super(activity);
        // Back and outside touches don't close it, so the notice stays up until confirmed.
        setCancelable(false);
    }

    public void showTip(String mac, String deviceId, String roomCode, String roomNum) {
        // The four values fill the fault text's placeholders in this order. Only the confirm
        // button, which dismisses, is offered.
        TipLayout.show(this, getContext().getString(R.string.tbj_fault_title),
                getContext().getString(R.string.tbj_fault, mac, deviceId, roomCode, roomNum), d -> dismiss(), null);
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
