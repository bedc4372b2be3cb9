/*
 * Runs the feedback form against a real HTTP process started once per class:
 * stubs/FeedbackServer.java in a separate JVM on a free port, writing accepted feedback to a
 * temporary file. Each test points SoapRequests at that process through the system property. It
 * then fills the fields, picks a category, taps send and reads the dialog the form ends with.
 */
package com.draritia.suitmeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

/** The feedback form's checks, and sends through SoapRequests to the stand-in of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {
	static Process service;
	static File stored;
	static int port;
	FeedBack form;

	/**
	 * Binds port 0 so the system picks a free port, then closes the socket and returns the number;
	 * nothing listens there until something binds it again.
	 */
	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void startService() throws Exception {
		port = freePort();
		stored = File.createTempFile("feedback", ".txt");
		service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/FeedbackServer.java",
				String.valueOf(port), stored.getPath()).redirectErrorStream(true).start();
		// readLine blocks until the server prints its first line, which it does only after
		// server.start(), so no test posts before the port is listening.
		System.out.println(new BufferedReader(new InputStreamReader(service.getInputStream())).readLine());
	}

	@AfterClass
	public static void stopService() {
		service.destroy();
	}

	@Before
	public void openForm() {
		System.setProperty("suitmeup.feedback.url", "http://localhost:" + port + "/feedback");
		// Clears the form's static category, so a choice made in an earlier test cannot satisfy
		// the category check in a later one.
		ReflectionHelpers.setStaticField(FeedBack.class, "Type", null);
		form = Robolectric.buildActivity(FeedBack.class).setup().get();
	}

	void fill(String userName, String country, String feedBack) {
		((EditText) form.findViewById(R.id.et_user_name)).setText(userName);
		((EditText) form.findViewById(R.id.et_country)).setText(country);
		((EditText) form.findViewById(R.id.et_feedback)).setText(feedBack);
	}

	/** Taps send and returns the message of the dialog that it ends with, which it then closes. */
	String send() throws Exception {
		form.findViewById(R.id.btn_send).performClick();
		// Up to 200 rounds of 50 ms, about 10 s, each running what the background send has posted;
		// a showing dialog without tv_feedback_message is passed over.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_feedback_message) != null) {
				String message = ((TextView) dialog.findViewById(R.id.tv_feedback_message)).getText().toString();
				dialog.findViewById(R.id.tv_feedback_ok).performClick();
				assertFalse(dialog.isShowing());
				return message;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	String text(int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	@Test
	public void counterShowsWhatIsLeftOf150() {
		((EditText) form.findViewById(R.id.et_feedback)).setText("Smart suits");
		// 150 minus the 11 characters of "Smart suits" gives 139.
		assertEquals("139", text(R.id.tv_remaining_counter));
	}

	@Test
	public void sendNamesTheFirstShortfall() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the form must stop at the connection check even though every
		// field is filled; the next sends check the empty-field and category checks in that order.
		shadowOf(cm).setActiveNetworkInfo(null);
		fill("Ann", "India", "Smart suits");
		assertEquals("Please connect to internet first", send());

		shadowOf(cm).setActiveNetworkInfo(network);
		fill("Ann", "India", "");
		assertEquals("Please fill all the fields", send());

		fill("Ann", "India", "Smart suits");
		assertEquals("Please select the category", send());
	}

	@Test
	public void sendPostsTheFeedbackAndClearsTheForm() throws Exception {
		// The & and < exercise the escaping in SoapRequests; the line the server stores has them
		// back exactly as typed.
		fill("Ann", "India", "Suits & ties <3");
		form.findViewById(R.id.btn_western).performClick();
		assertTrue(send().startsWith("Feedback sent successfully!"));
		assertEquals("", text(R.id.et_user_name) + text(R.id.et_country) + text(R.id.et_feedback));
		List<String> lines = Files.readAllLines(stored.toPath());
		assertEquals("Ann\tSuits & ties <3\tWestern\tIndia", lines.get(lines.size() - 1));
	}

	@Test
	public void aRefusedFeedbackAndNoServiceEachSaySo() throws Exception {
		// The server collapses whitespace and trims, so the one-space name arrives empty and is
		// refused, although the form itself lets it through.
		fill(" ", "India", "Smart suits");
		form.findViewById(R.id.btn_eastern).performClick();
		assertTrue(send().startsWith("Feedback not sent successfully!"));
		assertEquals("Smart suits", text(R.id.et_feedback));

		// A fresh free port has no listener, so the connection fails; the fields are still filled
		// from the refused send, so this send gets past the form's checks.
		System.setProperty("suitmeup.feedback.url", "http://localhost:" + freePort() + "/feedback");
		assertTrue(send().startsWith("Unable to post feedback!"));
	}
}
