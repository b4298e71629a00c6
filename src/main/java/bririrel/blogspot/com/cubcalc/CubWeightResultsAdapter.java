/*
 * A list adapter that shows each weight result as one numbered line of text. Add, Replace,
 * RemoveAt, removelast and clear change mItems and then call notifyDataSetChanged, so the list
 * view redraws. getView reuses a recycled row when it has one, otherwise it inflates the row
 * layout, and then it fills the row's text in bindView.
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

public class CubWeightResultsAdapter extends BaseAdapter {
	/**
	 * Public and replaceable: Add(CubWeightResultList) swaps in the caller's list object itself,
	 * so later changes made through either reference affect the other.
	 */
	public CubWeightResultList mItems = new CubWeightResultList();
	public DecimalFormat formatter;
	private Context context;
	public CubWeightResultsAdapter(Context context) {
		this.context = context;
		// Shows up to four decimal places with no grouping and drops trailing zeros, so 3.0
		// becomes "3" and 1.23456 becomes "1.2346". The separator is forced to '.' whatever the
		// device locale is.
		formatter = new DecimalFormat("#########.####");
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator('.');
		formatter.setDecimalFormatSymbols(dfs);
	}
	public void Add(String name_tree,String moisture,Double volume,Double result) {
		mItems.add(name_tree, moisture, volume, result);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mItems.size();
	}
	@Override
	public CubWeightResultItem getItem(int position) {
		return mItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int i, View view, ViewGroup parent) {
		View v;
        // The list view passes back an earlier row for reuse, so inflating only when view is null
        // keeps scrolling cheap.
        if (view != null) {
            v = view;
        } else {
            v = newView(context, parent);
        }
        bindView(i,v);
        return v;
	}
	private View newView(Context context, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.cubbeamresultitem, parent, false);
	}
	private void bindView(int position, View view) {
		TextView textView = (TextView) view.findViewById(R.id.textView1);
		// Numbering is 1-based (position 0 shows "1. "). The line is built from the weightrez1..4
		// strings around name, moisture, volume and result.
		textView.setText(String.valueOf(position+1)+". "+mItems.get(position).name_tree+" "+context.getString(R.string.weightrez1)+" "+mItems.get(position).moisture+context.getString(R.string.weightrez2)+" "+formatter.format(mItems.get(position).volume)+context.getString(R.string.weightrez3)+" = "+formatter.format(mItems.get(position).result)+context.getString(R.string.weightrez4));
	}
	/**
	 * Does nothing on an empty list, so the view is not asked to refresh without a change.
	 */
	public void removelast () {
		if (mItems.size()>0) {
			mItems.remove(mItems.size()-1);
			notifyDataSetChanged();
		}
	}
	public void clear () {
		// Removing the list's own elements from itself leaves it empty.
		mItems.removeAll(mItems);
		notifyDataSetChanged();
	}
	public void Replace(int position,String name_tree,String moisture,Double volume,Double srez) {
		// Positions outside 0..size-1 are ignored silently, with no exception and no refresh.
		if (mItems.size()>position && position>=0) {
			mItems.get(position).name_tree=name_tree;
			mItems.get(position).moisture=moisture;
			mItems.get(position).result=srez;
			mItems.get(position).volume=volume;
			notifyDataSetChanged();
		}
	}
	public void RemoveAt (int position) {
		// There is no bounds check here, so a bad position makes ArrayList.remove throw
		// IndexOutOfBoundsException.
		mItems.remove(position);
		notifyDataSetChanged();
	}
	public void Add(CubWeightResultList newItems) {
		mItems=newItems;
		notifyDataSetChanged();
	}
}
