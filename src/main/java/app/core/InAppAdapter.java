/*
 * List adapter for in-app purchase items: each row shows a title from the label or its details and
 * a price or thank-you. getCount is the smaller of the two arrays' lengths, so a row always has a
 * label and details slot. A row's tag holds its key only while it can still be bought, so a click
 * handler can tell purchasable rows apart.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ccc71.kt.R;

public final class InAppAdapter extends BaseAdapter {

    public String[] labels;
    /**
     * Per row, index 0 is the title and index 1 the price; a null row falls back to the key and
     * "unknown".
     */
    public String[][] details;
    public Context context;
    public boolean highlightSelected;
    public String selectedKey;

    @Override
    public final int getCount() {
        return Math.min(labels.length, details.length);
    }

    @Override
    public final Object getItem(int position) {
        return labels[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String description[] = details[position];

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.lib3c_inapp_item, parent, false);
        }

        TextView button = (AppCompatTextView) convertView.findViewById(R.id.button_inapp);
        AppCompatTextView price = convertView.findViewById(R.id.price_inapp);
        String key = labels[position];

        try {
            // Keys containing "//" are shown as a centered upgrade button with no price.
            if (key != null && key.contains("//")) {
                button.setText(R.string.go_pro);
                button.setGravity(Gravity.CENTER);
                price.setVisibility(View.GONE);
                convertView.setTag(key);
            } else {
                String title = description == null ? key : description[0];
                // Strips the app name suffixes from store titles, e.g. "Remove ads (App)" becomes
                // "Remove ads" when the app is named "App".
                title = title
                        .replace(" (" + context.getString(R.string.app_name) + ")", "")
                        .replace(" (" + context.getString(R.string.app_name) + " key)", "")
                        .replace(" (" + context.getString(R.string.app_name) + " (root))", "");
                button.setText(title);
                button.setGravity(Gravity.NO_GRAVITY);

                // An owned feature shows a thank-you and a null tag, so it cannot be selected
                // again.
                if (ProLicense.isFeatureEnabled(context, key, true)) {
                    price.setText(context.getString(R.string.thank_you));
                    convertView.setTag(null);
                } else {
                    price.setText(description == null ? "unknown" : description[1]);
                    convertView.setTag(key);
                }

                // Highlights the selected key with the theme color at alpha 0x40; other rows get a
                // transparent background so recycled views lose an old highlight.
                if (selectedKey != null && selectedKey.equals(key) && highlightSelected) {
                    int color = AppUtils.getThemeColor() & 0x40FFFFFF;
                    convertView.setBackgroundColor(color);
                } else {
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
                price.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e("app.ui", "Failed to get view", e);
        }

        return convertView;
    }

}
