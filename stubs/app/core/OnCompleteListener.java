package app.core;

/** Stand-in for Play services' task completion listener (minified, not served). */
public interface OnCompleteListener {
    void onComplete(ErrorResult task);
}
