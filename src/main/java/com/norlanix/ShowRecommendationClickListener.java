package com.norlanix;

import android.view.View;

import java.util.List;

/**
 * Click listener which shows the recommended location to put the wifi access point.
 */
 class ShowRecommendationClickListener implements View.OnClickListener
{
	// Parent activity which contains the action
	final MainActivity activity;

	// Create a new instance
	ShowRecommendationClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Calculate and show the strongest location to put the access point
	@Override
	public void onClick(View v)
	{
		// The list must be non-null; an empty list leaves just the prefix.
		List<String> locations = activity.findBestLocations();
		String message = "Recommended location for router: ";
		if (locations.size() >= 1)
		{
			message += locations.get(0);
		}

		// Three locations A, B, C give "Recommended location for router: A or B or C".
		for(int i=1; i < locations.size(); ++i)
		{
			message += " or " + locations.get(i);
		}

		activity.showMessage(message);
	}	
}
