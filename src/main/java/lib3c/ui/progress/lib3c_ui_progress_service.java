package lib3c.ui.progress;

/**
 * Progress service bound when the progress UI flag is set
 */
public class lib3c_ui_progress_service extends lib3c_progress_service {

    /**
     * Used by the base class to stop this subclass when its last entry is removed.
     */
    @Override
    public final Class getServiceClass() {
        return lib3c_ui_progress_service.class;
    }
}
