package com.norlanix;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the router locations by name and highlights a single selected row.
 */
class LocationListAdapter extends ArrayAdapter<String>
{
	private int selectedPosition = -1;

	LocationListAdapter(Context context, List<String> locations)
	{
		// The plain name row of the WiFi list serves here too.
		super(context, R.layout.wifiitem, R.id.textSSID, locations);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = super.getView(position, convertView, parent);
		// Both colours are set because recycled rows keep the background of their last position.
		row.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.WHITE);
		return row;
	}

	void setSelectedPosition(int position)
	{
		selectedPosition = position;
	}
}
