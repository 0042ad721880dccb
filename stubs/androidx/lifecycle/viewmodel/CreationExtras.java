// Stand-in for lifecycle's CreationExtras (lifecycle 2.5, newer than the served 2.3.1): the empty
// extras.
package androidx.lifecycle.viewmodel;

public abstract class CreationExtras {

    public static final class Empty extends CreationExtras {
        public static final Empty INSTANCE = new Empty();
    }
}
