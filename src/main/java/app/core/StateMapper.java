package app.core;

/** Maps a SplitInstallSessionState to another one. */
public interface StateMapper {

  /**
   * Turns one session state into another.
   */
  SplitInstallState mapState(SplitInstallState state);
}
