/*
 * Keeps CubBoardResultsItem records in an ArrayList that can be written to a Parcel. writeToParcel
 * stores the count and then five doubles per item, and the Parcel constructor reads them back in
 * the same a, b, cc, c, result order.
 */
package bririrel.blogspot.com.cubcalc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CubBoardResultsList extends ArrayList<CubBoardResultsItem> implements Parcelable{

	private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    	@Override
    	public CubBoardResultsList createFromParcel(Parcel in) {
            return new CubBoardResultsList(in);
    	}

		@Override
		public Object[] newArray(int arg0) {
			return null;
		}
	};

	public CubBoardResultsList() {
	}
	
	@Override
	public boolean add(CubBoardResultsItem object){
		return super.add(object);
	}
	
	/**
	 * cc comes before c in the argument order, matching the item constructor.
	 */
	public boolean add(Double a,Double b,Double cc,Double c,Double result){
		return super.add(new CubBoardResultsItem( a,b,cc,c,result));
	}
	
    public CubBoardResultsList(Parcel in) {
    	readFromParcel(in);
    }
    
    private void readFromParcel(Parcel in) {
         // Existing items are dropped first; the read order must match writeToParcel or values
         // land in the wrong fields.
         clear();
        int size = in.readInt();
        for(int i =0;i<size;i++){
        	CubBoardResultsItem c = new CubBoardResultsItem(in.readDouble(),in.readDouble(),in.readDouble(),in.readDouble(),in.readDouble());
        	this.add(c);
        }
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.size());
         int cnt1 = this.size();
         for(int i1 = 0;i1<cnt1;i1++){
            // Each Double is unboxed here, so an item with a null field throws
            // NullPointerException.
            dest.writeDouble(this.get(i1).a);
              dest.writeDouble(this.get(i1).b);
              dest.writeDouble(this.get(i1).cc);
            dest.writeDouble(this.get(i1).c);
            dest.writeDouble(this.get(i1).result);
         }
		
	}

}
