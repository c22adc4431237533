package com.norlanix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android does, under Robolectric: the manifest's launcher activity, with the
 * manifest's permissions granted as an install grants them. Prints the visible page and saves a
 * screenshot to target/start-screen.png. Run it with the README's start command; the normal test
 * run leaves it out. The tests start the app and walk its pages through the helpers here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	static final int[] PAGES = {R.id.startpageid, R.id.selectwifipageid, R.id.zonespageid,
			R.id.locationpageid, R.id.measurementspageid, R.id.resultspageid};

	/** The manifest's launcher activity, started from its launcher intent with the permissions. */
	static MainActivity launch() throws Exception {
		forgetSelections();
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
		ResolveInfo info = pm.resolveActivity(intent, 0);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A launch starts a new process, where the selections start afresh. */
	static void forgetSelections() {
		MainActivity.selectedWifi = null;
		MainActivity.selectedZone = null;
		MainActivity.selectedLocation = null;
		MainActivity.selectedScanResult = null;
		MainActivity.premiumUnlocked = false;
		MainActivity.zoneNames = new ArrayList<String>();
		MainActivity.locationNames = new ArrayList<String>();
		MainActivity.zoneWeights = new HashMap<String, Integer>();
		MainActivity.scanResults = new ArrayList<ScanResult>();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a background thread's work, running what it posts to the main thread. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Fires the app's repeating alarm of that interval, as the system would. */
	static void fireAlarm(long interval) {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if (alarm.getIntervalMs() == interval) {
				alarms.fireAlarm(alarm);
			}
		}
		idle();
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog's button; the dialog hands the click on through the main looper. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	static void tapRow(Activity activity, int listId, int position) {
		((ListView) activity.findViewById(listId)).performItemClick(null, position, position);
	}

	/** From the start page to the zones page, with the given network chosen. */
	static void chooseNetwork(Activity activity, String ssid) {
		deliverScan(network(ssid, -50, 2437));
		activity.findViewById(R.id.buttonSelectWifi).performClick();
		tapRow(activity, R.id.listWifi, 0);
		activity.findViewById(R.id.buttonNextWifi).performClick();
	}

	/** From the zones page to the locations page, with the zone at that row chosen. */
	static void chooseZone(Activity activity, int position) {
		tapRow(activity, R.id.listZone, position);
		activity.findViewById(R.id.buttonNextZone).performClick();
	}

	/** Types a name into the Add dialog of the zones or locations page and presses OK. */
	static void addName(Activity activity, int addButton, String name) {
		activity.findViewById(addButton).performClick();
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(name);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/** The device's scanner reports networks as it would after a scan. */
	static void deliverScan(ScanResult... results) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) app.getSystemService(Application.WIFI_SERVICE)).setScanResults(Arrays.asList(results));
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		idle();
	}

	static ScanResult network(String ssid, int level, int frequency) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.level = level;
		result.frequency = frequency;
		return result;
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = launch();
		deliverScan(network("HomeNet", -48, 2437), network("Neighbour", -77, 2462));
		for (int page : PAGES) {
			if (activity.findViewById(page).getVisibility() == View.VISIBLE) {
				System.out.println("Visible page: " + activity.getResources().getResourceEntryName(page));
			}
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
	}
}
