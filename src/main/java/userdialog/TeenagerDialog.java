package userdialog;

import android.content.Context;

import com.selrivel.mwbox.R;

import gamedialog.NoticeDialog;

/**
 * The teenager mode's state.
 */
public class TeenagerDialog extends NoticeDialog {

    public TeenagerDialog(Context context) {
        super(context);
    }

    public void show(boolean isOpen) {
        show(R.string.teenager_title, getContext().getString(isOpen ? R.string.teenager_open : R.string.teenager_closed));
    }
}
