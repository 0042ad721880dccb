/*
 * Reads the kernel's sysctl values through lib3c_root in the background and fills the fragment's
 * shared items, sortedItems and cache, which onPostExecute then turns into an adapter. Mode 0
 * groups every key by the part before its last dot and keeps each group sorted by name. It also
 * counts, per group, the entries whose value differs from the original held by SettingsEditor, and
 * shows the groups in an expandable list. Any other mode keeps only the keys described in the
 * useful_sysctl_config resource, each with limits, kind and description, in one sorted flat list.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.TreeMap;

import lib3c.lib3c_root;

public final class SysctlLoadTask extends BackgroundTask {
	public final SysctlFragment fragment;
	/**
	 * When false and the collections are already filled, no reread happens and onPostExecute just
	 * rebuilds the adapter from the kept data.
	 */
	public final boolean forceReload;
	public final Bundle bundle;
	public final Context context;
	/**
	 * 0 selects the grouped expandable view; any other value selects the flat curated list.
	 */
	public final int mode;

	@Override
	public final Object doInBackground(Object[] objects) {
		switch (mode) {
			case 0:
				// The read is skipped when data is already present and no reload is forced;
				// untrackTask still runs either way.
				if ((forceReload) || (fragment.items.size() == 0) ||
						(fragment.sortedItems.size() == 0)) {
					// 1. Load system config file
					ArrayList<String> config = lib3c_root.getSysctlValues(null);
					fragment.sortedItems.clear();
					fragment.items.clear();
					// Mode 0 also clears cache because it rebuilds the per-group counts below; the
					// other mode leaves cache untouched.
					fragment.cache.clear();
					
					// 2. parse it
					int len = config.size();
					Integer count;

					// Supplies the stored original values; it is closed on both the early return
					// and the normal end of the loop.
					SettingsEditor settings = new SettingsEditor(context, 2);

					for (int i = 0; i < len; i++) {
						// Returning null here skips untrackTask, so a stopped load leaves the
						// collections partly filled.
						if (fragment.isActivityGone() || future.isCancelled()) {
							settings.close();
							return null;
						}
	
						String line = config.get(i);
						// Splits on '=' with at least one space on each side. "vm.swappiness = 60"
						// gives two parts. A line that lacks that pattern, or holds it twice,
						// gives another count and is skipped.
						String[] splited = line.split(" += +");
						if (splited.length == 2) {
							String group;
							// For "net.ipv4.tcp_sack" the group is "net.ipv4" and the name is
							// "tcp_sack". A key with no dot gets group "" and, since dot + 1 is 0,
							// its whole key as name.
							int dot = splited[0].lastIndexOf('.');
							if (dot != -1)
								group = splited[0].substring(0, dot);
							else
								group = "";
							if (!splited[0].equals("kernel.random.write_wakeup_threshold") &&
									!splited[0].equals("kernel.random.read_wakeup_threshold")) {
								ConfigEntry entry = new ConfigEntry();
								entry.key = splited[0];
								entry.name = splited[0].substring(dot + 1);
								entry.value = splited[1];
								entry.defaultValue = settings.getOriginal(entry.key, entry.value);
								
								// count the modified entries of each group
								count = fragment.cache.get(group);
								// A group's first entry stores 0, so every group with entries has
								// a count even when none is modified. A group with three entries,
								// two of them changed, ends at 2.
								if (count == null) {
									count = 0;
									fragment.cache.put(group, count);
								}
								if (!entry.value.equals(entry.defaultValue))
									fragment.cache.put(group, count + 1);

								ArrayList<ConfigEntry> items  = fragment.sortedItems.get(group);
								if (items != null) {
									// insert item
									int iLen = items.size();
									int iItem;
									boolean added = false;
									// Inserts before the first name that sorts after the new one
									// ignoring case, so equal names keep their arrival order.
									// Adding "B" to [a, c] stops at c and gives [a, B, c].
									for (iItem = 0; iItem < iLen; iItem++) {
										ConfigEntry item = items.get(iItem);
										if (item.name.compareToIgnoreCase(entry.name) > 0) {
											items.add(iItem, entry);
											added = true;
											break;
										}
									}
									if (!added)
										items.add(entry);
								} else {
									items = new ArrayList<ConfigEntry>();
									fragment.sortedItems.put(group, items);
									items.add(entry);
								}
								
								// In this mode items keeps every accepted entry in input order,
								// unsorted.
								fragment.items.add(entry);
							}
						}
					}
					settings.close();
				}
				
				fragment.untrackTask(this);
				return null;
			default:
				// Do not reload all the configuration if already done
				if ((forceReload) || (fragment.items.size() == 0) ||
						(fragment.sortedItems.size() == 0)) {					
					// 0. System variables
					String[] rawRows = fragment.getResources().getStringArray(R.array.useful_sysctl_config);
					// Rows are split on first use and cached here, so each row is split at most
					// once across all config lines.
					String[][] rawSplited = new String[rawRows.length][];
					String[] rawKeys = new String[rawRows.length];
					int rawLen = rawRows.length;
					
					// 1. Load system config file
					ArrayList<String> config = lib3c_root.getSysctlValues(null);
					fragment.sortedItems.clear();
					fragment.items.clear();
					SettingsEditor settings = new SettingsEditor(context, 2);
	
					// 2. parse it
					int len = config.size();

					for (int i = 0; i < len; i++) {
						// Unlike mode 0, this loop stops only when the activity is gone, not on
						// cancellation; the early return also skips untrackTask.
						if (fragment.isActivityGone()) {
							settings.close();
							return null;
						}

						String line = config.get(i);
						String[] splited = line.split(" += +");
						if (splited.length == 2) {
							// Scans the rows in order for a matching key; the break after building
							// an entry stops at the first match.
							for (int j = 0; j < rawLen; j++) {
								String[] parts;
								if (rawKeys[j] == null) {
									String row = rawRows[j];
									parts = row.split("\\|");
									rawSplited[j] = parts;
									rawKeys[j] = parts[0];
								} else
									parts = rawSplited[j];
								
								if (rawKeys[j].equals(splited[0])) {
									try {
										ConfigEntry entry = new ConfigEntry();
										entry.key = entry.name = splited[0];
										entry.value = entry.defaultValue = splited[1];

										entry.defaultValue = settings.getOriginal(entry.key, entry.value);

										entry.kind = parts[4];
										try {
											try {
												// Min, max and step each fall back to 0 on their own
												// when their field is not an integer, so one bad
												// field leaves the others parsed.
												entry.minValue = Integer.parseInt(parts[1]);
											}
											catch (NumberFormatException e) {
												entry.minValue = 0;
											}
											try {
												entry.maxValue = Integer.parseInt(parts[2]);
											}
											catch (NumberFormatException e) {
												entry.maxValue = 0;
											}
											try {
												entry.stepValue = Integer.parseInt(parts[3]);
											}
											catch (NumberFormatException e) {
												entry.stepValue = 0;
											}
										}
										catch (Exception e) {
										}
										// A row with fewer than seven fields throws here, or
										// earlier at parts[4]. The catch below logs the row index
										// and key, and the entry is dropped without being added.
										entry.description = parts[6];
										// "@name" refers to a string resource
										if (entry.description.startsWith("@")) {
											try {
												int res_id = fragment.getResources().getIdentifier(entry.description.substring(1), "string", context.getPackageName());
												// getIdentifier returns 0 when no string of that
												// name exists, and the description then stays as the
												// raw "@name" text.
												if (res_id != 0)
													entry.description = fragment.getResources().getString(res_id);
											} catch (Exception e) {
												Log.e("demo.app.log", "Failed to retrieve resource Id", e);
											}
										}

										// insert item
										int iLen = fragment.items.size();
										int iItem;
										boolean added = false;
										for (iItem = 0; iItem < iLen; iItem++) {
											ConfigEntry item = fragment.items.get(iItem);
											if (item.name.compareToIgnoreCase(entry.name) > 0) {
												fragment.items.add(iItem, entry);
												added = true;
												break;
											}
										}
										if (!added)
											fragment.items.add(entry);
										break;
									}
									catch (Exception e) {
										Log.e("demo.app.log", "Failed to load entry " + j + " = " + splited[0]);
										break;
									}
								}
							}
						}
					}
					settings.close();
				}
				
				fragment.untrackTask(this);
				return null;
		}
	}

	@Override
	public final void onPostExecute(Object result) {
		switch (mode) {
			case 0:
				// don't update if the fragment is inactive or the task was cancelled
				if (fragment.isActivityGone() || future.isCancelled())
					return;
	
				View progress = fragment.rootView.findViewById(R.id.progress_indicator);
				progress.setVisibility(View.GONE);
	
				ExpandableListView elv = fragment.rootView.findViewById(R.id.elv_sysctl);
				String search = FilterFragment.queryText;
				FragmentActivity activity = fragment.getActivity();
				SysctlAdapter adapter = new SysctlAdapter(activity, true);
				// A TreeMap keeps the groups in key order, and the groups array below follows that same
				// order.
				adapter.childrenByGroup = new TreeMap<>();
				adapter.fragmentRef = new WeakReference<>(fragment);
				String filter;
				// Lowercasing both sides makes the match case-insensitive: filter "SWAP" becomes
				// "swap" and matches the name "swappiness".
				if (search != null)
					filter = search.toLowerCase();
				else
					filter = null;

				// keep only the groups with entries matching the filter
				for (String group : fragment.sortedItems.keySet()) {
					ArrayList<ConfigEntry> matches = new ArrayList<>();
					ArrayList<ConfigEntry> groupItems = fragment.sortedItems.get(group);
					if (groupItems != null) {
						for (ConfigEntry entry : groupItems) {
							if (filter != null && !entry.name.toLowerCase().contains(filter))
								continue;
							matches.add(entry);
						}
						if (matches.size() != 0)
							adapter.childrenByGroup.put(group, matches);
					}
				}
				adapter.groups = new String[adapter.childrenByGroup.size()];
				int index = 0;
				for (String group : adapter.childrenByGroup.keySet()) {
					adapter.groups[index] = group;
					index++;
				}
				// The adapter gets the fragment's cache map itself. Its counts cover every entry
				// of a group, not only the ones the filter kept.
				adapter.groupCounts = fragment.cache;
				elv.setAdapter(adapter);
				// The state saved in the constructor's bundle is applied to the list after the new
				// adapter is set.
				ThemeUtils.restoreListState(elv, bundle);
				
				adapter.notifyDataSetChanged();
				fragment.advancedButton.setEnabled(true);
				break;
			default:
				// don't update if the fragment is inactive or the task was cancelled
				if (fragment.isActivityGone() || future.isCancelled())
					return;
	
				View listProgress = fragment.rootView.findViewById(R.id.progress_indicator);
				listProgress.setVisibility(View.GONE);
	
				ListView lv = fragment.rootView.findViewById(R.id.lv_sysctl);
				String query = FilterFragment.queryText;
				SysctlListAdapter listAdapter = new SysctlListAdapter();
				listAdapter.entries = new ArrayList<>();
				listAdapter.fragmentRef = new WeakReference<>(fragment);
				// The chained assignment stores the application context on the adapter and then
				// applies the current theme id to it.
				Context appContext = listAdapter.context = fragment.getAppContext();
				listAdapter.activity = fragment.getActivity();
				appContext.setTheme(ThemeUtils.getThemeId());
				for (ConfigEntry entry : fragment.items) {
					// This mode also matches against the description, but query is not
					// lowercased, so a filter with capitals only matches text that contains those
					// exact capitals.
					if (query != null && !entry.name.toLowerCase().contains(query)
							&& !entry.description.toLowerCase().contains(query))
						continue;
					listAdapter.entries.add(entry);
				}
				lv.setAdapter(listAdapter);
				ThemeUtils.restoreListState(lv, bundle);
				fragment.advancedButton.setEnabled(true);
				break;
		}
	}
	
	public SysctlLoadTask(SysctlFragment fragment, boolean forceReload, Bundle bundle, int mode) {
		this.mode = mode;
		this.fragment = fragment;
		this.forceReload = forceReload;
		this.bundle = bundle;
		this.context = fragment.getAppContext();
	}
}
