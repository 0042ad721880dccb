/*
 * Wraps the given set in a read-only view; later changes to rawValues still show through it.
 */
package app.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ImmutableSetHolder {
  public final Set values;
  public ImmutableSetHolder(HashSet rawValues) {
    this.values = Collections.unmodifiableSet(rawValues);
  }
}
