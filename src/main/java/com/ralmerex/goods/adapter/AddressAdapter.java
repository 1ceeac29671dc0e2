/*
 * Adapter for the saved-address list. Each row shows name, mobile, the address parts joined
 * together, a default tag and an edit link. Edit taps go to the hosting context, which must
 * implement AddressSelectListener.
 */
package com.ralmerex.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Address;
import com.ralmerex.util.AppUtils;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private final Context context;
    private final AddressSelectListener listener;
    private List<Address> addresses;

    public interface AddressSelectListener {
        void editAddress(Address address);
    }

    public AddressAdapter(Context context) {
        this.context = context;
        // Cast at construction, so a context that lacks the interface fails with
        // ClassCastException right here.
        this.listener = (AddressSelectListener) context;
    }

    public void setData(List<Address> addresses) {
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Address getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : AppUtils.inflate(context, R.layout.item_address);
        final Address address = addresses.get(position);
        ((TextView) view.findViewById(R.id.tvRealName)).setText(address.getRealname());
        ((TextView) view.findViewById(R.id.tvMobile)).setText(address.getMobile());
        String text = "";
        // Null parts are skipped and the rest run together with no separator. For example,
        // province "A", city null, area "B" and address "C" give "ABC".
        for (String part : new String[]{address.getProvince(), address.getCity(), address.getArea(), address.getAddr()})
            if (part != null) text += part;
        ((TextView) view.findViewById(R.id.tvAddress)).setText(text);
        // Only an is_default of exactly 1 shows the tag; any other value hides it.
        view.findViewById(R.id.tvDefault).setVisibility(address.getIs_default() == 1 ? View.VISIBLE : View.GONE);
        // Set on every bind, so a recycled row's edit link points at this row's address rather
        // than the one it showed before.
        view.findViewById(R.id.tvEdit).setOnClickListener(v -> listener.editAddress(address));
        return view;
    }
}
