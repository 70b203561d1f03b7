/*
 * Feeds an expandable list with a menu tree. setData folds a flat list, in which each depth "1"
 * entry is followed by its deeper entries, into groups whose sub-lists hold every item up to the
 * next depth "1" entry. Group rows show the name and an expand icon. Child rows are inflated by
 * depth ("2" or "3") and get a favorite checkbox only for a logged-in member when the item has a
 * URL. Checkbox toggles reach the activity's listener through a position tag, and
 * setChangeMenuInfo pushes check state back in by menu name.
 */
package Com.weldano.minit.component.allmenu.adapter;

import Com.weldano.minit.R;
import Com.weldano.minit.component.allmenu.activity.AllMenuActivity;
import Com.weldano.minit.component.allmenu.http.model.MenuInfo;
import Com.weldano.minit.util.TLog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AllMenuAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context mCtx;
	private ArrayList<MenuInfo> menuList;

	private AllMenuActivity.OnChangeCheckedListener listener;
	private boolean isMemberLogin;			// 회원 로그인 여부
	private boolean isNomemberLogin;		// 비회원 로그인 여부

	public AllMenuAdapter(Context context, AllMenuActivity.OnChangeCheckedListener l, boolean isMember, boolean isNomember) {
		mCtx = context;
		inflater = LayoutInflater.from(mCtx);
		menuList = new ArrayList<MenuInfo>();

		listener = l;
		isMemberLogin = isMember;
		isNomemberLogin = isNomember;
	}
	
	/**
	 * 리스트 데이터를 설정한다.
	 *
	 */
	public void setData(ArrayList<MenuInfo> list) {
		// The group list is rebuilt on every call. The input must start with a depth "1" entry, or
		// the else branch dereferences a null group.
		menuList = new ArrayList<MenuInfo>();

		MenuInfo depth1Item = null;
		for (MenuInfo menuInfo : list) {
			if ("1".equals(menuInfo.getMenuDepth())) {
				// A group is added only when the next depth "1" item arrives, and the last one
				// after the loop. Example: depths 1,2,3,1,2 give two groups whose sub-lists hold 2
				// and 1 items.
				if (null != depth1Item)
					menuList.add(depth1Item);

				depth1Item = menuInfo;
				// This mutates the caller's MenuInfo and discards any sub-list it had before.
				depth1Item.setSubList(new ArrayList<MenuInfo>());

			} else {
				depth1Item.getSubList().add(menuInfo);
			}
		}

		if (null != depth1Item)
			menuList.add(depth1Item);

		// This must run after grouping because it reads each group's sub-list.
		checkedNomemberMenu();
	}

	/**
	 * 비회원 상태일때 서브 메뉴가 전부 비회원에서 사용할 수 없는 경우 메뉴를 비회원 사용 불가(N)로 표시한다.
	 */
	private void checkedNomemberMenu() {
		// This applies whenever isMemberLogin is false, whatever isNomemberLogin is. A group is
		// marked "N" when no child has nomemberYn "Y", so a group with an empty sub-list is also
		// marked "N". The code only ever sets "N", never "Y".
		if (!isMemberLogin && null != menuList && menuList.size() > 0) {
			for (MenuInfo menu : menuList) {
				boolean enableMenu = false;
				for (MenuInfo info : menu.getSubList()) {
					if ("Y".equals(info.getNomemberYn())) {
						enableMenu = true;
						break;
					}
				}

				if (!enableMenu)
					menu.setNomemberYn("N");
			}
		}
	}

	/**
	 * 데이터 삭제후 리스트 아이템의 체크상태를 변경 시킨다.
	 * @param info : 즐겨찾기에서 삭제된 MenuInfo
	 */
	public void setChangeMenuInfo(MenuInfo info, boolean check) {

		// Children are matched by menu name, not by identity, so every same-named child in every
		// group receives the check value.
		boolean isFound = false;
		for (MenuInfo menu : menuList) {
			if (null != menu.getSubList() && menu.getSubList().size() > 0) {
				for (MenuInfo subMenu : menu.getSubList()) {
					if (subMenu.getMenuName().equals(info.getMenuName())) {
						subMenu.setChecked(check);
						isFound = true;

						TLog.d("", "menuName : " + subMenu.getMenuName() + " check " + subMenu.isChecked());
					}
				}
			} else {
				TLog.d("", "subList is zero");
			}
		}

		// If no child matched, the item goes to the listener's deleteFavoriteItem instead.
		if (!isFound) {
			if (listener != null) {
				listener.deleteFavoriteItem(info);
			}
		}
	}

	public int getGroupCount() {
		return menuList.size();
	}

	public int getChildrenCount(int groupPosition) {
		int result = 0;
		
		// A null sub-list counts as zero children.
		if (menuList.get(groupPosition).getSubList() != null) {		// 하위 메뉴가 있을 때
			result = menuList.get(groupPosition).getSubList().size();
			
		} else {													// 하위 메뉴가 없을 때
			result = 0;
		}
			
		return result;
	}

	public MenuInfo getGroup(int groupPosition) {
		return menuList.get(groupPosition);
	}

	public MenuInfo getChild(int groupPosition, int childPosition) {
		return menuList.get(groupPosition).getSubList().get(childPosition);
	}

	/**
	 * Ids are constant and hasStableIds is false, so the list tracks rows only by position.
	 */
	public long getGroupId(int groupPosition) {
		return 0;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Recycled group rows reuse the holder stored in the view's tag.
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();

			convertView = inflater.inflate(R.layout.view_allmenu_list_item_all_1depth, null);
			holder.title = (TextView)convertView.findViewById(R.id.allmenu_list_item_all1_title);
            holder.icon2 = (ImageView)convertView.findViewById(R.id.allmenu_list_item_all1_icon2);

			convertView.setTag(holder);

		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

        // The icon and the content description follow isExpanded, so they are reset on every bind,
        // recycled rows included.
        holder.icon2.setImageResource(isExpanded ? R.drawable.list_on : R.drawable.list_off);

		MenuInfo item = menuList.get(groupPosition);

		holder.title.setText(item.getMenuName());

		// 비회원 사용 불가 메뉴일때
		if ("N".equals(item.getNomemberYn()))
			holder.title.setTextColor(mCtx.getResources().getColor(R.color.text848484));
		else
			holder.title.setTextColor(mCtx.getResources().getColor(R.color.text333333));

		// The description appends "닫기" (close) when the group is expanded and "보기" (view) when it
		// is collapsed.
		convertView.setContentDescription(item.getMenuName() + (isExpanded ? " 닫기" : " 보기"));

		return convertView;
	}
	
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child rows are inflated fresh on every call and convertView is ignored, because the
		// layout depends on depth. A depth other than "2" or "3" leaves v and child.title null,
		// and the later setText throws.
		ChildViewHolder child = new ChildViewHolder();
		MenuInfo item = menuList.get(groupPosition).getSubList().get(childPosition);
		MenuInfo prevItem = null;
		
		View v = null; 
		if ("2".equals(item.getMenuDepth())) {		// 2 depth
			v = inflater.inflate(R.layout.view_allmenu_list_item_all_2depth, null);
			child.title = (TextView)v.findViewById(R.id.allmenu_list_item_all2_title);
			child.check = (CheckBox)v.findViewById(R.id.allmenu_list_item_all2_favorite_check);
			child.checkWrap = v.findViewById(R.id.allmenu_list_item_all2_favorite_wrap);
			child.topLine = (ImageView)v.findViewById(R.id.allmenu_list_item_all2_topline);
			
		} else if ("3".equals(item.getMenuDepth())) {	// 3 depth
			v = inflater.inflate(R.layout.view_allmenu_list_item_all_3depth, null);
			child.title = (TextView)v.findViewById(R.id.allmenu_list_item_all3_title);
			child.check = (CheckBox)v.findViewById(R.id.allmenu_list_item_all3_favorite_check);
			child.checkWrap = v.findViewById(R.id.allmenu_list_item_all3_favorite_wrap);
			child.topLine = (ImageView)v.findViewById(R.id.allmenu_list_item_all3_topline);
			
			// A depth "3" child at position 0 would index -1 and throw, so a depth "3" child needs
			// a sibling before it.
			prevItem = menuList.get(groupPosition).getSubList().get(childPosition - 1);
		}

		if ("3".equals(item.getMenuDepth())) {
			// A depth "3" row directly after a depth "2" row gets list_bar2. A depth "3" row after
			// another depth "3" row gets list_bar3.
			if (prevItem != null && "2".equals(prevItem.getMenuDepth())) {	// 이전 뎁스가 2depth 일때
				child.topLine.setImageResource(R.drawable.list_bar2);
			} else {														// 그외 모든경우
				child.topLine.setImageResource(R.drawable.list_bar3);
			}
		}
		
		child.title.setText(item.getMenuName());
		
		// Members see every child dark. A logged-in non-member sees only "Y" children dark.
		// Everyone else sees grey.
		if (isMemberLogin || (isNomemberLogin && "Y".equals(item.getNomemberYn())))		// 로그인 여부 확인
			child.title.setTextColor(mCtx.getResources().getColor(R.color.text414141));
		else
			child.title.setTextColor(mCtx.getResources().getColor(R.color.text848484));

		// The check state is set before the change listener is attached, so binding the stored
		// state does not notify the activity.
		child.check.setChecked(item.isChecked());

		// 회원 유저일 때와 메뉴URL이 있을 때만 즐겨찾기 버튼 활성화 시킨다
		if (isMemberLogin && !TextUtils.isEmpty(item.getMenuUrl())) {

			child.check.setVisibility(View.VISIBLE);
			child.check.setContentDescription(item.getMenuName() + " 즐겨찾기");
			// The tag lets the shared listener find the row's item again.
			child.check.setTag(new PositionTag(groupPosition, childPosition));
			child.check.setOnCheckedChangeListener(favoriteChangeListener);

			child.checkWrap.setOnClickListener(favoriteClickListener);
			child.checkWrap.setTag(child.check);

		} else {
			// A hidden checkbox gets no tag and no listener.
			child.check.setVisibility(View.GONE);
		}


		return v;
	}
	
	private CompoundButton.OnCheckedChangeListener favoriteChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			buttonView.setChecked(isChecked);
			
			if (buttonView.getTag() != null) {

                PositionTag tag = (PositionTag) buttonView.getTag();
                // The item is looked up in the current menuList using the positions captured at
                // bind time. Its checked flag is not changed here; only the listener is told.
                MenuInfo item = menuList.get(tag.pGroup).getSubList().get(tag.pChild);
                if (listener != null) {
                	listener.changedItem(item, isChecked);
                }
			}
		}
	};
	
	private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The wrapper's tag is the row's CheckBox. performClick toggles it, which fires
			// favoriteChangeListener.
			CheckBox checkbox = (CheckBox) v.getTag();
			checkbox.performClick();
		}
	};

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		boolean result = true;

		// Children without a URL are not selectable. If the group, sub-list or child is null, the
		// row counts as selectable.
		if (menuList.get(groupPosition) != null
				&& menuList.get(groupPosition).getSubList() != null
				&& menuList.get(groupPosition).getSubList().get(childPosition) != null) {
			MenuInfo menu = menuList.get(groupPosition).getSubList().get(childPosition);

			result = !TextUtils.isEmpty(menu.getMenuUrl());

		} else {
			result = true;
		}

		return result;
	}

	class GroupViewHolder {
		TextView title;
		ImageView icon2;
	}
	
	class ChildViewHolder {
		TextView title;
		CheckBox check;
		View checkWrap;
		ImageView topLine;
	}

    class PositionTag {
        /**
         * The group and child positions are captured when the row is bound.
         */
        private int pGroup;
        private int pChild;
        public PositionTag(int groupPosition, int childPosition) {
            pGroup = groupPosition;
            pChild = childPosition;
        }
    }

}
