/*
 * Covers the first two pages. The start page graphs each scanned network by name. The selection
 * page lists the scan, keeps Next disabled until a row is tapped, keeps the chosen network
 * highlighted and moves on to the zones page. A second test opens the help dialog and follows the
 * options menu to the about page. drawnTexts and rowColour read what a view draws and a row's
 * background colour.
 */
package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiSelectionTest {

	static List<String> drawnTexts(View view) {
		final List<String> texts = new ArrayList<String>();
		// This Canvas draws nothing and only records each drawText string, so the graph's labels
		// can be checked without looking at pixels.
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	static int rowColour(ListView list, int position) {
		// Expects each row's background to be a ColorDrawable; any other background makes this
		// cast throw.
		return ((ColorDrawable) list.getChildAt(position).getBackground()).getColor();
	}

	@Test
	public void startPageGraphsTheScanAndTheSelectPageChoosesANetwork() throws Exception {
		MainActivity activity = launch();
		deliverScan(network("HomeNet", -48, 2437), network("Neighbour", -77, 2462));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.startpageid).getVisibility());
		List<String> drawn = drawnTexts(activity.findViewById(R.id.wifiGraph));
		assertTrue(drawn.contains("HomeNet"));
		assertTrue(drawn.contains("Neighbour"));

		activity.findViewById(R.id.buttonSelectWifi).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.startpageid).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.selectwifipageid).getVisibility());
		View next = activity.findViewById(R.id.buttonNextWifi);
		assertFalse(next.isEnabled());

		tapRow(activity, R.id.listWifi, 1);
		assertEquals("Neighbour", MainActivity.selectedWifi);
		assertTrue(next.isEnabled());
		// A rescan in another order keeps the chosen network highlighted.
		deliverScan(network("Neighbour", -75, 2462), network("HomeNet", -50, 2437));
		ListView list = activity.findViewById(R.id.listWifi);
		assertEquals(2, list.getChildCount());
		// Neighbour is now row 0, and the highlight follows the chosen name rather than the row
		// position it had before.
		assertEquals(Color.LTGRAY, rowColour(list, 0));
		assertEquals(Color.WHITE, rowColour(list, 1));

		next.performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.selectwifipageid).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.zonespageid).getVisibility());
	}

	@Test
	public void helpAndAboutShowTheirTexts() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.buttonSelectWifi).performClick();
		activity.findViewById(R.id.buttonHelpWifi).performClick();
		assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("This page lists the WiFi networks"));

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Item 0 of the options menu starts the about page. Robolectric only records that intent,
		// so the test builds the activity from it.
		activity.onOptionsItemSelected(menu.getItem(0));
		Intent about = shadowOf(activity).getNextStartedActivity();
		AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.textVersion)).getText().toString());
		assertTrue(((TextView) page.findViewById(R.id.textAppDescription)).getText().toString().startsWith("NorlaNix WiFi helps"));
	}
}
