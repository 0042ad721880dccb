/*
 * Worker task whose execute runs one cleanup chosen by mode: 0 calls BitmapLoader.cleanup, and any
 * other value runs the boot checker's shutdownCleanup, both with the stored context.
 */
package app.core;

import android.content.Context;

import lib3c.service.boot.lib3c_boot_service;

public final class BootCleanupTask extends WorkerThread {
	public final Context context;
	public final int mode;
	
	@Override
	public final void execute() {
		switch (mode) {
			case 0:
				BitmapLoader.cleanup(context);
				break;
			default:
				lib3c_boot_service.getBootChecker().shutdownCleanup(context);
				break;
		}
	}

	public BootCleanupTask(Context context, int mode) {
		this.mode = mode;
		this.context = context;
	}

}
