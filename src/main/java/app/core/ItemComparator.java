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
		// Kind 0 sorts Items, kind 1 sorts byte arrays, and any other kind sorts
		// ActivityTransitions.
		switch (kind) {
			case 0:
				Item a = (Item) firstObj;
				Item b = (Item) secondObj;

				ItemRegistry entryA = (ItemRegistry) ItemRegistry.entries.get(a.id);
				boolean s1 = entryA != null && entryA.active;
				ItemRegistry entryB = (ItemRegistry) ItemRegistry.entries.get(b.id);
				boolean s2 = entryB != null && entryB.active;

				// active entries first, then by name
				return s1 == s2 ? a.getName().compareTo(b.getName()) : s1 ? -1 : 1;
			case 1:
				byte[] a1 = (byte[]) firstObj;
				byte[] b1 = (byte[]) secondObj;

				for (int i = 0; i < a1.length && i < b1.length; i++) {
					// Bytes are compared as unsigned values, so 0xFF sorts after 0x01. When one
					// array is a prefix of the other, the shorter one comes first.
					int c = (a1[i] & 0xff) - (b1[i] & 0xff);
					if (c != 0) return c;
				}
				return a1.length - b1.length;


			default:
				ActivityTransition o1 = (ActivityTransition) firstObj;
				ActivityTransition o2 = (ActivityTransition) secondObj;
				Objects.requireNonNull(o1);
				Objects.requireNonNull(o2);
				// Sorts by activity type and then by transition type. Every branch that is not
				// less-than and not equal falls through to return 1.
				if (o1.getActivityType() != o2.getActivityType()) {
					if (o1.getActivityType() < o2.getActivityType()) {
						return -1;
					}
				} else if (o1.getTransitionType() != o2.getTransitionType()) {
					if (o1.getTransitionType() < o2.getTransitionType()) {
						return -1;
					}
				} else return 0;

				return 1;
		}
	}
}
