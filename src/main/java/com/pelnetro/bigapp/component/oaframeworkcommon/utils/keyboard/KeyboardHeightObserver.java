package com.pelnetro.bigapp.component.oaframeworkcommon.utils.keyboard;

/**
 * Callback for soft-keyboard height changes; each call carries both the current height and the
 * screen orientation.
 */
public interface KeyboardHeightObserver {

	/**
	 * called when the keyboard height has changed, 0 means keyboard is closed,
	 * >= 1 means keyboard is opened.
	 * 
	 * @param height
	 *            keyboard max height by far
	 * @param orientation
	 *            screen orientation ,{@linkplain Configuration
	 *            #ORIENTATION_LANDSCAPE or {@linkplain Configuration
	 *            #ORIENTATION_PORTRAIT}
	 */
	void onKeyboardHeightChanged(int height, int orientation);

}
