/*
 * Checks that the app's WeChat pay entry turns each answer into a PayResultEvent on the default
 * EventBus and then finishes. pay has WeChatPay send its answer to the application, takes the
 * intent it started from the application's shadow and builds WXPayEntryActivity with it through
 * onResume.
 */
package com.selrivel.mwbox.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import event.PayResultEvent;
import standin.WeChatPay;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final List<Integer> results = new ArrayList<>();

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        results.add(event.result);
    }

    /** Plays WeChat's part: its answer (null: the default) to the last order reaches the app's pay entry. */
    public static WXPayEntryActivity pay(Integer answer) {
        if (answer != null) WeChatPay.setAnswer(answer);
        WeChatPay.answer(RuntimeEnvironment.getApplication());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get();
    }

    @Test
    public void eachPayAnswerPostsItsResultAndFinishes() {
        // Unregistered in finally, so a failed assert does not leave this test on the shared bus.
        EventBus.getDefault().register(this);
        try {
            assertTrue(pay(0).isFinishing());
            assertTrue(pay(-1).isFinishing());
            assertTrue(pay(-4).isFinishing());
            assertTrue(pay(null).isFinishing());
            // Both -4 and the default answer post -2.
            assertEquals(List.of(0, -1, -2, -2), results);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
