/*
 * A button that holds a set of weekdays as bits and shows them as a comma-separated list of short
 * day names. setDays stores the mask and rewrites the label. A click opens a multiple-choice list
 * in a popup as wide as the button, and each tap toggles one bit through setDays.
 */
package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import app.core.AppUtils;
import app.core.DropDownDismissListener;

import java.text.DateFormatSymbols;

/**
 * A button showing the chosen days of the week; clicking it opens the seven days below it to
 * check or uncheck. days holds bit 0 for Sunday up to bit 6 for Saturday.
 */
public class lib3c_drop_days extends AppCompatButton implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final String[] dayNames;
    /**
     * Bits above 6 are kept here but never shown or toggled.
     */
    public int days;
    public PopupWindow popupWindow;

    public lib3c_drop_days(Context context) {
        this(context, null);
    }

    public lib3c_drop_days(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The names come from the default locale's short weekdays.
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        // Calendar.SUNDAY is 1, so the names start at index 1.
        dayNames = new String[7];
        System.arraycopy(weekdays, 1, dayNames, 0, 7);
        setOnClickListener(this);
        setDays(0);
    }

    public void setDays(int days) {
        this.days = days;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            if ((days & (1 << i)) != 0) {
                // For days 5 (bits 0 and 2) with English names, the label becomes "Sun, Tue"; a
                // mask of 0 leaves it empty.
                text.append(text.length() == 0 ? "" : ", ").append(dayNames[i]);
            }
        }
        setText(text);
    }

    @Override
    public void onClick(View v) {
        // A click while a popup is held dismisses it instead of opening a second one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        }
        ListView list = new ListView(getContext());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, dayNames));
        for (int i = 0; i < 7; i++) {
            // The checks are set from the current mask, so the list opens showing the stored days.
            list.setItemChecked(i, (days & (1 << i)) != 0);
        }
        list.setOnItemClickListener(this);
        // The popup is focusable, so it takes key and touch input while shown.
        popupWindow = new PopupWindow(list, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(AppUtils.isLightTheme() ? 0xFFFFFFFF : 0xFF303030));
        popupWindow.setOnDismissListener(new DropDownDismissListener(this, 0));
        popupWindow.showAsDropDown(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position equals the bit number, so XOR flips just that day: with days 5,
        // tapping Tuesday (position 2) gives 5 ^ 4 = 1.
        setDays(days ^ (1 << position));
    }
}
