/*
 * Bundles an integer type code, an owner and a payload into one object that implements many
 * single-method callback interfaces, so each callback casts the owner and payload to whatever its
 * caller supplied. Several callbacks switch on the type code: the preference click picks which
 * stored color to edit, the boolean callback picks which store page to open, and execute picks
 * between deleting events and marking payloads invalid. The database callback loads a batch of
 * persisted events and attaches their metadata rows. Callers must pair each type code with
 * matching owner and payload types, or the casts throw ClassCastException.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.preference.Preference;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import ccc71.kt.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import lib3c.app.kernel_tweaker.activities.at_tweaks;
import lib3c.ui.settings.lib3c_ui_settings;

public final class ActionHandler implements CallbackToFutureAdapter.Resolver, ResultListener, OnCompleteListener, BooleanListener, DatabaseFunction, ListCallback, ExecutableTask, FailureListener, Preference.OnPreferenceClickListener {

    /**
     * Selects the branch in the switch-based callbacks; callbacks without a switch ignore it.
     */
    public final int type;
    /**
     * Owner and payload are cast to a different type in each callback, so their real types depend
     * on which callback and type code the caller set up.
     */
    public final Object owner;
    public final Object payload;

    public ActionHandler(int type, Object owner, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void notifyResult(AppInfo appInfo, List list) {
        // Wraps the app info and list with the payload, cast to a result callback, and has the
        // billing client query the purchases the owner's parameters name.
        BillingConnection dispatcher = PurchaseManager.billingClient;
        ClickAction action = new ClickAction(appInfo, list, (ResultCallback2) this.payload);
        dispatcher.queryPurchasesAsync((Decision) this.owner, action);
    }

    /**
     * Loads up to config.loadBatchSize events for the key's own priority first, then tops up from
     * the other priorities until the batch is full, and finally merges rows from event_metadata
     * into each event. For example, with a batch size of 10 and 7 events found for the key, the
     * next priority is asked for at most 3.
     */
    @Override
    public Object apply(Object db) {
        SQLiteDatabase database = (SQLiteDatabase) db;
        EventStore eventStore = (EventStore) this.owner;
        EventStoreConfig config = eventStore.config;
        int batchSize = config.loadBatchSize;
        CacheKey cacheKey = (CacheKey) this.payload;
        ArrayList loadEvents = eventStore.loadEvents(database, cacheKey, batchSize);
        BackendType[] values = BackendType.values();
        // Fill the remaining batch with events of the other priorities
        for (BackendType backendType : values) {
            if (backendType != cacheKey.options) {
                int size = loadEvents.size();
                int remaining = config.loadBatchSize - size;
                // Stops as soon as earlier priorities have filled the batch, so later priorities
                // are never queried.
                if (remaining <= 0) {
                    break;
                }
                String identifier = cacheKey.identifier;
                // Both the key's identifier and the priority are checked before the new key is
                // built; a null in either throws NullPointerException.
                if (identifier == null) {
                    throw new NullPointerException("Null backendName");
                }
                if (backendType == null) {
                    throw new NullPointerException("Null priority");
                }
                loadEvents.addAll(eventStore.loadEvents(database, new CacheKey(identifier, cacheKey.payload, backendType), remaining));
            }
        }
        HashMap metadataMap = new HashMap();
        // Builds one IN clause from all the loaded ids, so ids 4 and 9 give "event_id IN (4,9)";
        // the ids are numbers, so they are appended directly.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < loadEvents.size(); i++) {
            sb.append(((PersistedEvent) loadEvents.get(i)).id);
            if (i < loadEvents.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor query = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        try {
            while (query.moveToNext()) {
                long eventId = query.getLong(0);
                // Groups the metadata rows by event id, creating the set on the first row seen for
                // that id.
                Set set = (Set) metadataMap.get(eventId);
                if (set == null) {
                    set = new HashSet();
                    metadataMap.put(eventId, set);
                }
                set.add(new EventMetadata(query.getString(1), query.getString(2)));
            }
        } finally {
            // Closes the cursor even if reading a row throws.
            query.close();
        }
        ListIterator listIterator = loadEvents.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent persistedEvent = (PersistedEvent) listIterator.next();
            // Events with no metadata rows stay as loaded. The others are rebuilt with each
            // name/value pair added and then replaced in place through the list iterator, which
            // keeps the batch order.
            if (metadataMap.containsKey(persistedEvent.id)) {
                EventPayloadBuilder builder = persistedEvent.event.toBuilder();
                long eventId = persistedEvent.id;
                Iterator it = ((Set) metadataMap.get(eventId)).iterator();
                while (it.hasNext()) {
                    EventMetadata eventMetadata = (EventMetadata) it.next();
                    builder.addMetadata(eventMetadata.name, eventMetadata.value);
                }
                listIterator.set(new PersistedEvent(eventId, persistedEvent.transportContext, builder.build()));
            }
        }
        return loadEvents;
    }

    /**
     * Hands the completer to CoroutineAdapterKt.a together with the owner coroutine task and the
     * payload, and returns whatever that call returns.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        CoroutineTask coroutineTask = (CoroutineTask) this.owner;
        return CoroutineAdapterKt.a(coroutineTask, this.payload, completer);
    }

    /**
     * Type 2 deletes the events whose ids are in the payload. Any other type marks each payload
     * entry with an invalid-payload reason, using the entry value as the event id and passing the
     * key as the string argument.
     */
    @Override
    public Object execute() {
        switch (this.type) {
            case 2:
                EventStore eventStore = ((StoreHolder) this.owner).store;
                eventStore.getClass();
                Iterable iterable = (Iterable) this.payload;
                // An empty id list skips the DELETE entirely, so no statement is compiled for it.
                if (iterable.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.joinIds(iterable);
                    eventStore.getDatabase().compileStatement(sql).execute();
                }
                return null;
            default:
                StoreHolder storeHolder = (StoreHolder) this.owner;
                storeHolder.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.payload).entrySet()) {
                    // Each Integer value is widened to long to serve as the event id.
                    int intValue = ((Integer) entry.getValue()).intValue();
                    storeHolder.eventStore.updatePayloadReason((long) intValue, EventReason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    /**
     * For most types nothing happens unless the user confirmed. Types 14, 15 and 17 reset the
     * payload toggle to false whether or not the user confirmed, and type 16 does the same but
     * tolerates a null payload.
     */
    @Override
    public void onChanged(boolean confirmed) {
        switch (this.type) {
            case 4: {
                BootCompletedTask bootCompletedTask = (BootCompletedTask) this.owner;
                if (confirmed) {
                    // Spaces in the payload path are replaced by underscores before the file is
                    // opened; type 5 passes the path unchanged.
                    FileFactory.open(((InputDialogClickListener) bootCompletedTask.parent).owner.getActivity(), FileAccess.fromPath(((String) this.payload).replace(" ", "_")), null);
                } else {
                    bootCompletedTask.getClass();
                }
                return;
            }
            case 5: {
                BootCompletedTask bootCompletedTask = (BootCompletedTask) this.owner;
                if (confirmed) {
                    FileFactory.open(((SysctlFragment) bootCompletedTask.parent).getActivity(), FileAccess.fromPath((String) this.payload), null);
                } else {
                    bootCompletedTask.getClass();
                }
                return;
            }
            case 14:
                if (confirmed) {
                    Activity activity = (Activity) this.owner;
                    ThemeUtils.openUrl(activity, activity.getString(R.string.text_store_url) + ConstantsHolder.PATH_PRO);
                }
                ((DialogToggleListener) this.payload).apply(false);
                return;
            case 15:
                if (confirmed) {
                    Activity activity = (Activity) this.owner;
                    ThemeUtils.openUrl(activity, activity.getString(R.string.text_store_url) + ConstantsHolder.PATH_DONATE);
                }
                ((DialogToggleListener) this.payload).apply(false);
                return;
            case 16: {
                if (confirmed) {
                    Activity activity = (Activity) this.owner;
                    ThemeUtils.openUrl(activity, activity.getString(R.string.text_store_url) + ConstantsHolder.PATH_PLUS);
                }
                ToggleBase toggleCallback = (ToggleBase) this.payload;
                if (toggleCallback != null) {
                    toggleCallback.apply(false);
                }
                return;
            }
            case 17:
                if (confirmed) {
                    Activity activity = (Activity) this.owner;
                    ThemeUtils.openUrl(activity, activity.getString(R.string.text_store_url) + ConstantsHolder.PATH_LITE);
                }
                ((DialogToggleListener) this.payload).apply(false);
                return;
            default:
                if (confirmed) {
                    // In the default branch the payload is the Context used to read the string,
                    // and the owner is the Activity that opens the link.
                    String url = ((Context) this.payload).getString(R.string.text_store_url) + ConstantsHolder.PATH_DEFAULT;
                    ThemeUtils.openUrl((Activity) this.owner, url);
                }
                return;
        }
    }

    /**
     * When the request succeeds, launches the review flow with the returned review info. On
     * failure, only an exception of type ExceptionHandler is handled; any other exception is
     * ignored.
     */
    @Override
    public void onComplete(Task reviewTask) {
        at_tweaks activity = (at_tweaks) this.owner;
        if (reviewTask.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) reviewTask.getResult();
            ((com.google.android.play.core.review.b) this.payload).a(activity, reviewInfo).addOnCompleteListener(new MappingFunction(17));
        } else if (reviewTask.getException() instanceof ExceptionHandler) {
            ((ExceptionHandler) reviewTask.getException()).handle();
        }
    }

    /**
     * Shows a failure toast and stores the payload string under the language preference key;
     * apply() then commits the edit.
     */
    @Override
    public void onFailure(Exception exc) {
        Context context = (lib3c_ui_settings) this.owner;
        ShellUtils.showToast(context, R.string.text_op_failed);
        DbPreferencesEditor edit = AppUtils.getEditor();
        edit.storeValue(context.getString(R.string.PREFSKEY_LANGUAGE), (String) this.payload);
        edit.apply();
    }

    /**
     * Each case opens a color picker seeded with the current color for its category. For types 10
     * to 12, the reset button is tinted with a fixed color that depends on the dark theme. The
     * method always returns true, reporting the click as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (this.type) {
            case 10: {
                int color = AppUtils.getUserColor();
                lib3c_ui_settings settings = (lib3c_ui_settings) this.owner;
                ColorClickAction action = (ColorClickAction) this.payload;
                ColorPickerDialog dialog = new ColorPickerDialog(settings, action, color);
                dialog.show();
                dialog.setButtonColor(R.string.button_reset, Prefs.isDarkTheme() ? -16758529 : -11297281);
                return true;
            }
            case 11: {
                int color = AppUtils.getSystemColor();
                lib3c_ui_settings settings = (lib3c_ui_settings) this.owner;
                ColorClickAction action = (ColorClickAction) this.payload;
                ColorPickerDialog dialog = new ColorPickerDialog(settings, action, color);
                dialog.show();
                dialog.setButtonColor(R.string.button_reset, Prefs.isDarkTheme() ? -40350 : -50859);
                return true;
            }
            case 12: {
                int color = AppUtils.getKernelColor();
                lib3c_ui_settings settings = (lib3c_ui_settings) this.owner;
                ColorClickAction action = (ColorClickAction) this.payload;
                ColorPickerDialog dialog = new ColorPickerDialog(settings, action, color);
                dialog.show();
                dialog.setButtonColor(R.string.button_reset, Prefs.isDarkTheme() ? -13783808 : -16711936);
                return true;
            }
            // The default case uses the accent color, a UsageColorAction payload and a single
            // reset tint regardless of theme.
            default: {
                int color = AppUtils.getAccentColor();
                lib3c_ui_settings settings = (lib3c_ui_settings) this.owner;
                UsageColorAction action = (UsageColorAction) this.payload;
                ColorPickerDialog dialog = new ColorPickerDialog(settings, action, color);
                dialog.show();
                dialog.setButtonColor(R.string.button_reset, -13388315);
                return true;
            }
        }
    }

    /**
     * Concatenates the owner list and the given list, owner first, skipping whichever is null. The
     * flag passed to saveList is false only when both lists are null, and in that case an empty
     * list is saved.
     */
    @Override
    public void onResult(AppInfo appInfo, ArrayList arrayList) {
        ArrayList arrayList2 = (ArrayList) this.owner;
        boolean z = arrayList2 != null || arrayList != null;
        ArrayList arrayList3 = new ArrayList();
        if (z) {
            if (arrayList2 != null) {
                arrayList3.addAll(arrayList2);
            }
            if (arrayList != null) {
                arrayList3.addAll(arrayList);
            }
        }
        ((Prefs) this.payload).saveList(arrayList3, z);
    }
}
