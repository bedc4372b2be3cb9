/*
 * Follows the app's start under Robolectric: it launches whatever activity the manifest marks as
 * launcher and waits for it to start the next screen and finish. It then builds the home screen
 * from the captured intent. A second test taps the home screen's two buttons and checks which
 * activity each one starts.
 */
package com.draritia.suitmeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start from the manifest's launcher to the home screen, and the home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** The splash's timer thread starts the next screen and then finishes the splash. */
	static void awaitFinishing(Activity activity) throws InterruptedException {
		// Up to 100 rounds of 50 ms, about 5 s; each round runs what the splash thread has posted
		// to the main looper. The loop stops early once the splash is finishing, and leaves the
		// assertion to the caller.
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void startGoesFromTheLauncherToTheHomeScreen() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.draritia.suitmeup");
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		// Moves the paused main looper's clock on by one second, so delayed messages posted at
		// start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		awaitFinishing(splash);
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MyCameraActivity.class.getName(), next.getComponent().getClassName());

		Activity home = Robolectric.buildActivity(MyCameraActivity.class, next).setup().get();
		System.out.println("Started " + launcher.getSimpleName() + ", now on the home screen "
				+ home.getClass().getSimpleName() + ": "
				+ ((Button) home.findViewById(R.id.btn_suits)).getText() + ", "
				+ ((Button) home.findViewById(R.id.btn_feedback)).getText());
	}

	@Test
	public void homeButtonsOpenTheSuitGridAndTheFeedbackForm() {
		Activity home = Robolectric.buildActivity(MyCameraActivity.class).setup().get();
		home.findViewById(R.id.btn_suits).performClick();
		assertEquals(ListSuitClass.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btn_feedback).performClick();
		// getNextStartedActivity removes the intent it returns, so this call sees only the start
		// made by the feedback button.
		assertEquals(FeedBack.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
