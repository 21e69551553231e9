/*
 * A HomeDialog with a fixed title; show(notice) sets the notice as the message and records the
 * dialog for isShowingIn.
 */
package gamedialog;

import android.content.Context;

import com.selrivel.mwbox.R;

/**
 * The notice the server gives at login.
 */
public class LoginNoticeDialog extends HomeDialog {

    public LoginNoticeDialog(Context context) {
        super(context);
    }

    public void show(String notice) {
        show(R.string.login_notice_title, notice);
    }
}
