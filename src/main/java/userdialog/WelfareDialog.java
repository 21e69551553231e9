/*
 * Two HomeDialog notices, the welfare message or a play limit whose message depends on teenager
 * mode; the constructor fixes how the dialog can be dismissed before either is shown.
 */
package userdialog;

import android.content.Context;

import com.selrivel.mwbox.R;

import gamedialog.HomeDialog;

/**
 * The welfare a verified user gets (showDialog), or the play limit (showLimit).
 */
public class WelfareDialog extends HomeDialog {

    public WelfareDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void showDialog() {
        show(R.string.welfare_title, getContext().getString(R.string.welfare_msg));
    }

    public void showLimit(boolean isTeenagers) {
        show(R.string.limit_title, getContext().getString(isTeenagers ? R.string.limit_teenagers : R.string.limit_msg));
    }
}
