package app.core;

/**
 * The kind of a confirm dialog. A remembered answer is stored per kind; PERMANENT prompts are
 * always asked.
 */
public enum PromptType {
    /**
     * Each kind keeps its own remembered answer, PERMANENT excepted.
     */
    PERMANENT, RESET_SYSCTL
}
