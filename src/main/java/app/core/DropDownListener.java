/*
 * Callback with one method that receives a lib3c_drop_down and an int position.
 */
package app.core;

import lib3c.ui.widgets.lib3c_drop_down;

public interface DropDownListener {
	void onSelected(lib3c_drop_down spinner, int position);
}
