/*
 * Robolectric tests of the activity through the NativeGame bridge. Each test launches the
 * activity, which runs every module's initialisation, then sends messages as the native game would
 * and reads the answers from the log. Setup also installs one package, so each installation check
 * sees one installed name and one missing name.
 */
package com.lantato.commonmodule;

import static com.lantato.commonmodule.NativeGame.answers;
import static com.lantato.commonmodule.NativeGame.send;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.lantato.moduleconfigurationstorage.ModuleConfigurationStorage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ModuleCommonTest {
	private ModuleCommon activity;

	@Before
	public void launch() {
		activity = NativeGame.launch().get();
		PackageInfo poker = new PackageInfo();
		poker.packageName = "com.example.poker";
		// Installed after launch. Only this name is installed, so "com.example.bingo" reads as
		// missing in each check below.
		shadowOf(activity.getPackageManager()).installPackage(poker);
	}

	@Test
	public void startLoadsTheSettingsBeforeTheModulesReadThem() throws Exception {
		// This value comes from the configuration.json asset, which shows the settings were loaded
		// during onCreate.
		assertEquals("flurry-api-key", ModuleConfigurationStorage.getValueForKey("FLURRY_ID"));
		// The first log line under that tag names the key the analytics module read from the
		// settings at start.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").get(0).msg.contains("key=appsflyer-dev-key"));
		send("updateAdsCacheStatus", "{}");
		// The cache status for that video entry is true only if the ads module started with its
		// configured keys.
		assertTrue(new JSONObject(answers("setAdsCacheStatus").get(0)).getBoolean("AdColonyVideo"));
	}

	@Test
	public void loadConfigurationReplacesTheSettings() throws Exception {
		// Unquoted keys and single quotes parse because org.json reads JSON leniently.
		send("loadConfiguration", "{FLURRY_ID:'flurry-live'}");
		assertEquals("flurry-live", ModuleConfigurationStorage.getValueForKey("FLURRY_ID"));
		// A key missing from the new configuration reads back empty instead of keeping its earlier
		// value.
		assertEquals("", ModuleConfigurationStorage.getValueForKey("APPFLYER_KEY"));
	}

	@Test
	public void showShareScreenOffersTheUrlInAChooser() throws Exception {
		send("showShareScreen", "{ShareURL:'https://example.com/slots'}");
		// The chooser is started for a result, so the request code checked next is part of what
		// the module sends.
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1100, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("https://example.com/slots", share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
	}

	@Test
	public void isGameInstalledAnswersForEachPackage() throws Exception {
		send("isGameInstalled", "{packageName:'com.example.poker'}");
		send("isGameInstalled", "{packageName:'com.example.bingo'}");
		// One answer per message, in send order, each naming its package.
		assertEquals(asList("{\"isInstalled\":true,\"packageName\":\"com.example.poker\"}",
				"{\"isInstalled\":false,\"packageName\":\"com.example.bingo\"}"), answers("isGameInstalledStatus"));
	}

	@Test
	public void checkNumerOfGameInstalledCountsTheInstalledOnes() throws Exception {
		send("checkNumerOfGameInstalled", "{packageNames:['com.example.poker','com.example.bingo']}");
		// Two names are asked and only poker is installed, so the count is 1.
		assertEquals(asList("{\"numberOfGamesInstalled\":1}"), answers("numberOfGameInstalledStatus"));
	}

	@Test
	public void checkListOfGameInstalledAnswersPerPackage() throws Exception {
		send("checkListOfGameInstalled", "{packageNames:['com.example.poker','com.example.bingo']}");
		JSONObject status = new JSONObject(answers("checkListOfGameInstalledStatus").get(0));
		assertTrue(status.getBoolean("com.example.poker"));
		// The answer uses each package name as its own key.
		assertEquals(false, status.getBoolean("com.example.bingo"));
	}

	@Test
	public void messagesWithoutTheirKeyFailToTheCaller() {
		// Each message reads a required key. Given "{}", the JSONException reaches the caller of
		// send and no answer is produced.
		for (String method : asList("showShareScreen", "isGameInstalled", "checkNumerOfGameInstalled", "checkListOfGameInstalled"))
			assertThrows(method, JSONException.class, () -> send(method, "{}"));
	}

	@Test
	public void sendFeedbackByMailWritesToSupportThenReportsRatingDone() throws Exception {
		send("sendFeedbackByMail", "{stars:5}");
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("Casino Slots", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is built from the running device's model and SDK level, one field per line.
		assertEquals("Version : 1.0\nDevice : " + Build.MODEL + "\nOS : Android " + Build.VERSION.SDK_INT
				+ "\nPlatform : Android", mail.getStringExtra(Intent.EXTRA_TEXT));
		// The star count is echoed back to the native game after the mail activity starts.
		assertEquals(asList("{\"stars\":5}"), answers("setRatingDone"));
	}
}
