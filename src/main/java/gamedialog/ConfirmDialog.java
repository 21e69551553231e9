/*
 * Not cancelable, so the player must press one of the two buttons. They hand this dialog to the
 * listener's onConfirm or onCancel, and this class never dismisses it itself.
 */
package gamedialog;

import android.app.Dialog;
import android.content.Context;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Asks a player whose time runs out whether to play on.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }

    private final ConfirmDialogListener listener;

    public ConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context);
        this.listener = listener;
        setCancelable(false);
    }

    public void showDialog() {
        TipLayout.show(this, getContext().getString(R.string.dialog_tip), getContext().getString(R.string.confirm_content),
                d -> listener.onConfirm(this), d -> listener.onCancel(this));
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
