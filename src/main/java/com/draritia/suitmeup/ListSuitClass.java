/*
 * Shows a grid of suit images and turns a tap into a chosen suit and, usually, a photo to pair
 * with it. When opened with fromPhotoSorterActivity set to 1, a tap just stores the suit's
 * drawable id under suit_id and closes the screen. Otherwise a dialog offers a new camera photo,
 * saved to a fresh DCIM file, or a gallery pick. onActivityResult then forwards the file URI, or
 * the picked URI and path, to PhotoSortrActivity and finishes. The grid cell size comes from the
 * screen width measured in onCreate.
 */
package com.draritia.suitmeup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ListSuitClass extends Activity {
	DisplayMetrics displaymetrics;
	int screenHeight, screenWidth;
	/**
	 * Static so the camera result handler can find the file chosen before the camera was launched;
	 * also kept in the saved state, for a process that is killed while the camera is in front.
	 */
	public static File output;
	public SuitSharedPref suitSharedPref;
	private final int REQUEST_CODE_HIGH_QUALITY_IMAGE = 2;
	/**
	 * 1 means this screen was opened only to pick a suit; any other value, including the default 0
	 * when the extra is absent, enables the photo dialog.
	 */
	int fromPhotoSorterActivity =  0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		suitSharedPref = new SuitSharedPref(this);
		setContentView(R.layout.activity_list_suit_class);
		GridView gridview = findViewById(R.id.gridview);
		gridview.setAdapter(new ImageAdapter(this));
		fromPhotoSorterActivity = getIntent().getIntExtra("fromPhotoSorterActivity", 0);
		if (savedInstanceState != null) {
			output = (File) savedInstanceState.getSerializable("output");
		}


		// Measured after the adapter is set, but still before the grid's first layout pass, so
		// getView has the width when it sizes cells.
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().
		getMetrics(displaymetrics);
		screenHeight = displaymetrics.heightPixels;
		screenWidth = displaymetrics.widthPixels;

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("output", output);
	}


	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled or failed results fall through with nothing done, leaving this grid open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			case REQUEST_CODE_HIGH_QUALITY_IMAGE:
			{

				// Both branches ask the media scanner to index the new photo file so it shows up
				// in the gallery, then pass its file URI as the data extra and close this screen.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(output);
					mediaScanIntent.setData(contentUri);
					this.sendBroadcast(mediaScanIntent);

					Intent mediaScanIntentt = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUrii = Uri.fromFile(output);
					mediaScanIntentt .setData(contentUrii);
					this.sendBroadcast(mediaScanIntentt);

					Intent intentActivityKitKat = new Intent(this,PhotoSortrActivity.class);
					intentActivityKitKat.putExtra("data", Uri.fromFile(output));
					startActivity(intentActivityKitKat);
					finish();

				} else {
					// Before KitKat, a media-mounted broadcast for the whole external storage is
					// also sent.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, 
							Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					
					mediaScanIntent.setData(Uri.fromFile(output));
					this.sendBroadcast(mediaScanIntent);

					Intent intentActivity = new Intent(this, PhotoSortrActivity.class);
					intentActivity.putExtra("data", Uri.fromFile(output));
					Log.v("Uri before Sending",""+Uri.fromFile(output));
					startActivity(intentActivity);
					finish();
				}

				break;
			}
			case 1234:

			{
				if (resultCode == RESULT_OK) {  
					// The picked image's content URI comes from the result intent's data.
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					// Reads the first row only, which holds the file path of the picked image; a provider
					// with no such row or column leaves the path null, and the URI is handed on.
					String picturePath = null;
					if (cursor != null) {
						try {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							if (cursor.moveToFirst() && columnIndex >= 0) {
								picturePath = cursor.getString(columnIndex);
							}
						} finally {
							cursor.close();
						}
					}


					Intent intentActivityFromGallery = new Intent(this,PhotoSortrActivity.class);
					// The path may be null here; the URI is always sent alongside it.
					intentActivityFromGallery.putExtra("galleryImagePath", picturePath);
					intentActivityFromGallery.putExtra("galleryImageURI",selectedImage);
					startActivity(intentActivityFromGallery);
					finish();
			}
			break;
			}
			}
	}
	}



