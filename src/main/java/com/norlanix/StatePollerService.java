/*
 * A started service that collects one snapshot of phone state into its own fields and stores it as
 * a database row: cell identity, signal, service and data state, location, battery, and Wi-Fi SSID
 * and RSSI. startPolling takes a shared reference-counted partial wake lock, except in airplane
 * mode, and starts the service. Each onStartCommand then launches a PollerThread, whose doWork
 * posts a quit task at 20 s and a poll task at 15 s and requests GPS and network location fixes.
 * PhoneListener callbacks write the shared fields. Once isCompletePhoneData holds, each callback
 * cancels the long timeout and quits. The releaseWakeLock override unregisters listeners and saves
 * the record before the base class releases the lock.
 */
package com.norlanix;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import java.util.List;
import java.util.Timer;

public class StatePollerService extends Service {

    /**
     * Static, so every caller of getWakeLock shares one lock. Because it is reference counted,
     * each acquire needs its own release.
     */
    private static PowerManager.WakeLock wakeLock;

    private PollerThread pollerThread;

    LocalBroadcastManager localBroadcastManager;

    private LocationManager locationManager = null;
    private TelephonyManager telephonyManager = null;

    /**
     * -1 marks a value not yet known. isCompletePhoneData tests for -1 on the cell, signal and
     * state fields, and buildRecord writes the raw -1 into the message.
     */
    double latitude = -1;
    double longitude = -1;
    double accuracy = -1;
    double speed = -1;
    private int cellId = -1;
    private int lteCi = -1;
    private int psc = -1;
    private int lac = -1;
    private int networkType = -1;
    private int signalDbm = -1;
    private int serviceState = -1;
    private int dataState = -1;

    private int batteryStatus = -1;
    private double batteryPercent = -1;

    private String ssid = "-";
    private int rssi = -1;

    /**
     * Listener callbacks set this to true, and saveRecord clears it only after the insert
     * succeeds.
     */
    boolean changed = true;

