package com.draritia.suitmeup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home screen, opened by the splash: leads to the suit grid and to the feedback form.
 */
public class MyCameraActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_camera);
		// Each button only starts the next screen and never finishes this one, so Back from the
		// grid or the form returns here.
		findViewById(R.id.btn_suits).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCameraActivity.this, ListSuitClass.class));
			}
		});
		findViewById(R.id.btn_feedback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCameraActivity.this, FeedBack.class));
			}
		});
	}
}
