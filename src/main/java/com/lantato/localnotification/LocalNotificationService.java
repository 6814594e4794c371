/*
 * Runs on the IntentService worker thread when an alarm fires and turns the intent's extras into a
 * posted notification. Those extras are the title, message, tag, icon id and activity class name.
 * Tapping the notification opens the named activity, and the notification clears itself once
 * tapped.
 */
package com.lantato.localnotification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class LocalNotificationService extends IntentService {
	public static final int LOCAL_NOTIFICATION_TAG = 11231;
	
	public LocalNotificationService() {
		super("LocalNotificationService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		registerNotification(intent);
	}
	
	private void registerNotification(Intent intent) {
		 try{
			 if(intent == null)
				 Log.e("ModuleLocalNotification","Problem In LocalNotificationService::registerNotification ---- intent is Null");
			 else{
			 String titleString = intent.getStringExtra("Title");
			 String messageString = intent.getStringExtra("Message");
			 String tagValue = intent.getStringExtra("Tag");
			 // A missing icon extra falls back to 0.
			 int iconIdentifier = intent.getIntExtra("IconIdentifier", 0);
			 String activityClassName = intent.getStringExtra("ClassName");
		 	
			 Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			 NotificationManager notificationManager = (NotificationManager) 
			        this.getSystemService(Context.NOTIFICATION_SERVICE);
			 // The class name is resolved at run time. If it cannot be found, the catch below logs
			 // it and nothing is posted.
			 Class<?> cls = Class.forName(activityClassName);
			 Intent notificationIntent = new Intent(this, cls);
			 // Request code 0 with FLAG_UPDATE_CURRENT means every notification reuses one pending
			 // intent to the same activity.
			 PendingIntent pendingIntent =
				        PendingIntent.getActivity(this, 0, notificationIntent,
				            PendingIntent.FLAG_UPDATE_CURRENT);
			 Notification notification  = new NotificationCompat.Builder(this)
		      .setContentTitle(titleString)
		      .setContentText(messageString).setSmallIcon(iconIdentifier)
		      .setContentIntent(pendingIntent).setSound(alarmSound).build();
			 notification.flags |= Notification.FLAG_AUTO_CANCEL;

		 	 // The id is fixed, so only the tag keeps notifications apart. A second notification
		 	 // with the same tag replaces the first.
		 	 notificationManager.notify(tagValue,LOCAL_NOTIFICATION_TAG,notification);
			 }
		 }
		 catch(ClassNotFoundException e){
			 Log.e("ModuleLocalNotification","Unable to find Class Name " + intent.getStringExtra("ClassName"));
		}
	}
	
}
