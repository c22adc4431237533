package com.norlanix;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Choose, update, etc. for the zone page.
 */
public class ZonePage
{
	// Parent activity
	MainActivity activity;

	// List of zones
	ListView zoneList;

	// Back button
	ImageButton backButton;

	// Cancel button
	ImageButton cancelButton;

	// Next button
	ImageButton nextButton;

	// Add button
	ImageButton addButton;

	// About button
	ImageButton aboutButton;

	// Current page view
	View page;
	
	// About view listener
	private View.OnClickListener aboutListener = new ShowAboutZonesListener(this);

	// Show priority or not
	boolean showPriority;

	/**
	 * Create a new instance of the zone page
	 * @param c Context of the main activity
	 * @param showPriority Show the priority or not
	 */
	public ZonePage(Context c, boolean showPriority)
	{
		// The context must be a MainActivity or this cast throws; view fields stay null until
		// refresh runs.
		this.activity = (MainActivity)c;
		this.showPriority = showPriority;
	}

	/**
	 * Set the priority flag
	 * @param p True is show, else false
	 */
	public void setShowPriority(boolean p)
	{
		// Takes effect on the next refresh, where the adapter is rebuilt.
		showPriority = p;
	}

	/**
	 * Set the on click listener on add button
	 */
	public void bindAddClick()
	{
		if (addButton != null)
		{
			addButton.setOnClickListener(new ShowZoneNameDialogListener(this));
		}
	}

	/**
	 * Set the on click listener on back button
	 */
	public void bindBackClick()
	{
		if (backButton != null)
		{
			backButton.setOnClickListener(new ZoneBackClickListener(this));
		}
	}

	/**
	 * Set the on click listener on cancel button
	 */
	public void bindCancelClick()
	{
		if (cancelButton != null)
		{
			cancelButton.setOnClickListener(new ZoneCancelClickListener(this));
		}
	}

	/**
	 * Set the on click listener on next button
	 */
	public void bindNextClick()
	{
		if (nextButton != null)
		{
			nextButton.setOnClickListener(new ZoneNextClickListener(this));
		}
	}

	/**
	 * Set the on click listener for about button
	 */
	public void bindAboutClick()
	{
		if (aboutButton != null)
		{
			// One shared listener is reused, while the other buttons get a new listener on each
			// bind.
			aboutButton.setOnClickListener(aboutListener);
		}
	}

	/**
	 * Refresh the UI of the page based on new data
	 */
	public void refresh()
	{
		// Views are looked up again on every refresh; any missing one is null and skipped below.
		backButton = (ImageButton)activity.findViewById(R.id.buttonBackZone);
		cancelButton = (ImageButton)activity.findViewById(R.id.buttonCancelZone);
		nextButton = (ImageButton)activity.findViewById(R.id.buttonNextZone);
		addButton = (ImageButton)activity.findViewById(R.id.buttonAddZone);
		aboutButton = (ImageButton)activity.findViewById(R.id.buttonAboutZones);
		zoneList = (ListView)activity.findViewById(R.id.listZone);

		// Next stays disabled until a zone is selected.
		if (nextButton != null)
			nextButton.setEnabled(MainActivity.selectedZone != null);

		TextView priority = (TextView)activity.findViewById(R.id.textHeaderPriority);
		if (priority != null)
		{
			if (!showPriority)
			{
				priority.setVisibility(View.GONE);
			}
			else
			{
				priority.setVisibility(View.VISIBLE);
			}
		}

		bindBackClick();
		bindCancelClick();
		bindNextClick();
		bindAddClick();
		bindAboutClick();

		// Get the zones
		if (zoneList != null)
		{
			// Reloads names and weights from the database, replacing both static lists; the
			// adapter needs a weight for every name.
			WifiDatabase dbHelper = new WifiDatabase(activity);
			dbHelper.open();

			MainActivity.zoneNames = dbHelper.getZones();
			MainActivity.zoneWeights = dbHelper.getZonePriorities();

			dbHelper.close();

			ZoneAdapter adapter = new ZoneAdapter(activity, MainActivity.zoneNames, showPriority);
			zoneList.setAdapter(adapter);

			zoneList.setOnItemClickListener(new ZoneItemClickListener(this));

			// Highlight the selected item (if applicable)
			String selItem = MainActivity.selectedZone;
			if (selItem != null)
			{
				// -1 from findPosition equals AdapterView.INVALID_POSITION.
				int position = adapter.findPosition(selItem);
				if (position != AdapterView.INVALID_POSITION)
				{
					// The list views are invalidated after this so the row repaints with the
					// highlight.
					adapter.setSelectedPosition(position);
					zoneList.setSelection(position);
				}
				else
				{
					// If the selected zone is no longer listed, it is cleared, no row is
					// highlighted and Next is disabled again.
					MainActivity.selectedZone = null;
					adapter.setSelectedPosition(AdapterView.INVALID_POSITION);
					if (nextButton != null)
						nextButton.setEnabled(false);
				}

				// Repaint with new colors
				zoneList.invalidateViews();
			}
		}
	}

	/**
	 * Show the zone page
	 * @param pageId Page id (unused)
	 */
	public void showPage(int pageId)
	{
		page = activity.findViewById(R.id.zonespageid);
		if (page != null)
			page.setVisibility(View.VISIBLE);

		refresh();
	}
}
