/*
 * Asks the app server for the user's lottery draws and opens the inherited lottery dialog with
 * them once the answer arrives; onDestroy closes it when the screen goes away.
 */
package com.selrivel.mwbox.dialog.lottery;

import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.bean.task.LotteryNumBean;

import callback.SimpleCallback;
import tools.DataRequest;

/**
 * The game screen's lottery: the draws the user has, as the app server counts them.
 */
public class LotteryDialog extends gamedialog.LotteryDialog {

    private final BaseActivity<?> activity;

    public LotteryDialog(BaseActivity<?> activity) {
        super(activity);
        this.activity = activity;
    }

    public void showLottery() {
        activity.addRequest(new DataRequest("home/lottery"), new SimpleCallback() {
            @Override
            public void onSuccess(String data) {
                // The answer is parsed as one LotteryNumBean, and the dialog opens only here, so
                // nothing shows until the server answers.
                show(DataRequest.GSON.fromJson(data, LotteryNumBean.class));
            }
        });
    }

    public void onDestroy() {
        if (isShowing()) dismiss();
    }
}
