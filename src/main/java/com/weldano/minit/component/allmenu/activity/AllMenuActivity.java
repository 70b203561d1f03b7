/*
 * Shows the full menu as an expandable list and the user's favorite menus as a flat list, one
 * visible at a time and switched by tab header views. The adapters are built from the intent and
 * the local favorite table first, and the views are wired to them afterwards. The server menu then
 * arrives through getMenuListener, which marks each stored favorite in the full list. Every
 * favorite change goes through the same sequence: write to DBManager, reload the favorite adapter
 * from the DB, then rebuild the favorite footer with settingFavoriteList. Opening a menu is gated
 * by login state, and a blocked user gets a login dialog.
 */
package Com.weldano.minit.component.allmenu.activity;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.database.DBManager;
import Com.weldano.minit.common.dialog.TAlertDialog;
import Com.weldano.minit.common.dialog.model.DialogInfo;
import Com.weldano.minit.component.allmenu.adapter.AllMenuAdapter;
import Com.weldano.minit.component.allmenu.adapter.FavoriteMenuAdapter;
import Com.weldano.minit.component.allmenu.http.model.AllMenuRs;
import Com.weldano.minit.component.allmenu.http.model.MenuInfo;
import Com.weldano.minit.component.allmenu.model.AllMenuTab;
import Com.weldano.minit.component.allmenu.model.GetAllMenuListTask;
import Com.weldano.minit.component.allmenu.view.AllMenuTabView;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.util.ArrayList;

public class AllMenuActivity extends BaseActivity
{
	/** Debug */
	private static final String TAG = AllMenuActivity.class.getSimpleName();

	/** 리스트뷰 - 전체메뉴 */
	private ExpandableListView listViewAll;

	/** 리스트뷰 - 즐겨찾기 */
	private ListView listViewFavorite;

	/** 어댑터 - 전체메뉴 */
	private AllMenuAdapter allAdapter;

	/** 어댑터 - 즐겨찾기 */
	private FavoriteMenuAdapter favoriteAdapter;

	/** 헤더 - 전체메뉴 */
	private AllMenuTabView allHeaderView;

	/** 헤더 - 즐겨찾기 */
	private AllMenuTabView favoriteHeaderView;

	/** 푸터 - 전체메뉴 */
	private View allFooterView;

	/** 푸터 - 즐겨찾기 */
	private View favoriteFooterView;

	/** 푸터 - 즐겨찾기(아이템 없을 경우 보이는 용도) */
	private View favoriteFooterEmpty;

	/** 바로 즐겨찾기 탭으로 이동 할것인지 */
	private boolean directFavoriteTab = false;

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(final Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.activity_allmenu);

		// Both adapters are created here, so this must run before initSettingViews, which hands
		// them to the list views.
		initGetDatas();

