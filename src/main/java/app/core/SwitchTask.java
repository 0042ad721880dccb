/*
 * Runs one of about a dozen unrelated jobs as a background task, chosen by the integer kind. Most
 * constructors fix kind; kinds 0, 4 and 7, and any kind that falls to the default branch, must be
 * passed to one of the two generic constructors. The three shared slots owner, payload and extra
 * hold different types for each kind. doInBackground does the slow work and leaves its results in
 * those slots. onPostExecute then reads them back with unchecked casts, and onPreExecute and
 * onProgressUpdate act only for kinds 3 and 0. A kind given with the wrong slot types fails with a
 * ClassCastException at the first cast.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.lib3c_root;
import lib3c.notifications.activities.lib3c_download_packs;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.shortcuts.lib3c_shortcut_create;
import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

/*
 * Background task running one of several jobs, selected by kind
 */
public final class SwitchTask extends BackgroundTask 
{
	/**
	 * Fixed at construction, and every hook switches on it, so all four hooks must agree on what
	 * each kind stores in owner, payload and extra.
	 */
	public final int kind;
	/**
	 * Receives or drives the result. Its real type depends on kind, for example BackupListAdapter
	 * for 0, SettingsScreen for 1, FileListCallback for 2 and MemoryListAdapter for the default
	 * branch.
	 */
	public final Object owner;
	/**
	 * Serves as input for some kinds and output for others. doInBackground overwrites it for kinds
	 * 2, 7, 8, 11 and the default branch before onPostExecute reads it.
	 */
	public Object payload;
	/**
	 * A second per-kind slot. doInBackground replaces it for kinds 5, 9 and 11, so onPostExecute
	 * sees the computed value and not the one given to the constructor.
	 */
	public Object extra;
	/**
	 * Generic constructor used for kinds such as 0, 7 and the default branch. payload stays null
	 * here, so a kind that reads it needs the public field set before execution; kind 0, for
	 * example, iterates payload as a String array.
	 */
	public SwitchTask(View.OnClickListener owner, Object extra, int kind) 
	{
        this.kind = kind;
		this.owner = owner;
		this.extra = extra;
	}

	/**
	 * Used for kind 4, where payload is joined to "package:" for the uninstall URI and to the pm
	 * command, and extra must be the AppCompatImageView that onPostExecute resets.
	 */
	public SwitchTask(View.OnClickListener owner, Serializable payload, KeyEvent.Callback extra, int kind)
	{
        this.kind = kind;
		this.owner = owner;
		this.payload = payload;
		this.extra = extra;
	}

	/**
	 * Kind 10 creates an empty FavoritesState up front; doInBackground fills its names and paths
	 * and onPostExecute hands it to the dialog adapter.
	 */
	public SwitchTask(Activity extra, ShortcutHolder owner) {
		this.kind = 10;
		this.extra = extra;
		this.owner = owner;
		this.payload = new FavoritesState();
	}

	/**
	 * Kind 2 keeps the path to list in extra and the callback in owner; the listing is written to
	 * payload.
	 */
	public SwitchTask(String path, FileListCallback callback) {
        this.kind = 2;
		this.extra = path;
		this.owner = callback;
    }

