/*
 * Robolectric tests of the analytics module: each test launches the game, sends a message as the
 * native side would, and counts captured log lines whose tag starts with a service's name and
 * whose text holds the expected payload. Facebook's lines are polled; the other services' lines
 * are counted at once.
 */
package com.lantato.moduleanalytics;

import static com.lantato.commonmodule.NativeGame.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantato.commonmodule.ModuleCommon;
import com.lantato.commonmodule.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ModuleAnalyticsTest {
	private static final String FACEBOOK = "FacebookSDK.";

	/**
	 * Counts the captured log lines whose tag begins with tagStart and whose message contains
	 * text.
	 */
	private static int count(String tagStart, String text) {
		int found = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.startsWith(tagStart) && item.msg.contains(text))
				found++;
		return found;
	}

	/** Facebook's SDK works on a thread of its own: waits up to five seconds for its log line. */
	private static boolean facebookLogs(String text, int times) throws InterruptedException {
		// Rechecks every 50 ms for at most 100 rounds, which gives the five seconds. The final
		// count decides, so a line that arrives during the last sleep still passes.
		for (int i = 0; i < 100 && count(FACEBOOK, text) < times; i++)
			Thread.sleep(50);
		return count(FACEBOOK, text) >= times;
	}

	@Test
	public void postCustomEventReachesEveryServiceWithItsParameters() throws Exception {
		NativeGame.launch();
		send("postCustomEvent", "{eventName:'spin', eventParams:{bet:10}}");
		assertTrue(facebookLogs("\"_eventName\":\"spin\",\"_logTime\"", 1));
		assertEquals(1, count(FACEBOOK, "\"bet\":\"10\""));
		assertEquals(1, count("AppsFlyer", "event spin {bet=10}"));
		assertEquals(1, count("Flurry", "event spin {bet=10}"));
		assertEquals(1, count("Answers", "event spin {bet=10}"));
	}

	@Test
	public void postCustomEventWithoutParametersSendsNothing() throws Exception {
		NativeGame.launch();
		send("postCustomEvent", "{eventName:'spin'}");
		// The four counts are summed, so the test fails if any one service logs the event.
		assertEquals(0, count(FACEBOOK, "spin") + count("AppsFlyer", "spin") + count("Flurry", "spin")
				+ count("Answers", "spin"));
	}

	@Test
	public void pauseDeactivatesAndResumeActivatesTheApp() throws Exception {
		ActivityController<ModuleCommon> game = NativeGame.launch();
		game.pause();
		// Facebook finds the app inactive once the pause has deactivated it,
		ModuleAnalytics.pause();
		assertTrue(facebookLogs("Suspend for inactive app", 1));
		// and active once the resume has activated it.
		game.resume();
		// The launch may already have logged a resume, so the count is taken before the call and
		// the test expects one more.
		int before = count(FACEBOOK, "Resume for active app");
		ModuleAnalytics.start();
		assertTrue(facebookLogs("Resume for active app", before + 1));
	}
}
