/*
 * Message list page filled with five locally built sample entries; getPageState builds the list
 * before createSuccessView hands it to the adapter.
 */
package com.ralmerex.home.notify;

import android.view.View;
import android.widget.ListView;

import com.ralmerex.adapter.MessageAdapter;
import com.ralmerex.util.AppUtils;
import com.ralmerex.model.MessageXt;
import com.ralmerex.myview.LoadPageHelper;
import com.example.online.BaseFragment;
import com.example.online.R;

import java.util.ArrayList;
import java.util.List;

public class MessageXtFragment extends BaseFragment {

	private MessageAdapter adapter;
	private ListView listView;
	private List<MessageXt> messages;

	@Override
	protected View createSuccessView() {
		View view = AppUtils.inflate(R.layout.fragment_message_xtxx);
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new MessageAdapter(getActivity());
		listView.setAdapter(adapter);
		adapter.setData(messages);

		return view;
	}

	@Override
	protected LoadPageHelper.LoadState getPageState() {
		// Building the list here is what makes messages non-null by the time createSuccessView
		// passes it to setData.
		loadMessages();
		return LoadPageHelper.LoadState.SUCCESS;
	}

	private void loadMessages() {
		// Each call replaces the list, producing entries with ids 0 to 4 and a fixed date string.
		messages = new ArrayList<>();
		for (int i = 0; i < 5; i++) {
			messages.add(new MessageXt(i, "标题" + i, "2015-10-02"));
		}
	}

}
