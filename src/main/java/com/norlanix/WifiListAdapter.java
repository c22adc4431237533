package com.norlanix;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.List;

/**
 * Lists scan results by SSID and highlights a single selected row.
 */
public class WifiListAdapter extends BaseAdapter implements Filterable
{
	private List<ScanResult> results = null;
	
	//For row highlighting:
	private int selectedIndex = -1;
		
	public WifiListAdapter(Context context, List<ScanResult> results) 
	{
		inflater = LayoutInflater.from(context);
		this.results = results;
	}
	
	//For background color highlight:
	private void highlightRow(int position, View view){
		// Both colors are set because recycled row views keep the background from their previous
		// position.
		if (position == selectedIndex)
		{
			view.setBackgroundColor(Color.LTGRAY);
		}
		else
		{
			view.setBackgroundColor(Color.WHITE);
		}
	}
	
	@Override
	public int getCount() {
		return results.size();
	}
	
	@Override
	public long getItemId(int position) {
		// Every item has id 0, so positions identify rows.
		return 0;
	}
	
	@Override
	public Object getItem(int position) {
		return results.get(position);
	}
	
	private LayoutInflater inflater;
	
	static class ViewHolder {
		TextView ssidView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid 
		// unnecessary calls to findViewById() on each row.
		ViewHolder holder;
		
		// When convertView is not null, we can reuse it directly, there is
		// no need to re-inflate it. We only inflate a new View when the 
		// convertView supplied by ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wifiitem, null);
			
			// Creates a ViewHolder and stores a reference to the child
			// view we want to bind data to.
			holder = new ViewHolder();
			holder.ssidView = (TextView) convertView.findViewById(R.id.textSSID);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView.
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Bind the data efficiently with the holder.
		holder.ssidView.setText(results.get(position).SSID);
		highlightRow(position, convertView);
		return convertView;
	}

	public void setSelectedIndex(int ind){
		selectedIndex = ind;
	}
	
	/**
	 * Matches by SSID only and returns the first match, or -1 if none is found or the argument is
	 * null.
	 */
	public int indexOf(Object aValue) {
	    final ScanResult value = (ScanResult) aValue;
	    if (results != null && value != null) {
	        for (int i=0; i < results.size(); i++){
	            if (results.get(i) != null && results.get(i).SSID.equals(value.SSID)) 
	                return i;
	        }
	    }
	    return -1;
	}

	@Override
	public Filter getFilter() {
		// Filtering is not provided; this adapter returns no Filter.
		return null;
	}

}
