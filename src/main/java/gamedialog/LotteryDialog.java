/*
 * A HomeDialog with a fixed title; the message formats the bean's userNum into lottery_msg.
 */
package gamedialog;

import android.content.Context;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.bean.task.LotteryNumBean;

/**
 * Tells the user the lottery draws they have.
 */
public class LotteryDialog extends HomeDialog {

    public LotteryDialog(Context context) {
        super(context);
    }

    public void show(LotteryNumBean bean) {
        show(R.string.lottery_title, getContext().getString(R.string.lottery_msg, bean.userNum));
    }
}
