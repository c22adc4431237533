package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uploadserver.UploadServer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class DataUploadTest {

	static final String FIRST = "LTE,IN_SERVICE,CONNECTED,52.52,13.405,12.0,26201,1234,11068,-1,-73,BATTERY_STATUS_CHARGING,90,1.5,HomeNet,-55,";
	static final String SECOND = "LTE,IN_SERVICE,CONNECTED,52.521,13.406,8.0,26201,1234,11068,-1,-75,BATTERY_STATUS_FULL,100,0,Tom & Jerry <5G>,-60,";

	/** Stores two records, fires the daily alarm and runs the service it starts to its end. */
	static void uploadTwoRecords() throws Exception {
		launch();
		Application app = RuntimeEnvironment.getApplication();
		WiFiDatabase database = new WiFiDatabase(app);
		database.open();
		for (String record : new String[] {FIRST, SECOND}) {
			ContentValues values = new ContentValues();
			values.put("time", System.currentTimeMillis());
			values.put("psv_msg", record);
			database.insert(values);
		}
		database.close();

		fireAlarm(AlarmManager.INTERVAL_DAY);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DataUploadService.class.getName(), started.getComponent().getClassName());
		DataUploadService service = Robolectric.buildService(DataUploadService.class, started).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	static String storedRecords() {
		WiFiDatabase database = new WiFiDatabase(RuntimeEnvironment.getApplication());
		database.open();
		String xml = database.toXml();
		database.close();
		return xml;
	}

	static int uploadPort() {
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.upload_url)).getPort();
	}

	@Test
	public void recordsArePostedWithTheDeviceKeysAndThenCleared() throws Exception {
		File batches = File.createTempFile("uploads", ".xml");
		UploadServer server = new UploadServer(uploadPort(), batches.getPath());
		server.start();
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("AT&T");
		try {
			uploadTwoRecords();
		} finally {
			server.stop();
		}
		// One well-formed batch, whose values read back as they were collected.
		Document batch = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(batches);
		Map<String, String> keys = new HashMap<String, String>();
		NodeList keyNodes = batch.getElementsByTagName("Key");
		for (int i = 0; i < keyNodes.getLength(); i++) {
			Element key = (Element) keyNodes.item(i);
			keys.put(key.getAttribute("name"), key.getAttribute("value"));
		}
		assertEquals(android.os.Build.MODEL, keys.get("Model"));
		assertEquals("1.0", keys.get("AdvantelVersion"));
		assertEquals("AT&T", keys.get("NetworkOperator"));
		NodeList records = batch.getElementsByTagName("Record");
		Set<String> messages = new HashSet<String>();
		for (int i = 0; i < records.getLength(); i++) {
			messages.add(((Element) records.item(i)).getAttribute("psv_msg"));
		}
		assertEquals(new HashSet<String>(Arrays.asList(FIRST, SECOND)), messages);
		assertEquals("", storedRecords());
	}

	@Test
	public void aRedeliveredUploadTakesItsOwnWakeLockCount() throws Exception {
		launch();
		Application app = RuntimeEnvironment.getApplication();
		// The daily upload has taken its count; one redelivered after its process was killed runs first.
		DataUploadService.startUpload(app, new Intent());
		Intent daily = shadowOf(app).getNextStartedService();
		DataUploadService redelivered = Robolectric.buildService(DataUploadService.class, new Intent()).create()
				.startCommand(Service.START_FLAG_REDELIVERY, 1).get();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("DataUploader-UploaderThread")) {
				thread.join();
			}
		}
		// It released only its own count, so the daily upload still holds the device awake.
		assertFalse(shadowOf(redelivered).isStoppedBySelf());
		DataUploadService service = Robolectric.buildService(DataUploadService.class, daily).create().startCommand(0, 2).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void withTheServerDownTheRecordsStay() throws Exception {
		uploadTwoRecords();
		assertEquals(2, storedRecords().split("<Record ").length - 1);
	}
}
