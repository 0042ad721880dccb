package app.core;

/**
 * A saved network folder: its name, connection type (1 SMB2, 2 FTP, 3 WEB, 4 DropBox, 5 Google,
 * 6 SMB, 7 NFS), where it is and how to log in.
 */
public final class NetFolder {
    public String name;
    /**
     * type and port read 0 when the stored table lacks their column.
     */
    public int type;
    public String path;
    public String domain;
    public String password;
    public String user;
    public String server;
    public int port;
    public boolean secure;
}