		initSettingViews();
	}

	/**
	 * 이전 화면으로부터 데이터 획득
	 */
	private void initGetDatas()
	{
		Intent intent = getIntent();

		// When true, getMenuListener clicks the favorite tab button once the menu has loaded.
		directFavoriteTab = intent.getBooleanExtra("favorite", false);

		TData data = TData.getInstance(this);

		// The login flags are read once here, at creation.
		this.allAdapter = new AllMenuAdapter(this, favoriteChangeListener, data.isLogin,data.isNonmemberLogin);
		this.favoriteAdapter = new FavoriteMenuAdapter(this);

		// 즐겨찾기의 데이터를 DB로 부터 획득
		DBManager dbm = new DBManager(this).open();
		// The favorite list is shown from the DB straight away, without waiting for the server
		// menu.
		ArrayList<MenuInfo> favoriteMenulist = dbm.fetchAllFavoriteMenuList();
		this.favoriteAdapter.setData(favoriteMenulist);
		dbm.close();

		// 전체 메뉴 정보 획득
		new GetAllMenuListTask(this, this.getMenuListener).execute();
	}

	/**
	 * 뷰 세팅.
	 */
	private void initSettingViews()
	{
		enableFooterbar(true, true);

		settingAllMenuList();

		settingFavoriteList();
	}

	/**
	 * 전체메뉴 받기 결과 리스너
	 */
	GetAllMenuListTask.GetAllMenuListener getMenuListener = new GetAllMenuListTask.GetAllMenuListener()
	{
		/**
		 * 성공/실패 여부와 결과를 전달 받는다.
		 *
		 * @param isSuccess  성공/실패 여부
		 * @param allMenuRs  메뉴정보
		 */
		public void result(boolean isSuccess, AllMenuRs allMenuRs)
		{
			// A null response counts as failure, the same as isSuccess being false.
			if (isSuccess && allMenuRs != null)
			{
				// 상위메뉴 정보 설정
				allAdapter.setData(allMenuRs.getData());

				// 즐겨찾기 정보 설정
				DBManager dbm = new DBManager(getBaseContext()).open();

				// 전체메뉴 목록에 즐겨찾기 설정
				ArrayList<MenuInfo> favoriteMenuList = dbm.fetchAllFavoriteMenuList();
				// Each stored favorite is flagged in the freshly loaded full menu, so its check
				// state matches the DB; the list is refreshed once, after the loop.
				for(MenuInfo fMenu : favoriteMenuList)
				{
					TLog.d(TAG, "favorite item name : " + fMenu.getMenuName());
					allAdapter.setChangeMenuInfo(fMenu, true);
				}
				allAdapter.notifyDataSetChanged();
				dbm.close();

				// 즐겨찾기 탭 바로이동 여부
				if(directFavoriteTab && allHeaderView != null && findViewById(R.id.allmenu_btn_tab_favorite) != null)
				{
					// This runs only after the menu data has arrived, and only if the full-menu
					// header exists, since the tab button is looked up with findViewById.
					TLog.d(TAG, "즐겨찾기 탭으로 바로 이동.");
					findViewById(R.id.allmenu_btn_tab_favorite).performClick();
				}
			}
			else
			{
				Bundle dBundle = new Bundle();
				dBundle.putString("message", "전체메뉴를 정상적으로 불러오지 못했습니다.");
				// needFinish is passed in the bundle with the message.
				dBundle.putBoolean("needFinish", true);
				showDialog(DialogInfo.ID_POPUP_NOTI, dBundle);
			}
		}
	};

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int, android.os.Bundle)
	 */
	@Override
	protected Dialog onCreateDialog(int id, final Bundle dBundle)
	{
		Dialog dialog = null;

		TAlertDialog alertDialog = null;

		switch (id)
		{
			case DialogInfo.ID_POPUP_DELETE_ALL:
				alertDialog = new TAlertDialog(mThisActivity, R.style.ThemePopup);
				dialog = alertDialog;
				alertDialog.setMessage("등록하신 메뉴가 모두 삭제됩니다. 삭제하시겠습니까?");
				alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Each favorite is unchecked in the full menu before the table is
							// cleared, because after deleteFavoriteMenuList the fetch returns an
							// empty list and there would be nothing left to uncheck.
							DBManager dbm = new DBManager(getApplicationContext()).open();

							// 전체메뉴 목록에 즐겨찾기 재설정
							ArrayList<MenuInfo> list = dbm.fetchAllFavoriteMenuList();
							for(MenuInfo menu: list)
							{
								allAdapter.setChangeMenuInfo(menu, false);
							}
							allAdapter.notifyDataSetChanged();

							dbm.deleteFavoriteMenuList();
							// The favorite adapter is reloaded from the now-empty table, so
							// settingFavoriteList swaps in the empty footer.
							favoriteAdapter.setData(dbm.fetchAllFavoriteMenuList());
							settingFavoriteList();
							dbm.close();

							removeDialog(DialogInfo.ID_POPUP_DELETE_ALL);
						}
				});

				alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "취소", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							removeDialog(DialogInfo.ID_POPUP_DELETE_ALL);
						}
				});
				break;

			// If no bundle is given, the break inside the if is skipped and control falls through
			// to default, which delegates to the superclass.
			case DialogInfo.ID_POPUP_DELETE_ITEM:
				// 인자가 없으면 기본 처리로 넘어간다.
				if(dBundle != null)
				{
					// This is the adapter index of the favorite to delete, stored under "value"
					// with -1 as the default.
					final int position = dBundle.getInt("value", -1);

					alertDialog = new TAlertDialog(mThisActivity, R.style.ThemePopup);
					dialog = alertDialog;
					alertDialog.setMessage("선택하신 메뉴가 삭제됩니다. 삭제하시겠습니까?");
					alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "확인",
						new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if (favoriteChangeListener != null)
							{
								// Deleting goes through changedItem with false, so the full-menu
								// check is cleared as well as the DB row.
								favoriteChangeListener.changedItem(favoriteAdapter.getData().get(position), false);
							}
							removeDialog(DialogInfo.ID_POPUP_DELETE_ITEM);
						}
					});

					alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "취소",
						new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							removeDialog(DialogInfo.ID_POPUP_DELETE_ITEM);
						}
					});
					break;
				}

			default:
				dialog = super.onCreateDialog(id, dBundle);
				break;
		}

		return dialog;
	}

	/**
	 * 전체메뉴 탭 설정
	 */
	private void settingAllMenuList()
	{
		// 리스트뷰
		listViewAll = (ExpandableListView) findViewById(R.id.allmenu_view_listview_all);

		// 헤더
		if(listViewAll.getHeaderViewsCount() <= 0)
		{
			// This check keeps a second header from being added when a tab change calls this
			// method again.
			allHeaderView = new AllMenuTabView(this, AllMenuTab.ALL, tabChangedListener);
			listViewAll.addHeaderView(allHeaderView);
		}

		// 푸터
		if(listViewAll.getFooterViewsCount() <= 0)
		{
			allFooterView = this.getLayoutInflater().inflate(R.layout.view_allmenu_list_item_all_footer, null);
			listViewAll.addFooterView(allFooterView);
		}

		// 어댑터
		listViewAll.setAdapter(allAdapter);

		// 상위메뉴 클릭 : 이전 그룹을 접고 선택한 그룹을 펼치거나 접는다.
		listViewAll.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			// This holds the last clicked group and starts at -1 before any click.
			int previousGroup = -1;

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
                // Example: with group 2 open, a click on group 5 collapses 2 and then expands 5,
                // so at most one group stays open.
                if(groupPosition != previousGroup)
                {
                	listViewAll.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;

                if(listViewAll.isGroupExpanded(groupPosition) == false)
                {
                	listViewAll.expandGroup(groupPosition);
                }
                else
                {
                	listViewAll.collapseGroup(groupPosition);
                }

                // The clicked group is scrolled to the top of the list.
                listViewAll.setSelectionFromTop(listViewAll.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition)), 0);
                // Returning true consumes the click, so the list does not also toggle the group by
                // default and undo the toggle made above.
                return true;
			}
		});

		// 하향메뉴 클릭
		listViewAll.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				MenuInfo clickedMenu = allAdapter.getChild(groupPosition, childPosition);
				TLog.d(TAG, "clicked menu nomemberYn >>" + clickedMenu.getNomemberYn());
				TLog.d(TAG, "clicked menu name >> " + clickedMenu.getMenuName());
				TLog.d(TAG, "clicked menu url >> " + clickedMenu.getMenuUrl());

				TData data = Utils.getGlobalData(getBaseContext());
				// Members may open any menu; a non-member login may open only menus whose
				// nomemberYn is "Y", in any case.
				if(data.isLogin || (data.isNonmemberLogin && "Y".equalsIgnoreCase(clickedMenu.getNomemberYn())))
				{
					// Urls starting with "toapp" go to ActivityUtil.moveToApp with no parameters
					// appended.
					if(clickedMenu.getMenuUrl().startsWith("toapp"))
					{
						ActivityUtil.moveToApp(AllMenuActivity.this, clickedMenu.getMenuUrl());
					}
					else
					{
						String url = clickedMenu.getMenuUrl();
						if(!TextUtils.isEmpty(url))
						{
							// The parameters are appended with "&", so a url like "…?a=1" becomes
							// "…?a=1&APP_VER=<version name>&OS_TYPE=A"; an empty url opens
							// nothing.
							url += "&APP_VER=" + Utils.getVersionName(getBaseContext());
							url += "&OS_TYPE=" + "A";
							ActivityUtil.moveWebPage(AllMenuActivity.this, url);
						}
					}
				}
				else
				{
					// A blocked user gets the login-required message and the url "login" through
					// dialog id 20005000, which this class's onCreateDialog sends to the
					// superclass.
					String url = "login";
					Bundle dBundle = new Bundle();
					dBundle.putString("message", getString(R.string.error_need_member_login_yn));
					dBundle.putString("url", url);
					showDialog(20005000, dBundle);
				}

				return true;
			}
		});
	}

	/**
	 * 즐겨찾기 탭 설정
	 */
	private void settingFavoriteList()
	{
		// 리스트뷰
		listViewFavorite = (ListView) findViewById(R.id.allmenu_view_listview_favorite);

		// 헤더
		if(listViewFavorite.getHeaderViewsCount() <= 0)
		{
			favoriteHeaderView = new AllMenuTabView(this, AllMenuTab.FAVORITE, tabChangedListener);
			// The header is added as not selectable, so clicks on it do not reach the item
			// listener.
			listViewFavorite.addHeaderView(favoriteHeaderView, null, false);
		}

		// 푸터
		// 모두 삭제 버튼
		if(listViewFavorite.getFooterViewsCount() > 0)
		{
			// This method runs after every favorite change, so any old footer is removed first and
			// then exactly one is re-added to match the current count.
			listViewFavorite.removeFooterView(favoriteFooterView);
			listViewFavorite.removeFooterView(favoriteFooterEmpty);
		}

		// A non-empty list gets the delete-all footer and the item click listener; an empty list
		// gets only the empty-notice footer.
		if(favoriteAdapter != null && favoriteAdapter.getCount() > 0)
		{
			if(listViewFavorite.getFooterViewsCount() <= 0)
			{
				// The "delete all" button in this footer opens the confirmation dialog
				// ID_POPUP_DELETE_ALL.
				favoriteFooterView = this.getLayoutInflater().inflate(R.layout.view_allmenu_list_item_favo_footer, null);
				favoriteFooterView.findViewById(R.id.allmenu_list_item_favorite_delete_all).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							showDialog(DialogInfo.ID_POPUP_DELETE_ALL, null);
						}
					});
				listViewFavorite.addFooterView(favoriteFooterView, null, false);
			}

			// 즐겨찾기 클릭 리스너
			listViewFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					MenuInfo clickedMenu = null;
					// Click positions count the header row, so with one header the first favorite
					// is at position 1 and maps to adapter index 0.
					if(listViewFavorite.getHeaderViewsCount() > 0)
					{
						clickedMenu = favoriteAdapter.getItem(position-1);
					}
					else
					{
						clickedMenu = favoriteAdapter.getItem(position);
					}
					TLog.d(TAG, "clicked menu nomemberYn >>" + clickedMenu.getNomemberYn());
					TLog.d(TAG, "clicked menu name >> " + clickedMenu.getMenuName());
					TLog.d(TAG, "clicked menu url >> " + clickedMenu.getMenuUrl());

					TData data = Utils.getGlobalData(getBaseContext());
					// This uses the same login gate and url handling as a child click in the full
					// menu.
					if(data.isLogin || (data.isNonmemberLogin && "Y".equalsIgnoreCase(clickedMenu.getNomemberYn())))
					{
						if(clickedMenu.getMenuUrl().startsWith("toapp"))
						{
							ActivityUtil.moveToApp(AllMenuActivity.this, clickedMenu.getMenuUrl());
						}
						else
						{
							String url = clickedMenu.getMenuUrl();
							if(!TextUtils.isEmpty(url))
							{
								url += "&APP_VER=" + Utils.getVersionName(getBaseContext());
								url += "&OS_TYPE=" + "A";
								ActivityUtil.moveWebPage(AllMenuActivity.this, url);
							}
						}
					}
					else
					{
						String url = "login";
						Bundle dBundle = new Bundle();
						dBundle.putString("message", getString(R.string.error_need_member_login_yn));
						dBundle.putString("url", url);
						showDialog(20005000, dBundle);
					}
				}
			});
		}
		else
		{
			// This is reached when the adapter is null or empty.
			if(listViewFavorite.getFooterViewsCount() <= 0)
			{
				favoriteFooterEmpty = this.getLayoutInflater().inflate(R.layout.view_allmenu_list_item_favo_empty, null);
				listViewFavorite.addFooterView(favoriteFooterEmpty, null, false);
			}
		}

		// 어댑터
		listViewFavorite.setAdapter(favoriteAdapter);
	}

	/**
	 * 즐겨찾기 정보변경 리스너
	 */
	private OnChangeCheckedListener favoriteChangeListener = new OnChangeCheckedListener()
	{
		@Override
		public void changedItem(MenuInfo menuInfo, boolean isChecked)
		{
			// The full menu's check state is updated first, then the DB, and the favorite list is
			// reloaded from the DB, not edited in place.
			allAdapter.setChangeMenuInfo(menuInfo, isChecked);
			allAdapter.notifyDataSetChanged();

			DBManager dbm = new DBManager(getApplicationContext()).open();
			if (isChecked)
			{
				dbm.insertFavoriteMenu(menuInfo);
			}
			else
			{
				dbm.deleteFavoriteMenu(menuInfo);
			}
			favoriteAdapter.setData(dbm.fetchAllFavoriteMenuList());
			dbm.close();
			// The footer is rebuilt, so adding the first favorite or removing the last one
			// switches between the delete-all footer and the empty footer.
			settingFavoriteList();
		}

		@Override
		public void deleteFavoriteItem(MenuInfo menuInfo)
		{
			// This path changes only the DB and the favorite list; the full menu's check state is
			// left as it is.
			DBManager dbm = new DBManager(getApplicationContext()).open();
			dbm.deleteFavoriteMenu(menuInfo);
			favoriteAdapter.setData(dbm.fetchAllFavoriteMenuList());
			dbm.close();
			settingFavoriteList();
		}
	};

	/**
	 * 각 탭별 상위메뉴 선택 리스너
	 */
	private AllMenuTabView.OnTabChangedListener tabChangedListener = new AllMenuTabView.OnTabChangedListener()
	{
		@Override
		public void changedTab(AllMenuTab tab)
		{
			// Switching to the full tab re-runs settingAllMenuList, which skips adding a header or
			// footer that already exists.
			if(AllMenuTab.ALL == tab)
			{
				settingAllMenuList();
				listViewAll.setVisibility(View.VISIBLE);
				listViewFavorite.setVisibility(View.INVISIBLE);
			}
			else if(AllMenuTab.FAVORITE == tab)
			{
				// Only a member login opens the favorite tab; a non-member login gets the same
				// login dialog as a blocked menu.
				if(Utils.getGlobalData(getBaseContext()).isLogin)
				{
					settingFavoriteList();
					listViewAll.setVisibility(View.INVISIBLE);
					listViewFavorite.setVisibility(View.VISIBLE);
				}
				else
				{
					String url = "login";
					Bundle dBundle = new Bundle();
					dBundle.putString("message", getString(R.string.error_need_member_login_yn));
					dBundle.putString("url", url);
					showDialog(20005000, dBundle);
				}
			}
		}	
	};

	/**
	 * 즐겨찾기 변경에 따른 리스너
	 */
	public interface OnChangeCheckedListener
	{
		/**
		 * isChecked true adds the menu to favorites and false removes it.
		 */
		void changedItem(MenuInfo menuInfo, boolean isChecked);
		void deleteFavoriteItem(MenuInfo menuInfo);
	}
}
