/*
 * Drives the suit grid, the dialog a tapped suit opens, and the photo screen under Robolectric
 * with native graphics, so bitmaps hold real pixels. The camera and gallery tests tap the first
 * suit, press a dialog button and feed a result back through receiveResult. They then check the
 * intent handed to PhotoSortrActivity, with fake cursors deciding what a picked Uri resolves to.
 * The last test goes from the photo screen to the grid and back, checking that the suit saved in
 * SuitSharedPref shows on resume.
 */
package com.draritia.suitmeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

/** The suit grid, its camera and gallery paths, and the photo screen with its suit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuitTest {

	/** Taps the first suit of the grid, R.drawable.suit_46, and returns the latest dialog. */
	static Dialog tapFirstSuit(Activity grid) {
		// Runs pending main-looper work so the grid has laid out its cells before the first child
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		((GridView) grid.findViewById(R.id.gridview)).getChildAt(0).performClick();
		// Null when the tap opened no dialog, as happens when the grid was opened from the photo
		// screen.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void gridShowsEverySuitInSquareCellsAndATapOffersThreeChoices() throws Exception {
		Activity grid = Robolectric.buildActivity(ListSuitClass.class).setup().get();
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(59, gridView.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Each cell's layout params must be a third of the display width in both directions; on a
		// 480 px wide display that is 160 by 160.
		int third = grid.getResources().getDisplayMetrics().widthPixels / 3;
		assertEquals(third, gridView.getChildAt(0).getLayoutParams().width);
		assertEquals(third, gridView.getChildAt(0).getLayoutParams().height);

		ImageView first = (ImageView) gridView.getChildAt(0);
		// Allows for the image arriving after the layout: up to 50 rounds of about 200 ms, waiting
		// for a drawable as wide as the cell.
		for (int i = 0; i < 50 && first.getDrawable().getIntrinsicWidth() != third; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		Bitmap cell = ((BitmapDrawable) first.getDrawable()).getBitmap();
		Bitmap suit = ((BitmapDrawable) grid.getDrawable(R.drawable.suit_46)).getBitmap();
		// Compares the cell pixel at half its width and two-thirds of its height with a fixed
		// pixel of the source drawable; with third = 160 the cell point is (80, 106).
		assertEquals(suit.getPixel(48, 64), cell.getPixel(third / 2, third * 2 / 3));

		Dialog dialog = tapFirstSuit(grid);
		assertTrue(dialog.isShowing());
		assertEquals("New photo", ((TextView) dialog.findViewById(R.id.btn_new_photo)).getText().toString());
		assertEquals("From gallery", ((TextView) dialog.findViewById(R.id.btn_from_gallery)).getText().toString());
		assertEquals("Cancel", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
	}

	@Test
	public void cancelClosesTheDialogAndStartsNothing() {
		Activity grid = Robolectric.buildActivity(ListSuitClass.class).setup().get();
		Dialog dialog = tapFirstSuit(grid);
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel must start no activity, neither camera nor gallery.
		assertNull(shadowOf(grid).getNextStartedActivity());
	}

	@Test
	public void newPhotoTakesACameraPhotoIntoDcimAndOpensItWithTheSuit() {
		Activity grid = Robolectric.buildActivity(ListSuitClass.class).setup().get();
		tapFirstSuit(grid).findViewById(R.id.btn_new_photo).performClick();
		// The chosen suit is saved before the camera starts, so the photo screen can read it
		// later.
		assertEquals(R.drawable.suit_46, new SuitSharedPref(grid).getSomeInt("suit_id"));

		Intent camera = shadowOf(grid).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.getPath().endsWith(".jpg"));
		assertTrue(output.getPath().contains("DCIM"));

		// The result carries no data Intent; the photo is expected at the EXTRA_OUTPUT Uri the
		// grid chose.
		shadowOf(grid).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				shadowOf(grid.getApplication()).getBroadcastIntents().get(0).getAction());
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(PhotoSortrActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(output, next.getParcelableExtra("data"));
		assertTrue(grid.isFinishing());
	}

	@Test
	public void fromGalleryPicksAnImageAndOpensItsPathWithTheSuit() {
		Activity grid = Robolectric.buildActivity(ListSuitClass.class).setup().get();
		tapFirstSuit(grid).findViewById(R.id.btn_from_gallery).performClick();
		assertEquals(R.drawable.suit_46, new SuitSharedPref(grid).getSomeInt("suit_id"));
		Intent pick = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertNotNull(ShadowToast.getLatestToast());

		Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
		// This fake cursor answers queries on the picked Uri with one row whose DATA column holds
		// a file path.
		shadowOf(grid.getContentResolver()).setCursor(picked, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1; }
			public String getString(int column) { return "/sdcard/DCIM/picked.jpg"; }
			public void close() {}
		});
		shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent next = shadowOf(grid).getNextStartedActivity();
		assertEquals(PhotoSortrActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("/sdcard/DCIM/picked.jpg", next.getStringExtra("galleryImagePath"));
		// Both the resolved path and the picked Uri go to the photo screen.
		assertEquals(picked, next.getParcelableExtra("galleryImageURI"));
	}

	@Test
	public void aPickedImageWithoutAReadablePathIsHandedOnByItsUri() throws Exception {
		Activity grid = Robolectric.buildActivity(ListSuitClass.class).setup().get();
		tapFirstSuit(grid).findViewById(R.id.btn_from_gallery).performClick();
		Intent pick = shadowOf(grid).getNextStartedActivity();
		Uri picked = Uri.parse("content://cloud.documents/image/1");
		BaseCursor empty = new BaseCursor() {
			public boolean moveToFirst() { return false; }
			public int getColumnIndex(String column) { return 0; }
			public void close() {}
		};
		BaseCursor withoutPath = new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return -1; }
			public void close() {}
		};
		// null models a query that returns no cursor, empty one with no rows, and withoutPath one
		// lacking the DATA column; each must fall back to the Uri alone.
		for (BaseCursor cursor : new BaseCursor[] { null, empty, withoutPath }) {
			shadowOf(grid.getContentResolver()).setCursor(picked, cursor);
			// The same pick intent is answered three times, once per cursor.
			shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
			Intent next = shadowOf(grid).getNextStartedActivity();
			assertNull(next.getStringExtra("galleryImagePath"));
			assertEquals(picked, next.getParcelableExtra("galleryImageURI"));
		}
	}

	@Test
	public void aCameraPhotoReachesTheGridRecreatedAfterTheProcessDied() {
		ActivityController<ListSuitClass> controller = Robolectric.buildActivity(ListSuitClass.class).setup();
		tapFirstSuit(controller.get()).findViewById(R.id.btn_new_photo).performClick();
		Intent camera = shadowOf(controller.get()).getNextStartedActivity();
		Bundle state = new Bundle();
		// Saves the instance state as Android does before the process can be killed in the
		// background.
		controller.pause().stop().saveInstanceState(state);
		// Clearing the static field imitates the lost process, so the test passes only if the
		// recreated grid gets the camera's output Uri back without it.
		ListSuitClass.output = null;
		Activity grid = Robolectric.buildActivity(ListSuitClass.class).setup(state).get();
		shadowOf(grid).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT),
				shadowOf(grid).getNextStartedActivity().getParcelableExtra("data"));
	}

	@Test
	public void photoScreenShowsThePhotoWithTheSavedSuitAndChangesTheSuitThroughTheGrid() throws Exception {
		// A 40 by 30 red PNG lets each way in be checked by its decoded width of 40 and the colour
		// of one pixel.
		File file = File.createTempFile("photo", ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Saved before the screen is built, so its onResume shows suit_5.
		new SuitSharedPref(RuntimeEnvironment.getApplication()).saveSomeInt("suit_id", R.drawable.suit_5);
		ActivityController<PhotoSortrActivity> controller = Robolectric.buildActivity(PhotoSortrActivity.class,
				new Intent().putExtra("data", Uri.fromFile(file))).setup();
		PhotoSortrActivity screen = controller.get();
		ImageView photo = (ImageView) screen.findViewById(R.id.iv_photo);
		assertEquals(40, photo.getDrawable().getIntrinsicWidth());
		assertEquals(Color.RED, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5));
		assertSuit(screen, R.drawable.suit_5);
		// galleryImagePath alone takes the decodeFile branch; galleryImageURI alone takes the
		// setImageURI branch, for which the resolver is given the file's bytes under that Uri.
		Activity fromGallery = Robolectric.buildActivity(PhotoSortrActivity.class,
				new Intent().putExtra("galleryImagePath", file.getPath())).setup().get();
		assertEquals(40, ((ImageView) fromGallery.findViewById(R.id.iv_photo)).getDrawable().getIntrinsicWidth());
		Uri picked = Uri.parse("content://cloud.documents/image/2");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new FileInputStream(file));
		Activity fromUri = Robolectric.buildActivity(PhotoSortrActivity.class,
				new Intent().putExtra("galleryImageURI", picked)).setup().get();
		assertEquals(40, ((ImageView) fromUri.findViewById(R.id.iv_photo)).getDrawable().getIntrinsicWidth());

		screen.findViewById(R.id.btn_change_suit).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivity();
		// The extra marks the grid as opened from the photo screen; there a tap opens no dialog,
		// finishes the grid and starts nothing.
		assertEquals(1, picker.getIntExtra("fromPhotoSorterActivity", 0));
		Activity grid = Robolectric.buildActivity(ListSuitClass.class, picker).setup().get();
		assertNull(tapFirstSuit(grid));
		assertTrue(grid.isFinishing());
		assertNull(shadowOf(grid).getNextStartedActivity());

		// Pausing and resuming runs onResume again, which rereads suit_id and now shows suit_46,
		// chosen in the grid.
		controller.pause().resume();
		assertSuit(screen, R.drawable.suit_46);
	}

	static void assertSuit(Activity screen, int suit) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_suit)).getDrawable()).getBitmap();
		// sameAs compares size, configuration and every pixel, so the shown suit must match the
		// drawable exactly.
		assertTrue(shown.sameAs(((BitmapDrawable) screen.getDrawable(suit)).getBitmap()));
	}
}