    /**
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        initPreferences();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a fresh thread and replaces the reference to any earlier one,
        // all sharing the same wake lock.
        pollerThread = new PollerThread( getWakeLock(this), locationManager, telephonyManager, this);
        pollerThread.start();
        // If the process is killed before stopSelf, the system restarts the service and delivers
        // the same intent again.
        return START_REDELIVER_INTENT;
    }

    /**
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("[NorlaNix]", "Killing pollerThread");
    }

    /**
     * Synchronized, so two first calls cannot each create a lock.
     */
    static synchronized private PowerManager.WakeLock getWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.norlanix:StatePoller");
            wakeLock.setReferenceCounted(true);
        }
        return (wakeLock);
    }

    /**
     * Reads the global airplane-mode setting. A missing setting counts as off.
     */
    private static boolean isAirplaneModeOn(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON) != 0;
        }
        catch (Settings.SettingNotFoundException e) {
            // In case we do not see the setting... just return false.
            return false;
        }
    }

    /**
     * The incoming intent is retargeted to this service, so any broadcast intent can be reused to
     * start it. The lock is acquired only when airplane mode is off.
     */
    public static void startPolling(Context context, Intent i) {
        if (!isAirplaneModeOn(context)) {
            getWakeLock(context).acquire();
        }

        i.setClass(context, StatePollerService.class);
        context.startService(i);
        Log.d("[NorlaNix]", "Starting pollerThread");
    }

    private void initPreferences() {
        WifiUtils.prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }

    class PollerThread extends WakeLockThread {
        private Timer timer;
        private LocationManager locationManager = null;
        private Runnable longTimeout = null;
        Runnable shortTimeout = null;
        /**
         * Created with this thread, so location fixes reach the thread that owns the timeouts.
         */
        private LocationListener locationListener = new LocationUpdater(this);
        /**
         * The no-argument Handler binds to the looper of the thread that builds PollerThread, so
         * both timeout tasks run there and not on the poller thread.
         */
        private Handler handler = new Handler();
        private WiFiDatabase stateDb;
        private TelephonyManager telephony;
        private PhoneListener phoneListener;
        private Context context;

        PollerThread(PowerManager.WakeLock wakeLock, LocationManager locationManager, TelephonyManager telephonyManager, Context context) {
            super(wakeLock, "StatePoller-PollerThread");
            stateDb = new WiFiDatabase(context);
            this.locationManager = locationManager;
            this.telephony = telephonyManager;
            this.phoneListener = new PhoneListener();
            this.context = context;
        }

        /**
         * Registers PhoneListener for cell location, data connection, service state and signal
         * strength changes. This happens only outside airplane mode and with network-state and
         * coarse-location permissions granted.
         */
        final void startListening() {
            if (!isAirplaneModeOn(context) && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                int mask = 0;
                mask |= PhoneStateListener.LISTEN_CELL_LOCATION;
                mask |= PhoneStateListener.LISTEN_DATA_CONNECTION_STATE;
                mask |= PhoneStateListener.LISTEN_SERVICE_STATE;
                mask |= PhoneStateListener.LISTEN_SIGNAL_STRENGTHS;
                telephony.listen(phoneListener, mask);
            }
        }

        /**
         * Reads the signal strength of the current cell from the list of all cell info.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void readAllCellInfo() {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    // The list can be null; the method then returns and signalDbm keeps its last
                    // value.
                    List<CellInfo> cellInfos = telephony.getAllCellInfo();
                    if (cellInfos == null)
                        return;

                    // Stops at the first cell matching the stored identity. GSM compares lac and
                    // the 16-bit cellId. CDMA compares the base station id with cellId. LTE compares
                    // the full cell id kept in lteCi.
                    for (CellInfo c : cellInfos)
                        if (c instanceof CellInfoGsm) {
                            CellInfoGsm cgsm = (CellInfoGsm) c;
                            if (cgsm.getCellIdentity().getLac() == lac && cgsm.getCellIdentity().getCid() == cellId) {
                                CellSignalStrengthGsm gsm = cgsm.getCellSignalStrength();
                                signalDbm = gsm.getDbm();
                                break;
                            }
                        }
                        else if (c instanceof CellInfoCdma) {
                            CellInfoCdma ccdma = (CellInfoCdma) c;
                            if (ccdma.getCellIdentity().getBasestationId() == cellId) {
                                CellSignalStrengthCdma cdma = ccdma.getCellSignalStrength();
                                signalDbm = cdma.getDbm();
                                break;
                            }
                        }
                        else if (c instanceof CellInfoLte) {
                            CellInfoLte cl = (CellInfoLte) c;
                            if (cl.getCellIdentity().getCi() == lteCi) {
                                CellSignalStrengthLte lte = cl.getCellSignalStrength();
                                signalDbm = lte.getDbm();
                                break;
                            }
                        }
                        else { // possible WCDMA
                            // A WCDMA cell that is not the serving one is passed over. The loop
                            // ends at the first cell of any other type, the exception is logged
                            // below and signalDbm keeps its value.
                            if (readWcdmaCellInfo(c))
                                break;
                            if (!(c instanceof CellInfoWcdma))
                                throw new Exception("Unknown type of cell signal!");
                        }
                }
            }
            catch (Exception ex) {
                Log.e("[NorlaNix]", "Unable to obtain cell signal information", ex);
            }
        }

        /**
         * Checks for records where neither cell ID or PSC, or signal strength,
         * network or data state are present.
         * These are incomplete records from the phone state listener.
         *
         * @return true if all phone data are present
         */
        public boolean isCompletePhoneData() {
            // A record counts as complete with either a cell id or a PSC, plus signal, service
            // state and data state. Building the log text calls buildRecord, so this check also
            // refreshes battery state and may overwrite signalDbm from cell info.
            if ((cellId == -1 && psc == -1) || signalDbm == -1 || serviceState == -1 || dataState == -1) {
                Log.d("[NorlaNix]", "*** isCompletePhoneData: NO: " + buildRecord().getAsString("psv_msg"));
                return false;
            }

            Log.d("[NorlaNix]", "*** isCompletePhoneData: YES: " + buildRecord().getAsString("psv_msg"));
            return true;
        }

        /**
         * Builds the current record and stores it in the database.
         */
        public void saveRecord() {
            try {
                ContentValues values = buildRecord();
                Log.i("[NorlaNix]", values.getAsString("psv_msg"));
                /*
                 * Push record into the DB.
                 */
                stateDb.open();
                stateDb.insert(values);
                // If open or insert throws, changed stays true and close is skipped. The error is
                // only logged.
                changed = false;
                stateDb.close();
            }
            catch (Exception ex) {
                Log.e("[NorlaNix]", "An error occured when saving record to database. " + ex.getMessage());
            }
        }

        /**
         * Stops listening, saves the record and releases the wake lock.
         */
        @Override
        protected void releaseWakeLock() {
            // Location updates, phone listening and the timer all stop before the record is saved.
            // After that, the base class releases the wake lock.
            locationManager.removeUpdates(locationListener);
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            Log.i("[NorlaNix]", "*** PollerThread: onPostExecute() - Tracking Thread Finished");
            saveRecord();

            super.releaseWakeLock();
        }

        @Override
        protected void doWork() {
            // Both tasks get this thread. The 20 s quit is the one the phone callbacks cancel once
            // data is complete.
            longTimeout = new QuitTask( this );
            handler.postDelayed(longTimeout, 20000L);
            shortTimeout = new PollTask( this );
            handler.postDelayed(shortTimeout, 15000L);

            // start polling
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                // Replaces the manager passed to the constructor with a fresh lookup. Updates are
                // requested with 0 ms and 0 m, so every fix from each available provider is
                // delivered.
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, locationListener);
                }
                if (locationManager != null && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener);
                }
            }
        }

        @Override
        protected void onIdle() {
            Log.d("[NorlaNix]", "Stopping background service - stopSelf.");
            // Stops the whole service, not just this thread.
            stopSelf();
        }

        class PhoneListener extends PhoneStateListener {
            @Override
            public void onDataConnectionStateChanged(int state, int networkType) {
                // Wi-Fi details are refreshed on each data-state change. With Wi-Fi off, ssid
                // becomes "-" and rssi -1. Otherwise the quotes the platform puts around the SSID
                // are stripped, turning "home" in quotes into home.
                changed = true;
                dataState = state;

                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiManager.isWifiEnabled()) {
                    // WiFi is enabled
                    ssid = wifiInfo.getSSID();
                }
                else {
                    ssid = null;
                }

                if (ssid == null) {
                    ssid = "-";
                    rssi = -1;
                }
                else {
                    ssid = ssid.replaceAll("\"", "");
                    rssi = wifiInfo.getRssi();
                }

                // longTimeout is non-null only once doWork has run, so callbacks arriving earlier
                // never quit the thread.
                if( isCompletePhoneData() && longTimeout != null )
                {
                    // shutdown timeout
                    handler.removeCallbacks( longTimeout );
                    // stop service when all phone data are collected
                    quit();
                }
            }

            @Override
            public void onCellLocationChanged(CellLocation location) {
                // The update is accepted when either lac or cid is known. The full cid goes to
                // lteCi and the lower 16 bits to cellId; for example, cid 0x01A2B3C4 gives cellId
                // 0xB3C4, which is 46020.
                if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) location;
                    if (gsmCellLocation != null && ( gsmCellLocation.getLac() != -1 || gsmCellLocation.getCid() != -1 )) {
                        lac = gsmCellLocation.getLac();
                        getService().networkType = telephony.getNetworkType();
                        psc = gsmCellLocation.getPsc();
                        lteCi = gsmCellLocation.getCid();
                        cellId = gsmCellLocation.getCid() & 0xffff;
                        changed = true;
                    }
                }
                else if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) location;
                    // CDMA has no area code, so lac is set to -1 and the base station id fills
                    // both cellId and lteCi. psc is left unchanged.
                    if (cdmaCellLocation != null && cdmaCellLocation.getBaseStationId() != -1 ) {
                        lac = -1;
                        getService().networkType = telephony.getNetworkType();
                        lteCi = cdmaCellLocation.getBaseStationId();
                        cellId = cdmaCellLocation.getBaseStationId();
                        changed = true;
                    }
                }
                else
                    Log.d("[NorlaNix]", "*** onCellLocationChanged: Non-GSM Phone.");

                if( isCompletePhoneData() && longTimeout != null )
                {
                    // shutdown timeout
                    handler.removeCallbacks( longTimeout );
                    // stop service when all phone data are collected
                    quit();
                }
            }

            @Override
            public void onServiceStateChanged(ServiceState serviceState) {
                // The flag is raised only when the state really differs from the stored one.
                if (StatePollerService.this.serviceState != serviceState.getState()) {
                    changed = true;
                    StatePollerService.this.serviceState = serviceState.getState();
                }

                if( isCompletePhoneData() && longTimeout != null )
                {
                    // shutdown timeout
                    handler.removeCallbacks( longTimeout );
                    // stop service when all phone data are collected
                    quit();
                }
            }

            @Override
            public void onSignalStrengthsChanged(SignalStrength ss) {
                if (ss.isGsm()) {
                    // GSM ASU converts to dBm as 2 * asu - 113; ASU 20 gives -73 dBm. The value
                    // changes only when it moves by more than 2 dB, so -73 to -71 keeps -73. ASU 99
                    // means unknown and is no reading.
                    if (ss.getGsmSignalStrength() != 99 && Math.abs(signalDbm - (2 *ss.getGsmSignalStrength() - 113)) > 2) {
                        changed = true;
                        signalDbm = 2 * ss.getGsmSignalStrength() - 113;
                    }
                }
                else {
                    // The CDMA reading uses the same 2 dB threshold but has no unknown-value
                    // check.
                    if (Math.abs(signalDbm - ss.getCdmaDbm() ) > 2) {
                        changed = true;
                        signalDbm = ss.getCdmaDbm();
                    }
                }

                if( isCompletePhoneData() && longTimeout != null )
                {
                    // shutdown timeout
                    handler.removeCallbacks( longTimeout );
                    // stop service when all phone data are collected
                    quit();
                }
            }
        }

        /**
         * Returns the outer service instance, through which onCellLocationChanged sets the
         * service's networkType field.
         */
        StatePollerService getService() {
            return StatePollerService.this;
        }

        public void updateBatteryState() {
            // Read the current state of the battery from the sticky battery broadcast.
            Intent batteryIntent = context.registerReceiver( null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // A null receiver makes registerReceiver return the sticky battery intent without
            // registering anything. For example, level 45 and scale 200 give 22.5 percent. A
            // missing level or scale leaves the percent at -1.
            int rawlevel = batteryIntent.getIntExtra("level", -1);
            double scale = batteryIntent.getIntExtra("scale", -1);
            batteryStatus = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            batteryPercent = -1;

            if (rawlevel >= 0 && scale > 0)
                batteryPercent = (100 * rawlevel) / scale;
        }

        public ContentValues buildRecord() {
            ContentValues values = new ContentValues();
            updateBatteryState();
            // Below API 17, signalDbm comes only from onSignalStrengthsChanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                readAllCellInfo();

            values.put("time", System.currentTimeMillis());
            // One comma-separated line ending in a comma. In order, its fields are network type,
            // service state, data state, latitude, longitude, accuracy, operator, lac, cellId,
            // psc, signal dBm, battery status, battery percent, speed, SSID and RSSI.
            values.put("psv_msg", WifiUtils.describeStateValue(networkType, WifiUtils.StateKind.NetworkType) + ","
                    + WifiUtils.describeStateValue(serviceState, WifiUtils.StateKind.ServiceState) + "," + WifiUtils.describeStateValue(dataState, WifiUtils.StateKind.DataNetworkState) + ","
                    + WifiUtils.formatSixDecimals(latitude) + "," + WifiUtils.formatSixDecimals(longitude) + "," + accuracy + "," + telephony.getNetworkOperator() + ","
                    + lac + "," + cellId + "," + psc + "," + signalDbm + "," + WifiUtils.describeStateValue(batteryStatus, WifiUtils.StateKind.BatteryState) + ","
                    + WifiUtils.formatOneDecimal(batteryPercent) + "," + WifiUtils.formatTwoDecimals(speed) + "," + ssid + "," + rssi + ",");
            return values;
        }

        /**
         * Version specific API to obtain WCDMA cell information.
         * That requires more than API 17 ...
         *
         * @param c - CellInfo that needs to be parsed
         * @return true if successfully parsed <b>c</b>
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public boolean readWcdmaCellInfo(CellInfo c) {
            // Matching needs lac, the full cid held in lteCi, and psc to agree. Below API 18 the
            // method always returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                if (c instanceof CellInfoWcdma) {
                    CellInfoWcdma cWcdma = (CellInfoWcdma) c;
                    if (cWcdma.getCellIdentity().getLac() == lac && cWcdma.getCellIdentity().getCid() == lteCi
                            && cWcdma.getCellIdentity().getPsc() == psc) {
                        CellSignalStrengthWcdma wcdma = cWcdma.getCellSignalStrength();
                        signalDbm = wcdma.getDbm();
                        return true;
                    }
                }

            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }
}
