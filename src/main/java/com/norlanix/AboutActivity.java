/*
 * Shows an about screen: onCreate inflates the about layout, fills the version line from the
 * package manager's version name and fills the description view with the text of a raw resource. A
 * failure to read the version or the resource is swallowed, so the screen still appears with
 * partial text.
 */
package com.norlanix;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 
 * Activity class that displays information about the application.
 */
public class AboutActivity extends Activity {

	/**
	 * Reads the application description from a raw resource.
	 * @return A string containing the application description
	 */
	private String readRawDescription() {
		InputStream inputStream = getResources().openRawResource(R.raw.about_description);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		int b;
		try {
			// Copies one byte at a time until read returns -1 at end of stream; on an IOException
			// the bytes copied so far are kept.
			b = inputStream.read();
			while (b != -1) {
				byteArrayOutputStream.write(b);
				b = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
		}
		// Decodes the collected bytes with the platform default charset.
		return byteArrayOutputStream.toString();
	}
	
	/**
	 * Called when the Activity is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    View view = getLayoutInflater().inflate(R.layout.about, null);
	    setContentView(view);
	    TextView textView = (TextView)findViewById(R.id.textVersion);
	    String versionNumber = "Version ";
	    final PackageManager manager = this.getPackageManager();
	    
	    // If the lookup throws, the text stays "Version " with no number after it.
	    try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionNumber += info.versionName;
		} catch (Exception e) {
		}
		
	    textView.setText(versionNumber);
	    
	    TextView descriptionView = (TextView)findViewById(R.id.textAppDescription);
	    descriptionView.setText(readRawDescription());
	}

}
