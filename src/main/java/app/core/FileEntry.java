/*
 * Base class for browsable storage entries. It supplies StorageFile defaults, identity, type
 * flags, and extension-based MIME types and icons, while subclasses provide paths, names, streams,
 * type resolution and listings. Entries compare, test equal and hash by their path lowercased in
 * the default locale with one trailing slash removed, so "/Music/" and "/music" are the same
 * entry. type starts unresolved and is filled in lazily by getType the first time isFolder or
 * isLink needs it.
 */
package app.core;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import ccc71.kt.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Locale;

import lib3c.lib3c_root;

public abstract class FileEntry implements StorageFile, Comparable
{
   /**
    * The entry at index i here selects MIME_TYPES[i] in toStringPath and ICON_IDS[i] in
    * getIconResId, so all three arrays must keep the same length and order.
    */
   public static final String[] ARCHIVE_EXTENSIONS = VersionUtils.concat( new String[]{"zip", "jar", "tar", "xtar", "a", "win", "win000", "win001", "win002", "gzip", "gz", "apk"}, VersionUtils.concat( new String[]{"mp3", "mpa", "wav", "3ga", "amr", "ogg", "m4a"}, VersionUtils.concat( new String[]{"mpg", "mp4", "mkv", "avi", "m2ts", "mpeg"}, VersionUtils.concat( new String[]{"jpg", "png", "gif", "jpeg"}, new String[]{"db"}))));
   public static final String[] MIME_TYPES = {"application/zip", "application/jar", "application/tar", "application/x-tar", "application/a", "application/tgz", "application/tgz", "application/tgz", "application/gtz", "application/gzip", "application/gz", "application/vnd.android.package-archive", "audio/mp3", "audio/mpa", "audio/wav", "audio/3ga", "audio/amr", "audio/ogg", "audio/m4a", "video/mpeg", "video/mp4", "video/mkv", "video/avi", "video/m2ts", "video/mpeg", "image/jpg", "image/png", "image/gif", "image/jpg", "application/vnd.sqlite3"};
   public static final int[] ICON_IDS = {R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.shortcut_zip, R.drawable.apk, R.drawable.audio, R.drawable.audio, R.drawable.audio, R.drawable.audio, R.drawable.audio, R.drawable.audio, R.drawable.audio, R.drawable.video, R.drawable.video, R.drawable.video, R.drawable.video, R.drawable.video, R.drawable.video, R.drawable.camera, R.drawable.camera, R.drawable.camera, R.drawable.camera, R.drawable.sqlite3};
   public int type;
   public String name;
   public String mimeType;
   public long lastModified;
   public boolean lightTheme;


   public FileEntry()
   {
      // type 1 means not yet resolved. isFolder and isLink call getType on first use to resolve
      // it, then test for 2 and 3.
      this.type = 1;
      this.name = null;
      this.mimeType = null;
      this.lastModified = -1L;
   }

   @Override
   public File asFile()
   {
      // By default no java.io.File backs the entry, so mkdirs returns false unless a subclass
      // supplies one.
      return null;
   }

   /**
    * Creates the folder and its missing parents.
    */
   public boolean mkdirs()
   {
      File f = asFile();
      return f != null && f.mkdirs();
   }

   @Override
   public Archive getRoot()
   {
      return null;
   }

   @Override
   public StorageFile getCanonical()
   {
      return this;
   }

   @Override
   public boolean isAncestorOf (StorageFile other)
   {
      // Only an entry with the same normalized path qualifies, so by default an entry is its own
      // ancestor and no other entry is.
      return this.equals(other);
   }

   @Override
   public final int compareTo (Object obj)
   {
      String path1, path2;
      if (obj instanceof FileEntry) {
         FileEntry other = (FileEntry) obj;
         path1 = this.getPath();
         path2 = other.getPath();
         // Null paths sort before non-null ones, and two null paths are equal. Any object that is
         // not a FileEntry sorts before this one.
         if (path1 == null && path2 == null) {
            return 0;
         }
         if (path1 == null) {
            return -1;
         }
         if (path2 == null) {
            return 1;
         }

         if (path1.endsWith("/"))
            path1 = path1.substring(0, path1.length() - 1);

         if (path2.endsWith("/"))
            path2 = path2.substring(0, path2.length() - 1);

         // Lowercasing uses the default locale, as hashCode does, so equal entries keep equal
         // hashes.
         String p1 = path1.toLowerCase(Locale.getDefault());
         String p2 = path2.toLowerCase(Locale.getDefault());
         return p1.compareTo(p2);
      }
      return 1;
   }

