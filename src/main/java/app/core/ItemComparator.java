/*
 * Comparator whose behavior is chosen by kind: 0 orders Item objects, 1 orders byte arrays, and
 * any other value orders ActivityTransition objects. Case 0 looks each item up in the shared
 * ItemRegistry.entries map, while case 1 and the default compare the arguments directly. INSTANCE
 * is a shared kind-0 comparator.
 */
package app.core;

import com.google.android.gms.location.ActivityTransition;

import java.util.Comparator;
import java.util.Objects;

public final class ItemComparator implements Comparator {
	public final int kind;

	public static final ItemComparator INSTANCE = new ItemComparator(0);

	public ItemComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object firstObj, Object secondObj) {
		switch (kind) {
			case 0:
				Item a = (Item) firstObj;
				Item b = (Item) secondObj;

				// An id with no registry entry counts as inactive.
				ItemRegistry entryA = (ItemRegistry) ItemRegistry.entries.get(a.id);
				boolean activeA = entryA != null && entryA.active;
				ItemRegistry entryB = (ItemRegistry) ItemRegistry.entries.get(b.id);
				boolean activeB = entryB != null && entryB.active;

				// active entries first, then by name
				return activeA == activeB ? a.getName().compareTo(b.getName()) : activeA ? -1 : 1;
			case 1:
				byte[] bytesA = (byte[]) firstObj;
				byte[] bytesB = (byte[]) secondObj;

				for (int i = 0; i < bytesA.length && i < bytesB.length; i++) {
					// Masking with 0xff compares bytes as unsigned: 0x01 against 0xFF gives 1 -
					// 255 = -254, so the first sorts earlier.
					int c = (bytesA[i] & 0xff) - (bytesB[i] & 0xff);
					if (c != 0) return c;
				}
				// When one array is a prefix of the other the shorter sorts first: {1,2} against
				// {1,2,3} returns 2 - 3 = -1.
				return bytesA.length - bytesB.length;


			default:
				ActivityTransition first = (ActivityTransition) firstObj;
				ActivityTransition second = (ActivityTransition) secondObj;
				Objects.requireNonNull(first);
				Objects.requireNonNull(second);
				// Sorts by activity type and then by transition type. Every branch that is not
				// less-than and not equal falls through to return 1.
				if (first.getActivityType() != second.getActivityType()) {
					if (first.getActivityType() < second.getActivityType()) {
						return -1;
					}
				} else if (first.getTransitionType() != second.getTransitionType()) {
					if (first.getTransitionType() < second.getTransitionType()) {
						return -1;
					}
				} else return 0;

				return 1;
		}
	}
}
