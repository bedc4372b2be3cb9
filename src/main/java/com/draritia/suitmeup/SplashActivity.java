/*
 * Fades in a loading label drawn in a font from assets, then opens MyCameraActivity and closes
 * itself. onCreate loads the fade-in animation with this class as its listener and starts it on
 * the label. When the fade-in ends, onAnimationEnd waits half a second on a separate thread before
 * switching screens.
 */
package com.draritia.suitmeup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class SplashActivity  extends Activity implements Animation.AnimationListener {
	TextView tvLoading;
	Animation animFadein ;
	Animation animfadeout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		tvLoading = findViewById(R.id.tv_loading);
		tvLoading.setTextColor(Color.WHITE);
		initTypeFace();
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in);
		animFadein.setAnimationListener(this);
		
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				showLoading();
				
			}
		});
	}
	private void initTypeFace(){
		
				Typeface myFace = Typeface.createFromAsset(SplashActivity.this.getAssets(), "fonts/loading.TTF");
				tvLoading.setTypeface(myFace);
	}
	
	private void showLoading(){
		
		tvLoading.setVisibility(View.VISIBLE);
		tvLoading.startAnimation(animFadein);
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		// Only the end of the fade-in triggers navigation.
		if(animation ==animFadein)
		{
			Thread timer = new Thread(){
				public void run(){
					try{
						sleep(500);
					}catch(InterruptedException e)
					{
						e.printStackTrace();
					}finally{
						// The finally block makes the switch happen even if the sleep is
						// interrupted; startActivity and finish are called from this worker
						// thread.
						Intent intent = new Intent(SplashActivity.this,MyCameraActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					}
				}
			};
			timer.start();
		}
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
