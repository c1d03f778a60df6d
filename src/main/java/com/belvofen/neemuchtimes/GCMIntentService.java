/*
 * Receives GCM callbacks and turns each pushed message into a status-bar notification that opens
 * SplashScreen_Activity. On registration it writes the id to the "GCMPreference" preferences under
 * "RegId", where SplashScreen_Activity polls for it. onMessage splits the payload on '#'. A lone
 * title is notified at once. A longer payload starts an ImageTask, which downloads the image off
 * the main thread and then notifies from onPostExecute with an 80x80 large icon. Registration and
 * error states are also broadcast through CommonUtilities.displayMessage.
 */
package com.belvofen.neemuchtimes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
 
    private static final String TAG = "GCMIntentService";
    private NotificationManager mNotificationManager;
    
    /**
     * Passed as the duration argument of the Toast shown in onError.
     */
    int ToastTime = 2000;
    
    public static final String PREFS_NAME = "GCMPreference";
	SharedPreferences pref;
	
	/**
	 * Every image notification is posted under this fixed id, so a newer one replaces the previous
	 * one. Text-only notifications take their ids from NotificationID instead.
	 */
	public static final int NOTIFICATION_ID = 0;
	NotificationCompat.Builder builder;
	String newsTitle;
	Context gcmContext;
	Bitmap imgData;
    
    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }
 
 
    @Override
    protected void onRegistered(Context context, String registrationId) {
        CommonUtilities.displayMessage(context, "Registered GCM");
    //Store RegisterID using SharedPreferences
    pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	// SplashScreen_Activity reads this same preferences file and key. commit writes synchronously,
	// so the id is already stored when the next poll runs.
	SharedPreferences.Editor editor = pref.edit();
	//Store GCMID in shared preference
	editor.putString("RegId", registrationId);
	editor.commit();
    }
    
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        CommonUtilities.displayMessage(context, "Device unregistered");

    }
 
    @Override
    protected void onMessage(Context context, Intent intent) {
    	// Kept in fields for ImageTask, which takes its own copy of the title when it is made.
    	gcmContext = context;
        
        // Reads the payload from the "m" extra. A message without that extra is skipped by the
        // null check below.
        String msg = intent.getExtras().getString("m");
        
        if (msg != null) {
        	// The image file name is always the last '#'-separated part
        	String param[] = msg.split("#");
        	// Example: "Fire in market#f.jpg" splits into two parts, so the image URL is
        	// MainActivity.UPLOAD_URL + "f.jpg". Parts between the first and the last are never
        	// read. A payload with seven or more parts matches no case and posts nothing.
        	switch (param.length) {
			
        	// With no '#', the whole payload is the title, and the notification goes out at once
        	// with no image.
        	case 1:
				newsTitle = param[0];
				sendIdNotification(param[0], gcmContext);
				break;
				
        	case 2:
        		newsTitle = param[0];
        		// ImageTask copies newsTitle when it is constructed, so newsTitle must be assigned
        		// before the task is created, as it is here.
        		new ImageTask().execute(MainActivity.UPLOAD_URL + param[1]);
				break;
        	case 3:
        		newsTitle = param[0];
				new ImageTask().execute(MainActivity.UPLOAD_URL + param[2]);
				
				break;
			case 4:
				newsTitle = param[0];
				new ImageTask().execute(MainActivity.UPLOAD_URL + param[3]);
				break;
			case 5:
				newsTitle = param[0];
				new ImageTask().execute(MainActivity.UPLOAD_URL + param[4]);
				break;
				
			case 6:
					newsTitle = param[0];
					new ImageTask().execute(MainActivity.UPLOAD_URL + param[5]);
					
				break;

			}
        }
    }
    
    @Override
    protected void onDeletedMessages(Context context, int total) {
    }
 
    @Override
    public void onError(Context context, String errorId) {
        // if ACCOUNT_MISSING 
        if("ACCOUNT_MISSING".equalsIgnoreCase(errorId)){
	    	Toast.makeText(context, "Push Messages are not available because of ACCOUNT_MISSING ", ToastTime).show();
	    }	
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }
 
    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
                errorId));
        // The base class result tells the GCM library whether to retry.
        return super.onRecoverableError(context, errorId);
    }
 
   
    
    
    
    public void readAndParseJSON(String in, Context cntxt) {
		
		String message = null;
		try {
			JSONObject reader = new JSONObject(in);
		
			JSONObject data = reader.getJSONObject("data");
			message = data.getString("message");
			
		}
			catch (Exception e) {
				e.printStackTrace();	
			}
	}
    /**
     * Builds the image notification: logo as small icon, the downloaded bitmap as large icon, the
     * default sound, auto-cancel on tap, and a tap intent to SplashScreen_Activity.
     * FLAG_UPDATE_CURRENT reuses the request-code-0 PendingIntent.
     */
    private void sendNotification(String msg, Bitmap bitImage, Context context) {
		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
 
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
       		 new Intent(this, SplashScreen_Activity.class), PendingIntent.FLAG_UPDATE_CURRENT);
 
        NotificationCompat.Builder mBuilder =
        		new NotificationCompat.Builder(this)
            	.setSmallIcon(R.drawable.logo)
               	.setLargeIcon(bitImage)
                .setContentTitle("DailyNews")
                .setContentText(msg)
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
 
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }
    
    /**
     * Same notification as sendNotification, but with no large icon, and its id comes from
     * NotificationID.getID() rather than the fixed NOTIFICATION_ID.
     */
    private void sendIdNotification(String msg, Context context) {
    	Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);
 
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
       		 new Intent(this, SplashScreen_Activity.class), PendingIntent.FLAG_UPDATE_CURRENT);
 
        NotificationCompat.Builder mBuilder =
        		new NotificationCompat.Builder(this)
            	.setSmallIcon(R.drawable.logo)
                .setContentTitle("DailyNews")
                .setContentText(msg)
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
 
        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(NotificationID.getID(), mBuilder.build());
    }
    
    
    class ImageTask extends AsyncTask<String, Void, String>{

		// Each download's own title and image, which a later message cannot overwrite.
		String newsTitle = GCMIntentService.this.newsTitle;
		Bitmap imgData;

		@Override
		protected String doInBackground(String... params) {
			
			 String flag;
			 
			try {
				// params[0] is the full URL built in onMessage. A malformed URL, a network failure
				// or an I/O error lands in the catch and yields "failed".
				URL imgurl = new URL(params[0]);
				
				InputStream in = imgurl.openConnection().getInputStream();
				// decodeStream returns null when the bytes are not a decodable image, and
				// onPostExecute checks for that separately from the flag.
				imgData = BitmapFactory.decodeStream(in);
				in.close();
				
				flag = "success";
				
				
			} catch (Exception e) {
				System.out.println("Exception"+ e);
				imgData = null;
				flag="failed";
			}
			
			return flag;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);
			// Only a successful download with a decoded bitmap produces a notification. Otherwise
			// the message is dropped and nothing is shown.
			if(result=="success" 
					&& imgData != null )
			{
				
				// Scales to 80x80 pixels regardless of aspect ratio, without filtering.
				imgData = Bitmap.createScaledBitmap(imgData, 80,80, false);
				System.out.println(">>>>>>>>>>>>>GCM Messege>>>>>>>>>>>>>>>>>"+result);
				sendNotification(newsTitle,imgData,gcmContext);
			}
		}
		
	}

    
    
}
