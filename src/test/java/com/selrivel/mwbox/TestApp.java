/*
 * Hooks into Robolectric's test lifecycle: nothing happens before a test, and Start.end runs after
 * each one.
 */
package com.selrivel.mwbox;

import com.selrivel.mwbox.app.App;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app under Robolectric (robolectric.properties): the app itself, and after each test the end
 * of what that test left in the process (Start.end), so that the next test starts fresh.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Start.end();
        } catch (Exception e) {
            // end throws checked reflection exceptions; wrapping them makes a failed cleanup fail
            // the run instead of leaving state for the next test.
            throw new IllegalStateException(e);
        }
    }
}
