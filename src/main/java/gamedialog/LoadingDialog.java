/*
 * Not cancelable, and built with no button actions, so it stays until onDestroy or until its owner
 * dismisses it. Each showLoading fills it again through TipLayout.
 */
package gamedialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * Covers the screen while the game server settles the round; only the screen closes it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void showLoading() {
        showLoading(null);
    }

    /** text: shown under the title, or the default one when empty. */
    public void showLoading(String text) {
        TipLayout.show(this, getContext().getString(R.string.loading_title),
                TextUtils.isEmpty(text) ? getContext().getString(R.string.loading_content) : text, null, null);
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
