/*
 * Pairs a name with a list. The list reference is stored exactly as passed in, so later changes to
 * that list show through this object.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a name and a list.
 */
public final class NamedList {
     /**
      * Always 0; it is set in the static block below.
      */
     public static final int defaultIndex;
     public final String name;
     public final List list;

     static {
         defaultIndex = 0;
         Collections.unmodifiableList(new ArrayList());
     }

     public NamedList(String name, List list) {
        this.name = name;
        this.list = list;
    }
}
