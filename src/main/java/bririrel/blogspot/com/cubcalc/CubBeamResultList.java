/*
 * A list of log rows that can travel in a Bundle. writeToParcel writes the count and then six
 * values per row, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order. The standard travels as its ordinal, so Mod must keep its order between writing and
 * reading.
 */
package bririrel.blogspot.com.cubcalc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import bririrel.blogspot.com.cubcalc.CubBeam.Mod;

public class CubBeamResultList extends ArrayList<CubBeamResultItem> implements Parcelable {
	private static final long serialVersionUID = 1L;
	/**
	 * A Bundle uses createFromParcel to rebuild the list on restore.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CubBeamResultList createFromParcel(Parcel in) {
			return new CubBeamResultList(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	public CubBeamResultList() { }

	/**
	 * Wraps the six values in one item; the parcel constructor adds rows through it.
	 */
	public boolean add(Double c, Double d, Double l, Double result, Mod mod, Double price) {
		return super.add(new CubBeamResultItem(c, d, l, result, mod, price));
	}

	/**
	 * Reads the fields in the order writeToParcel writes them: c, d, l, result, the standard's
	 * ordinal, price.
	 */
	public CubBeamResultList(Parcel in) {
		int size = in.readInt();
		for (int i = 0; i < size; i++)
			add(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble(), Mod.values()[in.readInt()], in.readDouble());
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(size());
		for (CubBeamResultItem i : this) {
			dest.writeDouble(i.c);
			dest.writeDouble(i.d);
			dest.writeDouble(i.l);
			dest.writeDouble(i.result);
			dest.writeInt(i.m.ordinal());
			dest.writeDouble(i.price);
		}
	}
}
