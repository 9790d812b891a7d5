/*
 * Builds the splash and login activities directly, not through a link, and checks the splash
 * logo's visibility and the login screen's version and release-date labels.
 */
package com.TorneLix.AffiliatePad;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the splash with its logo, then the waiting screen. */
@RunWith(RobolectricTestRunner.class)
public class OpenAppTest {

	@Test
	public void splashShowsTheLogoAndLoginTheReleaseInfo() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.ivLogo).getVisibility());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView version = login.findViewById(R.id.txvReleaseVersion);
		assertEquals("1.0", version.getText().toString());
		// The date label carries a leading space and parentheses, so it reads as a suffix after
		// the version text.
		assertEquals(" (2026-12-01)", ((TextView) login.findViewById(R.id.txvReleaseDate)).getText().toString());
	}
}
