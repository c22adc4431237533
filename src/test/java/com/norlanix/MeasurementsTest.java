/*
 * Drives the measurements page through the app's own screens: a launch, a network, zone row 0 and
 * one location lead there. Simulated scan broadcasts are then checked against what the database
 * holds for that zone and location. The pause toggle, a zone change during a run and the Stop
 * button each change whether, or where, a scan is stored. A second test draws a graph that has no
 * title onto a real bitmap.
 */
package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MeasurementsTest {

	/**
	 * Reads back the HomeNet signals stored for the given zone at location Hall. The assertions
	 * expect them in the order the scans arrived.
	 */
	static int[] readings(MainActivity activity, String zone) {
		WifiDatabase database = new WifiDatabase(activity);
		database.open();
		int[] signals = database.getRecentSignals(10, "HomeNet", zone, "Hall");
		database.close();
		return signals;
	}

	@Test
	public void scansAreRecordedWhileMeasuringForTheChosenZoneAndLocation() throws Exception {
		MainActivity activity = launch();
		chooseNetwork(activity, "HomeNet");
		chooseZone(activity, 0);
		addName(activity, R.id.buttonAddLocation, "Hall");
		activity.findViewById(R.id.buttonNextLocation).performClick();
		idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.measurementspageid).getVisibility());
		ToggleButton toggle = activity.findViewById(R.id.toggleScan);
		assertTrue(toggle.isChecked());

		// The toggle opens checked, and clearing it is what starts storing scans, so checked means
		// paused.
		toggle.performClick();
		assertFalse(toggle.isChecked());
		// Only the chosen network's entry is kept: from this two-network scan just -52 is stored,
		// under Living room, the zone at row 0.
		deliverScan(network("Neighbour", -80, 2462), network("HomeNet", -52, 2437));
		deliverScan(network("HomeNet", -61, 2437));
		assertArrayEquals(new int[] {-52, -61}, readings(activity, "Living room"));
		assertTrue(((ViewGroup) activity.findViewById(R.id.pointsGraph)).getChildAt(0) instanceof GraphView);

		// Paused, a scan stores nothing.
		toggle.performClick();
		deliverScan(network("HomeNet", -70, 2437));
		assertArrayEquals(new int[] {-52, -61}, readings(activity, "Living room"));

		toggle.performClick();
		((Spinner) activity.findViewById(R.id.spinnerZone)).setSelection(2);
		idle();
		assertEquals("Bedroom", MainActivity.selectedZone);
		deliverScan(network("HomeNet", -44, 2437));
		assertArrayEquals(new int[] {-44}, readings(activity, "Bedroom"));

		activity.findViewById(R.id.buttonStopMeasure).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.locationpageid).getVisibility());
		assertEquals("IDLE", WifiUtils.getPref("status", "IDLE"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGraphWithoutATitleStillDraws() {
		// The title is optional in GraphView's full constructor.
		new GraphView(RuntimeEnvironment.getApplication(), new float[] {-60}, null, null, null, GraphView.MODE_BAR)
				.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
	}
}
