/*
 * Runnable that builds the subscription screen, and must run on the UI thread because it touches
 * views. It shows the purchase and manage buttons, assembles the feature list from lines of two
 * string resources and labels the weekly and monthly buttons. It then sets up the pro-key area,
 * returning early when a pro licence is present. Every view lookup is null-checked, so layouts
 * without a given view still work.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Iterator;

import lib3c.ui.widgets.lib3c_button;

public final class SubscriptionViewUpdater implements Runnable {
    public final SubscriptionFragment fragment;
    /**
     * Line indices into subscription_content; null skips building the feature list entirely.
     */
    public final int[] contentIndexes;
    /**
     * Line indices into subscription_content_extra, read only when contentIndexes is not null.
     */
    public final int[] extraIndexes;
    /**
     * When not null, the pro-key view is shown and the feature list goes into the pro text view.
     */
    public final String proKey;
    /**
     * Compared by substring against this app's package name to decide whether to offer getting
     * pro.
     */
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
        SubscriptionFragment subscriptionFragment = this.fragment;
        SubscriptionActivity subscriptionActivity = subscriptionFragment.activity;
        // The layout is set first so that every lookup below searches the fresh view tree.
        subscriptionActivity.setContentView(R.layout.lib3c_subscriptions);
        Context context = subscriptionActivity.context;
        boolean zIsFeatureEnabled = ProLicense.isFeatureEnabled(context, "enable_all_monthly", false);
        boolean zIsFeatureEnabled2 = ProLicense.isFeatureEnabled(context, "enable_all_weekly", false);
        View viewFindViewById = subscriptionActivity.findViewById(R.id.purchase_ia);
        // Purchasing is offered only when there is no pro licence and neither subscription is
        // active; 0 makes the view VISIBLE.
        if (viewFindViewById != null && !ProLicense.hasProLicense(context) && !zIsFeatureEnabled2 && !zIsFeatureEnabled) {
            viewFindViewById.setVisibility(0);
            viewFindViewById.setOnClickListener(new SubscriptionClickListener(subscriptionFragment, 0));
        }
        View viewFindViewById2 = subscriptionActivity.findViewById(R.id.manage_ia);
        // Managing also needs the activity's canManage flag, on top of the same licence and
        // subscription conditions as purchasing.
        if (viewFindViewById2 != null && subscriptionActivity.canManage && !ProLicense.hasProLicense(context) && !zIsFeatureEnabled2 && !zIsFeatureEnabled) {
            viewFindViewById2.setVisibility(0);
            viewFindViewById2.setOnClickListener(new SubscriptionClickListener(subscriptionFragment, 1));
        }
        int[] iArr = this.contentIndexes;
        String str = this.proKey;
        if (iArr != null) {
            Context context2 = subscriptionActivity.appContext;
            String string = context2.getString(R.string.subscription_content);
            String string2 = context2.getString(R.string.subscription_content_extra);
            String[] strArrSplit = string.split("\n");
            ArrayList arrayList = new ArrayList();
            int[] iArr2 = iArr;
            for (int i : iArr2) {
                // Out-of-range indices are skipped; for example, with content "A\nB\nC" and
                // indices {2, 5}, only "C" is added.
                if (strArrSplit.length > i) {
                    arrayList.add(strArrSplit[i]);
                }
            }
            String[] strArrSplit2 = string2.split("\n");
            iArr2 = this.extraIndexes;
            for (int i2 : iArr2) {
                if (strArrSplit2.length > i2) {
                    arrayList.add(strArrSplit2[i2]);
                }
            }
            StringBuilder sb = new StringBuilder();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                sb.append((String) it.next());
                sb.append("\n");
            }
            // Drops the newline added after the last line, so "C\nD\n" becomes "C\nD".
            sb.delete(sb.length() - 1, sb.length());
            // With a pro key the list goes into the pro view; without one it goes into the normal
            // view, and the pro view is hidden (8 is GONE).
            if (str != null) {
                int i3 = R.id.subscription_content_pro;
                TextView textView = (TextView) subscriptionActivity.findViewById(i3);
                if (textView != null) {
                    textView.setText(sb.toString());
                }
            } else {
                TextView textView2 = (TextView) subscriptionActivity.findViewById(R.id.subscription_content);
                if (textView2 != null) {
                    textView2.setText(sb.toString());
                }
                TextView textView3 = (TextView) subscriptionActivity.findViewById(R.id.subscription_content_pro);
                if (textView3 != null) {
                    textView3.setVisibility(8);
                }
            }
        }
        TextView textView4 = (TextView) subscriptionActivity.findViewById(R.id.pro_subscribe);
        // The subscribed title is shown when either subscription is active.
        if (textView4 != null && (zIsFeatureEnabled || zIsFeatureEnabled2)) {
            textView4.setText(R.string.subscriptions_title_subscribed);
        }
        View viewFindViewById3 = subscriptionActivity.findViewById(R.id.manage_subscription);
        if (viewFindViewById3 != null) {
            viewFindViewById3.setOnClickListener(new SubscriptionClickListener(subscriptionFragment, 2));
        }
        lib3c_button lib3c_buttonVar = (lib3c_button) subscriptionActivity.findViewById(R.id.weekly_subscription);
        if (lib3c_buttonVar != null) {
            String[] productInfo = ProLicense.getProductInfo("enable_all_weekly");
            if (productInfo == null) {
                productInfo = new String[]{"", "", ""};
            }
            // Element 1 of the product info goes before the per-week label; missing info gives
            // blanks, so the text reads "name ( per week)".
            lib3c_buttonVar.setText(context.getString(R.string.weekly_subscriptions) + " (" + productInfo[1] + " " + context.getString(R.string.per_week) + ")");
            // The weekly button is hidden while the monthly subscription is active, and otherwise
            // gets a listener told whether weekly is already active.
            if (zIsFeatureEnabled) {
                lib3c_buttonVar.setVisibility(8);
            } else {
                lib3c_buttonVar.setOnClickListener(new SubscriptionToggleListener(subscriptionFragment, zIsFeatureEnabled2, 0));
            }
        }
        lib3c_button lib3c_buttonVar2 = (lib3c_button) subscriptionActivity.findViewById(R.id.monthly_subscription);
        if (lib3c_buttonVar2 != null) {
            String[] productInfo2 = ProLicense.getProductInfo("enable_all_monthly");
            if (productInfo2 == null) {
                productInfo2 = new String[]{"", "", ""};
            }
            lib3c_buttonVar2.setText(context.getString(R.string.monthly_subscriptions) + " (" + productInfo2[1] + " " + context.getString(R.string.per_month) + ")");
            // Mirrors the weekly button: hidden while weekly is active, and otherwise given the
            // monthly state.
            if (zIsFeatureEnabled2) {
                lib3c_buttonVar2.setVisibility(8);
            } else {
                lib3c_buttonVar2.setOnClickListener(new SubscriptionToggleListener(subscriptionFragment, zIsFeatureEnabled, 1));
            }
        }
        TextView textView5 = (TextView) subscriptionActivity.findViewById(R.id.pro_key);
        if (textView5 != null) {
            // With a pro licence, the unlocked views are shown and the title is overwritten, and
            // the return skips all pro-key setup below.
            if (ProLicense.hasProLicense(context)) {
                View viewFindViewById4 = subscriptionActivity.findViewById(R.id.pro_unlocked);
                if (viewFindViewById4 != null) {
                    viewFindViewById4.setVisibility(0);
                }
                View viewFindViewById5 = subscriptionActivity.findViewById(R.id.sb_subscription_pro);
                if (viewFindViewById5 != null) {
                    viewFindViewById5.setVisibility(0);
                }
                TextView textView6 = (TextView) subscriptionActivity.findViewById(R.id.pro_subscribe);
                if (textView6 != null) {
                    textView6.setText(R.string.subscriptions_title_pro);
                    return;
                }
                return;
            }
            // Visible only when a pro key exists, though the click listener is attached either
            // way.
            textView5.setVisibility(str != null ? 0 : 8);
            textView5.setOnClickListener(new ClickHandler2(1, subscriptionFragment, str));
            String packageName = context.getPackageName();
            // The package name tested here always takes the go-get-pro branch; other packages
            // reach it only when proPackageName is set and neither name contains the other.
            if (!packageName.equals("ccc71.at.free")) {
                String str2 = this.proPackageName;
                if (str2 == null || packageName.contains(str2) || str2.contains(packageName)) {
                    return;
                }
            }
            textView5.setText(R.string.go_get_pro);
            TextView textView7 = (TextView) subscriptionActivity.findViewById(R.id.pro_global_key);
            if (textView7 != null) {
                textView7.setVisibility(0);
            }
            TextView textView8 = (TextView) subscriptionActivity.findViewById(R.id.pro_app_list);
            if (textView8 != null) {
                textView8.setVisibility(0);
                textView8.setOnClickListener(new SubscriptionClickListener(subscriptionFragment, 3));
            }
        }
    }
}
