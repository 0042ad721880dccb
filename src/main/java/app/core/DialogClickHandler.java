/*
 * Turns a dialog click into one of five actions chosen by kind: saving a named sysctl backup,
 * typing a value into a seek bar, opening a favorite path, saving a named sound file, or typing a
 * voltage. kind decides how target and view are cast, so every constructor call must pair them
 * with the types its case expects, or the click throws ClassCastException.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_seek_value_bar;
import lib3c.ui.widgets.lib3c_voltage_bar;

public final class DialogClickHandler implements DialogInterface.OnClickListener
{
  public final int kind;
  public final Object target;
  public final Object view;

  public DialogClickHandler (View.OnClickListener listener, lib3c_edit_text view, int kind)
  {
    this.kind = kind;
    this.target = listener;
    this.view = view;
  }

  @Override
  public final void onClick (DialogInterface d, int which)
  {
    switch (this.kind) {
      case 0: {
        SysctlFragment sysctl = (SysctlFragment) this.target;
        String name = ((lib3c_edit_text) this.view).getText().toString();
        FragmentActivity context = sysctl.getActivity();
        // An empty name, or a fragment no longer attached to an activity, saves nothing. Spaces
        // become underscores, so "my set" is stored as /sysctl/my_set under the data path.
        if (name.length() != 0 && context != null) {
          String uri = AppUtils.getDataPath(context) + "/sysctl/" + name.replace(" ", "_");
          new BootCompletedTask(sysctl, uri, 1).execute(new Void[0]);
        }
        return;
      }
      case 1: {
        lib3c_edit_text value = (lib3c_edit_text) this.view;
        lib3c_seek_value_bar seekbar = (lib3c_seek_value_bar) this.target;

        try {
          int pos = Integer.parseInt(value.getText().toString());
          // Out-of-range input is clamped: with maxValue 100, typing 150 applies 100. Text that is
          // not a number leaves the bar unchanged.
          if (pos > seekbar.maxValue)
            pos = seekbar.maxValue;
          else if (pos < seekbar.minValue)
            pos = seekbar.minValue;
          seekbar.applyValue(pos);
        } catch (NumberFormatException ignored) {
        }
        return;
      }
      case 2: {
        SwitchTask task = (SwitchTask) this.target;
        // The dialog is dismissed and the shared current-dialog reference is cleared before the
        // path is opened.
        d.dismiss();
        UiHelpers.currentDialog = null;
        ShortcutHolder holder = (ShortcutHolder) this.view;
        // List position n maps to paths[n - 1].
        String path = ((FavoritesState) task.payload).paths[which - 1];
        holder.owner.open(FileAccess.fromPath(path));
        return;
      }
      case 3: {
        SoundTweaksFragment sound = (SoundTweaksFragment) this.target;
        String name = ((lib3c_edit_text) this.view).getText().toString();
        Context context = sound.getAppContext();
        // As for a sysctl backup, an empty name saves nothing.
        if (name.length() != 0 && context != null) {
          // The file is written on BackgroundTask.executor, not on the thread that handles the
          // click.
          BackgroundTask.executor.execute(() -> new SoundControl(context).writeGammaFile("sounds/" + name.replace(" ", "_"), true));
        }
        return;
      }
      default: {
        lib3c_edit_text edit_text = (lib3c_edit_text) this.view;
        lib3c_voltage_bar voltage_bar = (lib3c_voltage_bar) this.target;
        // As in case 1, text that is not a number is ignored.
        try {
          int value_mv = Integer.parseInt(edit_text.getText().toString());
          voltage_bar.setMV(value_mv);
        } catch (NumberFormatException ignored) {
        }
      }
    }

  }

  /**
   * Builds a kind 2 handler, which opens the chosen favorite through holder.owner.
   */
  public DialogClickHandler(SwitchTask task, FavoritesAdapter adapter, ShortcutHolder holder) {
    this.kind = 2;
    this.target = task;
    this.view = holder;
  }
}
