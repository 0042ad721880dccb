package app.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.function.Predicate;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Work done once a question is answered, by kind: 11 and 12 remove the navigation drawer
 * (every screen hidden from it) and recreate the activity; 16 takes the owned in-app purchases a
 * query reported and tells its listener (an AppUtils) whether the query succeeded. As a calendar's
 * filter: 0 keeps the selected day of the owner's date, 3 the days its day listener has not disabled.
 */
public final class DelayedAction implements ConfirmDialogListener, ListCallback,
        SwipeRefreshLayout.OnRefreshListener, Predicate {
    public final Object owner;
    public final int kind;

    public DelayedAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        switch (kind) {
            case 11:
            case 12:
                if (confirmed) {
                    // recreate applies the hidden list at once; a no answer changes nothing.
                    AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", "*");
                    ((Activity) owner).recreate();
                }
                break;
        }
    }

    @Override
    public void onResult(AppInfo result, ArrayList purchases) {
        if (kind == 16) {
            // Response code 0 counts as success. Purchases are processed only then, and a null
            // list is skipped.
            boolean ok = result.responseCode == 0;
            if (ok && purchases != null)
                PurchaseManager.processPurchases(purchases);
            ((AppUtils) owner).onResult(ok);
        }
    }

    /**
     * Kind 17: a pull on the memory tab reloads its lists.
     */
    @Override
    public void onRefresh() {
        // Any other kind ignores the pull.
        if (kind == 17) {
            ((OomTweakFragment) owner).refreshMemory();
            ((OomTweakFragment) owner).cleanMemoryAsync();
        }
    }

    @Override
    public boolean test(Object item) {
        // Kind 0 matches an item whose calendar equals the owner. Every other kind takes the owner
        // as a DayClickListener.
        if (kind == 0) {
            return ((CalendarViewHolder) item).calendar.equals(owner);
        }
        // An item is kept unless it is in the disabled set.
        return !((DayClickListener) owner).config.disabledDays.contains(item);
    }
}
