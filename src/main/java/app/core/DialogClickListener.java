/*
 * Click handler for a CopyTask dialog. Mode 0 dismisses the dialog and calls proceed(null). Any
 * other mode dismisses it, calls confirm, then calls proceed(null), in that order.
 */
package app.core;

import android.app.AlertDialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final CopyTask owner;
    public final AlertDialog dialog;

    public DialogClickListener(CopyTask owner, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
		switch (this.mode) {
			case 0:
				dialog.dismiss();
				this.owner.proceed(null);
				break;
			default:
				dialog.dismiss();
				this.owner.confirm();
				this.owner.proceed(null);
				break;
		}
    }
}
