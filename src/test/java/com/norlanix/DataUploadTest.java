package com.norlanix;

import static com.norlanix.StartApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uploadserver.UploadServer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DataUploadTest {

	static final String FIRST = "LTE,IN_SERVICE,CONNECTED,52.52,13.405,12.0,26201,1234,11068,-1,-73,BATTERY_STATUS_CHARGING,90,1.5,HomeNet,-55,";
	static final String SECOND = "LTE,IN_SERVICE,CONNECTED,52.521,13.406,8.0,26201,1234,11068,-1,-75,BATTERY_STATUS_FULL,100,0,HomeNet,-60,";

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
		try {
			uploadTwoRecords();
		} finally {
			server.stop();
		}
		String batch = new String(Files.readAllBytes(batches.toPath()), "UTF-8");
		assertEquals(1, batch.split("<DataUploadBatch ").length - 1);
		assertTrue(batch, batch.contains("<Key name=\"Model\" value=\"" + android.os.Build.MODEL + "\" />"));
		assertTrue(batch.contains("<Key name=\"AdvantelVersion\" value=\"1.0\" />"));
		assertTrue(batch.contains("psv_msg=\"" + FIRST + "\""));
		assertTrue(batch.contains("psv_msg=\"" + SECOND + "\""));
		assertEquals("", storedRecords());
	}

	@Test
	public void withTheServerDownTheRecordsStay() throws Exception {
		uploadTwoRecords();
		assertEquals(2, storedRecords().split("<Record ").length - 1);
	}
}
