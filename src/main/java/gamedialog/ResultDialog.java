/*
 * Not cancelable. showScore formats the given score string into dz_result under the title fixed at
 * construction. The single button only calls the listener; this class never dismisses the dialog
 * itself.
 */
package gamedialog;

import android.app.Dialog;
import android.content.Context;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.OnDialogClickListener;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * A round won: the score it brought; its button hands the dialog to the listener (the next round).
 */
public class ResultDialog extends Dialog {

    /** The button, given the dialog. */
    public interface DismissListener extends OnDialogClickListener {
    }

    private final CharSequence title;
    private final DismissListener listener;

    /** title: null for the default one. */
    public ResultDialog(Context context, CharSequence title, DismissListener listener) {
        super(context);
        // A null title falls back to result_title, resolved once here.
        this.title = title != null ? title : context.getString(R.string.result_title);
        this.listener = listener;
        setCancelable(false);
    }

    public void showScore(String score) {
        TipLayout.show(this, title, getContext().getString(R.string.dz_result, score), listener, null);
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
