/*
 * Fills its content through TipLayout each time it is shown, then adds a new EditText into the
 * same parent as the content text. Confirm passes the dialog, the type and the typed text to the
 * listener without this class closing the dialog; cancel only dismisses.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Asks for a text before a team step; type 6 asks for the team's code. The listener gets the
 * dialog, the type and the text.
 */
public class InviteDialog extends Dialog {

    public interface Listener {
        void onConfirm(Dialog dialog, int type, String pwdStr);
    }

    private final Listener listener;

    public InviteDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    public void showDialog(int type) {
        EditText input = new EditText(getContext());
        input.setHint(R.string.team_pwd_hint);
        TipLayout.show(this, getContext().getString(R.string.team_pwd_title), "",
                dialog -> listener.onConfirm(dialog, type, input.getText().toString()), Dialog::dismiss);
        ((ViewGroup) findViewById(R.id.tv_content).getParent()).addView(input, 2);
    }
}
