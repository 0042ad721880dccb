/*
 * Reports a failed split install as a Play services ApiException whose Status carries the error
 * code and a readable message; the message gets its detail from two lookup tables.
 */
package app.core;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class SplitInstallException extends ApiException {

  public SplitInstallException(int errorCode) {
    // The message is built inside the super call because super must come first, so the zero check
    // only runs after the Status exists.
    super(new Status(errorCode, buildMessage(errorCode)));
    if (errorCode == 0) {
      throw new IllegalArgumentException("errorCode should not be 0.");
    }
  }

  private static String buildMessage(int errorCode) {
    String name = "";
    // Detail text is added only when both tables know the code. It is the description followed by
    // a documentation reference for the constant's name; otherwise the message ends right after
    // "Split Install Error(n): ".
    if (InstallErrorTable.messages.containsKey(errorCode)
        && InstallErrorTable.constantNames.containsKey(errorCode)) {
      String description = (String) InstallErrorTable.messages.get(errorCode);
      String constantName = (String) InstallErrorTable.constantNames.get(errorCode);
      name = "".concat(
          String.valueOf(description).concat(" (https://developer.android.com/reference/com/google/android/play/core/splitinstall/model/SplitInstallErrorCode.html#"))
              .concat(String.valueOf(constantName))
              .concat(")");
    }
    return String.format("Split Install Error(%d): %s", errorCode, name);
  }

  /**
   * Returns the error code for this exception.
   */
  public int getErrorCode() {
    // The code comes back from the Status set in the constructor, and is never 0.
    return super.getStatusCode();
  }
}
