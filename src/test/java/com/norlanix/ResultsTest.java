/*
 * Checks the results page for HomeNet: readings inserted straight into the database are drawn as a
 * coloured grid, turned into a router recommendation, exported as CSV and offered for sharing.
 * openResults walks from launch through zone row 0 and the named locations to the page. record
 * adds one reading row, and drawnCells and recommendation read back what the page draws or says.
 * The readings are written after the page opens, yet the grid and the recommendation show them, so
 * both are read from the database when drawn or asked for.
 */
package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	/** Walks to the results page with these router locations added for HomeNet. */
	static MainActivity openResults(String... locations) throws Exception {
		MainActivity activity = launch();
		chooseNetwork(activity, "HomeNet");
		chooseZone(activity, 0);
		for (String location : locations)
			addName(activity, R.id.buttonAddLocation, location);
		activity.findViewById(R.id.buttonNextLocation).performClick();
		activity.findViewById(R.id.buttonResults).performClick();
		idle();
		return activity;
	}

	/**
	 * Inserts one reading row directly, stamped with the current time, without going through a
	 * scan. Each call opens and closes its own database handle.
	 */
	static void record(MainActivity activity, String zone, String location, int signal) {
		ContentValues values = new ContentValues();
		values.put("time", System.currentTimeMillis());
		values.put("wifi", "HomeNet");
		values.put("zone", zone);
		values.put("location", location);
		values.put("signal", signal);
		WifiDatabase database = new WifiDatabase(activity);
		database.open();
		database.insertRecord(values);
		database.close();
	}

	static String recommendation(MainActivity activity) {
		activity.findViewById(R.id.buttonRecommendation).performClick();
		// The recommendation is shown in a dialog, so the newest alert dialog's message is the
		// answer.
		return shadowOf(latestDialog()).getMessage().toString();
	}

	/** Each cell's value text with the colour of the cell drawn just before it. */
	static List<String> drawnCells(View grid) {
		final List<String> cells = new ArrayList<String>();
		// This Canvas draws nothing. It remembers the colour of the last rectangle and pairs each
		// text with it, so a cell's value is tagged with its fill, for example -50.0@ff006400.
		grid.draw(new Canvas() {
			int colour;

			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				colour = paint.getColor();
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				cells.add(text + "@" + Integer.toHexString(colour));
			}
		});
		return cells;
	}

	@Test
	public void gridRecommendationExportAndSharing() throws Exception {
		MainActivity activity = openResults("Hall", "Desk");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.resultspageid).getVisibility());
		record(activity, "Living room", "Hall", -50);
		record(activity, "Office", "Hall", -70);
		record(activity, "Living room", "Desk", -80);
		record(activity, "Office", "Desk", -90);

		List<String> cells = drawnCells(activity.findViewById(R.id.resultsGraph));
		// Stronger readings get greener fills in this run: -50 dark green, -70 yellow-green, -80
		// yellow and -90 orange.
		assertTrue(cells.contains("-50.0@" + Integer.toHexString(Color.argb(255, 0, 100, 0))));
		assertTrue(cells.contains("-70.0@" + Integer.toHexString(Color.argb(255, 173, 255, 77))));
		assertTrue(cells.contains("-80.0@" + Integer.toHexString(Color.argb(255, 255, 255, 0))));
		assertTrue(cells.contains("-90.0@" + Integer.toHexString(Color.argb(255, 255, 140, 0))));
		// With no priorities set, Hall's readings (-50 and -70) beat Desk's (-80 and -90) in each
		// zone, so Hall is named.
		assertEquals("Recommended location for router: Hall", recommendation(activity));

		// Export finishes on another thread, so waitFor polls until the confirmation dialog names
		// the file in the app's external files directory.
		activity.findViewById(R.id.buttonExport).performClick();
		File csv = new File(activity.getExternalFilesDir(null), "wifi_measurements.csv");
		waitFor(() -> ("Measurements saved to " + csv.getPath()).equals(String.valueOf(shadowOf(latestDialog()).getMessage())));
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals("Time,WiFi,Router Location,Zone,Signal[dBm]", lines.get(0));
		// The row that adding Hall stored has no reading, and none is written for it.
		assertTrue(lines.get(1), lines.get(1).endsWith(",HomeNet,Hall,,"));
		assertTrue(lines.get(lines.size() - 1).endsWith(",HomeNet,Desk,Office,-90"));

		// No app that shares text is installed: nothing opens.
		activity.findViewById(R.id.buttonShare).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Registers an app whose activity accepts ACTION_SEND with text/plain. Sharing then starts
		// a chooser that wraps an intent aimed at that package.
		ComponentName app = new ComponentName("com.twitter.android", "com.twitter.android.ComposerActivity");
		IntentFilter sendsText = new IntentFilter(Intent.ACTION_SEND);
		sendsText.addDataType("text/plain");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, sendsText);
		activity.findViewById(R.id.buttonShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just found this great app"));
	}

	@Test
	public void recommendationWeighsZonesByPriorityAndNamesEveryTie() throws Exception {
		MainActivity activity = openResults("Hall", "Desk", "Door");
		// With no readings yet, no location is named and the message ends after the colon.
		assertEquals("Recommended location for router: ", recommendation(activity));

		// Unweighted Hall would win (-65 against -70); Office at High priority turns it.
		record(activity, "Living room", "Hall", -50);
		record(activity, "Office", "Hall", -80);
		record(activity, "Living room", "Desk", -70);
		record(activity, "Office", "Desk", -70);
		// The assertions fit a priority-weighted mean in which Living room counts once. Hall
		// scores (-50 + 3 × -80) / 4 = -72.5, which now trails Desk's (-70 + 3 × -70) / 4 = -70.
		MainActivity.zoneWeights.put("Office", 3);
		assertEquals("Recommended location for router: Desk", recommendation(activity));

		// Door has readings in one zone only: the others don't count, and it ties with Desk.
		record(activity, "Office", "Door", -70);
		// Door's single Office reading of -70 equals Desk's score. Tied locations are joined with
		// "or", Desk first here.
		assertEquals("Recommended location for router: Desk or Door", recommendation(activity));
	}
}
