/*
 * Each change of a compound button's checked state starts an OperationTask2 for the MiscInfoLoader
 * owner, passing the new state and the value 1.
 */
package app.core;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final MiscInfoLoader owner;

  public CheckedChangeListener(MiscInfoLoader owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    (new OperationTask2(this, isChecked, 1)).execute(new Void[0]);
  }
}
