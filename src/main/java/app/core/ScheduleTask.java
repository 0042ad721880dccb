/*
 * Runnable that does one of two jobs, chosen by the constructor that built it. Mode 0 finds the
 * transport backend named by a CacheKey, encodes the event with it, and posts a
 * ScheduledEventRunnable to the holder's config executor. Mode 1 hides an InAppPurchaseDialog's
 * progress indicator and fills its in-app list with an InAppAdapter of product keys and ProLicense
 * details. The three generic fields hold different types in each mode and are cast back in run.
 */
package app.core;

import android.view.View;
import android.widget.ListView;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public final class ScheduleTask implements Runnable {
    public final int mode; // 0=transport scheduling, otherwise InAppPurchaseDialog UI update
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public ScheduleTask(ComponentHolder componentHolder, CacheKey cacheKey, MappingFunction mappingFunction, EventPayload eventPayload) {
        this.mode = 0;
        this.owner = componentHolder;
        this.payload = cacheKey;
        this.extra = eventPayload;
    }

    // second constructor used for InAppPurchaseDialog
    public ScheduleTask(MainThreadCallback main, String[] prioritySkus, String itemId) {
        this.mode = 1;
        this.owner = main;
        this.payload = prioritySkus;
        this.extra = itemId;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final CacheKey key = (CacheKey) payload;
                final String transport = key.identifier;
                final EventPayload event = (EventPayload) extra;
                final ComponentHolder holder = (ComponentHolder) owner;
                Logger logger = ComponentHolder.LOG;
                // Any exception from the lookup, encoding or posting is caught and logged as a
                // warning, so run never throws for mode 0.
                try {
                    final TransportBackend backend = holder.network.getBackend(transport);
                    if (backend == null) {
                        String message = "Transport backend '" + transport + "'" + " is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The cast assumes the registered backend is a TransportBackendImpl; any
                        // other type throws ClassCastException, which the catch logs.
                        final EventPayload encoded = ((TransportBackendImpl) backend).encode(event);
                        ((SafeExecutor) holder.config).post(new ScheduledEventRunnable(holder, key, encoded, 0));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                break;
            }
            default: {
                MainThreadCallback mainThreadCallback = (MainThreadCallback) owner;
                InAppPurchaseDialog receiver = mainThreadCallback.owner;
                // Either view may be missing from the layout; each step is skipped when its view
                // is null.
                final View pb = receiver.findViewById(R.id.progress_indicator);
                if (pb != null)
                    pb.setVisibility(View.GONE);

                ListView lv = (ListView) receiver.findViewById(R.id.lv_inapps);
                if (lv != null) {
                    InAppAdapter adapter = new InAppAdapter();
                    adapter.context = receiver.activity2;
                    adapter.selectedKey = receiver.productId;
                    adapter.highlightSelected = receiver.allowPurchase;

                    String[] keys;
                    String itemId;
                    // An empty but non-null productId switches to purchased items that have
                    // product info, with no leading itemId row. Any other productId uses the
                    // constructor's prioritySkus and itemId.
                    if (receiver.productId != null && receiver.productId.isEmpty()) {
                        String[] earned = (String[]) ProLicense.purchasedItems.toArray(new String[]{});
                        List<String> disabled = new ArrayList<>();
                        for (String key : earned)
                            if (ProLicense.getProductInfo(key) != null)
                                disabled.add(key);
                        keys = disabled.toArray(new String[]{});
                        itemId = null;
                    } else {
                        keys = (String[]) payload;
                        itemId = (String) extra;
                    }
                    // offset is 1 when labels[0] holds itemId; rows before offset get no details.
                    // E.g. itemId "x" with keys {a, b} gives labels {x, a, b}.
                    int offset = 0;
                    if (itemId != null)
                        offset = 1;

                    if (itemId != null) {
                        adapter.labels = new String[offset + keys.length];
                        adapter.labels[0] = itemId;
                        System.arraycopy(keys, 0, adapter.labels, 1, keys.length);
                    } else {
                        adapter.labels = keys;
                    }

                    // For a non-empty productId when purchases are not allowed, the list is cut to
                    // offset + 1 rows and the last row becomes productId, so it ends as {itemId,
                    // productId} or just {productId}.
                    if (receiver.productId != null && !receiver.productId.isEmpty() && !receiver.allowPurchase) {
                        adapter.labels = Arrays.copyOfRange(adapter.labels, 0, offset + 1);
                        adapter.labels[offset] = receiver.productId;
                    }

                    adapter.details = new String[adapter.labels.length][];
                    boolean bad = false;
                    for (int i = offset; i < adapter.labels.length; i++) {
                        adapter.details[i] = ProLicense.getProductInfo(adapter.labels[i]);
                        // A row is bad when it has no product info, or when its first detail
                        // equals the key with underscores turned to spaces, e.g. key "pro_pack"
                        // and detail "pro pack".
                        if (adapter.details[i] == null || adapter.details[i][0].equals(
                                adapter.labels[i].replace("_", " "))) { //$NON-NLS-1$ //$NON-NLS-2$
                            bad = true;
                        }
                    }
                    // Any bad row collapses the list to a single itemId row with a null details
                    // entry.
                    if (bad) {
                        adapter.details = new String[1][];
                        adapter.labels = new String[1];
                        adapter.labels[0] = itemId;
                    }

                    lv.setAdapter(adapter);
                    lv.setOnItemClickListener(receiver);
                }
                break;
            }
        }
    }
}
