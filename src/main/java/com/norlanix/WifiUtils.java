/*
 * Static helpers shared by the app. They cover preference reads and writes through a static
 * SharedPreferences, locale-independent number formatting, timestamp text, channel numbers for 2.4
 * GHz frequencies, and text labels for telephony and battery codes. They also provide gzip
 * compression, MD5 hex digests, a character count and assembly of an upload XML document. Only the
 * preference helpers depend on state, and they need prefs assigned first.
 */
package com.norlanix;

import android.content.SharedPreferences;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;

public class WifiUtils 
{
	/**
	 * Must be assigned before getPref, getBoolPref or putPref is called, since each uses it
	 * directly.
	 */
	public static SharedPreferences prefs = null;

	//----------------------------------------------------------------------------------------------
	// Utility to read preference values  
	//----------------------------------------------------------------------------------------------
	public static String getPref(String tag, String defvalue) 
	{
        // Returns defvalue when tag is absent.
        return prefs.getString(tag,defvalue);
	}
	public static Boolean getBoolPref(String tag, Boolean defvalue) 
	{
        return prefs.getBoolean(tag, defvalue);
	}
	
	//----------------------------------------------------------------------------------------------
	// Utility to store a string preference  
	//----------------------------------------------------------------------------------------------
	public static void putPref(String tag, String value)
	{
		// commit writes synchronously before returning; its success flag is not checked.
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(tag,value);
		ed.commit();
	}
	
	//----------------------------------------------------------------------------------------------
	// Utility to limit format to 2 decimals 
	//----------------------------------------------------------------------------------------------
	public static String formatTwoDecimals(double d)
	{
		// Forcing the separator to '.' keeps output the same in locales that use a comma. The
		// optional # digits drop trailing zeros, so 12.3456 gives 12.35 and 2.0 gives 2.
		DecimalFormatSymbols sym = new DecimalFormatSymbols() ;
		sym.setDecimalSeparator('.') ;
		DecimalFormat df = new DecimalFormat("###.##",sym);
		return df.format(d);
	}
	
	//----------------------------------------------------------------------------------------------
	// Utility to limit format to 1 decimal 
	//----------------------------------------------------------------------------------------------
	public static String formatOneDecimal(double d)
	{
		// Same locale rule as formatTwoDecimals with one optional digit: -67.26 gives -67.3 and
		// 5.0 gives 5.
		DecimalFormatSymbols sym = new DecimalFormatSymbols() ;
		sym.setDecimalSeparator('.') ;
		DecimalFormat df = new DecimalFormat("###.#",sym);
		return df.format(d);
		}
	//----------------------------------------------------------------------------------------------
	// Utility to limit format to 6 decimals 
	//----------------------------------------------------------------------------------------------
	public static String formatSixDecimals(double d)
	{
		DecimalFormatSymbols sym = new DecimalFormatSymbols() ;
		sym.setDecimalSeparator('.') ;
		// Up to six digits after the point, with trailing zeros dropped: 1.5 gives 1.5.
		DecimalFormat df = new DecimalFormat("###.######",sym);
		return df.format(d);
		}
	
	//----------------------------------------------------------------------------------------------
	// Utility to format time stamp for an simple string log file
	//----------------------------------------------------------------------------------------------
	public static String formatTimestamp(long time) 
	{ 
		// Same pattern as the CSV export, in the device's default time zone with a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return sdf.format(new Date(time));
	}
		
	//----------------------------------------------------------------------------------------------
	// Utility to get channel id from frequency for the GUI 
	//----------------------------------------------------------------------------------------------
	public static int channelForFrequency (int freq)
	{
		// 2484 is handled on its own. From 2412 to 2472, channels step by 5 MHz from channel 1, so
		// 2437 gives 25/5+1 = 6 and 2472 gives 13. Any other frequency, including the 5 GHz band,
		// gives -1, and an off-grid value such as 2414 truncates to channel 1.
		if (freq == 2484) return 14;
		if (freq >= 2412 && freq <= 2472) return (freq - 2412) / 5 + 1;
		return -1;
	}

	//----------------------------------------------------------------------------------------------
	// Utility to translate telephony state enum values to text for the GUI 
	//----------------------------------------------------------------------------------------------
	public enum StateKind 
	{ 
		/**
		 * Selects which code table describeStateValue reads state against.
		 */
		NetworkType,
		ServiceState,
		DataNetworkState,
		BatteryState 
	}

