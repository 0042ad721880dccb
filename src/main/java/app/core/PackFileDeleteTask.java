/*
 * Worker task that deletes the file whose path is stored in the activity's packPaths at the low 16
 * bits of index, so 65537 reads slot 1; a null path is skipped.
 */
package app.core;

import java.io.File;

import lib3c.notifications.activities.lib3c_download_packs;

public final class PackFileDeleteTask extends WorkerThread {
	public final lib3c_download_packs activity;
	public final int index;
	
	@Override
	public final void execute() {
		String name = (String) activity.packPaths.get(0xFFFF & index);
		if (name != null) {
			File file = new File(name);
			file.delete();
		}
	}
	
	public PackFileDeleteTask(lib3c_download_packs activity, int index) {
		this.activity = activity;
		this.index = index;
	}
}
