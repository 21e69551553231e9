/*
 * Logs in as gift_user, launches the app and opens the gift packs dialog from the home's welfare
 * entry. Each test then drives the dialog's tabs and lists, reading results from StandInServer's
 * user and from toasts. The helpers lay out a RecyclerView before reading a row, advance the
 * looper clock a second before each tap, and wait on the latest toast, so every step waits for the
 * answer to the one before.
 */
package com.selrivel.mwbox.dialog.gift.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.selrivel.mwbox.wxapi.WXPayEntryActivityTest.pay;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrivel.mwbox.R;
import com.selrivel.mwbox.Screen;
import com.selrivel.mwbox.Start;
import com.selrivel.mwbox.app.App;
import com.selrivel.mwbox.base.BaseActivity;
import com.selrivel.mwbox.databinding.DialogGiftAllBinding;
import com.selrivel.mwbox.dialog.deposit.GamePlayDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The gift packs dialog, opened from the home's welfare entry, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftAllDialogTest {

    private BaseActivity<?> home;
    private StandInServer server;

    @Before
    public void logIn() throws Exception {
        // The user id is set before the launch, so the home starts with this user.
        App.getInstance().userId = "gift_user";
        server = StandInServer.start();
        home = (BaseActivity<?>) Start.launch();
    }

    private GiftAllDialog open() throws Exception {
        home.findViewById(R.id.welfare_view).performClick();
        // Both the type and isShowing are checked, so a dialog that is created but not yet shown
        // does not pass.
        Screen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GiftAllDialog && ShadowDialog.getLatestDialog().isShowing());
        return (GiftAllDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Works like Screen.texts but starts from any root, here the dialog's own window, which the
     * activity's view tree does not contain.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Measured and laid out on every read so rows changed by a server answer are bound afresh; a
     * position outside the laid-out rows gives a null holder and fails.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String state(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_state)).getText().toString();
    }

    private static void tap(RecyclerView list, int position) throws Exception {
        // Past the fast-click guard's window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(list, position).performClick();
    }

    private static void toast(String expected) throws Exception {
        // Only the latest toast counts, so an earlier toast with the same text would satisfy the
        // wait at once.
        Screen.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheSixPanelsOfTheServer() throws Exception {
        GiftAllDialog dialog = open();
        DialogGiftAllBinding b = dialog.getBinding();
        // All six tabs are visible, so the server sent every panel.
        for (View tab : new View[]{b.tabSign, b.tabDay, b.tabCard, b.tabNewUser, b.tabBirthday, b.tabLive}) {
            assertEquals(View.VISIBLE, tab.getVisibility());
        }
        // The sign panel comes first: seven regular days, today's to claim, and the advanced price.
        View root = dialog.getWindow().getDecorView();
        assertEquals(View.VISIBLE, b.signRoot.getVisibility());
        assertEquals(7, b.signRegularList.getAdapter().getItemCount());
        assertEquals("签到", state(b.signRegularList, 0));
        assertEquals("未到", state(b.signRegularList, 1));
        assertEquals("待解锁", state(b.signAdvancedList, 0));
        assertTrue(texts(root).contains("¥6 解锁进阶签到，送600积分"));

        // Switching tabs hides the sign panel, and each later tab shows only its own root.
        b.tabDay.performClick();
        assertEquals(View.GONE, b.signRoot.getVisibility());
        List<String> day = texts(root);
        assertTrue(day.toString(), day.containsAll(List.of("6元每日福利", "¥6 购买", "660金币", "Buff+10", "待领取")));

        b.tabCard.performClick();
        assertEquals(View.VISIBLE, b.cardRoot.getVisibility());
        assertEquals(4, b.cardList.getAdapter().getItemCount());

        b.tabNewUser.performClick();
        List<String> newUser = texts(root);
        assertTrue(newUser.toString(), newUser.containsAll(List.of("¥1", "¥6", "¥30", "7折", "2", "23")));

        b.tabBirthday.performClick();
        assertTrue(texts(root).contains("生日快乐"));
        b.tabLive.performClick();
        assertEquals(View.VISIBLE, b.liveRoot.getVisibility());
        // Live is shown and birthday hidden, so only one panel is visible at a time.
        assertEquals(View.GONE, b.birthdayRoot.getVisibility());
        dialog.dismiss();
    }

    @Test
    public void aSignClaimReachesTheServerAndStaysClaimed() throws Exception {
        // The coin total is read before the claim, so the test checks a gain of 10 whatever the
        // starting balance.
        long coin = server.user("gift_user").coin;
        GiftAllDialog dialog = open();
        RecyclerView regular = dialog.getBinding().signRegularList;
        tap(regular, 0);
        // The row reads as claimed only after the server's answer has been applied.
        Screen.waitFor(() -> "已领取".equals(state(regular, 0)));
        assertEquals(coin + 10, server.user("gift_user").coin);
        dialog.dismiss();

        // Opened again, the day is still claimed, and the next one waits for tomorrow.
        RecyclerView again = open().getBinding().signRegularList;
        assertEquals("已领取", state(again, 0));
        assertEquals("未到", state(again, 1));
    }

    @Test
    public void eachReceiveFlagOfTheSignListsGivesItsAnswer() throws Exception {
        GiftAllDialog dialog = open();
        RecyclerView regular = dialog.getBinding().signRegularList;
        RecyclerView advanced = dialog.getBinding().signAdvancedList;

        tap(regular, 1);
        toast("当前不可签到");
        // Flags are set directly on the adapter items, and each tap reads the flag at that moment,
        // so one row can be made to give each answer in turn.
        dialog.signAdapter.getItem(1).receiveFlag = 3;
        tap(regular, 1);
        toast("漏签不可重新补签");
        tap(regular, 0);
        // Position 0 is claimed for real, and the wait ends when the server's answer sets its flag
        // to 2; a second tap then gets the already-claimed toast.
        Screen.waitFor(() -> dialog.signAdapter.getItem(0).receiveFlag == 2);
        tap(regular, 0);
        toast("当前已是领取状态");

        // Advanced: 0 offers the pack, 1 claims (the server refuses: the pack is not bought), 2 is claimed.
        tap(advanced, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GamePlayDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("签到 进阶签到\n¥6"));
        ShadowDialog.getLatestDialog().dismiss();
        dialog.advancedSignAdapter.getItem(1).receiveFlag = 1;
        tap(advanced, 1);
        toast("进阶签到未解锁");
        dialog.advancedSignAdapter.getItem(2).receiveFlag = 2;
        // With the toasts cleared first, the text awaited below can only come from this tap.
        ShadowToast.reset();
        tap(advanced, 2);
        toast("当前已是领取状态");
        // The flag-2 tap opens no pay dialog, unlike the flag-0 tap above.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() instanceof GamePlayDialog);
    }

    @Test
    public void aFirstChargeCardIsBoughtOnlyWhenWeChatSaysSo() throws Exception {
        long coin = server.user("gift_user").coin;
        GiftAllDialog dialog = open();
        dialog.getBinding().tabCard.performClick();
        tap(dialog.getBinding().cardList, 0);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((ViewGroup) pay.findViewById(R.id.ll_channels)).getChildAt(0).performClick();
        toast(home.getString(R.string.pay_no_wechat));
        // pay hands over a result code: -1 ends in the failure toast and 0 in the success toast,
        // and the coin check follows the success, which adds 60.
        pay(-1);
        toast("支付失败");
        pay(0);
        toast("支付成功");
        assertEquals(coin + 60, server.user("gift_user").coin);
        // The panels reload: the card is sold out.
        Screen.waitFor(() -> !dialog.cardAdapter.getItem(0).limitFlag);
        pay.dismiss();
        dialog.getBinding().tabCard.performClick();
        tap(dialog.getBinding().cardList, 0);
        toast(home.getString(R.string.gift_limit_tip));
    }
}
