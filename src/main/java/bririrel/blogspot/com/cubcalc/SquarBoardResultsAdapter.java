/*
 * A list adapter that shows each board entry as a line reading width, length and their product
 * (the area). Entries are added one at a time or replaced by a whole list, and each change
 * triggers notifyDataSetChanged so the list view redraws.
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

public class SquarBoardResultsAdapter extends BaseAdapter {
	public CubBoardResultsList mItems = new CubBoardResultsList();
	public DecimalFormat formatter;
	private Context context;
	public SquarBoardResultsAdapter(Context context) {
		this.context = context;
		formatter = new DecimalFormat("#########.####");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		formatter.setDecimalFormatSymbols(dfs);
	}
	public void Add(Double a,Double b) {
		// Only a and b are used for display; the other three fields are stored as zero.
		mItems.add(a, b, 0.0, 0.0, 0.0);
		notifyDataSetChanged();
	}
	public void Add (CubBoardResultsList list) {
		// The given list object is kept itself, not copied, so later changes made through the
		// caller's reference appear here.
		mItems=list;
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
	public View getView(int i, View view, ViewGroup vg) {
		View v;
        if (view != null) {
            v = view;
        } else {
            v = newView(context, vg);
        }
        bindView(i,v);
        return v;
	}
	private View newView(Context context, ViewGroup parent) {
        // Rows use the same item layout as the beam results and fill its textView1.
        return LayoutInflater.from(context).inflate(R.layout.cubbeamresultitem, parent, false);
    }
    private void bindView(int position, View view) {
    	TextView textView = (TextView) view.findViewById(R.id.textView1);
    	// Builds the line from string resources: ww, width, boardrez35, l, length, met, then " = "
    	// and the product with met2. For example, a=0.2 and b=3 give a double product of
    	// 0.6000000000000001, which the formatter prints as "0.6".
    	StringBuilder s=new StringBuilder(context.getString(R.string.ww));
    	s.append(' ');
    	s.append(formatter.format(mItems.get(position).a));
    	s.append(context.getString(R.string.boardrez35));
    	s.append(' ');
    	s.append(context.getString(R.string.l));
    	s.append(' ');
    	s.append(formatter.format(mItems.get(position).b));
    	s.append(context.getString(R.string.met));
    	s.append(' ');
    	s.append('=');
    	s.append(' ');
    	s.append(formatter.format(mItems.get(position).a*mItems.get(position).b));
    	s.append(context.getString(R.string.met2));
		textView.setText(s.toString());
	}
    public void removelast () {
		// Safe on an empty list: nothing is removed and the view is not told to refresh.
		if (mItems.size()>0) {
			mItems.remove(mItems.size()-1);
			notifyDataSetChanged();
		}
	}
	public void clear () {
		// Empties the list in place, so the same object stays bound to the adapter.
		mItems.removeAll(mItems);
		notifyDataSetChanged();
	}
}
