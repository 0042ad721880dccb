package app.core;

import android.view.View;

/**
 * Click handlers of list rows, one kind per use: 3 picks the entry of a list-preference dialog.
 */
public final class ClickHandler2 implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ClickHandler2(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 3: {
                // the row's position is in the radio button's tag
                ListDialogAdapter adapter = (ListDialogAdapter) owner;
                // The tag is cast to Integer, so each radio button must carry its row position as
                // one. Any kind other than 3 is ignored.
                adapter.preference.selectEntry((Integer) ((View) payload).getTag());
                return;
            }
        }
    }
}
