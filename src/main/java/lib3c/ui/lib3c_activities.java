/*
 * Application hooks whose background initialisation checks for root, refreshes the bundled presets
 * and constructs the tuning controls. Presets are re-extracted from an asset and imported into the
 * app's preferences only when the copy in the data directory is not newer than the installed
 * package file. That covers the first run and each app update. The control objects are created and
 * discarded. postInit does nothing, and both main activity getters return null.
 */
package lib3c.ui;

import android.content.Context;

import app.core.AppHooks;
import app.core.AppUtils;
import app.core.PresetImporter;
import app.core.InitContext;
import app.core.IoTuning;
import app.core.GammaControl;
import app.core.SysctlEntropyScript;
import app.core.SysfsTweak;
import app.core.VersionUtils;

import java.io.File;

import lib3c.lib3c_root;

public class lib3c_activities implements AppHooks {

    @Override
    public void initBackground(InitContext context) {
        Context appContext = context.getApplicationContext();

        // init root here
        lib3c_root.checkRoot();

        // initialize the global preset files, if needed...
        File file = new File(appContext.getApplicationInfo().dataDir + "/presets.zip");
        // A missing file reports lastModified 0, so on first run this comparison is true and
        // extraction happens.
        if (file.lastModified() <= new File(appContext.getApplicationInfo().sourceDir).lastModified()) {
            // The asset read is named presets.mp3, and the import runs only when extraction
            // reports success.
            if (VersionUtils.extractAsset(appContext, "presets.zip".replace(".zip", ".mp3"), file.getAbsolutePath())) {
                PresetImporter.importPresets(appContext, file.getAbsolutePath(), "", AppUtils.getPrefsName(appContext));
            }
        }

        // None of these results are kept; the calls are made only for what the constructors and
        // the probe do.
        SysctlEntropyScript.isPoolSizeSupported(appContext);
        new IoTuning(appContext, 1);
        new IoTuning(appContext, 0);
        new SysfsTweak(appContext, 3);
        new SysfsTweak(appContext, 6);
        new SysfsTweak(appContext, 5);
        new SysfsTweak(appContext, 1);
        new SysfsTweak(appContext, 2);
        new GammaControl(appContext);
    }

    @Override
    public void postInit(InitContext context) {
    }

    @Override
    public Class<?> getMainActivityClass() {
        return null;
    }

    @Override
    public Class<?> getMainActivityPopupClass() {
        return null;
    }
}
