/*
 * Adapter that shows one array while handing out matching entries of a second. getView puts
 * names[position] into the TextNem view of the banksname layout, and getItem returns
 * packages[position], so a selection yields the package rather than the shown text.
 */
package com.BrileDex.apes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BrileDex.R;

public class DiviceListAdapter extends BaseAdapter {

    private String[] names;
    private String[] packages;
    private LayoutInflater inflater;

    public DiviceListAdapter(Context context, String[] names, String[] packages) {
        this.names = names;
        this.packages = packages;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from names alone, so packages must be at least as long or getItem throws
        // ArrayIndexOutOfBoundsException.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return packages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        if (vi == null)
            vi = inflater.inflate(R.layout.banksname, null);

        TextView spinnertext = vi.findViewById(R.id.TextNem);
        spinnertext.setText(names[position]);
        return vi;
    }
}
