package com.Selnovo.tehilim;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/** Represents adapter for the wheel-view */
public interface WheelViewAdapter {
    /**
     * Tells adapter to register DatasetObserver to observe changes in adapter data.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

    /**
     * Get a View that displays the data at the specified position in the data
     * set.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets the number of items.
     */
    int getItemsCount();

    /**
     * Takes no index, unlike getItem, so the view it returns cannot depend on an item position.
     * convertView plays the same role as in getItem.
     */
    View getEmptyItem(View convertView, ViewGroup parent);
}
