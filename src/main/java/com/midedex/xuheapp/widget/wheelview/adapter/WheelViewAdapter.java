/*
 * Contract a wheel widget uses to count items, get views for items and empty slots from its
 * adapter, and watch for data changes.
 */
package com.midedex.xuheapp.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface.
 */
public interface WheelViewAdapter {
	public int getItemsCount();
	
	public View getItem(int index, View convertView, ViewGroup parent);
	
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	public void registerDataSetObserver(DataSetObserver observer);
	
	public void unregisterDataSetObserver(DataSetObserver observer);
}
