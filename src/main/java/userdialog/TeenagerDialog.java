/*
 * Shows the HomeDialog with the teenager title and a message chosen by isOpen: the open text when
 * true, the closed text otherwise.
 */
package userdialog;

import android.content.Context;

import com.selrivel.mwbox.R;

import gamedialog.HomeDialog;

/**
 * The teenager mode's state.
 */
public class TeenagerDialog extends HomeDialog {

    public TeenagerDialog(Context context) {
        super(context);
    }

    public void show(boolean isOpen) {
        show(R.string.teenager_title, getContext().getString(isOpen ? R.string.teenager_open : R.string.teenager_closed));
    }
}
