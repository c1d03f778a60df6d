package com.belvofen.neemuchtimes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gcm.GCMRegistrar;
import com.renlevan.widgets.AlertDialogManager;
import com.renlevan.widgets.ConnectionDetector;

public class SplashScreen_Activity extends Activity {
	
	public static final String PREFS_NAME = "GCMPreference";
	
	SharedPreferences mPrefs;
	
	
	String userID;
	Handler handle;
	public static String tag;
	public static String name;
	Boolean isLogin;
	
	
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	
	String regId="";
	public static Context context;
	
	private boolean waitingForId=true;

	AlertDialogManager alert = new AlertDialogManager();
	
	
	
	/**
	 * Registered only in registerOnGCMAndServer, so unregistering in onDestroy can throw on the
	 * path that never registered it; that exception is caught there.
	 */
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			Log.d("newMessagenewMessage", "" + newMessage);
			WakeLocker.acquire(SplashScreen_Activity.this);
			WakeLocker.release();
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title 
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_screen);
		
		cd = new ConnectionDetector(getApplicationContext());
		
		isInternetPresent = cd.isConnectingToInternet();		
		// check for Internet status
		if(!cd.isConnectingToInternet()){
				alert.showAlertDialog(SplashScreen_Activity.this, "Internet Connection Error",
					"Please connect to working Internet connection", false);
		}
		else{	
		
			mPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// An empty stored id means registration has not yet finished, so the device registers
			// and waits; otherwise the splash shows for 3.5 seconds before MainActivity opens.
			regId = mPrefs.getString("RegId", "");
			
			Log.d("Registration Id Get in onCreate",regId);
			
			
			if(regId.length()==0){
							
				try{
				
					// checkDevice and checkManifest failures are only logged, and registration
					// still goes ahead.
					GCMRegistrar.checkDevice(this);				
					GCMRegistrar.checkManifest(this);
				
				}catch(Exception e){
					Log.d("Exception", ""+e.getMessage());
				}
				
				registerOnGCMAndServer();
				new CheckRegister().execute();
			}	
			else{
					handle = new Handler();
				handle.postDelayed(new Runnable() {			
					@Override
					public void run() {					
						startActivity(new Intent(getApplicationContext(), MainActivity.class));					
						finish();
					}
				}, 3500);
			}
		}
	}
	
		
	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		
		super.onDestroy();
	
	}
	
	void registerOnGCMAndServer(){
		
			registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));			
			// Asks GCMRegistrar for its own cached id; register() is called only when that is
			// empty, and the result later reaches GCMIntentService.onRegistered. A cached id is
			// stored at once, as onRegistered would, for CheckRegister to find.
			regId = GCMRegistrar.getRegistrationId(getApplicationContext());
		
			Log.d("Registration ID ", " "+regId);
			
			if (regId.equals("")) {
				
				//Automatically call onRegister
				GCMRegistrar.register(SplashScreen_Activity.this, CommonUtilities.SENDER_ID);
			} else {
				mPrefs.edit().putString("RegId", regId).commit();
			}
		}
	
	class CheckRegister extends AsyncTask< Void, Void, String>{

		// Polls the preferences until GCMIntentService has stored a registration id
		@Override
		protected String doInBackground(Void... params) {
			
			String result = null;
			long end = System.currentTimeMillis() + 10000;
			Log.d("CheckRegister","doInbackground");
			// Checks every 100 ms until onRegistered writes "RegId"; if registration fails or takes
			// over 10 seconds, it gives up with "" and MainActivity opens without a stored id.
			while(waitingForId==true){ 
				  
					regId = mPrefs.getString("RegId", "");
					
					Log.d("CheckRegister","doInbackground in loop");
					Log.d("CheckRegister","RegistrationId"+regId);
					
					if(regId.length()!=0){
						waitingForId=false;
						
						result = regId;
						break;
					}
					if(System.currentTimeMillis() > end){
						result = "";
						break;
					}
					try { Thread.sleep(100); } catch (InterruptedException e) { break; }
					
					
				 }
			
			if(regId.length()!=0){
				waitingForId=false;
				result = regId;
				
			}
				
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("CheckRegister","onPostExecute "+ result);
			
			// Non-null once an id was found or the wait timed out, so MainActivity opens either way.
			if(result!=null)
			{				
				Log.d("CheckRegistration",regId);
				startActivity(new Intent(getApplicationContext(),MainActivity.class));
				finish();
			}
			
		}
		
		
	}
	
	
}
