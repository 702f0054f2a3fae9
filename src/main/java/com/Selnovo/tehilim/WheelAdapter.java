package com.Selnovo.tehilim;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

    /**
     * Gets number of elements that adapter is ready to render.
     * @return number of items
     */
	int getItemsCount();

    /**
     * Gets element that can be placed in wheel
     * @param index item's index
     * @return item string which will be displayed in the wheel
     */
    String getItem(int index);

    /**
     * Gets maximum element length.
     * @return maximum length of elements that adapter provides
     */
    int getMaximumLength();
}
