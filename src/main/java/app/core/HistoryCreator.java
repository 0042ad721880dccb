package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lib3c.services.data.lib3c_graphic_history;

/**
 * Reads a graphic history back: its points, two ints each, up to the end of the parcel (kind 2:
 * the number of ints a point holds).
 */
public final class HistoryCreator implements Parcelable.Creator<lib3c_graphic_history> {
    public final int kind;

    public HistoryCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public lib3c_graphic_history createFromParcel(Parcel parcel) {
        lib3c_graphic_history history = new lib3c_graphic_history();
        history.points = new ArrayList();
        // A point needs 4 bytes per int, so kind 2 needs 8. A tail shorter than one point is left
        // unread.
        while (parcel.dataAvail() >= 4 * kind) {
            int[] point = new int[kind];
            for (int i = 0; i < kind; i++) {
                point[i] = parcel.readInt();
            }
            history.points.add(point);
        }
        return history;
    }

    @Override
    public lib3c_graphic_history[] newArray(int size) {
        return new lib3c_graphic_history[size];
    }
}
