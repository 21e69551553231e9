/*
 * The dialog is not cancelable. Each showCoin fills it through TipLayout with a title chosen by
 * type and with the score and coins formatted into coin_content; it has no cancel action. With a
 * listener that overrides neither method, the button only dismisses.
 */
package gamedialog;

import android.app.Dialog;
import android.content.Context;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.game.ScoreCoinBean;
import com.selrivel.mwbox.dialog.TipLayout;

/**
 * The settlement of a round: its score and the user's coins after it. Its button goes to the
 * listener's onConfirm, which by default is onClose.
 */
public class CoinDialog extends Dialog {

    public interface CoinDialogListener {
        /**
         * By default confirm goes to onClose, so overriding only onClose changes what both do.
         */
        default void onConfirm(CoinDialog dialog) {
            onClose(dialog);
        }

        default void onClose(CoinDialog dialog) {
            dialog.dismiss();
        }
    }

    private final int type;
    private final CoinDialogListener listener;

    /** type 1: the server settles the player off the seat; else a plain settlement. */
    public CoinDialog(Context context, int type, CoinDialogListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
        setCancelable(false);
    }

    public void showCoin(ScoreCoinBean bean) {
        TipLayout.show(this, getContext().getString(type == 1 ? R.string.coin_title_forced : R.string.coin_title),
                getContext().getString(R.string.coin_content, bean.score, bean.coin), d -> listener.onConfirm(this), null);
    }

    /**
     * Dismisses only if showing; the owner calls this when its screen goes.
     */
    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
