package app.core;

/**
 * Told when background work ends, by kind: 0 gives a boot toggle its three-state mode once
 * AppState is loaded.
 */
public final class ActionCallback implements BooleanListener {
    public final Object owner;
    public final int kind;

    public ActionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(boolean done) {
        switch (kind) {
            case 0:
                ((BootToggleFragment) owner).cyclesThreeStates = AppState.threeStates;
                break;
        }
    }
}
