package com.norlanix;

import android.util.Log;
import android.view.View;

/**
 * Click listener which exports the results to a CSV file.
 */
class ExportCsvClickListener implements View.OnClickListener
{
	// Parent activity
	final MainActivity activity;

	// Create a new instance
	ExportCsvClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	// Export results to CSV
	@Override
	public void onClick(View v)
	{
		try
		{
			// Any failure is logged with its message only; nothing is shown to the user.
			activity.exportToCsv();
		}
		catch (Exception ex)
		{
			Log.e("[NorlaNix]", "Error exporting to csv file: " + ex.getMessage());
		}
	}	
}
