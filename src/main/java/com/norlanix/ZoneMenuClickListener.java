package com.norlanix;

import android.view.View;

/**
 * Click listener which allows the user to edit a zone.
 */
class ZoneMenuClickListener implements View.OnClickListener
{
	// Parent zone adapter
	final ZoneAdapter adapter;

	// Parent activity which contains the menu
	final MainActivity activity;

	// List view position
	final int position;

	// Create a new instance
	ZoneMenuClickListener(ZoneAdapter adapter, MainActivity activity, int position)
	{
		this.adapter = adapter;
		this.activity = activity;
		this.position = position;
	}

	// When the user presses the menu button, open the menu
	@Override
	public void onClick(View v)
	{
		// The row is reported to the activity before the menu opens; the row position doubles as
		// the item id.
		activity.onZoneItemClick(v, position, adapter.getItemId(position));
		activity.openContextMenu(v);
	}
}
