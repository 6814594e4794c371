/*
 * Schedules and cancels local notifications on request from native code. initialize builds one
 * shared handler, which records the activity, registers for the NDK channel and clears any
 * notifications still shown. The static entry points use that handler, so initialize must run
 * first. Each scheduled entry becomes an alarm whose pending intent starts
 * LocalNotificationService with the notification extras. The alarm is keyed by a request code
 * taken from a counter, and cancelling resets that counter to 0.
 */
package com.lantato.localnotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.easyndk.classes.AndroidNDKHelper;
import com.lantato.commonmodule.CommonModuleUtils;
import com.lantato.commonmodule.ModuleCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleLocalNotification 
{
  public static final String NOTIFICATION_KEY = "NOTIFICATION_KEY";
  public static final String NOTIFICATION_BODY = "NOTIFICATION_BODY";
  public static final String NOTIFICATION_DELAY = "NOTIFICATION_DELAY";
  public static final String NOTIFICATION_SHOULD_LOOP = "NOTIFICATION_SHOULD_LOOP";
  
  /**
   * Singleton created once by initialize; it is null before that.
   */
  static ModuleLocalNotification handler = null;
  Activity activity = null;
  /**
   * Next request code to hand out; codes run 0, 1, 2 and so on in scheduling order.
   */
  private int m_uniqueIdentifier = 0;
  
  public static void initialize()
  {
	  if(handler == null)
	  {
		  handler = new ModuleLocalNotification();
		  handler.init();
	  }
  }
  
  public void init()
  {
	  activity = ModuleCommon._context;
	  AndroidNDKHelper.AddNDKReceiver(this, "ndk-receiver-" + "module-LocalNotification");
	  
	  NotificationManager notificationManager = (NotificationManager) 
              ModuleCommon._context.getSystemService(Context.NOTIFICATION_SERVICE);
	  notificationManager.cancelAll();
  }
  
  public static void registerNotifications(JSONObject obj)
  {
	  try{
	  if(obj == null)
	  {
		  Log.e("ModuleLocalNotification","Problem In ModuleLocalNotification::registerNotifications ---- Obj is Null");
	  }
	  else{
	  JSONArray notifications = obj.getJSONArray("notifications");
	  if(notifications == null){
		  Log.e("ModuleLocalNotification","Problem In ModuleLocalNotification::registerNotifications ---- notifications is Null");
	  }
	  else{
	        // A malformed entry inside scheduleLocalNotificationForData is caught there, so later
	        // entries still get scheduled. A non-object entry throws here instead and ends the
	        // loop.
	        for (int i=0; i < notifications.length(); i++) {
		     JSONObject notificationMap = notifications.getJSONObject(i);
		     handler.scheduleLocalNotificationForData(notificationMap);
	        }
	  }
	  }
	  }catch(JSONException e){
		  Log.e("ModuleLocalNotification","JSONException In ModuleLocalNotification::registerNotifications");
	  }
  }
  
  /**
   * Probes request codes from 0 upward with FLAG_NO_CREATE, which yields null once no matching
   * pending intent exists. It cancels each alarm and pending intent it finds. It relies on codes
   * being contiguous from 0, as scheduleLocalNotificationForData hands them out.
   */
  public static void cancelAllLocalNotifications(JSONObject obj)
  {
	  Intent intent = new Intent(handler.activity, LocalNotificationService.class);
	  PendingIntent pendingIntent = PendingIntent.getService(handler.activity, 0, intent, PendingIntent.FLAG_NO_CREATE);
	  int i = 0;
	  while(pendingIntent != null)
	  {
		  AlarmManager alarmManager = (AlarmManager)(handler.activity.getSystemService(Context.ALARM_SERVICE));
		  alarmManager.cancel(pendingIntent);
		  pendingIntent.cancel();
		  intent = new Intent(handler.activity, LocalNotificationService.class);
		  pendingIntent = PendingIntent.getService(handler.activity, ++i, intent, PendingIntent.FLAG_NO_CREATE);
	  }
	  handler.m_uniqueIdentifier = 0;
  }
 
  private void scheduleLocalNotificationForData(JSONObject obj)
  {
     try{
     if(obj == null)
	 {
	 Log.e("ModuleLocalNotification","Problem In ModuleLocalNotification::scheduleLocalNotificationForData --- Object is NULL");
	 }
     else{
     String notificationKey = obj.getString(NOTIFICATION_KEY);
	 String notificationBody = obj.getString(NOTIFICATION_BODY);
	 // The delay is in seconds and is truncated to whole seconds: 2.9 becomes 2, so the alarm
	 // fires 2000 ms after now.
	 long delay = (long)obj.getDouble(NOTIFICATION_DELAY);
	 boolean shouldLoop = obj.getBoolean(NOTIFICATION_SHOULD_LOOP);	
     
	 Intent intent = new Intent(this.activity, LocalNotificationService.class);
	 int titleIdentifier = CommonModuleUtils.getIdentifierFromString("app_name");		
	 intent.putExtra("Title",activity.getResources().getString(titleIdentifier));
	 intent.putExtra("Message",notificationBody);
	 intent.putExtra("IconIdentifier", CommonModuleUtils.getIdentifierFromDrawable("icon"));
	 intent.putExtra("Tag",notificationKey);
	 // The notification opens the activity class currently held in the shared context.
	 intent.putExtra("ClassName", ModuleCommon._context.getClass().getName());
	 // Each alarm gets a fresh code so earlier alarms are not replaced. FLAG_CANCEL_CURRENT drops
	 // any stale pending intent with the same code.
	 PendingIntent pendingIntent = PendingIntent.getService(this.activity, m_uniqueIdentifier++, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	 AlarmManager alarmManager = (AlarmManager)(this.activity.getSystemService(Context.ALARM_SERVICE));

	 // ELAPSED_REALTIME counts time since boot and does not wake the device. The first firing time
	 // is the same in both branches.
	 if (shouldLoop)
	 {
		 // Repeats once a day.
		 alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+(delay*1000), AlarmManager.INTERVAL_DAY, pendingIntent);
	 }
	 else
	 {
		 alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+(delay*1000), pendingIntent);
	 }
     }
     }catch(JSONException e){
   	  Log.e("ModuleLocalNotification","JSONException In ModuleLocalNotification::scheduleLocalNotificationForData");
     }
  }
    
};
