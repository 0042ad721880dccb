package lib3c.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;

import app.core.DropDownAdapter;
import app.core.DropDownDismissListener;
import app.core.DropDownListener;
import app.core.Prefs;

/**
 * A button showing the selected entry of a list; clicking it opens the list below it, and picking
 * an entry selects it and tells the listener.
 */
public class lib3c_drop_down extends AppCompatButton implements View.OnClickListener, AdapterView.OnItemClickListener {
    public String[] entries = new String[0];
    public int selected = -1;
    public DropDownListener listener;
    public PopupWindow popupWindow;

    public lib3c_drop_down(Context context) {
        this(context, null);
    }

    public lib3c_drop_down(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setEntries(int arrayRes) {
        setEntries(getResources().getStringArray(arrayRes));
    }

    /**
     * The selection is kept by position, not by entry, so the text shows whatever now sits at that
     * index, or nothing if the index is out of range.
     */
    public void setEntries(String[] entries) {
        this.entries = entries;
        setSelected(selected);
    }

    /**
     * Selects the entry at position and shows it; a position outside the entries shows nothing.
     */
    public void setSelected(int position) {
        selected = position;
        setText(position >= 0 && position < entries.length ? entries[position] : "");
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Null while nothing valid is selected, for example while selected is still -1.
     */
    public String getSelectedEntry() {
        return selected >= 0 && selected < entries.length ? entries[selected] : null;
    }

    public void setOnItemSelectedListener(DropDownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // A click while the list is open only closes it.
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        }
        ListView list = new ListView(getContext());
        DropDownAdapter adapter = new DropDownAdapter(this, entries, null, null);
        adapter.selectedIndex = selected;
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The adapter draws dark text in a dark theme and light text in a light one.
        list.setBackgroundColor(Prefs.isDarkTheme() ? 0xFFF0F0F0 : 0xFF303030);
        popupWindow = new PopupWindow(list, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The window background is transparent, so the list's own background color is what shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new DropDownDismissListener(this, 1));
        popupWindow.showAsDropDown(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is stored before the listener runs, so getSelected and getSelectedEntry
        // already return the picked entry there.
        setSelected(position);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (listener != null) {
            listener.onSelected(this, position);
        }
    }
}
