/*
 * Tests local notifications from registration to display. Registering schedules one AlarmManager
 * alarm per valid entry. A test takes the intent saved in a fired alarm's PendingIntent and hands
 * it to LocalNotificationService, as delivery would. The posted notification is then read back by
 * its key and tag.
 */
package com.lantato.localnotification;

import static com.lantato.commonmodule.NativeGame.send;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.lantato.commonmodule.ModuleCommon;
import com.lantato.commonmodule.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ModuleLocalNotificationTest {
	/**
	 * Loops, so it is scheduled as an alarm that repeats every day.
	 */
	private static final String BONUS = "{NOTIFICATION_KEY:'bonus', NOTIFICATION_BODY:'Your daily bonus is ready',"
			+ " NOTIFICATION_DELAY:60, NOTIFICATION_SHOULD_LOOP:true}";
	/**
	 * Does not loop, so its alarm has interval 0, and its delay is fractional.
	 */
	private static final String SPINS = "{NOTIFICATION_KEY:'spins', NOTIFICATION_BODY:'Free spins await',"
			+ " NOTIFICATION_DELAY:10.5, NOTIFICATION_SHOULD_LOOP:false}";
	private ModuleCommon activity;
	private ShadowAlarmManager alarms;

	@Before
	public void launch() {
		// The static handler is reset so that registrations from one test do not carry into the
		// next.
		ModuleLocalNotification.handler = null; // each test starts the app anew
		activity = NativeGame.launch().get();
		alarms = shadowOf(activity.getSystemService(AlarmManager.class));
	}

	/**
	 * Both alarms are scheduled together, so one is told apart from the other by its repeat
	 * interval.
	 */
	private ScheduledAlarm alarmWithInterval(long interval) {
		for (ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (alarm.interval == interval)
				return alarm;
		throw new AssertionError("no alarm repeating every " + interval + " ms");
	}

	@Test
	public void registeredNotificationIsPostedWhenItsAlarmFires() throws Exception {
		send("registerNotifications", "{notifications:[" + BONUS + "," + SPINS + "]}");
		assertEquals(2, alarms.getScheduledAlarms().size());
		// Fails unless the non-looping entry got a one-shot alarm.
		alarmWithInterval(0);
		Intent fired = shadowOf(alarmWithInterval(AlarmManager.INTERVAL_DAY).operation).getSavedIntent();

		// handleIntent runs the service's work synchronously, so the notification exists on the
		// next line.
		Robolectric.buildIntentService(LocalNotificationService.class, fired).handleIntent();

		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		// Notifications are stored under the entry's key together with a fixed tag.
		Notification bonus = shadowOf(notifications).getNotification("bonus", LocalNotificationService.LOCAL_NOTIFICATION_TAG);
		assertEquals("Casino Slots", shadowOf(bonus).getContentTitle());
		assertEquals("Your daily bonus is ready", shadowOf(bonus).getContentText());
		// The small icon is the drawable named "icon", looked up by name as CommonModuleUtils
		// does.
		assertEquals(activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName()),
				bonus.getSmallIcon().getResId());
		assertEquals(ModuleCommon.class.getName(),
				shadowOf(bonus.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void anEarlierNotificationStillOpensTheGameAfterALaterOneIsPosted() throws Exception {
		send("registerNotifications", "{notifications:[" + BONUS + "," + SPINS + "]}");
		// Posts the daily notification first and the one-shot notification second; the check below
		// shows the second did not replace the first's intent.
		for (Intent fired : asList(shadowOf(alarmWithInterval(AlarmManager.INTERVAL_DAY).operation).getSavedIntent(),
				shadowOf(alarmWithInterval(0).operation).getSavedIntent()))
			Robolectric.buildIntentService(LocalNotificationService.class, fired).handleIntent();

		NotificationManager notifications = activity.getSystemService(NotificationManager.class);
		shadowOf(notifications).getNotification("bonus", LocalNotificationService.LOCAL_NOTIFICATION_TAG).contentIntent.send();
		assertEquals(ModuleCommon.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelAllLocalNotificationsRemovesTheAlarms() throws Exception {
		send("registerNotifications", "{notifications:[" + BONUS + "," + SPINS + "]}");
		send("cancelAllLocalNotifications", "{}");
		// Cancelling removes every scheduled alarm, both the repeating one and the one-shot one.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void malformedEntryIsSkippedAndTheOthersStayScheduled() throws Exception {
		// The middle entry has only a key. It is skipped, and both neighbours are still scheduled.
		send("registerNotifications", "{notifications:[" + BONUS + ",{NOTIFICATION_KEY:'broken'}," + SPINS + "]}");
		assertEquals(2, alarms.getScheduledAlarms().size());
	}
}
