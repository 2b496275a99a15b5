/*
 * Fills a spinner or list with bank names. Each row view is inflated once and later reused, and it
 * shows the bank_name of the BankData at that position in the list passed to the constructor.
 */
package com.BrileDex.apes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BrileDex.R;
import com.BrileDex.apes.bankTransfer.model.BankData;

import java.util.ArrayList;
import java.util.HashMap;

public class APESBankAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<BankData> data;
    /**
     * Static, so every adapter instance shares one inflater. Each constructor call replaces it
     * with one obtained from the newest activity.
     */
    private static LayoutInflater inflater = null;
    public Context con;

    Typeface face;

    public APESBankAdapter(Activity a, ArrayList<BankData> dataModelList) {
        this.activity = a;
        this.data = dataModelList;
        Log.d("data", String.valueOf(dataModelList));
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the BankData, so callers must look the bank up in their
        // own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {

        HashMap<String, String> detail = new HashMap<>();
        Log.d("detail", String.valueOf(detail));
        // A recycled row is reused as is. Only its text is overwritten below, so a row never keeps
        // the previous bank's name.
        if (vi == null)
            vi = inflater.inflate(R.layout.banksname, null);

        Log.d("vi12", String.valueOf(vi));

        TextView spinnertext = (TextView) vi.findViewById(R.id.TextNem);
        spinnertext.setText(data.get(position).getBank_name());
        return vi;
    }

}
