/*
 * A list of weight results that Android can pass between components as a Parcelable. writeToParcel
 * stores the item count and then four fields per item, and the Parcel constructor rebuilds the
 * list from that same layout through readFromParcel.
 */
package bririrel.blogspot.com.cubcalc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CubWeightResultList extends ArrayList<CubWeightResultItem> implements Parcelable {
	private static final long serialVersionUID = 1L;
	/**
	 * Android uses CREATOR to unparcel; createFromParcel hands the Parcel to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CubWeightResultList createFromParcel(Parcel in) {
			return new CubWeightResultList(in);
		}

		public Object[] newArray(int size) {
			return null;
		}
	};

	public CubWeightResultList() { }

	@Override
	public boolean add(CubWeightResultItem object) {
		return super.add(object);
	}
	/**
	 * Builds the item from its four values and appends it, so callers do not need to construct
	 * CubWeightResultItem themselves.
	 */
	public boolean add(String name_tree,String moisture,Double volume,Double result) {
		return super.add(new CubWeightResultItem(name_tree, moisture, volume, result));
	}
	public CubWeightResultList(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads fields in the order writeToParcel writes them: name_tree, moisture, volume, result. Java
	 * evaluates the constructor arguments left to right, so reordering them here breaks unparcelling.
	 */
	private void readFromParcel(Parcel in) {
		this.clear();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			CubWeightResultItem c = new CubWeightResultItem(in.readString(), in.readString(), in.readDouble(),in.readDouble());
			this.add(c);
		}
	}
	public int describeContents() {
		return 0;
	}

	/**
	 * The count is written first because readFromParcel reads it to know how many four-field
	 * groups follow.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.size());
		int cnt1 = this.size();
		for(int i1=0;i1<cnt1;i1++) {
			dest.writeString(this.get(i1).name_tree);
			dest.writeString(this.get(i1).moisture);
			dest.writeDouble(this.get(i1).volume);
			dest.writeDouble(this.get(i1).result);
		}
	}
}
