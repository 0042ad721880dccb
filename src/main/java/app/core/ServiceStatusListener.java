/*
 * Binder interface whose one method delivers an integer status.
 */
package app.core;

import android.os.IInterface;

public interface ServiceStatusListener extends IInterface {
	public void onStatus(int status);
}
