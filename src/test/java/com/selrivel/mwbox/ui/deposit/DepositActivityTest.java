/*
 * Drives the recharge screen opened from the home header's coin text. The screen shows four
 * options and a balance, and a chosen option goes through a pay channel. Only the pay result
 * decides the outcome: a cancelled result leaves the balance as it was, and a successful one adds
 * the option's coins and points. After a purchase the bought option is replaced in the list, and a
 * tap on its replacement is refused with the limit toast, with no new dialog opened.
 */
package com.selrivel.mwbox.ui.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static com.selrivel.mwbox.wxapi.WXPayEntryActivityTest.pay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;
import com.selrivel.mwbox.ui.game.main.GameMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DepositActivityTest {

    /**
     * Waits until the latest toast's text equals the expected one, so toasts that arrive after
     * network or pay callbacks are still caught.
     */
    private static void toast(String expected) throws Exception {
        Screen.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHomesCoinsOpenTheRechargeWhichIsPaidOnlyWhenWeChatSaysSo() throws Exception {
        App.getInstance().userId = "pay_user";
        Start.launch();
        GameMainFragment.getInstance().getBinding().coinText.performClick();
        // Builds the deposit screen from the intent the coin click started, so it gets the same
        // extras the home screen passed.
        ActivityController<DepositActivity> controller = Robolectric.buildActivity(DepositActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        DepositActivity deposit = controller.get();
        ViewGroup options = deposit.findViewById(R.id.ll_options);
        TextView coin = deposit.findViewById(R.id.tv_coin);
        Screen.waitFor(() -> options.getChildCount() == 4 && "金币 1000　积分 0".contentEquals(coin.getText()));
        // Option 1 is the one bought below: paying for it should add 300 to the 1000 coins and
        // 3000 to the 0 points, as checked after success.
        assertEquals("¥30：300水晶，送3000积分", ((TextView) options.getChildAt(1)).getText().toString());

        View bought = options.getChildAt(1);
        bought.performClick();
        GamePlayDialog dialog = (GamePlayDialog) ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.ll_channels)).getChildAt(0).performClick();
        toast(deposit.getString(R.string.pay_no_wechat));
        pay(null);
        toast("支付已取消");
        assertEquals("金币 1000　积分 0", coin.getText().toString());
        pay(0);
        toast("支付成功");
        Screen.waitFor(() -> "金币 1300　积分 3000".contentEquals(coin.getText()));
        // the option bought is sold out now
        Screen.waitFor(() -> options.getChildCount() == 4 && options.getChildAt(1) != bought);
        // The replacement at index 1 must be refused before any pay dialog opens, which assertSame
        // proves by finding the earlier dialog still the latest.
        options.getChildAt(1).performClick();
        toast(deposit.getString(R.string.gift_limit_tip));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
    }
}
