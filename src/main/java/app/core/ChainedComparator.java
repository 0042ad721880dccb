/*
 * Orders by the first comparator and consults the second only on a tie, for example equal lengths,
 * which are then settled alphabetically.
 */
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
  public final int compare(Object a, Object b) {
    int result = this.first.compare(a, b);
    return result == 0 ? this.second.compare(a, b) : result;
  }
}
