package app.core;

import java.util.Comparator;

public final class ChainedComparator implements Comparator {
  public final Comparator first;
  public final Comparator second;

  public ChainedComparator(Comparator first, Comparator second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final int compare(Object obj, Object obj2) {
    int applyAsInt = this.first.compare(obj, obj2);
    // The second comparator decides only when the first calls the two equal.
    return applyAsInt == 0 ? this.second.compare(obj, obj2) : applyAsInt;
  }
}