   @Override
   public final boolean equals (Object o)
   {
      return o instanceof FileEntry && this.compareTo(o) == 0;
   }

   /**
    * The hash of the path as equals compares it: lowercased, without one trailing slash.
    */
   @Override
   public final int hashCode()
   {
      String path = this.getPath();
      if (path == null) {
         return 0;
      }
      if (path.endsWith("/"))
         path = path.substring(0, path.length() - 1);
      return path.toLowerCase(Locale.getDefault()).hashCode();
   }

   @Override
   public boolean isDirectory()
   {
      return this.isFolder();
   }

   @Override
   public String getPath()
   {
      return this.getDisplayPath();
   }

   @Override
   public Uri toUri()
   {
      String file = this.getPath();
      // A null path gives a null Uri instead of reaching Uri.parse.
      return file != null ? Uri.parse(file) : null;
   }

   @Override
   public String toStringPath()
   {
      // Resolves a MIME type in three steps: the fixed table by exact extension, then Android's
      // MimeTypeMap, then sniffing the content with URLConnection.guessContentTypeFromStream. A
      // result containing "null", or no result at all, becomes "unknown". A stream that fails to
      // open is logged and counts as no result.
      InputStream in = null;
      String mime = null;

      String ext = this.getExtension();
      int i = 0;
      while (true) {
         if (i >= FileEntry.ARCHIVE_EXTENSIONS.length) {
            break;
         }
         if (FileEntry.ARCHIVE_EXTENSIONS[i].equals(ext)) {
            mime = FileEntry.MIME_TYPES[i];
            break;
         }
         ++i;
      }
      if (mime == null && ext != null) {
         mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
      }

      if (mime != null) {
         if (mime.contains("null"))
            return "unknown";
         return mime;
      }

      try {
         in = this.openInputStream();
         if (in != null) {
            mime = URLConnection.guessContentTypeFromStream(in);
         } else {
            Log.e("3c.files", "No stream on " + getPath());
         }

      } catch (Exception ex) {
         Log.e("3c.files", "Failed to get MIME type of " + getPath(), ex);
      } finally {
         // The stream is closed even when sniffing fails, and an error while closing is ignored.
         if (in != null) {
            try {
               in.close();
            } catch (IOException ignored) {
            }
         }
      }

      if (mime == null || mime.contains("null"))
         return "unknown";
      return mime;
   }

   public String getExtension()
   {
      String filename = this.getName();
      if (filename != null) {
         // Returns the text after the last dot, lowercased in the US locale: "Photo.JPG" gives
         // "jpg" and "name." gives "". A name with no dot, or a null name, also gives "".
         int index = filename.lastIndexOf('.');
         if (index != -1 && index < filename.length()) {
            return filename.substring(index + 1).toLowerCase(Locale.US);
         }
      }
      return "";
   }

   public final int getIconResId (boolean isApp)
   {
      int folderIcon = R.drawable.up_folder;
      // A folder, or an entry whose type check throws, gets the folder icon. Otherwise the
      // extension is matched case-insensitively against the table, with the generic file icon as
      // the fallback.
      try {
         if (this.isFolder()) {
            return folderIcon;
         }
      } catch (Exception ignored) {
         return folderIcon;
      }
      String extension = this.getExtension();
      int i = 0;
      while (true) {
         if (i >= FileEntry.ARCHIVE_EXTENSIONS.length) {
            break;
         }
         if (extension.compareToIgnoreCase(FileEntry.ARCHIVE_EXTENSIONS[i]) == 0) {
            return FileEntry.ICON_IDS[i];
         }
         ++i;
      }
      return R.drawable.file;
   }

   public final void setLightTheme(boolean light)
   {
      this.lightTheme = light;
   }

   public final boolean isFolder()
   {
      if (this.type == 1) {
         this.getType();
      }
      return this.type == 2;
   }

   public final boolean isLink()
   {
      if (this.type == 1) {
         this.getType();
      }
      return this.type == 3;
   }

   public final boolean isAlias()
   {
      String displayPath = this.getDisplayPath();

      String encodedPath = this.getEncodedPath();
      // A null display path never counts as an alias.
      if (displayPath != null)
         return !displayPath.equals(encodedPath);
      else
         return false;
   }

   public final StorageFile[] getChildren()
   {
      return listFiles();
   }

   public final boolean isAccessible()
   {
      // Passes whether root or pseudo-root is active to setExecutable and returns its result.
      return this.setExecutable(lib3c_root.rootAvailable || lib3c_root.pseudoRootActive);
   }
}
