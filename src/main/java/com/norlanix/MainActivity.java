package com.norlanix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import billing.util.BillingHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's one screen: six pages, of which one is visible at a time, and the selections that the
 * pages share.
 */
public class MainActivity extends Activity
{
	// How many of the latest readings the measurements graph shows
	private static final int RECENT_SIGNALS_COUNT = 20;

	// Context menu items
	private static final int MENU_RENAME_ZONE = 1;
	private static final int MENU_DELETE_ZONE = 2;
	private static final int MENU_RENAME_LOCATION = 3;
	private static final int MENU_CLEAR_LOCATION = 4;
	private static final int MENU_DELETE_LOCATION = 5;

	// Selections shared by the pages, kept while the process lives
	static String selectedWifi;
	static String selectedZone;
	static String selectedLocation;
	static List<String> zoneNames = new ArrayList<String>();
	static List<String> locationNames = new ArrayList<String>();
	static Map<String, Integer> zoneWeights = new HashMap<String, Integer>();
	static List<ScanResult> scanResults = new ArrayList<ScanResult>();
	static ScanResult selectedScanResult;
	static boolean premiumUnlocked;

	Context context;
	WifiManager wifiManager;

	// Pages the listeners look up and show or hide
	View resultsPage;
	View measurementsPage;
	View locationPage;
	View startPage;
	View selectWifiPage;

	// The zones page
	ZonePage zonePage;

	ToggleButton startToggleButton;
	ListView locationListView;
	Button nextLocButton;

	BillingHelper billingHelper;
	PremiumCheckCallback billingListener;

	private ActivityHandler handler;
	private WifiScanRunnable scanRunnable;
	private ScanResultReceiver scanReceiver;

	// List position of the zone or location whose context menu is open
	private int menuPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		WifiUtils.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		startToggleButton = (ToggleButton) findViewById(R.id.toggleScan);
		locationListView = (ListView) findViewById(R.id.listLocation);
		nextLocButton = (Button) findViewById(R.id.buttonNextLocation);
		registerForContextMenu(locationListView);
		zonePage = new ZonePage(this, premiumUnlocked);
		findViewById(R.id.buttonSelectWifi).setOnClickListener(new ShowSelectWifiPageListener(this));

		handler = new ActivityHandler(this);
		scanRunnable = new WifiScanRunnable(this, handler);
		handler.post(scanRunnable);
		scanReceiver = new ScanResultReceiver(this);
		registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

		// The background jobs: phone state every fifteen minutes, its upload once a day.
		scheduleBroadcast(StatePollReceiver.class, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
		scheduleBroadcast(DataUploadReceiver.class, AlarmManager.INTERVAL_DAY);

		billingHelper = new BillingHelper(this);
		billingListener = new PremiumCheckCallback(this);
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacks(scanRunnable);
		unregisterReceiver(scanReceiver);
		super.onDestroy();
	}

	// Inexact, so the system may batch the broadcast with other wake-ups.
	private void scheduleBroadcast(Class<?> receiver, long interval)
	{
		PendingIntent intent = PendingIntent.getBroadcast(this, 0, new Intent(this, receiver), PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval, interval, intent);
	}

	String readRawResource(int id)
	{
		Scanner scanner = new Scanner(getResources().openRawResource(id), "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		scanner.close();
		return text;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add("About");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// About is the only item.
		startActivity(new Intent(this, AboutActivity.class));
		return true;
	}

	void refreshWifiGraph()
	{
		findViewById(R.id.wifiGraph).invalidate();
	}

	void bindWifiScreen()
	{
		ListView list = (ListView) findViewById(R.id.listWifi);
		WifiListAdapter adapter = new WifiListAdapter(this, scanResults);
		// The chosen network stays highlighted across rescans.
		adapter.setSelectedIndex(adapter.indexOf(selectedScanResult));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new SelectWifiItemClickListener(this));

		findViewById(R.id.buttonHelpWifi).setOnClickListener(new ShowSelectWifiHelpListener(this));
		findViewById(R.id.buttonBackWifi).setOnClickListener(new StartPageClickListener(this));
		View next = findViewById(R.id.buttonNextWifi);
		next.setOnClickListener(new HideSelectWifiClickListener(this));
		next.setEnabled(selectedWifi != null);
	}

