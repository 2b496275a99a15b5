/*
 * Adapter for a mini statement, one row per map in the list. getView reads the keys date, txnType,
 * amount and narration into the ministatementrow views and puts a rupee sign before the amount.
 * The list is kept by reference, not copied, so later changes show after notifyDataSetChanged.
 */
package com.BrileDex.apes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BrileDex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MiniStatementAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;

    public MiniStatementAdapter(Context context, ArrayList<HashMap<String, String>> data) {
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        // A recycled row is reused as it is, and all four fields are overwritten, so no text from
        // an earlier position remains.
        if (vi == null)
            vi = inflater.inflate(R.layout.ministatementrow, parent, false);

        HashMap<String, String> line = data.get(position);
        ((TextView) vi.findViewById(R.id.tvDate)).setText(line.get("date"));
        ((TextView) vi.findViewById(R.id.tvTxnType)).setText(line.get("txnType"));
        ((TextView) vi.findViewById(R.id.tvAmount)).setText("₹" + line.get("amount"));
        ((TextView) vi.findViewById(R.id.tvNarration)).setText(line.get("narration"));
        return vi;
    }
}
