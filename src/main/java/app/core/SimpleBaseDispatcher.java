package app.core;

/** @noinspection NullableProblems*/
public abstract class SimpleBaseDispatcher extends BaseDispatcher {
}
