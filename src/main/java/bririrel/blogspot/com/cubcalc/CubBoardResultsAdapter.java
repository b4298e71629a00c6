/*
 * Shows board calculation results, one formatted line per row, from a CubBoardResultsList of
 * CubBoardResultsItem records. Each mutator changes that list and then calls notifyDataSetChanged,
 * so the ListView rebuilds rows through getView, which reuses recycled rows and fills their
 * TextView in bindView.
 */
package bririrel.blogspot.com.cubcalc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class CubBoardResultsAdapter extends BaseAdapter{
	private Context context;
	public CubBoardResultsList mItems = new CubBoardResultsList();
	public DecimalFormat formatter;
	
	public CubBoardResultsAdapter(Context context) {
    super();
    this.context = context;
    // Up to four fraction digits with no grouping, e.g. 1.23456 prints as 1.2346 and 3.0 as 3; the
    // separator is forced to '.' whatever the device locale uses.
    formatter = new DecimalFormat( "#########.####");
	DecimalFormatSymbols dfs= new DecimalFormatSymbols();
	dfs.setDecimalSeparator('.');
	formatter.setDecimalFormatSymbols(dfs);
}

	public void Add(Double a, Double b, Double cc, Double c, Double result) {
	mItems.add(a,b,cc,c,result);
	notifyDataSetChanged();
	}
  @Override
  public int getCount() {
    return mItems.size();
  }

  @Override
  public Object getItem(int position) {
    return mItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
  
  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    View v;

    if (view != null) {
      v = view;
    } else {
      v = newView(context, viewGroup);
    }
    bindView(i,v);
    return v;
  }

  private View newView(Context context, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.cubbeamresultitem, parent, false);
  }

  private void bindView(int position, View view) {
    TextView textView = (TextView) view.findViewById(R.id.textView1);
    // cc goes through intValue, so its fraction is truncated rather than formatted; the row number
    // is position+1, so the first row starts with "1.".
    textView.setText((position+1)+". "+context.getString(R.string.boardrez1)+" "+formatter.format(mItems.get(position).a)+context.getString(R.string.boardrez2)+" "+formatter.format(mItems.get(position).b)+context.getString(R.string.boardrez3)+" "+formatter.format(mItems.get(position).c)+context.getString(R.string.boardrez35)+" "+mItems.get(position).cc.intValue()+context.getString(R.string.beamrez35)+" "+formatter.format(mItems.get(position).result)+context.getString(R.string.beamrez4));
  }
	public void removelast() {
		// On an empty list nothing is removed and no refresh is sent.
		if (mItems.size()>0){	
			mItems.remove(mItems.size()-1);
	  notifyDataSetChanged();
		}
	}
	public void clear() {
		mItems.removeAll(mItems);
		notifyDataSetChanged();		
	}
	public void Add(CubBoardResultsList cubBoardResultsList) {
		// The adapter now shares the given list instead of copying it, so later edits through the
		// adapter also change the caller's object.
		mItems = cubBoardResultsList;
		notifyDataSetChanged();
	}
	public void Replace(int position, Double a, Double b, Double cc,
			Double c, Double srez) {
		// An out-of-range position is ignored without error; otherwise the existing item is
		// overwritten in place.
		if (mItems.size()>position&&position>=0){
			mItems.get(position).c = c;
			mItems.get(position).a = a;
			mItems.get(position).b = b;
			mItems.get(position).cc = cc;
			mItems.get(position).result = srez;
			notifyDataSetChanged();
			}
		
	}

}
