package com.draritia.suitmeup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the photo handed on by the suit grid with the saved suit over it; the button opens the grid
 * to choose another suit.
 */
public class PhotoSortrActivity extends Activity {
	ImageView ivPhoto, ivSuit;
	SuitSharedPref suitSharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_sortr);
		suitSharedPref = new SuitSharedPref(this);
		ivPhoto = findViewById(R.id.iv_photo);
		ivSuit = findViewById(R.id.iv_suit);

		// The camera hands on the photo file's Uri as data, the gallery the picked file's path, or
		// only its Uri where the path can't be read.
		Uri photo = getIntent().getParcelableExtra("data");
		// A "data" Uri wins over a gallery path, and only its path is read, so it has to be a file
		// Uri.
		String path = photo != null ? photo.getPath() : getIntent().getStringExtra("galleryImagePath");
		if (path != null) {
			// decodeFile gives null for a file it cannot read or decode, which leaves the photo
			// view empty.
			ivPhoto.setImageBitmap(BitmapFactory.decodeFile(path));
		} else {
			ivPhoto.setImageURI(getIntent().getParcelableExtra("galleryImageURI"));
		}

		findViewById(R.id.btn_change_suit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhotoSortrActivity.this, ListSuitClass.class);
				// With this extra set to 1, a tap in the grid saves the suit and finishes the grid
				// with no dialog, so onResume here shows the new suit.
				intent.putExtra("fromPhotoSorterActivity", 1);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a suit chosen in the grid shows on return.
		ivSuit.setImageResource(suitSharedPref.getSomeInt("suit_id"));
	}
}
