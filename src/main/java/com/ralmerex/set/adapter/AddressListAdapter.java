/*
 * List adapter for the address admin screen. Each row shows the name, the mobile number and the
 * joined address, plus a default checkbox, an edit link and a delete link. These controls report
 * to the hosting context through AddressActionListener, and delete asks for confirmation first.
 * setData swaps in a new backing list and refreshes the view.
 */
package com.ralmerex.set.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.online.R;
import com.ralmerex.model.Address;
import com.ralmerex.myview.ConfirmDialog;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	public interface AddressActionListener {
		void onDeleteAddress(Address address);

		void onEditAddress(Address address);

		void onSetDefault(Address address);
	}

	private final Context context;
	private final AddressActionListener listener;
	private List<Address> addresses;

	public AddressListAdapter(Context context) {
		this.context = context;
		// The context must implement AddressActionListener, or this cast throws
		// ClassCastException.
		this.listener = (AddressActionListener) context;
	}

	public void setData(List<Address> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before setData is
		// called.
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
		// Every text and listener is set again below, so a recycled row never acts on the address
		// it showed before.
		View view = convertView != null ? convertView : View.inflate(context, R.layout.item_address_admin, null);
		final Address address = getItem(position);
		((TextView) view.findViewById(R.id.tvRealName)).setText(address.getRealname());
		((TextView) view.findViewById(R.id.tvMobile)).setText(address.getMobile());
		((TextView) view.findViewById(R.id.tvAddress)).setText(
				(address.getProvince() == null ? "" : address.getProvince())
						+ (address.getCity() == null ? "" : address.getCity())
						+ (address.getArea() == null ? "" : address.getArea()) + address.getAddr());
		final CheckBox cb = (CheckBox) view.findViewById(R.id.cbDefault);
		cb.setChecked(address.getIs_default() == 1);
		cb.setOnClickListener(v -> {
			// The checkbox has already toggled by the time the click arrives, so its new state is
			// written to the address before the listener is told.
			address.setIs_default(cb.isChecked() ? 1 : 0);
			listener.onSetDefault(address);
		});
		view.findViewById(R.id.tvEdit).setOnClickListener(v -> listener.onEditAddress(address));
		// The listener hears about a delete only after the dialog is confirmed.
		view.findViewById(R.id.tvDelete).setOnClickListener(v -> new ConfirmDialog(context).builder()
				.setMessage("确定删除该地址？").setOnConfirmListener(d -> listener.onDeleteAddress(address)).show());
		return view;
	}
}
