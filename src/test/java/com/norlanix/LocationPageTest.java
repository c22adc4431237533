package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationPageTest {

	static List<String> storedLocations(MainActivity activity, String wifi) {
		WifiDatabase database = new WifiDatabase(activity);
		database.open();
		List<String> locations = database.getLocations(wifi);
		database.close();
		return locations;
	}

	/** Long-presses the row and picks an item of its menu. */
	static void locationMenu(MainActivity activity, int row, int item) {
		idle();
		ListView list = activity.findViewById(R.id.listLocation);
		list.getChildAt(row).performLongClick();
		shadowOf(latestDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void locationsAreAddedChosenRenamedClearedAndDeleted() throws Exception {
		MainActivity activity = launch();
		chooseNetwork(activity, "HomeNet");
		chooseZone(activity, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.locationpageid).getVisibility());
		View next = activity.findViewById(R.id.buttonNextLocation);
		assertFalse(next.isEnabled());

		addName(activity, R.id.buttonAddLocation, "Hall");
		addName(activity, R.id.buttonAddLocation, "Desk");
		assertEquals(Arrays.asList("Hall", "Desk"), storedLocations(activity, "HomeNet"));
		assertEquals(Collections.emptyList(), storedLocations(activity, "Neighbour"));
		tapRow(activity, R.id.listLocation, 0);
		assertEquals("Hall", MainActivity.selectedLocation);
		assertTrue(next.isEnabled());

		locationMenu(activity, 0, 0);
		AlertDialog rename = latestDialog();
		((EditText) shadowOf(rename).getView()).setText("Shelf");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Shelf", "Desk"), storedLocations(activity, "HomeNet"));

		ContentValues reading = new ContentValues();
		reading.put("time", 1L);
		reading.put("wifi", "HomeNet");
		reading.put("zone", "Office");
		reading.put("location", "Desk");
		reading.put("signal", -60);
		WifiDatabase database = new WifiDatabase(activity);
		database.open();
		database.insertRecord(reading);
		locationMenu(activity, 1, 1);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		// Clearing drops the readings and keeps the location.
		assertEquals(0, database.averageSignalByLocation("HomeNet", "Desk"));
		assertEquals(Arrays.asList("Shelf", "Desk"), storedLocations(activity, "HomeNet"));

		locationMenu(activity, 1, 2);
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Shelf"), MainActivity.locationNames);
		assertEquals(1, ((ListView) activity.findViewById(R.id.listLocation)).getCount());
		database.close();
	}

	@Test
	public void addingWithoutANetworkStoresNothing() throws Exception {
		MainActivity activity = launch();
		chooseNetwork(activity, "HomeNet");
		chooseZone(activity, 0);
		activity.findViewById(R.id.buttonAddLocation).performClick();
		AlertDialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("Hall");
		MainActivity.selectedWifi = null;
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Collections.emptyList(), storedLocations(activity, "HomeNet"));
	}
}
