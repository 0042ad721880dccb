/*
 * Handles several preferences on the settings screen from one class, with action choosing the
 * branch in each callback. As a change listener, action 1 switches the app language by starting an
 * install request for it and hanging success and failure listeners on the pending task. Every
 * other action restarts the settings activity. As a click listener, action 2 clears navigation bar
 * preferences, action 0 creates shortcuts, and the rest open a subscription or purchase dialog.
 * onSuccess and onChanged only show toasts.
 */
package app.core;

import android.content.Context;

import androidx.preference.Preference;

import ccc71.kt.R;

import java.util.Locale;
import java.util.concurrent.Executor;

import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, BooleanListener, SuccessCallback {
    /**
     * Chooses the branch in each callback. Instances built with 5 serve as the success listener of
     * a language install.
     */
    public final int action;
    public final lib3c_ui_settings settings;

    public SettingsClickListener(final lib3c_ui_settings settings, final int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        boolean changed = true;
        switch (action) {
            case 1: {
                final lib3c_ui_settings settings = this.settings;
                final String current = AppUtils.getLanguage(settings);
                final String language = (String) newValue;
                // Picking the language already in use returns false, so the preference keeps its
                // value and nothing is installed.
                if (!current.equals(language)) {
                    // Only the part before the first '-' is requested: "pt-BR" becomes "pt". A tag
                    // with no '-' is used whole.
                    final int index = language.indexOf("-");
                    String primaryLanguage;
                    if (index != -1) {
                        primaryLanguage = language.substring(0, index);
                    }
                    else {
                        primaryLanguage = language;
                    }
                    final InstallRequest builder = new InstallRequest();
                    builder.languages.add(Locale.forLanguageTag(primaryLanguage));
                    final InstallRequest request = new InstallRequest(builder);
                    InstallComponent component;
                    // lazily create the shared install component
                    synchronized (InstallManagerHolder.class) {
                        if (InstallManagerHolder.instance == null) {
                            final Context applicationContext = settings.getApplicationContext();
                            final InstallContext installContext = new InstallContext(applicationContext == null ? settings : applicationContext);
                            InstallManagerHolder.instance = new InstallComponent(installContext);
                        }
                        component = InstallManagerHolder.instance;
                    }
                    final InstallManager manager = (InstallManager) component.managerProvider.get();
                    ShellUtils.showToast(settings, R.string.text_loading);
                    final PendingTask pending = manager.startInstall(request);
                    // A second instance with action 5 is the success listener; its onSuccess shows
                    // the success toast.
                    final SettingsClickListener successListener = new SettingsClickListener(settings, 5);
                    final TaskImpl task = (TaskImpl) pending;
                    final MainThreadExecutor executor = TaskExecutorHolder.mainThread;
                    final ListenerEntry successEntry = new ListenerEntry(executor, successListener);
                    // Entries go straight into the task's listener list, and flushListeners
                    // follows each addition.
                    task.listeners.add(successEntry);
                    task.flushListeners();
                    // The failure listener gets the preference and the requested value.
                    task.addFailureListener(new ClickAction(settings, preference, newValue, 10));
                    // ActionHandler receives current, the language in effect before this change.
                    final ActionHandler handler = new ActionHandler(9, settings, current);
                    final ListenerEntry completeEntry = new ListenerEntry((Executor) executor, (FailureListener) handler);
                    task.listeners.add(completeEntry);
                    task.flushListeners();
                } else {
                    changed = false;
                }
                // Returns true while the install is still pending, so the preference stores the
                // new value at once.
                return changed;
            }
            default: {
                lib3c_ui_settings.restartActivity(this.settings);
                return true;
            }
        }
    }

    @Override
    public void onChanged(final boolean value) {
        // The boolean argument is ignored; the same toast is shown either way.
        ShellUtils.showToast(settings, R.string.yes_no_app_data_linked);
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final lib3c_ui_settings settings = this.settings;
        switch (action) {
            case 2: {
                // Hidden items are cleared and positions reset to 0 before the commit. Only then
                // is the activity restarted.
                final DbPreferencesEditor editor = AppUtils.getEditor();
                editor.storeValue("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
                editor.putInt("PREFS.NAV.BAR.ITEM.POSITIONS", 0);
                AppUtils.commit(editor);
                lib3c_ui_settings.restartActivity(settings);
                ShellUtils.showToast(settings, R.string.text_op_success);
                return true;
            }
            case 0: {
                lib3c_shortcut_service.createShortcuts(settings);
                return true;
            }
            default: {
                // Both dialogs return false, so the click is not reported as handled.
                if (ProLicense.createInAppsHandler().isSubscribeModel()) {
                    new SubscriptionActivity(settings, null).show();
                    return false;
                }
                new InAppPurchaseDialog(settings, null).show();
                return false;
            }
        }
    }

    @Override
    public void onSuccess(final Object result) {
        ShellUtils.showToast(settings, R.string.text_op_success);
    }
}
