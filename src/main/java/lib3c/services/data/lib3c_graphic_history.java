/*
 * Parcelable holder for a list of graphic history points, each an int pair, whose CREATOR is a
 * HistoryCreator built with 2. writeToParcel writes every point as two consecutive ints and writes
 * no count in front of them.
 */
package lib3c.services.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.HistoryCreator;

import java.util.ArrayList;
import java.util.Iterator;

public class lib3c_graphic_history implements Parcelable {

    public static final Parcelable.Creator<lib3c_graphic_history> CREATOR = new HistoryCreator(2);
    public ArrayList points;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // each point is written as two ints
        Iterator<int[]> it = this.points.iterator();
        // Each element must be an int[] of length two or more. For example, points (10,5) and
        // (11,7) are written as the ints 10, 5, 11, 7.
        while (it.hasNext()) {
            int[] p = it.next();
            parcel.writeInt(p[0]);
            parcel.writeInt(p[1]);
        }
    }
}
