/*
 * Lists favorite menus by name, each row with a delete button. setData keeps the caller's list
 * itself, so getData returns that same list, and setData does not notify the view. Tapping delete
 * asks the hosting activity to show the delete dialog, with the row position in the dialog's
 * bundle.
 */
package Com.weldano.minit.component.allmenu.adapter;

import Com.weldano.minit.R;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.component.allmenu.http.model.MenuInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FavoriteMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mCtx;
	private ArrayList<MenuInfo> fList;
	
	public FavoriteMenuAdapter(Context context) {
		mCtx = context;
		inflater = LayoutInflater.from(mCtx);
		fList = new ArrayList<MenuInfo>();
	}
	
	public void setData(ArrayList<MenuInfo> list) {
		fList = list;
	}
	
	public ArrayList<MenuInfo> getData() {
		return fList;
	}

	public int getCount() {
		return fList.size();
	}

	public MenuInfo getItem(int position) {
		return fList.get(position);
	}

	/**
	 * The id is constant, so rows are identified only by position.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.view_allmenu_list_item_favo, null);
			holder.title = (TextView)convertView.findViewById(R.id.allmenu_list_item_favorite_title);
			holder.btn = (TextView)convertView.findViewById(R.id.allmenu_list_item_favorite_delete);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		MenuInfo info = fList.get(position);

		// A null or empty name is shown as empty text.
		String name = TextUtils.isEmpty(info.getMenuName()) ? "" : info.getMenuName();
		holder.title.setText(name);
		
		holder.btn.setContentDescription(info.getMenuName() + " " + mCtx.getString(R.string.desc_allmenu_favorite_delete));
		// The position tag is rewritten on every bind because rows are recycled, and
		// deleteClickListener reads it back.
		holder.btn.setTag(position);
		holder.btn.setOnClickListener(deleteClickListener);
		
		return convertView;
	}
	
	class ViewHolder {
		TextView title;
		TextView btn;
	}
	
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// mCtx must be an Activity or the cast throws. The dialog
			// DialogInfo.ID_POPUP_DELETE_ITEM receives the position under the key "value".
			int position = (Integer) v.getTag();
			
			Bundle bundle = new Bundle();
			bundle.putInt("value", position);
			((Activity) mCtx).showDialog(DialogInfo.ID_POPUP_DELETE_ITEM, bundle);
		}
	};

}
