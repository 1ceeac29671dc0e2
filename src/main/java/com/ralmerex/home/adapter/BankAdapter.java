/*
 * List adapter for bank cards: each row shows the bank name, marked when it is the default card,
 * and the card number, and its edit view reports the row's bank to the hosting context.
 */
package com.ralmerex.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Bank;
import com.ralmerex.util.AppUtils;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    private final Context context;
    private final OnBankClickListener listener;
    private List<Bank> banks;

    public interface OnBankClickListener {
        void onBankClick(Bank bank);
    }

    public BankAdapter(Context context) {
        this.context = context;
        // The context must implement OnBankClickListener; any other context makes this cast throw
        // ClassCastException.
        this.listener = (OnBankClickListener) context;
    }

    public void setBanks(List<Bank> banks) {
        this.banks = banks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list can be shown before setBanks.
        return banks == null ? 0 : banks.size();
    }

    @Override
    public Bank getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows get fresh text and a new click listener, so no old bank stays bound.
        View view = convertView != null ? convertView : AppUtils.inflate(context, R.layout.item_bank);
        final Bank bank = banks.get(position);
        ((TextView) view.findViewById(R.id.tvBankName)).setText(bank.getBank_name() + (bank.getIs_default() == 1 ? "（默认）" : ""));
        ((TextView) view.findViewById(R.id.tvCardNo)).setText(bank.getBank_cardno());
        // The lambda captures this row's bank, so a click reports the card shown in that row.
        view.findViewById(R.id.tvEdit).setOnClickListener(v -> listener.onBankClick(bank));
        return view;
    }
}
