/*
 * Value type for a client whose type is fixed to ANDROID_FIREBASE, so equality, hashing and the
 * text form all depend only on the wrapped AndroidInfo.
 */
package app.core;

public final class AndroidClientInfo extends ClientInfo {
  public final AndroidInfo androidClientInfo;

  public AndroidClientInfo(AndroidInfo androidInfo) {
    this.androidClientInfo = androidInfo;
  }

  @Override
  public final boolean equals(Object o) {
    boolean equal = true;
    if (o == this) {
      return true;
    }
    if (!(o instanceof ClientInfo)) {
      return false;
    }
    ClientInfo clientInfo = (ClientInfo) o;
    ClientType clientType = ClientType.ANDROID_FIREBASE;
    if (!clientType.equals(clientType) || !this.androidClientInfo
                                               .equals(
                                                   ((AndroidClientInfo) clientInfo).androidClientInfo)) {
      equal = false;
    }
    return equal;
  }

  @Override
  public final int hashCode() {
    // The fixed type's hash is xored with 1000003, multiplied by 1000003, then xored with the info
    // hash. Enum hashes are identity-based, so the result is stable only within one process run.
    return ((1000003
                 * (ClientType.ANDROID_FIREBASE.hashCode() ^
                       1000003)) ^
        this.androidClientInfo.hashCode());
  }

  @Override
  public final String toString() {
    String clientType = String.valueOf(ClientType.ANDROID_FIREBASE);
    String info = String.valueOf(this.androidClientInfo);
    // The capacity is only a presize that the builder grows past if needed. A null info prints as
    // "null" through String.valueOf.
    return new StringBuilder(clientType.length() + 68 + info.length())
        .append("ClientInfo{clientType=")
        .append(clientType)
        .append(", androidClientInfo=")
        .append(info)
        .append("}")
        .toString();
  }
}
