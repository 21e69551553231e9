/*
 * TipLayout.set fills the content once in the constructor, so show() alone displays it. The button
 * always dismisses first, then calls the optional listener with this dialog.
 */
package gamedialog;

import android.app.Dialog;
import android.content.Context;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.OnDialogClickListener;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * The round settles short of the play it had to reach (dareFlag 1); its button closes it and
 * hands it to the listener, if any (the forced settlement).
 */
public class DareDialog extends Dialog {

    public DareDialog(Context context) {
        this(context, null);
    }

    public DareDialog(Context context, OnDialogClickListener listener) {
        super(context);
        setCancelable(false);
        TipLayout.set(this, context.getString(R.string.dialog_tip), context.getString(R.string.dare_content), d -> {
            dismiss();
            if (listener != null) listener.onClick(this);
        }, null);
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
