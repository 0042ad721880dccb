package lib3c.app.kernel_tweaker.activities;

import android.os.Bundle;

import app.core.AppUtils;
import app.core.CommonUtils;
import app.core.OperationTask2;
import app.core.StateActivity;
import app.core.TabbedActivity;
import app.core.TagEntry;
import app.core.TweaksTabsLoader;

/**
 * The app's main screen: the kernel tweak tabs, built by TweaksTabsLoader once it has checked what
 * this device supports. The tab shown last is remembered for the next start.
 */
public class at_tweaks extends TabbedActivity implements StateActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read before the loader starts, so the tabs are built with these hidden.
        hiddenTabs = CommonUtils.getHiddenTabs();
        new TweaksTabsLoader(this, getIntent()).execute();
        // the first start in a process: the version notes, billing and the app's hooks
        new OperationTask2(this).execute();
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public String getHelpTopic() {
        return getHelpUrl();
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // position counts visible tabs only, so hidden entries are skipped when mapping it back to
        // a tag.
        int index = 0;
        for (TagEntry entry : tabs) {
            if (entry.hidden) {
                continue;
            }
            if (index++ == position) {
                // Stored so the next start opens this tab.
                AppUtils.setPref("lastTweaksScreen", entry.tag);
                return;
            }
        }
    }

    @Override
    public String getHelpUrl() {
        return "https://help.example/wp/?page_id=235";
    }
}