	void bindLocationScreen()
	{
		WifiDatabase database = new WifiDatabase(this);
		database.open();
		locationNames = database.getLocations(selectedWifi);
		database.close();

		LocationListAdapter adapter = new LocationListAdapter(this, locationNames);
		int position = locationNames.indexOf(selectedLocation);
		// A location of another network, or one just deleted, is no longer selected.
		if (position < 0)
			selectedLocation = null;
		adapter.setSelectedPosition(position);
		locationListView.setAdapter(adapter);
		locationListView.setOnItemClickListener(new WifiItemClickListener(this));
		nextLocButton.setEnabled(selectedLocation != null);

		findViewById(R.id.buttonAddLocation).setOnClickListener(new ShowLocationNameDialogListener(this));
		findViewById(R.id.buttonHelpLocation).setOnClickListener(new ShowLocationsHelpListener(this));
		findViewById(R.id.buttonBackLocation).setOnClickListener(new HideLocationClickListener(this));
		findViewById(R.id.buttonHomeLocation).setOnClickListener(new ShowStartPageClickListener(this));
		nextLocButton.setOnClickListener(new ShowMeasurementsClickListener(this));
	}

	void bindMeasurementsScreen()
	{
		// Checked means idle: a press then starts measuring.
		startToggleButton.setChecked(!WifiUtils.getPref("status", "IDLE").equals("ACTIVE"));
		startToggleButton.setOnClickListener(new ToggleScanClickListener(this));
		bindSpinner(R.id.spinnerZone, zoneNames, selectedZone, new SelectedZoneListener(this));
		bindSpinner(R.id.spinnerLocation, locationNames, selectedLocation, new SelectedLocationListener(this));
		findViewById(R.id.buttonStopMeasure).setOnClickListener(new StopMeasurementsClickListener(this));
		findViewById(R.id.buttonResults).setOnClickListener(new ShowResultsClickListener(this));
		refreshWifiPointsGraph();
	}

	private void bindSpinner(int id, List<String> names, String selected, AdapterView.OnItemSelectedListener listener)
	{
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		int position = names.indexOf(selected);
		if (position >= 0)
			spinner.setSelection(position);
		spinner.setOnItemSelectedListener(listener);
	}

