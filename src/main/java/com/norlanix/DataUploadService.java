/*
 * Uploads the collected Wi-Fi records from a started service that a shared partial wake lock keeps
 * running. startUpload takes one wake lock count and starts the service, and each onStartCommand
 * starts an UploadThread. The thread exports the database as XML. When the export is longer than
 * 200 characters, it adds device and network fields and posts the result to the upload URL. The
 * records are cleared only when both connect and send return 0. A three-minute timeout task is
 * posted while the upload runs, and the thread's onIdle callback stops the service.
 */
package com.norlanix;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataUploadService extends Service {
    
    /**
     * One reference-counted lock shared by every start: each acquire must be matched by one
     * release, and the device stays awake while any count remains.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Set by startUpload and onCreate, and read by the upload thread for country, operator and
     * network type.
     */
    private static TelephonyManager telephonyManager = null;
    
    private UploadThread uploadThread;
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) { 
        // A redelivered intent comes without startUpload's count, which ended with the killed
        // process; the thread releases one count, so it is taken here.
        if ((flags & START_FLAG_REDELIVERY) != 0) getWakeLock(this).acquire();
        // Each command starts its own thread, and every thread gets the same shared lock; the
        // field holds only the latest thread.
        uploadThread = new UploadThread(getWakeLock(this), this);
        uploadThread.start();    
        // Asks the system to restart the service with the same intent if the process is killed
        // before the command finishes, which is the case the redelivery branch above handles.
        return START_REDELIVER_INTENT;
    }

    /**
     * Synchronized so that concurrent first callers create only one lock; later calls return that
     * same instance.
     */
    private static synchronized PowerManager.WakeLock getWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.demo.android.Advantel.DataUploader");
            wakeLock.setReferenceCounted(true);
        }
        return wakeLock;
    }
    
    /**
     * The lock is acquired before startService so the device cannot sleep between the broadcast
     * and the service's own work; the upload thread's release balances this count.
     */
    public static void startUpload(Context context, Intent intent) {
        getWakeLock(context).acquire();
        // Retargets the received intent itself at this service, so its action and extras travel
        // with it.
        intent.setClass(context, DataUploadService.class);
        context.startService(intent);
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    @Override
    public IBinder onBind(Intent intent) { 
        // Returning null means no client can bind; the service runs only through startService.
        return null;
    }
    
    @Override
    public void onCreate() {
        // A process started for the upload alone has no preferences set by the activity.
        WifiUtils.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Nor has it had startUpload, when the system redelivers the intent to a new process.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onDestroy() {

    }
    
    /**
     * Exports the collected records and posts them from a background thread. The database is
     * dropped before the base class releases the wake lock.
     */
    class UploadThread extends WakeLockThread {
    	
    	/**
    	 * Posted on handler with a 180000 ms delay (three minutes) and removed in the finally
    	 * block of uploadData.
    	 */
    	private Runnable timeoutRunnable = null;
    	/**
    	 * Created with no looper argument, so it binds to the thread that constructs UploadThread,
    	 * which is the thread running onStartCommand.
    	 */
    	private Handler handler = new Handler();
    	private WiFiDatabase stateDb;


    	UploadThread(PowerManager.WakeLock lock, Context context) {
    		super(lock, "DataUploader-UploaderThread");
    		// The database is opened and closed around each use in uploadData rather than kept
    		// open.
    		stateDb = new WiFiDatabase(context);
    	}

    	@Override
    	protected void releaseWakeLock() {
    		Log.i("[NorlaNix]",
    				"*** PollerThread: onPostExecute() - Uploading Thread Finished");
    		if (stateDb != null) {
    			stateDb = null;
    		}
    		super.releaseWakeLock();
    	}
    	
    	@Override
    	protected void doWork() {

    		timeoutRunnable = new TimeoutTask(this);
    		// If uploadData has not finished within three minutes, the TimeoutTask, which is given
    		// this thread, runs on the handler's thread.
    		handler.postDelayed(timeoutRunnable, 180000);

    		Log.d("[NorlaNix]", "*** UploaderThread: onPreExecute() - UploaderThread Started");

    		// Runs synchronously on this thread; its finally block calls quit whatever the
    		// outcome.
    		uploadData();
    	}

    	/**
    	 * Stops this service.
    	 */
    	@Override
    	protected void onIdle() {
    		Log.d("[NorlaNix]", "Stopping upload background service - stopSelf.");
    		// stopSelf with no start id stops the service however many commands were started.
    		DataUploadService.this.stopSelf();
    	}
    	
    	public void uploadData() {
    	    try {
    	        stateDb.open();
                String xmlData = stateDb.toXml();
                stateDb.close();
                // An export of 200 characters or fewer counts as no data. For example, a
                // 150-character export only logs and sends nothing, leaving the records in place.
                if (xmlData.length() > 200) {
		    		ArrayList<NameValuePair> clientData = new ArrayList<NameValuePair>();
		    		// Phone number and IMEI are taken from stored preferences and passed through
		    		// WifiUtils.md5Hex; if a preference is missing, the digest of "N/A" is sent.
		    		clientData.add(new BasicNameValuePair("PhoneNumber", WifiUtils.md5Hex(WifiUtils.getPref("PREF_Line1Number", "N/A"))));
		    		clientData.add(new BasicNameValuePair("IMEI", WifiUtils.md5Hex(WifiUtils.getPref("PREF_IMEI", "N/A"))));
		    		clientData.add(new BasicNameValuePair("Manufacturer", android.os.Build.MANUFACTURER));
		    		clientData.add(new BasicNameValuePair("Model", android.os.Build.MODEL));
		    		clientData.add(new BasicNameValuePair("Country", telephonyManager.getNetworkCountryIso()));
		    		clientData.add(new BasicNameValuePair("NetworkOperator", telephonyManager.getNetworkOperatorName()));
		    		// The numeric network type is turned into text by
		    		// WifiUtils.describeStateValue.
		    		clientData.add(new BasicNameValuePair("NetworkType", WifiUtils.describeStateValue(telephonyManager.getNetworkType(), WifiUtils.StateKind.NetworkType)));
		    		clientData.add(new BasicNameValuePair("OSVersion", android.os.Build.VERSION.RELEASE));
		    		// getPackageInfo can throw NameNotFoundException, which the outer catch logs
		    		// like any other upload failure.
		    		clientData.add(new BasicNameValuePair("AdvantelVersion", DataUploadService.this.getPackageManager().getPackageInfo(DataUploadService.this.getPackageName(), 0).versionName));
                    String xml = WifiUtils.buildUploadXml(clientData, xmlData);
                    // With the uploadEnabled preference off, the payload is built but nothing is
                    // sent and the records are kept; a missing preference defaults to on.
                    if (WifiUtils.getBoolPref("uploadEnabled", true)) {
        	    		DataSender sender = new DataSender();
        	    		// connect and sendData both signal success with 0; any other result skips
        	    		// the clearing, so the same records go out again on the next upload.
        	    		if (sender.connect(DataUploadService.this.getString(R.string.upload_url)) == 0) {
	        	    		if (sender.sendData(xml, DataUploadService.this.getString(R.string.upload_url)) == 0) {
	                            Log.i("[NorlaNix]", "Data uploaded.");
	            	    		// The database is reopened here because it was closed right after
	            	    		// the export.
	            	    		stateDb.open();
	            	    		stateDb.clearRecords();
	            	    		stateDb.close();
	        	    		}
	        	    		sender.disconnect();
        	    		}
                    }
                } else {
                    Log.d("[NorlaNix]", "No data to upload.");
                }
        	} catch (Exception e) {
				Log.e("[NorlaNix]", "Error exporting/uploading data. Details: " + e.getMessage());
        	} finally {
                Log.d("[NorlaNix]", "*** UploaderThread: upload() - Upload completed.");
        		// The timeout is cancelled and the thread quits whether the upload succeeded, was
        		// skipped or threw.
        		handler.removeCallbacks(timeoutRunnable);
        		quit();
        	}
    	}
    	
    }
    
}
