/*
 * Turns three parallel arrays (keys, current values and defaults) into list rows, each a label
 * over a non-focusable EditText. A tap on a field opens an AlertDialog whose own EditText is
 * filled with the value, or with the default when the value is empty. OK passes the adapter, the
 * tapped field and the dialog's input to DialogClickListener2 with 2. All three arrays must be at
 * least as long as keys, because getCount counts keys alone while getView and onClick index every
 * array.
 */
package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

/**
 * The rows of the translation editor: each string's name and original text over its translation;
 * a tap on the translation opens an edit dialog (DialogClickListener2 keeps the answer).
 */
public final class TextFieldOwner extends BaseAdapter implements View.OnClickListener {
    public final String[] keys;
    public final String[] values;
    public final String[] defaults;
    public final int textColor;
    public final WeakReference<Activity> activityRef;

    public TextFieldOwner(Activity activity, String[] keys, String[] values, String[] defaults, int textColor) {
        this.activityRef = new WeakReference<>(activity);
        this.keys = keys;
        this.values = values;
        this.defaults = defaults;
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Rows are built once and then recycled. The code below reads the label as child 0 and the
        // field as child 1 of a reused row.
        if (row == null) {
            LinearLayout layout = new LinearLayout(parent.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(new TextView(parent.getContext()));
            EditText field = new EditText(parent.getContext());
            // Not focusable, so a tap goes to onClick instead of editing the text inside the list.
            field.setFocusable(false);
            field.setOnClickListener(this);
            layout.addView(field);
            row = layout;
        }
        ((TextView) ((ViewGroup) row).getChildAt(0)).setText(keys[position] + ": " + defaults[position]);
        EditText field = (EditText) ((ViewGroup) row).getChildAt(1);
        // The field keeps its position because one listener serves every row, and onClick reads
        // the index back from the tag.
        field.setTag(position);
        field.setText(values[position]);
        field.setTextColor(values[position].isEmpty() ? Color.GRAY : textColor);
        return row;
    }

    @Override
    public void onClick(View v) {
        int idx = (int) v.getTag();
        EditText input = new EditText(v.getContext());
        // An untranslated entry starts the dialog from its default text, so editing begins from
        // that text instead of an empty box.
        input.setText(values[idx].isEmpty() ? defaults[idx] : values[idx]);
        new AlertDialog.Builder(v.getContext()).setTitle(keys[idx]).setView(input)
                .setPositiveButton(android.R.string.ok, new DialogClickListener2(this, v, input, 2))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