	void refreshWifiPointsGraph()
	{
		WifiDatabase database = new WifiDatabase(this);
		database.open();
		int[] signals = database.getRecentSignals(RECENT_SIGNALS_COUNT, selectedWifi, selectedZone, selectedLocation);
		database.close();

		// GraphView draws its values without a null check.
		float[] values = new float[signals == null ? 0 : signals.length];
		for (int i = 0; i < values.length; i++)
			values[i] = signals[i];
		// -30 dBm on the top line down to -110 on the bottom one, as GraphView's own defaults.
		String[] yLabels = new String[9];
		for (int i = 0; i < yLabels.length; i++)
			yLabels[i] = String.valueOf(-30 - 10 * i);

		GraphView graph = new GraphView(this, values, "RxLevel (dBm) / " + selectedZone + " / " + selectedLocation,
				null, yLabels, GraphView.MODE_BAR);
		ViewGroup holder = (ViewGroup) findViewById(R.id.pointsGraph);
		holder.removeAllViews();
		holder.addView(graph, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	void bindResultsScreen()
	{
		findViewById(R.id.resultsGraph).invalidate();
		findViewById(R.id.buttonRecommendation).setOnClickListener(new ShowRecommendationClickListener(this));
		findViewById(R.id.buttonExport).setOnClickListener(new ExportCsvClickListener(this));
		findViewById(R.id.buttonShare).setOnClickListener(new ShareClickListener(this));
		findViewById(R.id.buttonMeasureAgain).setOnClickListener(new ShowMeasurementsFromResultsListener(this));
		findViewById(R.id.buttonHomeResults).setOnClickListener(new ShowStartFromResultsListener(this));
	}

	/**
	 * Stores the selected network's signal for the selected zone and location while measuring.
	 */
	void saveCurrentReading()
	{
		if (WifiUtils.getPref("status", "IDLE").equals("ACTIVE") && selectedZone != null
				&& selectedLocation != null && selectedScanResult != null)
		{
			ContentValues values = new ContentValues();
			values.put("time", System.currentTimeMillis());
			values.put("wifi", selectedWifi);
			values.put("zone", selectedZone);
			values.put("location", selectedLocation);
			values.put("signal", selectedScanResult.level);

			WifiDatabase database = new WifiDatabase(this);
			database.open();
			database.insertRecord(values);
			database.close();
		}
	}

	/**
	 * The locations whose mean signal over the measured zones, weighted by zone priority, is the
	 * highest; all of them when several share it.
	 */
	List<String> findBestLocations()
	{
		List<String> best = new ArrayList<String>();
		double bestScore = 0;
		WifiDatabase database = new WifiDatabase(this);
		database.open();
		for (String location : locationNames)
		{
			double sum = 0;
			int weights = 0;
			for (String zone : zoneNames)
			{
				int average = database.averageSignalForZone(selectedWifi, zone, location);
				// An average of 0 means the zone has no readings here.
				if (average != 0)
				{
					int weight = zoneWeights.get(zone);
					sum += weight * average;
					weights += weight;
				}
			}
			if (weights == 0)
				continue;
			double score = sum / weights;
			if (best.isEmpty() || score > bestScore)
			{
				best.clear();
				bestScore = score;
			}
			if (score == bestScore)
				best.add(location);
		}
		database.close();
		return best;
	}

	void showMessage(String message)
	{
		new AlertDialog.Builder(this)
			.setMessage(message)
			.setPositiveButton("OK", new NoOpDialogListener(this))
			.show();
	}

	void exportToCsv()
	{
		File file = new File(getExternalFilesDir(null), "wifi_measurements.csv");
		ProgressDialog dialog = ProgressDialog.show(this, "", "Saving measurements...", true);
		new SaveThread(this, file.getPath(), handler, dialog, "Measurements saved to " + file.getPath()).start();
	}

	/**
	 * An intent that sends the text to the first app sharing plain text whose package name
	 * contains name, or null when no such app is installed.
	 */
	Intent buildShareIntent(String name, String subject, String text)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		for (ResolveInfo info : getPackageManager().queryIntentActivities(share, 0))
		{
			String packageName = info.activityInfo.packageName;
			if (packageName.contains(name))
			{
				share.putExtra(Intent.EXTRA_SUBJECT, subject);
				share.putExtra(Intent.EXTRA_TEXT, text);
				share.setPackage(packageName);
				return share;
			}
		}
		return null;
	}

	/**
	 * Records the row whose menu button was pressed, for the context menu that opens next.
	 */
	void onZoneItemClick(View v, int position, long id)
	{
		selectedZone = zoneNames.get(position);
		menuPosition = position;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v == locationListView)
		{
			menuPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
			selectedLocation = locationNames.get(menuPosition);
			menu.add(0, MENU_RENAME_LOCATION, 0, "Rename");
			menu.add(0, MENU_CLEAR_LOCATION, 0, "Clear measurements");
			menu.add(0, MENU_DELETE_LOCATION, 0, "Delete");
		}
		else
		{
			menu.add(0, MENU_RENAME_ZONE, 0, "Rename");
			menu.add(0, MENU_DELETE_ZONE, 0, "Delete");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		EditText input = new EditText(this);
		switch (item.getItemId())
		{
			case MENU_RENAME_ZONE:
				input.setText(selectedZone);
				askName(input, new SaveSsidListener(this, input, menuPosition));
				return true;
			case MENU_DELETE_ZONE:
				confirm("Delete zone " + selectedZone + " and its measurements?", new RemoveSsidListener(this));
				return true;
			case MENU_RENAME_LOCATION:
				input.setText(selectedLocation);
				askName(input, new SaveEntryListener(this, input, menuPosition));
				return true;
			case MENU_CLEAR_LOCATION:
				confirm("Clear the measurements of " + selectedLocation + "?", new RemoveEntryListener(this));
				return true;
			case MENU_DELETE_LOCATION:
				confirm("Delete location " + selectedLocation + "?", new ResetEntryListener(this));
				return true;
		}
		return super.onContextItemSelected(item);
	}

	private void askName(EditText input, DialogInterface.OnClickListener ok)
	{
		new AlertDialog.Builder(this)
			.setTitle("Rename")
			.setView(input)
			.setCancelable(false)
			.setPositiveButton("OK", ok)
			.setNegativeButton("Cancel", new CancelDialogListener(this))
			.show();
	}

	private void confirm(String question, DialogInterface.OnClickListener ok)
	{
		new AlertDialog.Builder(this)
			.setMessage(question)
			.setPositiveButton("OK", ok)
			.setNegativeButton("Cancel", new CancelMainDialogListener(this))
			.show();
	}

	/**
	 * Zone priorities are a premium feature; the placeholder ad shows only while it is locked.
	 */
	void updateAdAndTrialViews()
	{
		zonePage.setShowPriority(premiumUnlocked);
		if (findViewById(R.id.zonespageid).getVisibility() == View.VISIBLE)
			zonePage.refresh();
		findViewById(R.id.adBanner).setVisibility(premiumUnlocked ? View.GONE : View.VISIBLE);
	}
}
