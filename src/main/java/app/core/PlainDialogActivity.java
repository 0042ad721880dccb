package app.core;

/**
 * A button dialog activity shown without a title, in the fixed light or dark dialog theme.
 */
public abstract class PlainDialogActivity extends ButtonDialogActivity {
}
