/*
 * Shows a list of MultiListData rows: header rows show only a title, and other rows show a check
 * image and their name. The adapter keeps its own shallow copy of the given list, and getCount,
 * getView and getList all use that copy. Adding or removing rows in the caller's list later has no
 * effect here, but a check state changed on a shared row object shows on the next redraw.
 */
package Com.weldano.minit.component.setting.adapter;

import Com.weldano.minit.R;
import Com.weldano.minit.component.setting.model.MultiListData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MultiListAdapter extends ArrayAdapter<MultiListData> {

	private LayoutInflater inflater;

	private ArrayList<MultiListData> mArray;

	public MultiListAdapter(Context context, int rowResourceId,
			ArrayList<MultiListData> objects) {
		super(context, rowResourceId, objects);

		inflater = LayoutInflater.from(context);
		// clone copies only the list, so the MultiListData objects stay shared with the caller.
		mArray = (ArrayList<MultiListData>) objects.clone();

	}

	@Override
	public int getCount() {
		return mArray != null ? mArray.size() : 0;
	}

	/**
	 * Returns the adapter's copy, whose rows are the same objects the adapter draws.
	 */
	public ArrayList<MultiListData> getList() {
		return mArray;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MultiListData data = null;
		ItemHolder holder = null;
		// Rows are recycled: a new view keeps its child views in an ItemHolder tag, so a reused
		// view skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.setting_multi_list_item, parent, false);
			holder = new ItemHolder();
			holder.mCheck = (ImageView) convertView.findViewById(R.id.setting_widget_multi_list_item_img_check);
			holder.mTitle = (TextView) convertView.findViewById(R.id.setting_widget_multi_list_item_txt_title);
			holder.mContent = (TextView) convertView.findViewById(R.id.setting_widget_multi_list_item_txt_content);
			convertView.setTag(holder);

		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		data = mArray.get(position);
		// Both branches set every visibility and the background, because a recycled view may last
		// have shown the other row type.
		if (data.isHeader()) {
			convertView.setBackgroundResource(R.drawable.setting_multi_list_bg_header);
			holder.mCheck.setVisibility(View.INVISIBLE);
			holder.mTitle.setVisibility(View.VISIBLE);
			holder.mContent.setVisibility(View.GONE);
			holder.mTitle.setText(data.getName());
		} else {
			convertView.setBackgroundResource(R.drawable.setting_multi_list_bg_item);
			holder.mCheck.setVisibility(View.VISIBLE);
			holder.mCheck
					.setImageResource(data.getCheck() ? R.drawable.btn_check_on
							: R.drawable.btn_check_off);
			holder.mTitle.setVisibility(View.GONE);
			holder.mContent.setVisibility(View.VISIBLE);
			holder.mContent.setText(data.getName());
		}

		return convertView;
	}

	class ItemHolder {
		public ImageView mCheck;
		public TextView mTitle;
		public TextView mContent;
	}
}
