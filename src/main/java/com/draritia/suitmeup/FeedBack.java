/*
 * Collects a feedback message, a user name, a country and an Eastern or Western category, and
 * posts them through SoapRequests on a background task. onCreate wires the send button, while
 * onResume binds the fields, the segmented category control and the character counter, so clicks
 * rely on onResume having already run. A send goes ahead only after a network check, with all
 * fields non-empty and a category chosen; otherwise a dialog says what is missing.
 * SendFeedbackToServer shows a progress dialog, calls the service off the main thread, then
 * reports success or failure and clears the fields on success.
 */
package com.draritia.suitmeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class FeedBack  extends Activity implements RadioGroup.OnCheckedChangeListener {



	SegmentedGroup segmented;
	/**
	 * Static, so the chosen category outlives this activity instance and stays set on later visits
	 * until another button is checked; null means none has been chosen yet.
	 */
	private static String Type = null;
	/**
	 * The counter shows this figure minus the current text length, e.g. 40 typed characters
	 * display 110.
	 */
	private static int limitCounter = 150;
	Button btnSend;
	TextView tvLimitCounter;
	EditText etFeedBack,etUserName,etCountry;
	private  String data,results1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		btnSend = findViewById(R.id.btn_send);
		btnSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(checkInternetConnection()){
					// Each of the three fields must hold at least one character; whitespace alone
					// counts as filled.
					if(etUserName.getText().length()>0 && etFeedBack.getText().length()>0 && etCountry.getText().length()>0 ){
						if(Type!= null)
						{
			 				String feedBack = etFeedBack.getText().toString();
			 				String userName = etUserName.getText().toString();
			 				String country = etCountry.getText().toString();
			 				// Arguments go in the order doInBackground reads them: feedback, user
			 				// name, category, country.
			 				new SendFeedbackToServer().execute(feedBack,userName,Type,country);

						}else{
							
							callDialog("Please select the category",FeedBack.this);
							
						}
					}else{
						callDialog("Please fill all the fields",FeedBack.this);
					}
				} else {
					callDialog("Please connect to internet first",FeedBack.this);
				}
			}
		});	

	}

	@Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.btn_eastern:
        		Type = "Eastern";
        		
        		break;
            case R.id.btn_western:
            	Type = "Western";
            	
            	break;
        }
    }
	
	/**
	 * Runs from onResume, so the views are looked up again on every resume.
	 */
	private void init(){
		etFeedBack = findViewById(R.id.et_feedback);
		etUserName = findViewById(R.id.et_user_name);
		etCountry = findViewById(R.id.et_country);
		tvLimitCounter = findViewById(R.id.tv_remaining_counter);
		segmented = findViewById(R.id.segmented2);
		segmented.setOnCheckedChangeListener(this);
		segmented.setTintColor(Color.parseColor("#FFFFFFFF"), Color.parseColor("#0EBFE9"));
	}
	
	
	@Override
	protected void onResume(){
		super.onResume();
		init();
		etFeedBack.addTextChangedListener(mTextEditorWatcher);
	}
	
	
	private final TextWatcher mTextEditorWatcher = new TextWatcher() {
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        
	    }

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        // Recomputed from the whole text on every change, so pasting or deleting updates the
	        // count as well as typing.
	        tvLimitCounter.setText(String.valueOf(limitCounter-s.length()));
	    }

	    public void afterTextChanged(Editable s) {
	        
	    }
	};
	
	
	@SuppressWarnings("deprecation")
	void callDialog(String message ,Context mContext){
	
		final Dialog dialog = new Dialog(mContext,R.style.PauseDialog);
		dialog.setContentView(R.layout.dialog_feedback);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tvDialogMessage = dialog.findViewById(R.id.tv_feedback_message);
		Typeface myTypeFace = Typefaces.get(this, "raleway_light");
		tvDialogMessage.setTypeface(myTypeFace);
		tvDialogMessage.setText(""+message);
		TextView tvOk = dialog.findViewById(R.id.tv_feedback_ok);
		tvOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});

		dialog.show();
		
	}
	/**
	 * Decides whether a send is attempted; it returns true whenever the connectivity service
	 * reports any active network info.
	 */
	private boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager cm =
				(ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Check for network connections
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			// If connection is available, return true
			return true;
		} else {

			// If connection is not available, return false
			return false;
		}
	}
	 /**
	  * Runs the service call on a worker thread between progress-dialog steps on the main thread;
	  * its params are the four strings from the send button, and its result is the raw service
	  * response or null.
	  */
	 private class SendFeedbackToServer extends AsyncTask <String, String, String> {

	        /**
	         * Before starting background thread Show Progress Dialog
	         * */

	        private   ProgressDialog pDialog;

	        @Override

	        protected void onPreExecute() {

	            super.onPreExecute();
	            pDialog = new ProgressDialog(FeedBack .this);
	            pDialog.setMessage("Please Wait ...");
	            pDialog.setIndeterminate(false);
	            pDialog.setCancelable(false);
		            pDialog.show();

	        }

	        /**
	         * Posting feedback in background thread
	         * */

	        @Override
	        @SuppressLint("NewApi")
	        protected String doInBackground(String... args) {
	        	// Stays null when the call throws or returns null, which onPostExecute turns into
	        	// the unable-to-post dialog.
	        	String resultsAfterBackground=null;

	        	try {

	        		SoapRequests soapRequests = new SoapRequests();
	        		String feedBack = args[0]; 
	        		String userName = args[1];
	        		String type = args[2];
	        		String CountryName = args[3];
	        		// The service takes the user name first, so this argument order differs from
	        		// the order the task receives.
	        		data = soapRequests.getData(userName, feedBack, type, CountryName);
					Log.v("Error","7777pp"+data);

	        		if (data != null){
				        resultsAfterBackground = data;
				        
	        		}
	        		
				       

	        	} catch (Exception e) {
	        		e.printStackTrace();
	        		String errorMessage = e.toString();
	        		Log.v("Error",errorMessage);
	        		pDialog.dismiss();

	        	}
	        	return resultsAfterBackground;
	        }

	            
	            
	          

	        /**
	         * After completing background task Dismiss the progress dialog
	         * **/
	        @Override
	        protected void onPostExecute(String results) {
	        	pDialog.dismiss();
	        	
	        if(results != null){
	        	
	        	// Any response containing the character 8 counts as success; the matches and
	        	// contentEquals tests accept only the exact string 8, which contains already
	        	// covers.
	        	if(results.contains("8") || results.matches("8") || results.contentEquals("8")){
	        		callDialog("Feedback sent successfully! \n Thanks for your concern",FeedBack.this);
	        		// Fields are cleared only on success, so a failed attempt can be resent
	        		// without retyping.
	        		etFeedBack.setText("");
	        		etUserName.setText("");
	        		etCountry.setText("");
	        	}else
	        		callDialog("Feedback not sent successfully! \n Please try again later",FeedBack.this);
	        }else{
				callDialog("Unable to post feedback! Please try again later",FeedBack.this);
	        	  Log.w("Wolverine","Animal");
	         }
	}
}
	
}
