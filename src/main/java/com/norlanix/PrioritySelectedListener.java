package com.norlanix;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item selected listener for the priority spinners on the zone page.  Will
 * update the weight of the current zone and store it in the internal
 * database.
 */
class PrioritySelectedListener implements AdapterView.OnItemSelectedListener
{
	// Parent adapter for the list view
	final ZoneAdapter adapter;

	// Position selected for the list view
	final int position;

	// Create a new instance
	PrioritySelectedListener(ZoneAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	// If the zone weight is updated, update database
	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
			int p, long id)
	{
		String zone = adapter.zones.get(position);
		// The zone must already have an entry in zoneWeights; a missing one fails when the Integer
		// is unboxed.
		int curWeight = MainActivity.zoneWeights.get(zone);
		// Spinner positions 0..2 map to weights 1..3, so picking "High" at position 2 stores
		// weight 3.
		int newWeight = p + 1;
		// A callback that repeats the stored weight opens no database connection and writes
		// nothing.
		if(curWeight != newWeight)
		{
			// Update the database
			WifiDatabase dbHelper = new WifiDatabase(adapter.context);
			dbHelper.open();

			dbHelper.setZonePriority(zone, newWeight);

			dbHelper.close();

			// Update the in memory list
			MainActivity.zoneWeights.put(zone, newWeight);
		}
	}

	// Do nothing if no item is selected
	@Override
	public void onNothingSelected(AdapterView<?> parentView)
	{
	}
}