    /**
     * Kind 3 is the only constructor that calls super with an argument (-1); preBoot,
     * backgroundBoot and postBoot all receive the same Context from extra.
     */
    public SwitchTask(lib3c_boot_service owner, BootHelper payload, Context extra) {
        super(-1);
        this.kind = 3;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Kind 9 collects its rows in the list held by payload; extra is filled with a MemoryMonitor
     * during the work step.
     */
    public SwitchTask(SystemFragment owner) {
        this.kind = 9;
        this.owner = owner;
        this.payload = new ArrayList<>();
    }

    /**
     * Kind 11 keeps only the model; the listing and the parent entry are produced later into
     * payload and extra.
     */
    public SwitchTask(BrowseModel owner) {
        this.kind = 11;
        this.owner = owner;
    }

    /**
     * Kind 5 gathers a single memory row into the list held by payload.
     */
    public SwitchTask(OomTweakFragment owner) {
        this.kind = 5;
        this.owner = owner;
        this.payload = new ArrayList<>();
    }

    /**
     * Kind 8 keeps its row list in extra, not in payload, because payload is later taken by the
     * StorageUsage snapshot.
     */
    public SwitchTask(StorageFragment owner) {
        this.kind = 8;
        this.owner = owner;
        this.extra = new ArrayList<>();
    }

    /**
     * Kind 1 reads the current scheduler setting when the task is built, so owner.fragment must
     * already be set and have an app context; extra is the scheduler to apply.
     */
    public SwitchTask(SettingsScreen owner, String extra) {
        this.kind = 1;
        this.owner = owner;
        this.extra = extra;
        this.payload = new IoTuning(owner.fragment.getAppContext(), 0);
    }

    /**
     * Kind 6 holds the activity only through a WeakReference, so the task does not keep a finished
     * activity alive; onPostExecute skips the work if it is gone.
     */
    public SwitchTask(Context payload, WeakReference extra, ExpandableListView owner) {
        this.kind = 6;
        this.payload = payload;
        this.extra = extra;
        this.owner = owner;
    }

    /**
     * Every result travels through the fields, and the return value is always null.
     */
    @Override
    public final Object doInBackground(Object... params) {
        switch (kind) {
            case 0: {
				BackupListAdapter adapter = (BackupListAdapter)owner;
				// Kind 0: for each pack path it lists the entries, flags the ones that carry a
				// ".protected" marker, and reports each pack separately through publishProgress.
				FileLister lister = new FileLister(1);

				for (String pack : (String[])payload) {
					StorageFile[] array = lister.listPath(pack);

					ArrayList<StorageFile> android_data_entries = new ArrayList<>();
					// Index-aligned with array: exists[i] tells whether array[i] has its marker.
					final boolean[] exists = new boolean[array.length];
					for (int i = 0; i < exists.length; i++) {
						StorageFile entry = array[i];
						StorageFile protected_file = CommonUtils.fileFromPath(entry.getPath(), ".protected");
						exists[i] = protected_file.isValid();
						// only protected entries are listed when protectedOnly is set
						if ((exists[i] || !adapter.protectedOnly) && !android_data_entries.contains(entry))
							android_data_entries.add(entry);

						// In protected-only mode it also scans a data folder named after the
						// backup-id preference, or "anonymous" when that preference is unset.
						if (adapter.protectedOnly) {
							String android_data = "data/" + AppUtils.getPrefs().getString(((Activity) extra).getString(R.string.PREFSKEY_BACKUP_ID), "anonymous", false);
							StorageFile android_data_file = CommonUtils.fileFromPath(entry.getPath(), android_data);
							if (android_data_file.isValid()) {
								StorageFile[] android_data_array = android_data_file.listFiles();
								// Sorting before the flags are built keeps dataProtected flag j
								// matched with dataFiles entry j for the same parent entry.
								Arrays.sort(android_data_array, new FileEntrySorter(1));
								adapter.dataFiles.put(entry, android_data_array);
								final boolean[] android_data_exists = new boolean[android_data_array.length];
								for (int j = 0; j < android_data_exists.length; j++) {
									StorageFile android_data_protected = CommonUtils.fileFromPath(android_data_array[j].getPath(), ".protected");
									android_data_exists[j] = android_data_protected.isValid();
									if (android_data_exists[j] && adapter.protectedOnly)
										adapter.protectedFiles.add(android_data_array[j]);
								}
								adapter.dataProtected.put(entry, android_data_exists);
							}
						}
					}
					// The argument order (pack, entries, flags, kept list) must match the indexes
					// 0 to 3 that onProgressUpdate reads. The contains check drops duplicates only
					// within one pack, because the kept list is new for each pack.
					publishProgress(pack, array, exists, android_data_entries);
				}
				break;
            }
			case 1: {
				SettingsScreen screen = (SettingsScreen)owner;
				SdBenchmarkFragment fragment = screen.fragment;
				// The write is skipped, and the task cancelled, when the fragment has no context,
				// no scheduler was chosen, or the choice equals the current value; for example,
				// picking the scheduler already active writes nothing.
				if (fragment.getAppContext() != null && extra != null && !(extra).equals(((IoTuning)payload).getValue())) {
					String[] schedulers = ((IoTuning)payload).getValues();
					fragment.ioSchedulers = schedulers;
					// ios is shared with st.ioSchedulers, so the selected slot is changed in both before
					// it is written back.
					fragment.ioSchedulers[fragment.currentIndex] = (String)extra;
					((IoTuning)payload).applyArray(schedulers);
				}
				else cancel();
				// the views are rebuilt on the main thread
				fragment.rootView.post(fragment::setupViews);
				break;
			}
            case 2: {
                FileLister lister = new FileLister(1);
				// The listing may be null or empty; onPostExecute reports both cases as not found.
				payload = lister.listPath((String) extra);
				break;
            }
            case 3: {
                // Boot runs in three steps on one helper: preBoot in onPreExecute, backgroundBoot
                // here, then postBoot followed by stopping the service.
                BootHelper boot = (BootHelper)payload;
                boot.backgroundBoot((Context)extra);
            	break;
            }
			case 4: {
				lib3c_download_packs packs = (lib3c_download_packs)((ViewClickHandler)owner).owner;
				// Without root it opens the system uninstall screen for the package in payload.
				// With root it runs pm uninstall directly, so no screen is shown.
				if (!lib3c_root.checkRoot()) {
					Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + payload));
					uninstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					packs.startActivity(uninstall);
				} else {
					lib3c_root.runAsRoot("pm uninstall " + payload);
				}

            	break;
			}
			case 5: {
				final OomTweakFragment fragment = (OomTweakFragment)owner;
				final Context ctx = fragment.getAppContext();

				// The MemoryMonitor in extra is kept so onPostExecute can set it as the adapter
				// totals.
				extra = new MemoryMonitor(ctx);

				ArrayList<MemoryItem> items = (ArrayList<MemoryItem>)payload;

				MemoryItem item = new MemoryItem();
				item.free = ((MemoryMonitor)extra).availMemKb;
				item.total = ((MemoryMonitor)extra).totalMemKb;
				item.path = null;
				item.titleRes = R.string.text_available;
				item.iconRes = AppUtils.isHoloTheme() ? (AppUtils.isLightTheme() ? R.drawable.holo_cpu_light : R.drawable.holo_cpu) : R.drawable.shortcut_mem;
				// Marked as rooted when either real root or pseudo-root is active.
				item.hasRoot = (lib3c_root.rootAvailable || lib3c_root.pseudoRootActive);
				items.add(item);

				fragment.untrackTask(this);

				break;
			}
			case 6: {
                ThemeUtils.loadGroups((Context)payload);
                break;
            }
			case 7: {
				lib3c_shortcut_create activity = (lib3c_shortcut_create)owner;
                ThemeUtils.loadGroups(activity);
                payload = activity.useNavBarGroups ? ThemeUtils.groups : ThemeUtils.getShortcutProvider().getAllShortcuts();
				if (activity.showThemeSelector)
					activity.iconTheme = AppUtils.getPrefs().getInt("shortcut.icon.theme", AppUtils.getIconTheme());
				else
					activity.iconTheme = AppUtils.getIconTheme();
				break;
            }
			case 8: {
				final StorageFragment fragment = (StorageFragment)owner;
				final Context ctx = fragment.getAppContext();

				// The stats are refreshed in this order before currentPath, the secondary fields
				// and the KB values below are read.
				payload = new StorageUsage(ctx, null);
				((StorageUsage)payload).updateInternalStats();
				((StorageUsage)payload).selectSecondaryStorage(false);
				((StorageUsage)payload).updateSdStats();

				// For example, a fragment path of /storage/emulated/0/Download under a currentPath
				// of /storage/emulated/0 selects the internal row. Otherwise an SD row is added
				// only if secondary storage was found, so at most one row results.
				boolean secondaryIsInternal = fragment.storagePath.startsWith(((StorageUsage)payload).currentPath);

				ArrayList<MemoryItem> items = (ArrayList<MemoryItem>)extra;

				// main external
				if (secondaryIsInternal) {
					MemoryItem item = new MemoryItem();
					item.free = ((StorageUsage)payload).sdAvailableKb;
					item.total = ((StorageUsage)payload).sdTotalKb;
					item.path = ((StorageUsage)payload).currentPath;
					item.titleRes = R.string.text_internal;
					item.iconRes = AppUtils.isHoloTheme() ? (AppUtils.isLightTheme()?R.drawable.holo_cpu_light:R.drawable.holo_cpu) : R.drawable.shortcut_mem;
					item.paths = new String[]{
							item.path + "/Android/obb",
							item.path + "/Android/data",
							item.path + "/DCIM"
					};
					item.textIds = new int[]{R.id.text_internal_pkg,
							R.id.text_internal_data,
							R.id.text_internal_media,
							R.id.text_internal_others};
					item.viewIds = new int[]{R.id.internal_pkg,
							R.id.internal_data,
							R.id.internal_media,
							R.id.internal_others};
					item.layoutRes = R.layout.at_memory_detail_sd;

					items.add(item);
				}
				else
				// external memory
				if (((StorageUsage)payload).secondaryFound) {
					MemoryItem item = new MemoryItem();
					item.free = ((StorageUsage) payload).externalAvailableKb;
					item.total = ((StorageUsage) payload).externalTotalKb;
					item.path = ((StorageUsage) payload).secondaryPath;
					item.titleRes = R.string.text_sd;
					item.iconRes = AppUtils.isHoloTheme() ? (AppUtils.isLightTheme() ? R.drawable.device_access_sd_storage_light : R.drawable.device_access_sd_storage) : R.drawable.shortcut_microsd;
					item.paths = new String[]{
							item.path + "/Android/obb",
							item.path + "/Android/data",
							item.path + "/DCIM"
					};
					item.textIds = new int[]{
							R.id.text_internal_pkg,
							R.id.text_internal_data,
							R.id.text_internal_media,
							R.id.text_internal_others};
					item.viewIds = new int[]{
							R.id.internal_pkg,
							R.id.internal_data,
							R.id.internal_media,
							R.id.internal_others};
					item.layoutRes = R.layout.at_memory_detail_sd;

					items.add(item);
				}

				fragment.untrackTask(this);
				break;
			}
			case 9: {
				final SystemFragment fragment = (SystemFragment) owner;
				final Context ctx = fragment.getAppContext();

				extra = new MemoryMonitor(ctx);

				StorageUsage systemUsage = new StorageUsage(ctx, null);
				// Fills externalAvailableKb and externalTotalKb for /system, which the system row
				// below reads.
				systemUsage.updateExternalStats("/system");

				ArrayList<MemoryItem> items = (ArrayList<MemoryItem>)payload;

				// The RAM row is added only when root is unavailable and the version check for 23
				// fails; in every other case the list holds just the system row.
				if (!lib3c_root.rootAvailable && !VersionUtils.isAtLeast(23)) {
					MemoryMonitor memory = new MemoryMonitor(ctx);

					MemoryItem memoryItem = new MemoryItem();
					memoryItem.free = memory.availMemKb;
					memoryItem.total = memory.totalMemKb;
					memoryItem.path = null;
					memoryItem.titleRes = R.string.text_memory;
					memoryItem.iconRes = AppUtils.isHoloTheme() ? (AppUtils.isLightTheme() ? R.drawable.holo_cpu_light : R.drawable.holo_cpu) : R.drawable.shortcut_mem;
					memoryItem.hasRoot = (lib3c_root.rootAvailable || lib3c_root.pseudoRootActive);
					items.add(memoryItem);
				}

				MemoryItem item = new MemoryItem();
				item.free = systemUsage.externalAvailableKb;
				item.total = systemUsage.externalTotalKb;
				item.path = "/system";
				item.titleRes = R.string.text_system;
				item.iconRes = AppUtils.isHoloTheme() ? (AppUtils.isLightTheme()?R.drawable.holo_kernel_light:R.drawable.holo_kernel) : R.drawable.shortcut_sysctl;
				item.paths = new String[] {
						"/system/app",
						"/system/priv-app",
						"/system/etc",
						"/system/framework",
						"/system/media"
				};
				// Index-aligned with paths. The default branch adds each underlying size to the
				// matching slot, so /system/product/app counts toward /system/app.
				item.underlyingPaths = new String[] {
						"/system/product/app",
						"/system/product/priv-app",
						"/system/product/etc",
						"/system/product/framework",
						"/system/product/media"
				};
				item.textIds = new int[]{
						R.id.text_internal_pkg,
						R.id.text_internal_private,
						R.id.text_internal_data,
						R.id.text_internal_system,
						R.id.text_internal_media,
						R.id.text_internal_others};
				item.viewIds = new int[]{
						R.id.internal_pkg,
						R.id.internal_private,
						R.id.internal_data,
						R.id.internal_system,
						R.id.internal_media,
						R.id.internal_others};
				item.layoutRes = R.layout.at_memory_detail_system;

				items.add(item);
				fragment.untrackTask(this);
				break;
			}
			case 10: {
				// Reads both arrays and closes the database within the work step, leaving only the
				// plain arrays in the shared state.
				FavoritesDatabase db = new FavoritesDatabase((Activity)extra);
				String[] names = db.getFavoriteNames();
				String[] paths = db.getFavoritePaths();
				FavoritesState state = (FavoritesState) this.payload;
				state.names = names;
				state.paths = paths;
				db.close();
				break;
			}
			case 11: {
				BrowseModel model = (BrowseModel) owner;
				// Lists the model's current location and resolves its parent. The parent goes to
				// extra and may be null at the top; the children go to payload.
				StorageFile file = FileAccess.fromPath(model.location.getPath());
				payload = file.listFiles();
				extra = model.location.getParent();
				if (extra != null) {
					((FileEntry)extra).isDirectory();
					((FileEntry)extra).setLightTheme(AppUtils.isLightTheme());
				}
				if (payload != null) {
					for (StorageFile item : (StorageFile[])payload) {
						((FileEntry)item).isDirectory();
						((FileEntry)item).setLightTheme(AppUtils.isLightTheme());
					}
					// Uses natural ordering, so the listed entries must be Comparable or the sort
					// throws.
					Arrays.sort((StorageFile[])payload);
				}
				break;
			}
            default: {
                // Every kind without its own case lands here. params must be a View array whose
                // first element is the row to fill, and extra must be a MemoryItem. The view is
                // kept in payload so that onPostExecute can reach it.
                payload = ((View[])(params))[0];
				MemoryItem item = (MemoryItem)extra;

				// One size per entry of item.paths, in the same order. These sizes become
				// adapter.previousValues, which onPostExecute reads.
				long[] sizes = lib3c_root.getDiskUsage(item.paths);
				MemoryListAdapter adapter = (MemoryListAdapter)owner;
				adapter.previousValues = sizes;

				if (item.underlyingPaths != null) {
					// underlying filesystems
					sizes = lib3c_root.getDiskUsage(item.underlyingPaths);
					// Bounded by the shorter array so unequal lengths cannot overrun. For example,
					// a slot of 120 with an underlying size of 30 becomes 150.
					for (int i=0; i<Math.min(adapter.previousValues.length, sizes.length); i++) {
						adapter.previousValues[i] += sizes[i];
					}
			    }
                break;
            }
        }
        return null;
    }
    
    /**
     * Consumes what doInBackground left in the fields.
     */
    @Override
	public final void onPostExecute(Object result) {
    	switch (kind) {
    		// Kind 0 has already pushed its results through onProgressUpdate.
    		case 0: {
    			// Nothing to do
				break;
			}
    		case 1: {
				SettingsScreen screen = (SettingsScreen)owner;
				SdBenchmarkFragment fragment = screen.fragment;
				if (!fragment.isActivityGone() && extra != null) {
					// Re-reads the live values; if they differ from the array that was written,
					// the change did not take effect and a failure toast is shown.
					if (!Arrays.equals(fragment.ioSchedulers, ((IoTuning) payload).getValues())) {
						ToastUtils.show(fragment.rootView, R.string.text_op_failed);
					}
				}
    			break;
            }
            case 2: {
                final FileListCallback callback = (FileListCallback)owner;
                // found is false for both a null and an empty listing, and the possibly null array
                // is still passed to the callback.
                boolean found = (payload != null && ((StorageFile[])payload).length != 0);

				callback.onResult((StorageFile[])payload, found);
				break;
            }
            case 3: {
                BootHelper boot = (BootHelper)payload;
                boot.postBoot((Context)extra);
                ((lib3c_boot_service)owner).stopSelf();
                break;
            }
			case 4: {
				// Returns the row icon to its download state: the theme-matched cloud image, the
				// download click listener and the download label.
				ViewClickHandler holder = (ViewClickHandler)owner;
				AppCompatImageView icon = (AppCompatImageView) extra;
				if (((lib3c_download_packs) holder.owner).lightTheme)
					icon.setImageResource(R.drawable.ic_cloud_download_black);
				else
					icon.setImageResource(R.drawable.ic_cloud_download_white);
				icon.setOnClickListener(((lib3c_download_packs) holder.owner).downloadClickListener);
				PackListLoader.setLabel(icon, R.string.text_download);
				break;
			}
			case 5: {
				OomTweakFragment fragment = (OomTweakFragment)owner;
				// Nothing is touched once the fragment's activity is gone.
				if (fragment.isActivityGone()) return;

				ExpandableListView lv = (ExpandableListView) fragment.rootView.findViewById(R.id.elv_memory);
				MemoryListAdapter adapter = (MemoryListAdapter) lv.getExpandableListAdapter();
				ArrayList<MemoryItem> items = (ArrayList<MemoryItem>)payload;
				// An existing adapter is updated in place. When it holds one entry, that entry
				// gets the new total and free values, and the adapter then starts a
				// SettingsAsyncTask of kind 11 on itself with no views.
				if (adapter != null) {
					MemoryItem first = (MemoryItem)(items.get(0));
					MemoryMonitor memory = (MemoryMonitor) extra;
					adapter.totals = memory;
					// Not much changing, just update data
					if (adapter.entries.size() == 1) {
						((MemoryItem) adapter.entries.get(0)).total = first.total;
						((MemoryItem) adapter.entries.get(0)).free = first.free;
					}
					adapter.notifyDataSetChanged();
					SettingsAsyncTask loadTask = new SettingsAsyncTask(adapter, 11);
					loadTask.execute(new View[0]);
				}
				else {
					// Saving and restoring the list state around setAdapter keeps the expanded
					// groups and scroll position across the rebuild.
					Bundle state = ThemeUtils.saveListState(lv);

					MemoryMonitor memory = (MemoryMonitor) extra;
					lv.setAdapter(new MemoryListAdapter(fragment, items, null, memory));

					ThemeUtils.restoreListState(lv, state);
				}
				break;
			}
			case 6: {
			    // set last selections
				ShortcutInfo2[] groups = ThemeUtils.groups;

				// It stops early when no groups were loaded or the activity is gone or finishing.
				if (groups.length == 0) break;

				final AppCompatActivity activity = ((WeakReference<AppCompatActivity>)extra).get();
				if (activity == null || activity.isFinishing()) break;

				// Icon theme mapping: plain gives -1; holo gives 3 when black, 1 when light,
				// otherwise 0; other themes give 4 when black, otherwise 2.
				int icon_theme;
				if (AppUtils.isPlainTheme(lib3c_root.getContext()))
					icon_theme = -1;
				else if (AppUtils.isHoloTheme())
					icon_theme = (AppUtils.isBlackTheme() ? 3 : (AppUtils.isLightTheme() ? 1 : 0));
				else
					icon_theme = (AppUtils.isBlackTheme() ? 4 : 2);
				int icon_variation = AppUtils.getIconTheme();

				NavBarHelper navAdapter = new NavBarHelper(activity, (ExpandableListView) owner, groups, -1, false, true, icon_theme, icon_variation);
				navAdapter.navBarMode = true;
				((ExpandableListView)owner).setAdapter(navAdapter);

				ExpandableListView list = (ExpandableListView) owner;

				// expand groups flagged as expanded
				int count = navAdapter.groups.length;
				for (int position = 0; position < count; position++)
					if (navAdapter.groups[position].expanded)
						list.expandGroup(position);

				ActionBar ab = activity.getSupportActionBar();
				if (ab != null) ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);

				// The saved int packs two positions: the low 16 bits are the checked item and the
				// high bits the first visible row. For example, 0x00030007 checks item 7 and
				// scrolls so row 3 is at the top.
				int combo = AppUtils.getPrefs().getInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
				int itemPos = combo & 0xFFFF;
				int topPos = combo >> 16;

				list.setItemChecked(itemPos, true);
				list.setSelectionFromTop(topPos, 0);

				break;
			}
        	case 7: {
				// Builds the whole selection screen in code: a vertical layout with the list, a
				// button row, an optional remove button and, when enabled, a theme drop-down with
				// a hidden edit button.
				lib3c_shortcut_create activity = (lib3c_shortcut_create) owner;
				Context ctx = activity.getApplicationContext();

				int index = 0;
				final ShortcutInfo2[] shortcuts = (ShortcutInfo2[]) payload;

				LinearLayout content = new LinearLayout(activity);
				content.setOrientation(LinearLayout.VERTICAL);
				activity.listView = new lib3c_expandable_list_view(activity);
				// With the theme selector, the list gets weight 1 so the button row stays on
				// screen below it.
				if (activity.showThemeSelector)
					content.addView(activity.listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				else
					content.addView(activity.listView);

				boolean pin_home = activity.getIntent().getBooleanExtra("pin_home", false);

				LinearLayout buttonRow = new LinearLayout(activity);
				buttonRow.setOrientation(LinearLayout.HORIZONTAL);
				content.addView(buttonRow);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rowParams.bottomMargin = 5;
				rowParams.rightMargin = 5;
				buttonRow.setLayoutParams(rowParams);

				// The remove button appears only when pinning to home for a shortcut that already
				// exists; its clicks reach this task through ViewClickHandler with code 2.
				if (pin_home && activity.existingShortcut != null) {
					lib3c_button removeButton = new lib3c_button(activity);
					removeButton.setText(R.string.remove);
					removeButton.setOnClickListener(new ViewClickHandler(this, 2));
					content.addView(removeButton);
					removeButton.setLayoutParams(rowParams);
				}

				if (activity.showThemeSelector) {
					lib3c_drop_down themeSelector = new lib3c_drop_down(activity);
					if (activity.forNotification) {
						themeSelector.setEntries(R.array.notif_shortcut_theme_entries);
					} else {
						themeSelector.setEntries(R.array.shortcut_theme_entries);
					}
					// The selector starts on style 2. Without a selector the style follows the
					// theme: holo light 1, holo dark 0, black (when not for a notification) 4,
					// otherwise 2.
					activity.iconStyle = 2;
					themeSelector.setSelected(2);
					themeSelector.setOnItemSelectedListener(activity);

					buttonRow.addView(themeSelector, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
					activity.editButton = new AppCompatImageView(activity);
					if (AppUtils.isLightTheme())
						activity.editButton.setImageDrawable(DrawableUtils.loadIcon(ctx, R.drawable.ic_action_edit_light, activity.iconTheme));
					else
						activity.editButton.setImageDrawable(DrawableUtils.loadIcon(ctx, R.drawable.ic_action_edit, activity.iconTheme));
					activity.editButton.setVisibility(View.GONE);
					activity.editButton.setOnClickListener(activity);
					buttonRow.addView(activity.editButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				} else if (AppUtils.isHoloTheme()) {
					activity.iconStyle = (AppUtils.isLightTheme() ? 1 : 0);
				} else if (!activity.forNotification && AppUtils.isBlackTheme()) {
					activity.iconStyle = 4;
				} else {
					activity.iconStyle = 2;
				}

				Intent intent = (Intent) extra;

				// set title
				int title = -1;
				if (intent != null) {
					// Only a positive title resource from the optional intent in extra is used;
					// otherwise the default title applies.
					title = intent.getIntExtra("title", -1);
				}
				if (title > 0) {
					activity.setTitle(title);
				} else {
					activity.setTitle(R.string.text_select_shortcut);
				}

				if (intent != null) {
					activity.selectedId = intent.getIntExtra("ccc71.shortcut.ID", -1);
				}
				else {
					activity.selectedId = -1;
				}
				// An existing shortcut's ID takes priority over the intent's ID, which is kept
				// only as its fallback.
				Intent info = activity.existingShortcut;
				if (info != null) {
					activity.selectedId = info.getIntExtra("ccc71.shortcut.ID", activity.selectedId);
				}

				NavBarHelper navAdapter = new NavBarHelper(activity, null, shortcuts, activity.selectedId, !(activity.selectMode), false, activity.iconStyle, activity.iconTheme);
				activity.listView.setAdapter(navAdapter);

				// expand all
				int count = navAdapter.groups.length;
				for (int position = 0; position < count; position++) {
					activity.listView.expandGroup(position);
				}

				index = 0;
				// Finds the selected shortcut's index in the flat array, or 0 when none matches;
				// that index is then selected and scrolled to.
				for (int i=0; i<shortcuts.length; i++) {
					ShortcutInfo2 shortcut = shortcuts[i];
					if (activity.selectMode) {
						int alternate = shortcut.altId;
					}
					if (shortcut.id == activity.selectedId) {
						index = i;
						break;
					}
				}

				activity.setContentView(content);
				activity.listView.setSelection(index);
				activity.listView.smoothScrollToPosition(index);

				activity.listView.setOnGroupClickListener(activity);
				activity.listView.setOnChildClickListener(activity);

				// Registers a layout listener that holds this task, for work that needs the
				// finished layout.
				content.getViewTreeObserver().addOnGlobalLayoutListener(new ShortcutLayoutListener(this));
				break;
        	}
			case 8: {
				StorageFragment fragment = (StorageFragment) owner;
				// Kind 8 always builds a new adapter from the rows and the storage snapshot,
				// keeping the list state across the swap.
				if (fragment.isActivityGone()) break;

				ArrayList<MemoryItem> items = (ArrayList<MemoryItem>)extra;

				ExpandableListView lv = (ExpandableListView) fragment.rootView.findViewById(R.id.elv_memory);
				Bundle state = ThemeUtils.saveListState(lv);

				BaseExpandableListAdapter adapter = new MemoryListAdapter(fragment, items, (StorageUsage)payload, null);
				lv.setAdapter(adapter);

				ThemeUtils.restoreListState(lv, state);

				adapter.notifyDataSetChanged();
				break;
			}
			case 9: {
				SystemFragment fragment = (SystemFragment) owner;
				if (fragment.isActivityGone()) break;

				ArrayList<MemoryItem> items = (ArrayList<MemoryItem>)payload;

				ExpandableListView lv = (ExpandableListView) fragment.rootView.findViewById(R.id.elv_memory);
				Bundle state = ThemeUtils.saveListState(lv);

				// Uses fragment.usage rather than the /system snapshot taken in doInBackground,
				// together with the MemoryMonitor from extra.
				BaseExpandableListAdapter adapter = new MemoryListAdapter(fragment, items, fragment.usage, (MemoryMonitor) extra);
				lv.setAdapter(adapter);

				ThemeUtils.restoreListState(lv, state);

				adapter.notifyDataSetChanged();
				break;
			}
			case 10: {
				Activity activity = (Activity) extra;
				// Shows a cancelable favorites dialog; a tap goes to a DialogClickHandler that
				// receives this task, the adapter and the ShortcutHolder owner.
				AlertDialogBuilder builder = new AlertDialogBuilder(activity);
				builder.setCancelable(true);
				builder.setTitle(R.string.text_favs);
				final FavoritesAdapter favadapter = new FavoritesAdapter(activity, (FavoritesState) payload);
				builder.setAdapter(favadapter, new DialogClickHandler(this, favadapter, (ShortcutHolder) owner));
				builder.show();
				break;
			}
			case 11: {
				BrowseModel model = (BrowseModel) owner;
				model.pathView.setText(model.location.getDisplayPath());
				StorageFile root = (StorageFile)extra;
				// Appends to model.items without clearing it: the parent first when folders are
				// shown, then folders, then other files unless foldersOnly, each group kept in
				// sorted order.
				ArrayList<StorageFile> output = model.items;
				if (root != null && model.showFolders)
					output.add(root);
				ArrayList<StorageFile> folders = new ArrayList<>();
				ArrayList<StorageFile> others = new ArrayList<>();
				StorageFile files[] = (StorageFile[])payload;
				if (files != null) {
					for (StorageFile f : files) {
						File file = new File(f.getPath());
						FileEntry item = (FileEntry)f;
						if (item.isDirectory()) {
							if (model.showFolders)
								folders.add(f);
						}
						else if (!model.foldersOnly) {
							others.add(f);
						}
					}
					output.addAll(folders);
					if (!model.foldersOnly) {
						output.addAll(others);
					}
				}
				// Stops the refresh indicator, and gives the grid a new adapter when a grid
				// exists, so it shows the updated items.
				model.refreshLayout.setRefreshing(false);
				if (model.gridView != null)
					model.gridView.setAdapter(new StorageCleanerAdapter(model));
				break;
			}
			default: {
                // Fills the row saved in payload from the sizes stored in adapter.previousValues,
                // with the item's total and free values.
                View row = (View)(payload);
                MemoryListAdapter adapter = (MemoryListAdapter)owner;
				MemoryItem item = (MemoryItem)extra;
				MemoryListAdapter.updateUsageViews(row, adapter.previousValues, item.textIds, item.viewIds, AppUtils.isLightTheme() ? adapter.nightColors : adapter.dayColors, item.total, item.free);
                break;
            }
        }
	}
    
    /**
     * Only boot (kind 3) has a setup step; every other kind does nothing here.
     */
    @Override
	public void onPreExecute() {
    	switch (kind) {
        	case 3:
        	    BootHelper boot = (BootHelper)payload;
        	    boot.preBoot((Context)extra);
        	    break;
			default: {
				break;
			}
    	}
	}

	/**
	 * Only kind 0 reports progress. Each call appends one pack's kept entries, stores its file
	 * list and flags under the pack path, and refreshes the adapter.
	 */
	@Override
	public void onProgressUpdate(final Object... progress)
    {
    	switch (kind) {
    		case 0:
				BackupListAdapter adapter = (BackupListAdapter) owner;
				ArrayList<StorageFile> list = (ArrayList<StorageFile>)progress[3];
				adapter.entries.addAll(list);
				adapter.packFiles.put((String)progress[0], (StorageFile[])progress[1]);
				adapter.packProtected.put((String)progress[0], (boolean[])progress[2]);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
    	}
	}

}
