package app.core;

/** Stand-in for kotlinx.coroutines' task context (renamed copy): blocking or not. */
public final class TaskKind {
}
