/*
 * Builds a translation editor: it lists the app's string resources with their English text and the
 * text of the current locale, in an editable list above a send button. The key, English default
 * and current value lists are filled in step, so index i of each refers to the same resource. They
 * are then handed to TextFieldOwner, and the send button passes the adapter's keys and values to
 * TranslationExportTask.
 */
package lib3c.ui.settings.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.core.AppUtils;
import app.core.BaseActivity;
import app.core.TextFieldOwner;
import app.core.TranslationExportTask;

import ccc71.kt.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The translation editor: the app's strings in the device's language next to the original
 * English ones; the changed translations are sent by email.
 */
public class lib3c_translate extends BaseActivity {
    public Locale locale;
    public TextFieldOwner adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prefs_translate);
        locale = getResources().getConfiguration().getLocales().get(0);
        // A copy of the current configuration with only the locale switched to English gives a
        // Resources object that reads the English text of any string id.
        Configuration english = new Configuration(getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        android.content.res.Resources originals = createConfigurationContext(english).getResources();

        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> defaults = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Reflection over the generated R.string class yields its public fields, and each static
        // one's int value is used as a resource id.
        for (Field field : R.string.class.getFields()) {
            // the settings keys are names, not text to translate
            if (!Modifier.isStatic(field.getModifiers()) || field.getName().startsWith("PREFSKEY_")) {
                continue;
            }
            try {
                int id = field.getInt(null);
                String original = originals.getString(id);
                String current = getString(id);
                keys.add(field.getName());
                defaults.add(original);
                // A value equal to the English text is stored as empty, so only strings that
                // differ from English show a value. An untranslated string shows an empty field
                // beside its English default.
                values.add(current.equals(original) ? "" : current);
            } catch (Exception e) {
                // not a string of the app
            }
        }
        // The text colour follows the theme: black on a light theme, white otherwise.
        adapter = new TextFieldOwner(this, keys.toArray(new String[0]), values.toArray(new String[0]), defaults.toArray(new String[0]), AppUtils.isLightTheme() ? Color.BLACK : Color.WHITE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list take all the space the button below it leaves
        // over.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button send = new Button(this);
        send.setText(R.string.text_send_translation);
        // The arrays are read from the adapter when the button is clicked, not when the listener
        // is made. The third argument is a new array of the same length, all null.
        send.setOnClickListener(v -> new TranslationExportTask(this, this, adapter.keys, adapter.values, new String[adapter.keys.length]).execute());
        layout.addView(send);
        setContentView(layout);
    }

    @Override
    public String getHelpUrl() {
        return "https://support.example/wp/?page_id=312";
    }
}
