/*
 * Exercises the zones page for HomeNet. Choosing a zone enables Next and highlights its row, and
 * Add selects the new zone. Each row's menu renames or deletes a zone, in the database and in
 * MainActivity.zoneNames alike. Leaving and reopening the page reloads the list from the database.
 * storedZones reads the saved list, and zoneMenu reaches a row's menu button.
 */
package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZonePageTest {

	static List<String> storedZones(MainActivity activity) {
		WifiDatabase database = new WifiDatabase(activity);
		database.open();
		List<String> zones = database.getZones();
		database.close();
		return zones;
	}

	/** Opens the row's menu through its Edit button and picks an item. */
	static void zoneMenu(MainActivity activity, int row, int item) {
		ListView list = activity.findViewById(R.id.listZone);
		// Scrolls the row into view, as a person would.
		list.setSelection(row);
		idle();
		// getChildAt counts only the rows on screen, so the row index is offset by the first
		// visible position.
		list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.buttonMenuZone).performClick();
		// Item 0 of the menu renames the zone and item 1 deletes it, as the test uses them.
		shadowOf(latestDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void zonesAreChosenAddedRenamedAndDeleted() throws Exception {
		MainActivity activity = launch();
		chooseNetwork(activity, "HomeNet");
		// HomeNet starts with these four zones, in this order.
		assertEquals(Arrays.asList("Living room", "Office", "Bedroom", "Kitchen"), MainActivity.zoneNames);
		View next = activity.findViewById(R.id.buttonNextZone);
		assertFalse(next.isEnabled());

		tapRow(activity, R.id.listZone, 1);
		idle();
		assertEquals("Office", MainActivity.selectedZone);
		assertTrue(next.isEnabled());
		assertEquals(Color.LTGRAY, WifiSelectionTest.rowColour((ListView) activity.findViewById(R.id.listZone), 1));

		addName(activity, R.id.buttonAddZone, "Garage");
		assertEquals("Garage", MainActivity.selectedZone);
		// Leaving for the start page and coming back reads the zones from the database again.
		activity.findViewById(R.id.buttonCancelZone).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.startpageid).getVisibility());
		chooseNetwork(activity, "HomeNet");
		assertEquals(Arrays.asList("Living room", "Office", "Bedroom", "Kitchen", "Garage"), MainActivity.zoneNames);

		zoneMenu(activity, 1, 0);
		AlertDialog rename = latestDialog();
		((EditText) shadowOf(rename).getView()).setText("Attic");
		press(rename, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Living room", "Attic", "Bedroom", "Kitchen", "Garage"), storedZones(activity));

		zoneMenu(activity, 0, 1);
		// Delete asks for confirmation. Pressing the positive button removes Living room, and the
		// other zones keep their order.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Attic", "Bedroom", "Kitchen", "Garage"), storedZones(activity));
		assertEquals(storedZones(activity), MainActivity.zoneNames);
		// The deleted zone was the selected one: nothing is selected and Next is off again.
		assertNull(MainActivity.selectedZone);
		assertFalse(next.isEnabled());

		activity.findViewById(R.id.buttonAboutZones).performClick();
		assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Zones are the rooms"));
		// Back goes one page back, to network selection, not to the start page.
		activity.findViewById(R.id.buttonBackZone).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.zonespageid).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.selectwifipageid).getVisibility());
	}
}
