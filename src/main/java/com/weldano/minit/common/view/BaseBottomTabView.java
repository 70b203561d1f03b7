/*
 * Builds the app's footer bar from view_base_bottom and wires each tab to a navigation action.
 * Most tabs first call setMenuList(false, action), which closes the attached
 * BaseBottomTabContentsView and hands it the action to run, so those tabs do nothing until
 * setContentLayout has supplied the menu. Tabs that need a member session check the global TData
 * flags. When logged in they open a web or settings page; otherwise they reset session fields and
 * show the login-required dialog. The alert, request and settings tabs then broadcast
 * footerFilter, and owners keep the footer in sync through setLoginState and setTalertNewIcon.
 */
package Com.weldano.minit.common.view;

import Com.weldano.minit.R;
import Com.weldano.minit.TData;
import Com.weldano.minit.common.activity.BaseActivity;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.dialog.LogoutDialog;
import Com.weldano.minit.common.util.StringUtil;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Date;

public class BaseBottomTabView extends LinearLayout {
	/**
	 * Menu panel attached by setContentLayout; while it is null, setMenuList returns early and the
	 * queued tab actions never run.
	 */
	private BaseBottomTabContentsView menuList;
	private View homeLayout, talertLayout, rnmLayout, settingLayout, loginLayout, logoutLayout;
	private ImageView imgRnmIcon; //화살표
	private View imgNewAlert; //NEW 아이콘
	
	/**
	 * Kept from the constructor and used only to read the default shared preferences in the
	 * request tab.
	 */
	private Context mContext;

	public BaseBottomTabView(Context context) {
		super(context);
		mContext = context;
		initSettingViews();
		settingButtons();
	}

