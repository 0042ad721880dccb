/*
 * Turns an activity into a centred dialog sized to its content. Any content passed to
 * setContentView or setMessage is wrapped in the at_dialog_activity layout. That layout's ok,
 * cancel and middle buttons are labelled and shown from ids stored earlier by setPositiveButton,
 * setNegativeButton and setNeutralButton, so those setters must run before setContentView. Every
 * button click arrives at onClick, which runs the stored listener and then finishes the activity.
 * PlainDialogActivity subclasses get a light or dark no-title dialog theme and a hidden title
 * area.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import ccc71.kt.R;

import lib3c.ui.widgets.lib3c_text_view;

public abstract class ButtonDialogActivity extends AppCompatActivity implements View.OnClickListener {
  /**
   * Each button has a label id and a listener. A label id of 0 hides that button when content is
   * set, and a null listener makes its button do nothing when clicked.
   */
  private View.OnClickListener negativeOnClick;
  
  private int negative_id;
  
  private View.OnClickListener neutralOnClick;
  
  private int neutral_id;
  
  private View.OnClickListener positiveOnClick;
  
  private int positive_id;
  
  private ViewGroup dialogView;
  
  /**
   * Returns null until setContentView has run once.
   */
  public static ViewGroup getDialogView(ButtonDialogActivity activity) {
    return activity.dialogView;
  }
  
  @Override
  public void attachBaseContext(Context context) {
    // Super attaches the wrapped context, and the theme and initializer calls come after it
    // because they use this activity as a context.
    Context wrapped = ThemeUtils.wrapContext(context);
    super.attachBaseContext(wrapped);
    ThemeUtils.applyTheme(this);
    ActivityInitializer.initialize(this);
  }
  
  @Override
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.button_cancel) {
      if (negativeOnClick != null) {
        // A listener equal to this activity is skipped, since calling it would re-enter onClick
        // endlessly, but the dialog still finishes. With a null listener the click is ignored and
        // the dialog stays open.
        View.OnClickListener onClickListener = negativeOnClick;
        if (onClickListener != this)
          onClickListener.onClick(view); 
        finish();
      } 
    } else if (id == R.id.button_ok) {
      if (positiveOnClick != null) {
        View.OnClickListener onClickListener = positiveOnClick;
        if (onClickListener != this)
          onClickListener.onClick(view); 
        finish();
      } 
    } else if (id == R.id.button_middle && neutralOnClick != null) {
      View.OnClickListener onClickListener = neutralOnClick;
      if (onClickListener != this)
        onClickListener.onClick(view); 
      finish();
    } 
  }
  
  @Override
  public void onConfigurationChanged(@NonNull Configuration configuration) {
    // Re-centres and re-wraps the window for the new configuration; each call registers one more
    // DialogSizeAdjuster on the decor view.
    prepareAdjustDialog();
    super.onConfigurationChanged(configuration);
  }
  
  @Override
  public void onCreate(Bundle bundle) {
    // The theme is set before super.onCreate so the views created later use it. Plain dialogs pick
    // their no-title style from AppUtils.isLightTheme.
    if (this instanceof PlainDialogActivity) {
      int themeId;
      if (AppUtils.isLightTheme()) {
        themeId = R.style.AT_Theme_Dialog_Light_NoTitle;
      } else {
        themeId = R.style.AT_Theme_Dialog_Dark_NoTitle;
      } 
      setTheme(themeId);
    } else {
      setTheme(ThemeUtils.getThemeId());
    } 
    super.onCreate(bundle);
  }
  
  public void prepareAdjustDialog() {
    // Does nothing before setContentView has stored dialogView.
    if (dialogView != null) {
      Window window = getWindow();
      window.setGravity(Gravity.CENTER);
      window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
      window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new DialogSizeAdjuster(this));
    } 
  }
  
  @Override
  public void setContentView(int layoutId) {
    // Inflating with no parent drops the layout root's layout_* attributes; the view is then
    // wrapped like any other content.
    View view = LayoutInflater.from(this).inflate(layoutId, null, false);
    setContentView(view, null);
  }
  
  public void setMessage(int messageId) {
    // The message view is built on the application context rather than on this activity.
    TextView textView = new lib3c_text_view(getApplicationContext());
    textView.setText(messageId);
    setContentView(textView, null);
  }
  
  /**
   * Only stores the label and listener; they take effect at the next setContentView.
   */
  public void setNegativeButton(int negative_id, View.OnClickListener negativeOnClick) {
    this.negative_id = negative_id;
    this.negativeOnClick = negativeOnClick;
  }
  
  public void setNeutralButton(int neutral_id, View.OnClickListener neutralOnClick) {
    this.neutral_id = neutral_id;
    this.neutralOnClick = neutralOnClick;
  }
  
  public void setPositiveButton(int positive_id, View.OnClickListener positiveOnClick) {
    this.positive_id = positive_id;
    this.positiveOnClick = positiveOnClick;
  }
  
  @Override
  public void setTitle(int titleId) {
    setTitle(getString(titleId));
  }
  
  /**
   * Needs setContentView to have run, because it reads dialogView. If no custom_title container is
   * found, the inflated view is discarded.
   */
  public void setTitleView(int layoutId) {
    View view = LayoutInflater.from(this).inflate(layoutId, null, false);
    ViewGroup viewGroup = findViewById(R.id.custom_title);
    if (viewGroup != null) {
      dialogView.findViewById(R.id.gv_title).setVisibility(View.VISIBLE);
      viewGroup.setVisibility(View.VISIBLE);
      viewGroup.addView(view);
    } 
  }
  
  @Override
  public void setContentView(View view) {
    setContentView(view, null);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    // A new wrapper is inflated on every call, so earlier content and button wiring are replaced.
    dialogView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.at_dialog_activity, null, false);
    ViewGroup viewGroup = dialogView.findViewById(R.id.custom);
    viewGroup.addView(view);
    if (this instanceof PlainDialogActivity)
      dialogView.findViewById(R.id.gv_title).setVisibility(View.GONE); 
    Button button = dialogView.findViewById(R.id.button_ok);
    // A button gets this activity as its click listener only when its label id is non-zero;
    // otherwise it is set to gone.
    if (positive_id != 0) {
      button.setText(positive_id);
      button.setOnClickListener(this);
    } else {
      button.setVisibility(View.GONE);
    } 
    button = dialogView.findViewById(R.id.button_cancel);
    if (negative_id != 0) {
      button.setText(negative_id);
      button.setOnClickListener(this);
    } else {
      button.setVisibility(View.GONE);
    } 
    button = dialogView.findViewById(R.id.button_middle);
    if (neutral_id != 0) {
      button.setText(neutral_id);
      button.setOnClickListener(this);
      button.setVisibility(View.VISIBLE);
    } else {
      button.setVisibility(View.GONE);
    } 
    if (params != null) {
      super.setContentView(dialogView, params); 
    } else {
      super.setContentView(dialogView);
    }
    ThemeUtils.applyTheme(this, dialogView);
    // Hide the platform's title divider
    try {
      // getIdentifier yields 0 when the platform has no such id. A divider that is found is made
      // transparent (colour 0) and zero high. Any failure here is only logged, so content setup
      // still completes.
      int identifier = getResources().getIdentifier("titleDivider", "id", "android");
      View divider = getWindow().getDecorView().findViewById(identifier);
      if (divider != null) {
        divider.setBackgroundColor(0);
        divider.getLayoutParams().height = 0;
      } 
    } catch (Exception exception) {
      Log.w("3c.ui", "Failed to set title divider", exception);
    } 
    // Runs last because it needs dialogView, which is only now set.
    prepareAdjustDialog();
  }
}
