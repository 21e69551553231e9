/*
 * Both buttons go straight to the two listeners given at construction. LeaveListener and
 * DismissListener only name those roles and add no methods. The dialog is not cancelable, so back
 * does not close it, and it is refilled on each showDialog.
 */
package gamedialog;

import android.app.Activity;
import android.app.Dialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.OnDialogClickListener;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Asks the player to confirm leaving the seat (which settles the round).
 */
public class DisembarkDialog extends Dialog {

    /** Confirm, given the dialog. */
    public interface LeaveListener extends OnDialogClickListener {
    }

    /** Cancel, given the dialog. */
    public interface DismissListener extends OnDialogClickListener {
    }

    private final OnDialogClickListener confirm;
    private final OnDialogClickListener cancel;

    public DisembarkDialog(Activity activity, OnDialogClickListener confirm, OnDialogClickListener cancel) {
        super(activity);
        this.confirm = confirm;
        this.cancel = cancel;
        setCancelable(false);
    }

    public void showDialog() {
        TipLayout.show(this, getContext().getString(R.string.disembark_title),
                getContext().getString(R.string.disembark_content), confirm, cancel);
    }

    /**
     * Dismisses only if showing; the owner calls this when its screen goes.
     */
    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
