/*
 * Checks that AdapterClass, given a list of strings, puts one ListView row per string, each
 * showing its string in R.id.list_message.
 */
package com.draritia.suitmeup;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdapterClassTest {

	@Test
	public void listShowsOneRowPerStringWithItsMessage() {
		ArrayList<String> messages = new ArrayList<String>(Arrays.asList("First", "Second", "Third"));
		ListView listView = new ListView(RuntimeEnvironment.getApplication());
		listView.setAdapter(new AdapterClass(messages, RuntimeEnvironment.getApplication()));
		// A ListView makes its child rows only when it is laid out; an exact 480 by 800 measure
		// and layout gives room for all three rows, so getChildCount sees each of them.
		listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 800);

		assertEquals(3, listView.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(messages.get(i),
					((TextView) listView.getChildAt(i).findViewById(R.id.list_message)).getText().toString());
		}
	}
}
