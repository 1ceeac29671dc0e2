/*
 * The Application used under Robolectric. Through the TestLifecycleApplication hooks it resets the
 * shared server and the app's static state before every test, and waits for leftover background
 * work after each one, so one test's threads cannot reach into the next. Checked exceptions from
 * those steps are rethrown unchecked because the hook methods cannot declare them.
 */
package com.example.online;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        try {
            TestServer.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            TestServer.settle();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
