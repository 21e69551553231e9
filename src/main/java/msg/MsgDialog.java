/*
 * Puts a server message to the player in a tip dialog that only the accept or refuse listener can
 * close.
 */
package msg;

import android.app.Activity;
import android.app.Dialog;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.sh.DzMsgBean;
import com.selrivel.mwbox.dialog.OnDialogClickListener;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * The machine server's question to its player, to accept or refuse.
 */
public class MsgDialog extends Dialog {

    private final OnDialogClickListener accept;
    private final OnDialogClickListener refuse;

    public MsgDialog(Activity activity, OnDialogClickListener accept, OnDialogClickListener refuse) {
        super(activity);
        this.accept = accept;
        this.refuse = refuse;
        // Back and outside touches can't close it, so the player must answer.
        setCancelable(false);
    }

    public void showMsg(DzMsgBean msg) {
        // Each call shows this message's content under the tip title. The same two listeners
        // answer every message.
        TipLayout.show(this, getContext().getString(R.string.dialog_tip), msg.content, accept, refuse);
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
