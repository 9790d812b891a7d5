package com.TorneLix.AffiliatePad;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app's own AppSession, which at the end of each test ends the screens the test brought up,
 * so that their timers post nothing into the next test.
 */
public class TestAppSession extends AppSession implements TestLifecycleApplication {

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
		App.close();
	}
}