// gridview images 
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private final LayoutInflater mInflater;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		public int getCount() {
			// One cell per entry in mThumbIds, so adding a drawable id to that array adds a cell.
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a new ImageView for each item referenced by the Adapter
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A fresh progress bar is made on each call and handed to the load callback, which
			// hides it once the image arrives.
			final ProgressBar progressBar = new ProgressBar(ListSuitClass.this);
			ImageView imageView;
			if (convertView == null) 
			{  // if it's not recycled, initialize some attributes
				imageView = new ImageView(mContext);

				// square cells: a third of the screen width for both width and height
				int wid = screenWidth/3;
				// For example, a 1080-pixel-wide screen gives 360 by 360 cells; integer division
				// drops any remainder.
				imageView.setLayoutParams(new GridView.LayoutParams(wid, wid));
			} else {
				// A recycled view keeps the layout params it was given when first created.
				imageView = (ImageView) convertView;
				progressBar.setVisibility(View.VISIBLE);
			}

			// Picasso loads the drawable scaled to fit the cell, shows a placeholder meanwhile and
			// the launcher icon on error; tagging by activity groups these requests under this
			// screen.
			Picasso
			.with(ListSuitClass.this)
			.load(mThumbIds[position])
			.error(R.drawable.ic_launcher)
			.placeholder(R.drawable.placeholder_picasso)
			.fit()
			.tag(ListSuitClass.this)
			.into(imageView, new ImageLoadedCallback(progressBar) {
				@Override
				public void onSuccess() {
					this.progressBar.setVisibility(View.GONE);
				}
				@Override
				public void onError() {
					Log.d("Picasso Error", "Error");
				}
			});


			// The click listener is reset on each bind, so a recycled cell always acts on its
			// current position.
			convertView = imageView;

			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					if (fromPhotoSorterActivity == 1){
						// Stores the drawable resource id, not the grid index, under suit_id.
						suitSharedPref.saveSomeInt("suit_id", mThumbIds[position]);
						finish();
					}else{


						final Dialog dialog = new Dialog(mContext,R.style.PauseDialog);
						dialog.setContentView(R.layout.layout_alert_dialog);
						dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						dialog.setCancelable(false);
						// The dialog closes only through one of its three buttons, each of which
						// dismisses it.
						dialog.setCanceledOnTouchOutside(false);
						TextView btnNewPhoto = dialog.findViewById(R.id.btn_new_photo);
						TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
						TextView btnFromGallery = dialog.findViewById(R.id.btn_from_gallery);


						btnNewPhoto.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								suitSharedPref.saveSomeInt("suit_id", mThumbIds[position]);
								// Also keeps the id in SuitSharedPref's static field, which lives
								// only in memory, unlike suit_id.
								suitSharedPref.setSelectedPhotoPosition(mThumbIds[position]);
								//invoke  camera on click
								Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								i.putExtra("android.intent.extra.screenOrientation",ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

								File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

								// Named by the current time in milliseconds plus .jpg, so each
								// capture gets a new file in DCIM.
								output  = new File(storageDir, System.currentTimeMillis()+".jpg");

								i.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(output));
								// Request code 2 routes the result to the camera branch of
								// onActivityResult.
								startActivityForResult(i, REQUEST_CODE_HIGH_QUALITY_IMAGE);

								dialog.dismiss();								

							}
						});

						btnFromGallery.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								suitSharedPref.saveSomeInt("suit_id", mThumbIds[position]);

								Intent loadpic = new Intent();
								loadpic.setAction(Intent.ACTION_PICK);
								loadpic.setType("image/*");
								// Request code 1234 routes the picked image to the gallery branch
								// of onActivityResult.
								startActivityForResult(loadpic, 1234);

								Toast.makeText(ListSuitClass.this, "To get better results, please use portrait images only.", Toast.LENGTH_LONG).show();
								dialog.dismiss();

							}
						});
						btnCancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					}


				}
			});
			return imageView;
		}


		private class ImageLoadedCallback implements Callback {
			/**
			 * The base callbacks are empty; the anonymous subclass in getView fills them in and
			 * reaches the bar through this field.
			 */
			ProgressBar progressBar;

			public ImageLoadedCallback(ProgressBar progBar){
				progressBar = progBar;
			}

			@Override
			public void onSuccess() {

			}

			@Override
			public void onError() {
			}
		}

		// references to our images
		private Integer[] mThumbIds = {
				R.drawable.suit_46, R.drawable.suit_47,
				R.drawable.suit_48, R.drawable.suit_49,
				R.drawable.suit_50, R.drawable.suit_51,
				R.drawable.suit_52, R.drawable.suit_53,
				R.drawable.suit_54, R.drawable.suit_55,
				R.drawable.suit_56, R.drawable.suit_57,
				R.drawable.suit_58, R.drawable.suit_59,
				R.drawable.suit_60, R.drawable.suit_1,
				R.drawable.suit_2, R.drawable.suit_3,
				R.drawable.suit_4, R.drawable.suit_5,
				R.drawable.suit_6, R.drawable.suit_7,
				R.drawable.suit_8, R.drawable.suit_9,
				R.drawable.suit_10, R.drawable.suit_11,
				R.drawable.suit_12, R.drawable.suit_13,
				R.drawable.suit_14, R.drawable.suit_15,
				R.drawable.suit_16, R.drawable.suit_17,
				R.drawable.suit_18, R.drawable.suit_19,
				R.drawable.suit_20, R.drawable.suit_21,
				R.drawable.suit_22, R.drawable.suit_23, 
				R.drawable.suit_24, R.drawable.suit_25,
				R.drawable.suit_26, R.drawable.suit_28,
				R.drawable.suit_29, R.drawable.suit_30,
				R.drawable.suit_31, R.drawable.suit_32,
				R.drawable.suit_33, R.drawable.suit_34,
				R.drawable.suit_35, R.drawable.suit_36,
				R.drawable.suit_37, R.drawable.suit_38,
				R.drawable.suit_39, R.drawable.suit_40,
				R.drawable.suit_41, R.drawable.suit_42,
				R.drawable.suit_43, R.drawable.suit_44,
				R.drawable.suit_45
		};
	}
}
