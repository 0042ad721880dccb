package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Iterator;

import lib3c.ui.widgets.lib3c_button;

/**
 * Builds the subscription screen: purchase buttons, the feature list and licence key views.
 */
public final class SubscriptionViewUpdater implements Runnable {
    public final SubscriptionFragment fragment;
    public final int[] contentIndexes;
    public final int[] extraIndexes;
    public final String proKey;
    public final String proPackageName;

    public SubscriptionViewUpdater(SubscriptionFragment subscriptionFragment, int[] contentIndexes, int[] extraIndexes, String proKey, String proPackageName) {
        this.fragment = subscriptionFragment;
        this.contentIndexes = contentIndexes;
        this.extraIndexes = extraIndexes;
        this.proKey = proKey;
        this.proPackageName = proPackageName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SubscriptionActivity screen = fragment.activity;
        // Inflates the layout first; every later findViewById depends on it.
        screen.setContentView(R.layout.lib3c_subscriptions);
        Context context = screen.context;
        boolean monthlyActive = ProLicense.isFeatureEnabled(context, "enable_all_monthly", false);
        boolean weeklyActive = ProLicense.isFeatureEnabled(context, "enable_all_weekly", false);
        View purchaseView = screen.findViewById(R.id.purchase_ia);
        // Purchase and manage buttons show only for users with no pro licence and neither
        // subscription.
        if (purchaseView != null && !ProLicense.hasProLicense(context) && !weeklyActive && !monthlyActive) {
            purchaseView.setVisibility(View.VISIBLE);
            purchaseView.setOnClickListener(new SubscriptionClickListener(fragment, 0));
        }
        View manageView = screen.findViewById(R.id.manage_ia);
        if (manageView != null && screen.canManage && !ProLicense.hasProLicense(context) && !weeklyActive && !monthlyActive) {
            manageView.setVisibility(View.VISIBLE);
            manageView.setOnClickListener(new SubscriptionClickListener(fragment, 1));
        }
        if (contentIndexes != null) {
            Context appContext = screen.appContext;
            String contentLines = appContext.getString(R.string.subscription_content);
            String extraLines = appContext.getString(R.string.subscription_content_extra);
            // Each index picks one line from a newline-separated resource string; out-of-range
            // indexes are skipped.
            String[] contentParts = contentLines.split("\n");
            ArrayList lines = new ArrayList();
            int[] indexes = contentIndexes;
            for (int i : indexes) {
                if (contentParts.length > i) {
                    lines.add(contentParts[i]);
                }
            }
            String[] extraParts = extraLines.split("\n");
            // extraIndexes is used only when contentIndexes is non-null, and must then be non-null
            // too.
            indexes = this.extraIndexes;
            for (int index : indexes) {
                if (extraParts.length > index) {
                    lines.add(extraParts[index]);
                }
            }
            StringBuilder text = new StringBuilder();
            Iterator iterator = lines.iterator();
            while (iterator.hasNext()) {
                text.append((String) iterator.next());
                text.append("\n");
            }
            // Removes the trailing newline; if no line was picked the builder is empty and delete
            // does nothing.
            text.delete(text.length() - 1, text.length());
            // With a pro key the list goes to the pro view; without one it goes to the plain view
            // and the pro view is hidden.
            if (proKey != null) {
                TextView proContentView = (TextView) screen.findViewById(R.id.subscription_content_pro);
                if (proContentView != null) {
                    proContentView.setText(text.toString());
                }
            } else {
                TextView contentView = (TextView) screen.findViewById(R.id.subscription_content);
                if (contentView != null) {
                    contentView.setText(text.toString());
                }
                TextView proContentView = (TextView) screen.findViewById(R.id.subscription_content_pro);
                if (proContentView != null) {
                    proContentView.setVisibility(View.GONE);
                }
            }
        }
        TextView titleView = (TextView) screen.findViewById(R.id.pro_subscribe);
        // Shows the subscribed title if either subscription is active; a pro licence overwrites it
        // further down.
        if (titleView != null && (monthlyActive || weeklyActive)) {
            titleView.setText(R.string.subscriptions_title_subscribed);
        }
        View manageSubscriptionView = screen.findViewById(R.id.manage_subscription);
        if (manageSubscriptionView != null) {
            manageSubscriptionView.setOnClickListener(new SubscriptionClickListener(fragment, 2));
        }
        lib3c_button weeklyButton = (lib3c_button) screen.findViewById(R.id.weekly_subscription);
        if (weeklyButton != null) {
            String[] weeklyInfo = ProLicense.getProductInfo("enable_all_weekly");
            if (weeklyInfo == null) {
                // Missing product info falls back to three empty strings, so index 1 is always
                // safe to read.
                weeklyInfo = new String[]{"", "", ""};
            }
            weeklyButton.setText(context.getString(R.string.weekly_subscriptions) + " (" + weeklyInfo[1] + " " + context.getString(R.string.per_week) + ")");
            // An active monthly plan hides the weekly button; the toggle is handed the weekly
            // state.
            if (monthlyActive) {
                weeklyButton.setVisibility(View.GONE);
            } else {
                weeklyButton.setOnClickListener(new SubscriptionToggleListener(fragment, weeklyActive, 0));
            }
        }
        lib3c_button monthlyButton = (lib3c_button) screen.findViewById(R.id.monthly_subscription);
        if (monthlyButton != null) {
            String[] monthlyInfo = ProLicense.getProductInfo("enable_all_monthly");
            if (monthlyInfo == null) {
                monthlyInfo = new String[]{"", "", ""};
            }
            monthlyButton.setText(context.getString(R.string.monthly_subscriptions) + " (" + monthlyInfo[1] + " " + context.getString(R.string.per_month) + ")");
            // An active weekly plan hides the monthly button, mirroring the weekly logic.
            if (weeklyActive) {
                monthlyButton.setVisibility(View.GONE);
            } else {
                monthlyButton.setOnClickListener(new SubscriptionToggleListener(fragment, monthlyActive, 1));
            }
        }
        TextView proKeyView = (TextView) screen.findViewById(R.id.pro_key);
        if (proKeyView != null) {
            // A pro licence shows the unlocked views and ends the method, leaving key handling
            // untouched.
            if (ProLicense.hasProLicense(context)) {
                View proUnlockedView = screen.findViewById(R.id.pro_unlocked);
                if (proUnlockedView != null) {
                    proUnlockedView.setVisibility(View.VISIBLE);
                }
                View proSubscriptionView = screen.findViewById(R.id.sb_subscription_pro);
                if (proSubscriptionView != null) {
                    proSubscriptionView.setVisibility(View.VISIBLE);
                }
                TextView proTitleView = (TextView) screen.findViewById(R.id.pro_subscribe);
                if (proTitleView != null) {
                    proTitleView.setText(R.string.subscriptions_title_pro);
                    return;
                }
                return;
            }
            // The key view shows only when a pro key was supplied, but gets its click handler
            // either way.
            proKeyView.setVisibility(proKey != null ? View.VISIBLE : View.GONE);
            proKeyView.setOnClickListener(new ClickHandler2(1, fragment, proKey));
            String packageName = context.getPackageName();
            // The free package always gets the go-pro prompt; other packages only when the pro
            // package name matches neither way.
            if (!packageName.equals("ccc71.at.free")) {
                if (proPackageName == null || packageName.contains(proPackageName) || proPackageName.contains(packageName)) {
                    return;
                }
            }
            proKeyView.setText(R.string.go_get_pro);
            TextView globalKeyView = (TextView) screen.findViewById(R.id.pro_global_key);
            if (globalKeyView != null) {
                globalKeyView.setVisibility(View.VISIBLE);
            }
            TextView appListView = (TextView) screen.findViewById(R.id.pro_app_list);
            if (appListView != null) {
                appListView.setVisibility(View.VISIBLE);
                appListView.setOnClickListener(new SubscriptionClickListener(fragment, 3));
            }
        }
    }
}