	/**
	 * Labels state using the table chosen by kind, and a code missing from that table keeps the
	 * default "-". One int means different things for each kind, so a wrong kind gives a wrong
	 * label rather than an error.
	 */
	public static String describeStateValue(int state, StateKind kind) 
	{
		String description = "-";
		switch (kind) 
		{
			case NetworkType:
				switch (state) 
				{
					case TelephonyManager.NETWORK_TYPE_GPRS:
						description = "GPRS";
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						description = "EDGE";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						description = "UMTS";
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						description = "CDMA";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						description = "EVDO revision 0";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						description = "EVDO revision A";
						break;
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						description = "1xRTT";
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						description = "HSDPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						description = "HSUPA";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						description = "HSPA";
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						description = "iDen";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						description = "EVDO revision B";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						description = "LTE";
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						description = "eHRPD";
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						description = "HSPA+";
						break;
				}
				break;
				
			case ServiceState:
				switch (state) {
					case ServiceState.STATE_IN_SERVICE:
						description = "IN_SERVICE";
						break;
					case ServiceState.STATE_OUT_OF_SERVICE:
						description = "OUT_OF_SERVICE";
						break;
					case ServiceState.STATE_EMERGENCY_ONLY:
						description = "EMERGENCY_ONLY";
						break;
					case ServiceState.STATE_POWER_OFF:
						description = "POWER_OFF";
						break;
				}
				break;
				
			case DataNetworkState:
				switch (state) 
				{
					case TelephonyManager.DATA_DISCONNECTED:
						description = "DISCONNECTED";
						break;
					case TelephonyManager.DATA_CONNECTING:
						description = "CONNECTING";
						break;
					case TelephonyManager.DATA_CONNECTED:
						description = "CONNECTED";
						break;
					case TelephonyManager.DATA_SUSPENDED:
						description = "SUSPENDED";
						break;
				}
				break;
			
			case BatteryState:
				switch(state)
				{
					// Codes 1 to 5 map to the labels written beside them; any other value keeps
					// "-".
					case 1: description = "BATTERY_STATUS_UNKNOWN"; break;
					case 2: description = "BATTERY_STATUS_CHARGING"; break;
					case 3: description = "BATTERY_STATUS_DISCHARGING"; break;
					case 4: description = "BATTERY_STATUS_NOT_CHARGING"; break;
					case 5: description = "BATTERY_STATUS_FULL"; break;
				}
				break;
		}
		return description;
	}
	
	//----------------------------------------------------------------------------------------------
	//  Zip string to byte[]  
	//----------------------------------------------------------------------------------------------
	static public byte [] gzipCompress(byte [] content) 
	{
	  ByteArrayInputStream bais = null;
	  ByteArrayOutputStream baos = null;
	  try 
	  {
	    	bais = new ByteArrayInputStream(content);
	    	baos = new ByteArrayOutputStream();
	    	GZIPOutputStream gss = new GZIPOutputStream(baos);
	    	byte[] buf = new byte[1024];
	    	int len = 0;
	    	// Copies content through the GZIP stream in 1024-byte chunks. read returns -1 at the
	    	// end, which stops the loop.
	    	while ((len = bais.read(buf)) >= 0) 
	    	{
	    		gss.write(buf,0,len);
	    	}
	    	// Closing the GZIP stream writes the remaining compressed data and trailer into baos,
	    	// so it must happen before toByteArray.
	    	gss.close();
	    	baos.close();
	    } 
	    catch (IOException e) 
	    {
	    	Log.e("[NorlaNix]",e.getMessage());
	    }
	    return baos.toByteArray();
	  }
	
	//----------------------------------------------------------------------------------------------
	// Calculate MD5 hash  
	//----------------------------------------------------------------------------------------------
	public static final String md5Hex(String text) 
	{
		try 
		{
			// On success returns 32 lowercase hex digits. The text is encoded with the platform
			// default charset, so one string can hash differently where that default differs.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(text.getBytes());
			byte[] b = digest.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < b.length; i++) 
			{
				// Masking with 0xff maps a negative byte into 0 to 255, and the loop pads to two
				// digits: byte -1 gives ff and byte 10 gives 0a.
				String t = Integer.toHexString(b[i] & 0xff);
				while(t.length() <2)
					t = "0" + t;
				buf.append(t);
			}
			return buf.toString();
		}
		catch (NoSuchAlgorithmException e) 
		{
			Log.e("[NorlaNix]",e.getMessage());
		}
		// Reached only when MD5 is unavailable; the input comes back unhashed.
		return text;
		
	}
	
	//----------------------------------------------------------------------------------------------
	// Count instances of char in string 
	//----------------------------------------------------------------------------------------------
	public static int countChar(char c, String s)
	{
		// countChar('.', "a.b.c") gives 2, and an empty string gives 0.
		int cnt = 0;
		for (int i = 0 ; i< s.length();i++)
		{
			if (s.charAt(i) == c) cnt++;
		}
		return cnt;
	}
	
	//----------------------------------------------------------------------------------------------------------
	// Build up XMl format from collected status variables in namevaluepairs 
	//----------------------------------------------------------------------------------------------------------
	public static String buildUploadXml(ArrayList<NameValuePair> keys, String records)
	{		
		// The batch timestamp is the current time in epoch milliseconds.
		String xml = String.format("<DataUploadBatch timestamp=\"%d\">",System.currentTimeMillis()) + "\n";
		xml += "\t<Keys>\n";
		// htmlEncode also escapes quote characters, which keeps the double-quoted attributes
		// intact.
		for (NameValuePair nvp: keys)
		{
			// Escaped, so a value such as a network or operator name with & or < keeps the XML valid.
			xml += String.format("\t\t<Key name=\"%s\" value=\"%s\" />\n",TextUtils.htmlEncode(nvp.getName()),TextUtils.htmlEncode(nvp.getValue()));
		}
		xml += "\t</Keys>\n";
		// records is appended as is, so it must already be well-formed XML that fits inside the
		// batch element.
		xml += records;
		xml += "</DataUploadBatch>";
		return xml;
	}
	
}
