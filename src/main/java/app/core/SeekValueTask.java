package app.core;

import lib3c.ui.widgets.lib3c_seek_value_bar;

// Lets the bar's value filter adjust the requested value in the background, then applies it and notifies the listener
public final class SeekValueTask extends BackgroundTask
{
   public final lib3c_seek_value_bar seekBar;
   public final int input;
   public int result;

   public SeekValueTask (lib3c_seek_value_bar seekBar, int input)
   {
      this.seekBar = seekBar;
      this.input = input;
   }

   @Override
   public final Object doInBackground (Object[] objArr)
   {
      if (seekBar.valueFilter != null) {
         this.result = seekBar.valueFilter.format(seekBar, this.input);
      } else {
         this.result = this.input;
      }
      return null;
   }

   @Override
   public final void onPostExecute (Object obj)
   {
      // The listener receives the value applied, which the filter may have changed.
      if (this.result != this.input) {
         seekBar.setValue(this.result);
      } else {
         seekBar.setValue(this.input);
      }
      if (seekBar.valueListener != null) {
         seekBar.valueListener.onValueChanged(seekBar, this.result);
      }
   }
}