	public BaseBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initSettingViews();
		settingButtons();
	}

	public BaseBottomTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initSettingViews();
		settingButtons();
	}

	/**
	 * Inflates the footer layout into this view and caches its tabs; it must run before
	 * settingButtons, which dereferences every cached view.
	 */
	private void initSettingViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.view_base_bottom, this);

		homeLayout = findViewById(R.id.footer_lay_home);
		talertLayout = findViewById(R.id.footer_lay_talert);
		rnmLayout = findViewById(R.id.footer_lay_rnm);
		settingLayout = findViewById(R.id.footer_lay_set);
		loginLayout = findViewById(R.id.footer_lay_login);
		logoutLayout = findViewById(R.id.footer_lay_logout);
		
		imgRnmIcon = (ImageView) findViewById(R.id.footer_img_rnm_icon);
		imgNewAlert = (ImageView) findViewById(R.id.footer_img_talert_new_alert);
		
	}
	private void settingButtons(){
		homeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenuList(false, new Runnable() {
					@Override
					public void run() {
						ActivityUtil.moveMainPage(getContext());
					}
				});
			}
		});

		talertLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenuList(false, new Runnable() {
					@Override
					public void run() {
						TData tData = Utils.getGlobalData(getContext());
						if (tData.isLogin) {
							String talertURL = "http://m2.portal.example/normal.do?viewId=V_PUSH1002&serviceId=S_PUSH0001";
							// A pending alert attribute id is appended once and then cleared, and
							// the read time is stored under TALERT_PUSH_READ_DATE, so a later tap
							// opens the list without it.
							if (tData.tAlertAttrId != null) {
								talertURL += "&" + "attr_id" + "=" + new String(tData.tAlertAttrId);
								tData.tAlertAttrId = null;
								
								String lastReadDate = StringUtil.simpleDateFormat(new Date());
								tData.prefPutString("TALERT_PUSH_READ_DATE", lastReadDate);
							}
							
							// isNoti=2 is appended on every member visit, after the optional
							// attr_id.
							talertURL += "&" + "isNoti" + "=" + "2";

							ActivityUtil.moveWebPage(getContext(), talertURL);
						} else {
							// For a member session (not a non-member one), clears the login, alert
							// id and main-alert-close flags before asking the user to log in; a
							// non-member session keeps its fields.
							if(tData.isNonmemberLogin == false){//회원 로그인
								tData.isLogin = false;
								tData.isNonmemberLogin = false;
								tData.tAlertAttrId = null;
								tData.mainTalertClose = false;
							}
							String url = "login";
							// The bundle carries the message and the target url "login" to the
							// dialog created by the hosting Activity's showDialog, so the context
							// must be an Activity.
							Bundle bundle = new Bundle();
							bundle.putString("message", getContext().getString(R.string.error_need_member_login_yn));
							bundle.putString("url", url);
							((Activity)getContext()).showDialog(20005000, bundle);
						}
						// Sent after both branches, so footerFilter receivers hear of every
						// alert-tab action that reaches this runnable.
						getContext().sendBroadcast(new Intent("footerFilter"));
					}
				});
			}
		});

		rnmLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences mPref =  PreferenceManager.getDefaultSharedPreferences(mContext);
				// The flag defaults to "N". Only a value that equals Y after trimming, in any
				// case, turns this tab into a direct link, so " y " counts and "Yes" does not.
				String needNewReqChg = mPref.getString("NEW_REQ_CHG_METHOD", "N");
				
				if(needNewReqChg.trim().equalsIgnoreCase("Y")){
					setMenuList(false, new Runnable() {
						@Override
						public void run() {
							TData tData = Utils.getGlobalData(getContext());
							if (tData.isLogin) {
								String reqChgURL = "http://m2.portal.example/normal.do?serviceId=S_MAIN0006&viewId=V_GLOB0030";
								ActivityUtil.moveWebPage(getContext(), reqChgURL);
							} else {
								if(tData.isNonmemberLogin == false){//회원 로그인
									tData.isLogin = false;
									tData.isNonmemberLogin = false;
									tData.tAlertAttrId = null;
									tData.mainTalertClose = false;
								}
								String url = "login";
								Bundle bundle = new Bundle();
								bundle.putString("message", getContext().getString(R.string.error_need_member_login_yn));
								bundle.putString("url", url);
								((Activity)getContext()).showDialog(20005000, bundle);
							}
							getContext().sendBroadcast(new Intent("footerFilter"));
						}
					});
				} else {			
					// Default mode: the tab toggles the menu panel instead of navigating, and
					// checks login at once rather than after a dismissal.
					TData tData = Utils.getGlobalData(getContext());
					if (tData.isLogin) {
						if (menuList != null) {
							// Shows the panel when it is hidden and hides it when it is shown; the
							// empty runnable is what dismissMenuList receives on the hide path.
							setMenuList(menuList.isShownMenu() ? false : true, new Runnable() {
								@Override
								public void run() {
								}
							});
						}
					} else {
						if(tData.isNonmemberLogin == false){//회원 로그인
							tData.isLogin = false;
							tData.isNonmemberLogin = false;
							tData.tAlertAttrId = null;
							tData.mainTalertClose = false;
						}
						String url = "login";
						Bundle bundle = new Bundle();
						bundle.putString("message", getContext().getString(R.string.error_need_member_login_yn));
						bundle.putString("url", url);
						((Activity)getContext()).showDialog(20005000, bundle);
					}
					getContext().sendBroadcast(new Intent("footerFilter"));
				}
			}
		});

		settingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenuList(false, new Runnable() {
					@Override
					public void run() {
						TData tData = Utils.getGlobalData(getContext());
						if (tData.isLogin) {
							ActivityUtil.moveSettingMenu(getContext());
						} else {
							if(tData.isNonmemberLogin == false){//회원 로그인
								tData.isLogin = false;
								tData.isNonmemberLogin = false;
								tData.tAlertAttrId = null;
								tData.mainTalertClose = false;
							}
							String url = "login";
							Bundle bundle = new Bundle();
							bundle.putString("message", getContext().getString(R.string.error_need_member_login_yn));
							bundle.putString("url", url);
							((Activity)getContext()).showDialog(20005000, bundle);
						}
						getContext().sendBroadcast(new Intent("footerFilter"));
					}
				});
			}
		});

		loginLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenuList(false, new Runnable() {
					@Override
					public void run() {
						// Requires the hosting context to be a BaseActivity; any other context
						// makes this cast throw.
						BaseActivity activity = (BaseActivity) getContext();
						activity.startLogin();
					}
				});
			}
		});

		logoutLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setMenuList(false, new Runnable() {
					@Override
					public void run() {
						TData tData = Utils.getGlobalData(getContext());
						// The dialog is given the current SSO login id from the global data.
						LogoutDialog logoutDialog = new LogoutDialog(getContext(), tData.getSSOLoginID());
						logoutDialog.show();
					}
				});
			}
		});
	}

	/**
	 * Returns early when no menu panel is attached, dropping finishRunable. Otherwise it raises
	 * the footer above its siblings, sets the arrow icon, and either shows the panel or passes
	 * finishRunable to dismissMenuList. The runnable is ignored when isShow is true.
	 */
	public void setMenuList(boolean isShow, Runnable finishRunable) {
		if (menuList != null) {
			this.bringToFront();
			if (isShow) {
				imgRnmIcon.setImageResource(R.drawable.footer_service_on);
				menuList.showMenuList();
			} else {
				imgRnmIcon.setImageResource(R.drawable.footer_rnm_selector);
				menuList.dismissMenuList(finishRunable);
			}
		}
	}
	/**
	 * Exactly one of the login and logout tabs stays visible, and the hidden one takes no space.
	 */
	public void setLoginState(boolean isLogin){
		loginLayout.setVisibility( isLogin ? View.GONE : View.VISIBLE);
		logoutLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
	}
	public void setTalertNewIcon(boolean donNew){
		// INVISIBLE keeps the NEW badge's space, so the tab layout does not shift when the badge
		// toggles.
		imgNewAlert.setVisibility(donNew ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Attaches the panel and registers a callback on its top bar that closes it with no follow-up
	 * action; calling again replaces the panel.
	 */
	public void setContentLayout(BaseBottomTabContentsView contentLayout) {
		this.menuList = contentLayout;
		menuList.setOnMenuTopbarRunnable(new Runnable() {
			@Override
			public void run() {
				setMenuList(false, null);
			}
		});
	}
	

}
