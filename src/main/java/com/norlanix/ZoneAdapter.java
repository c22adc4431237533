package com.norlanix;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the zone list view.
 */
 public class ZoneAdapter extends BaseAdapter implements Filterable
 {
	// List of zones to display
	List<String> zones = null;	
	// Defines if the priority spinners should be shown
	private boolean showPriority;
	// Layout inflater for the current context
	private LayoutInflater inflater;
	// Current context of the application
	Context context;

	// Current selected zone
	private int selectedPosition = -1;

	// Create a new instance
    	public ZoneAdapter(Context context, List<String> items, boolean sPriority)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The list is held by reference, so changes made to it elsewhere show on the next redraw.
		this.zones = items;
		showPriority = sPriority;
        }

	// Get the number of items in the view
	@Override
	public int getCount()
	{
		// zones must be non-null; every name in it needs a weight in zoneWeights for getView.
		return zones.size();
	}

	// Get a specific item using its position
	@Override
	public Object getItem(int position)
	{
		return zones.get(position);
	}

	// get the item id
	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so an id changes when rows are added or removed.
		return position;
	}

	// static class to hold the view item and make lookups easymore
	static class ViewHolder
	{
		TextView nameView;
		Spinner prioritySpinner;
		ImageButton menuButton;
	}

	// get the view of the current item
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Views are recycled: the holder and spinner adapter are built once per inflated row, so
		// showPriority applies at inflation time.
		if (convertView == null)
		{	
			convertView = inflater.inflate(R.layout.zoneitem, null);
			holder = new ViewHolder();

			holder.nameView = (TextView)convertView.findViewById(R.id.textzone);
			holder.prioritySpinner = (Spinner)convertView.findViewById(R.id.spinnerPriority);
			if (!showPriority)
			{
				holder.prioritySpinner.setVisibility(View.GONE);
			}
			else
			{
				holder.prioritySpinner.setVisibility(View.VISIBLE);

				// The order Low, Med, High matches weights 1, 2, 3 used by
				// PrioritySelectedListener.
				List<String> priorities = new ArrayList<String>();
				priorities.add("Low");
				priorities.add("Med");
				priorities.add("High");

				ArrayAdapter<String> dataAdapter =
					new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, priorities);
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				holder.prioritySpinner.setAdapter(dataAdapter);
			}

			holder.menuButton = (ImageButton)convertView.findViewById(R.id.buttonMenuZone);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		String name = zones.get(position);
		holder.nameView.setText(name);

		Integer weight = MainActivity.zoneWeights.get(name);
		// Weight 1 selects position 0; animation is off for this programmatic change.
		holder.prioritySpinner.setSelection(weight - 1, false);

		// Set background based on weather not selected or selected
		highlightRow(position, convertView);

		// The listener is replaced on every bind, so a recycled spinner writes to the zone now
		// shown in that row.
		holder.prioritySpinner.setOnItemSelectedListener(
			new PrioritySelectedListener(this, position));

		// The menu button is optional in the row layout.
		if (holder.menuButton != null)
		{
			// The context must be a MainActivity or this cast throws.
			MainActivity activity = (MainActivity)context;
			if (activity != null)
			{
				activity.registerForContextMenu(holder.menuButton);
				holder.menuButton.setOnClickListener(
					new ZoneMenuClickListener(this, activity, position));
			}
		}

		return convertView;
	}

	// set the background color based on zone selection status
	// (selected zone on gray, others on white)
	private void highlightRow(int position, View convertView)
	{
		// selectedPosition of -1 matches no row, so every row is white.
		if (position == selectedPosition)
		{
			convertView.setBackgroundColor(Color.LTGRAY);
		}
		else
		{
			convertView.setBackgroundColor(Color.WHITE);
		}
	}

	// set the selected list item
	public void setSelectedPosition(int position)
	{
		// deselect previous selection (invalidateViews() call needed)
		selectedPosition = position;
	}

	// Get the position of current item
	public int findPosition(Object obj)
	{
		// Returns -1 when absent, which equals AdapterView.INVALID_POSITION checked by ZonePage.
		return zones.indexOf(obj);
	}

	/**
	 * Filtering is not supported; callers receive null.
	 */
	@Override
	public Filter getFilter()
	{
		return null;
	}
}
