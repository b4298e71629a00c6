/*
 * Shows a list of calculated entries, each holding c, d, l, a result, a Mod and a price, as one
 * line of text per row in an Android list view. Add, Replace, RemoveAt, removelast, clear and the
 * list-taking Add change mItems and then call notifyDataSetChanged so the view redraws. getView
 * reuses a recycled row or inflates a new one, and bindView then builds its text. Cost figures
 * appear only while mCostVisible is true; setCostVisible does not refresh rows itself, so the
 * change shows when rows are next bound.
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

import bririrel.blogspot.com.cubcalc.CubBeam.Mod;

public class CubBeamResultsAdapter extends BaseAdapter {
    public CubBeamResultList mItems = new CubBeamResultList();

    public DecimalFormat formatter;

    private Context context;

    private String[] mStandarts;
    private boolean mCostVisible;

    public CubBeamResultsAdapter(Context context, boolean costVisible) {

        this.context = context;
        // The pattern prints up to seven fraction digits, with no trailing zeros and no grouping,
        // so 0.1250000 prints as "0.125" and 3.0 prints as "3".
        formatter = new DecimalFormat("#########.#######");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        // The separator is forced to '.' whatever the device locale, so the output stays the same
        // across devices.
        dfs.setDecimalSeparator('.');
        formatter.setDecimalFormatSymbols(dfs);
        // bindView reads indices 0 to 4 of this array for the five Mod values, so the resource
        // needs at least five entries in that order.
        mStandarts = context.getResources().getStringArray(R.array.tree_standarts);
        mCostVisible = costVisible;
        }

    public void Add(Double c, Double d, Double l,Double result, Mod mod,Double price ) {
        mItems.add(c,d,l, result, mod,price);
        notifyDataSetChanged();
        }

    public void setCostVisible(boolean costVisible) {
        this.mCostVisible = costVisible;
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
        // The id is just the position, so the ids of later rows shift after a removal.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        View v;
        // A recycled row already has the inflated layout, so only its text needs rebinding.
        if (view != null)
            v = view;
        else
            v = newView(context, parent);

        bindView(i, v);

        return v;
    }

    private View newView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.cubbeamresultitem, parent, false);
    }

    private void bindView(int position, View view) {

        TextView textView = view.findViewById(R.id.textView1);


        StringBuilder s = new StringBuilder();
        s.append((position + 1)).append(". ").append(context.getString(R.string.beamrez1)).append(' ').append(mItems.get(position).l).append(context.getString(R.string.beamrez25));
        // If m matches none of the five values, no " (" is written, but the ") " below is still
        // appended.
        if (mItems.get(position).m == Mod.iso) {
            s.append(" (").append(mStandarts[0]);
        } else if (mItems.get(position).m == Mod.gost) {
            s.append(" (").append(mStandarts[1]);
        } else if (mItems.get(position).m == Mod.cil) {
            s.append(" (").append(mStandarts[2]);
        }else if (mItems.get(position).m == Mod.gost2) {
            s.append(" (").append(mStandarts[3]);
        }else if (mItems.get(position).m == Mod.gost3) {
            s.append(" (").append(mStandarts[4]);
        }
        // The price is added inside the brackets only when it is nonzero and costs are visible.
        if (mItems.get(position).price != 0 && mCostVisible) {
            s.append(',').append(context.getString(R.string.cost2)).append(": ").append(mItems.get(position).price);
        }
        s.append(") ").
                append(context.getString(R.string.beamrez27)).append(' ').append(mItems.get(position).d).
                append(context.getString(R.string.beamrez3)).append(' ').append(mItems.get(position).c.intValue()).
                append(context.getString(R.string.beamrez35)).append(' ').append(formatter.format(mItems.get(position).result)).append(context.getString(R.string.beamrez4));



        if (mItems.get(position).result != 0 && mCostVisible) {
            // The total is result times price, for example 0.125 × 800 = 100.
            s.append(' ').append(context.getString(R.string.beamrez5)).append(formatter.format(mItems.get(position).result * mItems.get(position).price));

        }

        textView.setText(s.toString());

    }

    public void removelast() {

        if (mItems.size() > 0) {
            mItems.remove(mItems.size() - 1);
            notifyDataSetChanged();
        }

    }

    public void clear() {
        mItems.removeAll(mItems);
        notifyDataSetChanged();

    }

    public void Replace(int position, Double c, Double dd, Double ll, Double srez, Mod mod, Double price) {
        // Out-of-range positions are ignored silently, with no change and no redraw.
        if (mItems.size() > position && position >= 0) {
            mItems.get(position).c = c;
            mItems.get(position).d = dd;
            mItems.get(position).l = ll;
            mItems.get(position).m = mod;
            mItems.get(position).result = srez;
            mItems.get(position).price = price;
            notifyDataSetChanged();
        }
    }

    public void RemoveAt(int position) {
        mItems.remove(position);

        notifyDataSetChanged();


    }

    public void Add(CubBeamResultList newItems) {

        // The given list itself is kept, not copied, so later changes made through the caller's
        // reference show up in this adapter.
        this.mItems = newItems;
        notifyDataSetChanged();

    }


}
