/*
 * Background task that sets a BootToggleFragment's on-boot state to the requested mode and then
 * reports the result. doInBackground stores the fragment's old state, replaces bootState with what
 * getStateLabel(mode) returns and counts the run a success only if that equals mode. onPostExecute
 * refreshes the menu on success and picks a toast from the mode and whether the state changed.
 */
package app.core;

import android.content.Context;

import ccc71.kt.R;

public final class OnBootApplyTask extends BackgroundTask<Void, Void, Void> {
   public final BootToggleFragment owner;
   public final Context context;
   public final int mode;

   public boolean success = true;
   public int previousState;

   public OnBootApplyTask(BootToggleFragment frag, int mode) {
      this.owner = frag;
      this.mode = mode;
      this.context = frag.getAppContext();
   }

   @Override
   public final Void doInBackground(Void... params) {
      if (this.context == null) {
         // A null context cancels the task before any fragment state is touched.
         cancel();
         return null;
      }
      // Kept so onPostExecute can tell a first apply from an update: previousState 1 with mode 1
      // shows the updated toast.
      this.previousState = this.owner.bootState;
      this.owner.bootState = this.owner.getStateLabel(this.mode);
      if (this.mode > 0) {
         if(ThemeUtils.isSupported(owner.getAppContext()))
            ShortcutHelper.update(owner.getAppContext());
      }

      success = this.owner.bootState == this.mode;
      this.owner.updateAvailable = false;
      return null;
   }

   @Override
   public final void onPostExecute(Void result) {
      if (this.success)
         this.owner.refreshOptionsMenu();

      final BootToggleFragment frag = this.owner;
      if (frag != null) {
         if (!this.success) {
            ShellUtils.showToast(frag, R.string.text_op_failed);
         } else if (this.mode == 0) {
            if (previousState != this.mode) {
               ShellUtils.showToast(frag, R.string.text_on_boot_removed);
            }
         } else if (this.mode == 1) {
            if (previousState != this.mode) {
               ShellUtils.showToast(frag, R.string.text_on_boot_applied);
            } else {
               ShellUtils.showToast(frag, R.string.text_on_boot_updated);
            }
         } else {
            if (previousState != this.mode)
               ShellUtils.showToast(frag, R.string.text_on_boot_initd_applied);
            else
               ShellUtils.showToast(frag, R.string.text_on_boot_initd_updated);
         }
      }
   }
}
