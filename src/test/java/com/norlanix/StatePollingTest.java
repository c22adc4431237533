/*
 * Runs the periodic state poll end to end. After a launch, the fifteen-minute alarm starts
 * StatePollerService, whose thread asks for location updates and posts a short and a long timeout
 * to the main looper. Once the record is complete, or once the long timeout passes, one record is
 * saved and the service stops itself. storedRecords reads the saved records back as XML, and the
 * tests check the fields of the record's psv_msg text.
 */
package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StatePollingTest {

	/** The fifteen-minute alarm fires; the service it starts is created as the system would. */
	static StatePollerService startPolling() throws Exception {
		launch();
		Application app = RuntimeEnvironment.getApplication();
		// Sent sticky, so a receiver registered later for ACTION_BATTERY_CHANGED still gets it.
		// Level 45 of scale 50 appears in the record as 90, and status 2 as
		// BATTERY_STATUS_CHARGING.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 45).putExtra("scale", 50).putExtra(BatteryManager.EXTRA_STATUS, 2));
		fireAlarm(AlarmManager.INTERVAL_FIFTEEN_MINUTES);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(StatePollerService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the test creates the service
		// from the started intent and delivers onStartCommand with flags 0 and start id 1.
		StatePollerService service = Robolectric.buildService(StatePollerService.class, started).create().startCommand(0, 1).get();
		// The thread has posted its timeouts once it asks for location updates.
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		waitFor(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty());
		return service;
	}

	static String storedRecords(Context context) {
		WiFiDatabase database = new WiFiDatabase(context);
		database.open();
		String xml = database.toXml();
		database.close();
		return xml;
	}

	@Test
	public void phoneStateCompletesTheRecordAndTheServiceStops() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		phone.setNetworkOperator("26201");
		GsmCellLocation cell = new GsmCellLocation();
		// The record carries 11068, which is 0x2B3C, the low 16 bits of this cell id.
		cell.setLacAndCid(1234, 0x1A2B3C);
		phone.setCellLocation(cell);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setSSID("HomeNet");
		shadowOf(wifi).setRssi(-55);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		StatePollerService service = startPolling();
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.52);
		fix.setLongitude(13.405);
		fix.setAccuracy(12);
		fix.setSpeed(1.5f);
		shadowOf(locations).simulateLocation(fix);
		// The fix is taken up asynchronously, so the test polls until the service holds its
		// latitude.
		waitFor(() -> service.latitude == 52.52);

		// The short timeout starts the phone-state listening; its callbacks complete the record.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		ServiceState inService = new ServiceState();
		inService.setState(ServiceState.STATE_IN_SERVICE);
		phone.setServiceState(inService);
		phone.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
				CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
		// This is the listener registered after the short timeout ran. Calling it directly plays
		// the phone reporting a connected LTE data link.
		PhoneStateListener listener = phone.getListener();
		listener.onDataConnectionStateChanged(TelephonyManager.DATA_CONNECTED, TelephonyManager.NETWORK_TYPE_LTE);

		waitFor(() -> shadowOf(service).isStoppedBySelf());
		String xml = storedRecords(app);
		// Splitting on "<Record " gives one more piece than there are records, so this checks that
		// exactly one was saved.
		assertEquals(1, xml.split("<Record ").length - 1);
		assertTrue(xml, xml.contains("psv_msg=\"LTE,IN_SERVICE,CONNECTED,52.52,13.405,12.0,26201,1234,11068,-1,-73,"
				+ "BATTERY_STATUS_CHARGING,90,1.5,HomeNet,-55,\""));
	}

	@Test
	public void withoutPhoneDataTheLongTimeoutSavesTheRecord() throws Exception {
		StatePollerService service = startPolling();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		// A GSM signal the phone reports as unknown (ASU 99) is no reading.
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(SignalStrengthBuilder.newBuilder()
				.setCellSignalStrengths(Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().build())).build());
		// Five more seconds pass with no location fix and no usable phone data, so only the long
		// timeout can save the record.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		String xml = storedRecords(service);
		// Missing text fields are saved as -, missing numbers as -1 and the missing accuracy as
		// -1.0.
		assertTrue(xml, xml.contains("psv_msg=\"-,-,-,-1,-1,-1.0,"));
		assertTrue(xml, xml.contains(",-1,-1,-1,-1,BATTERY_STATUS_CHARGING,"));
	}
}
