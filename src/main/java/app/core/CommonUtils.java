/*
 * Static helpers used across the app: nullable Bundle parceling, crash recording, path joining, a
 * base-64 decoder, a list of days between dates, a hidden-tab preference reader, octal parsing of
 * byte fields, ordered set union and reflective suppressed-exception attachment. The helpers keep
 * no state of their own. readNullable and writeNullable are a pair and must be used in the same
 * order on the writing and reading side of a Parcel.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class CommonUtils
{

  public static final Decision closedEmpty = new Decision("CLOSED_EMPTY", 4);
  public static final String[] REMOTE_SCHEMES =
      {"file", "content", "smb", "smb2", "db", "web", "webs", "ftp", "ftps", "dbx", "nfs"};

  /**
   * Any nonzero marker means a body follows and is built by creator; zero yields null and reads
   * nothing more.
   */
  public static Object readNullable (Parcel in, Parcelable.Creator creator)
  {
    return in.readInt() != 0 ? creator.createFromParcel(in) : null;
  }

  /**
   * Writes marker 1 then the Bundle, or only marker 0 for null.
   */
  public static void writeNullable (int flags, Bundle value, Parcel dest)
  {
    if (value != null) {
      dest.writeInt(1);
      value.writeToParcel(dest, flags);
      return;
    }
    dest.writeInt(0);
  }
  
  /**
   * Records a crash; a failure while recording is only logged.
   *
   * @param context the application context
   * @param ex the exception or throwable
   */
  public static void logCrash(Context context, Throwable ex) {
    // The context is recorded before the exception. If the first call throws, the second is
    // skipped, and nothing reaches the caller.
    try {
      ProfileIdStore.record(context);
      ProfileIdStore.record(ex);
    }
    catch (Exception e) {
      Log.e("CrashUtils", "Error adding exception to DropBox!", e);
    }
  } 
  
  /**
   * Joins with exactly one slash at the seam: "a/" and "/b" drop the child's slash, "a" and "b"
   * insert one, and a single slash on either side is kept by plain concatenation. A null child
   * returns parent unchanged.
   */
  public static String joinPath (String parent, String child)
  {
    if (child == null) {
      return parent;
    }
    boolean parentSlash = parent.endsWith("/");
    boolean childSlash = child.startsWith("/");
    if (parentSlash && childSlash) {
      return new StringBuilder(parent).append(child.substring(1)).toString();
    }
    if (!parentSlash && !childSlash) {
      return TextUtils2.concat3(parent, "/", child);
    }
    return parent.concat(child);
  }

  public static FileEntry fileFromPath (String parent, String child) {
    return FileAccess.fromPath(joinPath(parent, child));
  }

  /**
   * Uses Base64Tables.DECODE, where a -1 entry is skipped, a -2 entry ends the data and any other
   * negative entry throws IllegalArgumentException. state counts digits held in value (0 to 3);
   * states 4 and 5 mean one and two terminators were seen after a partial group. Output is sized
   * to the bound length*3/4 and trimmed at the end. For 6 plain digits outLength is 4: the fast
   * path emits 3 bytes, the last two digits leave state 2, and the final flush adds one byte, so
   * the array is returned untrimmed.
   */
  public static byte[] base64Decode (String arg)
  {
    byte[] input = arg.getBytes();
    int length = input.length;
    int outLength = (length * 3) / 4;
    byte[] output = new byte[outLength];
    int outPos = 0;
    int state = 0;
    int value = 0;
    int inPos = 0;
    while (inPos < length) {
      if (state == 0) {
        // Fast path: decode complete 4-character groups
        while (inPos + 4 <= length) {
          // Any negative table entry makes the OR negative, so one skipped or terminating
          // character sends that group to the per-character states.
          value = (Base64Tables.DECODE[input[inPos] & 0xff] << 18) | (Base64Tables.DECODE[input[inPos + 1] & 0xff] << 12) | (Base64Tables.DECODE[input[inPos + 2] & 0xff] << 6) | Base64Tables.DECODE[input[inPos + 3] & 0xff];
          if (value < 0) {
            break;
          }
          output[outPos + 2] = (byte) value;
          output[outPos + 1] = (byte) (value >> 8);
          output[outPos] = (byte) (value >> 16);
          outPos += 3;
          inPos += 4;
        }
        if (inPos >= length) {
          break;
        }
      }
      int next = inPos + 1;
      int digit = Base64Tables.DECODE[input[inPos] & 0xff];
      if (state == 0) {
        if (digit < 0) {
          if (digit != -1) {
            throw new IllegalArgumentException("bad base-64");
          }
        } else {
          state = state + 1;
          value = digit;
        }
      } else if (state == 1) {
        if (digit < 0) {
          if (digit != -1) {
            throw new IllegalArgumentException("bad base-64");
          }
        } else {
          digit = (value << 6) | digit;
          state = state + 1;
          value = digit;
        }
      } else if (state == 2) {
        if (digit < 0) {
          if (digit == -2) {
            // A terminator after two digits (12 bits) yields one byte from the top 8 bits, and a
            // second terminator is then required.
            output[outPos] = (byte) (value >> 4);
            state = 4;
            outPos++;
          } else if (digit != -1) {
            throw new IllegalArgumentException("bad base-64");
          }
        } else {
          digit = (value << 6) | digit;
          state = state + 1;
          value = digit;
        }
      } else if (state == 3) {
        if (digit < 0) {
          if (digit == -2) {
            // A terminator after three digits (18 bits) yields two bytes, dropping the low 2 bits.
            output[outPos + 1] = (byte) (value >> 2);
            output[outPos] = (byte) (value >> 10);
            outPos += 2;
            state = 5;
          } else if (digit != -1) {
            throw new IllegalArgumentException("bad base-64");
          }
        } else {
          digit = (value << 6) | digit;
          output[outPos + 2] = (byte) digit;
          output[outPos + 1] = (byte) (digit >> 8);
          output[outPos] = (byte) (digit >> 16);
          outPos += 3;
          state = 0;
          value = digit;
        }
      } else if (state == 4) {
        if (digit == -2) {
          state++;
        } else if (digit != -1) {
          throw new IllegalArgumentException("bad base-64");
        }
      } else if (state == 5) {
        if (digit != -1) {
          throw new IllegalArgumentException("bad base-64");
        }
      }
      inPos = next;
    }
    // Digits left without terminators are flushed here: one lone digit cannot form a byte and
    // throws, two give one byte, three give two. A single terminator after two digits also throws.
    if (state == 1) {
      throw new IllegalArgumentException("bad base-64");
    }
    if (state != 2) {
      if (state != 3) {
        if (state == 4) {
          throw new IllegalArgumentException("bad base-64");
        }
      }
      else {
        int second = outPos + 1;
        output[outPos] = (byte) (value >> 10);
        outPos = second + 1;
        output[second] = (byte) (value >> 2);
      }
    } else {
      output[outPos] = (byte) (value >> 4);
      outPos++;
    }
    if (outPos == outLength) {
      return output;
    }
    byte[] trimmed = new byte[outPos];
    System.arraycopy(output, 0, trimmed, 0, outPos);
    return trimmed;
  }
  
  /**
   * Get ArrayList with all the days included between two dates
   *
   * @param fromDate the initial date
   * @param toDate the final date
   * @return ArrayList with days included
   */
  public static ArrayList<Calendar> daysBetween(Date fromDate, Date toDate)
  {
    // Counts whole 24-hour periods between the two instants and adds one copy of fromDate per day
    // strictly between them. From midnight on day 1 to midnight on day 5, diffDays is 4, so i runs
    // from 1 to 3 and days 2, 3 and 4 are returned. A toDate less than two days later, or one
    // before fromDate, gives an empty list.
    ArrayList<Calendar> days = new ArrayList<Calendar>();
    Calendar fromCal = Calendar.getInstance();
    fromCal.setTime(fromDate);

    Calendar toCal = Calendar.getInstance();
    toCal.setTime(toDate);

    long fromMillis = fromCal.getTimeInMillis();
    long toMillis = toCal.getTimeInMillis();

    // Calculate difference in days
    long diff = toMillis - fromMillis;
    long diffDays = TimeUnit.MILLISECONDS.toDays(diff);
    
    // Add the number of days to the previous calendar's date
    for (int i=1; i<diffDays; i++) {
      Calendar cal = (Calendar)fromCal.clone();
      days.add(cal);
      // The clone is already in the list, so shifting it after adding still changes the stored
      // element.
      cal.add(Calendar.DAY_OF_MONTH, i);
    }

    return days;
  }
  
  /**
   * Get an array with the ids of all hidden tabs
   *
   * @return an array with the ids of all hidden tabs
   */
  public static String[] getHiddenTabs()
  {
    String tabs = AppUtils.getPrefs().getString("ui.hidden.tabs.tweaks", "", false);
    // An empty preference returns a zero-length array instead of being split; otherwise ids are
    // separated by '|'.
    if (tabs.length() == 0)
      return new String[0];
    return VersionUtils.splitString(tabs, '|');
  }
  
  /**
   * Parse an octal number, skipping leading spaces and zeros; stops at a NUL or at a space after the digits.
   */
  public static long parseOctal(int off, int len, byte[] buffer) {
    // end is exclusive. The bytes of "  0755 " skip two spaces and the leading zero, then
    // accumulate 7, 5 and 5 into 7*64+5*8+5 = 493, and the trailing space returns. A field of only
    // spaces and zeros returns 0, and a zero after the first nonzero digit counts as a digit.
    int end = off + len;
    long result = 0L;
    boolean leading = true;
    for (; off < end; off++) {
      int currentByte = buffer[off];
      if (currentByte == 0) {
        break;
      }
      if (currentByte == ' ' || currentByte == '0') {
        if (leading) {
          continue;
        }
        if (currentByte == ' ') {
          return result;
        }
      }
      result = (result << 3) + (currentByte - '0');
      leading = false;
    }
    return result;
  }

  /**
   * Returns a new set with the elements of set first and then the others, in insertion order;
   * duplicates keep their first position.
   */
  public static <T> LinkedHashSet<T> union(Set<? extends T> set, Set<? extends T> elements) {
    Preconditions.checkNotNullParameter(set, "<this>");
    Preconditions.checkNotNullParameter(elements, "elements");
    LinkedHashSet result = new LinkedHashSet<>(MapsKt.mapCapacity(elements.size() + set.size()));
    result.addAll(set);
    result.addAll(elements);
    return result;
  }

  public static void addSuppressed(Throwable cause, Throwable exception) {
    try {
      // The method is looked up by reflection at run time. If the lookup or the call fails, the
      // exception is dropped silently and cause stays as it was.
      Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(cause, exception);
    } catch (Exception e) {
    }
  }

}
