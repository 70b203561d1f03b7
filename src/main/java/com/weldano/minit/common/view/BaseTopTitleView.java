/*
 * Title bar that inflates view_base_top and shows one of four header variants chosen by
 * TopMenuType. The variant is read from styleable index 0 at construction and can be changed later
 * with setTopMenuType. That method toggles the layout groups, then wires the buttons of that
 * variant through setButtons. The buttons go to the main page, open the search web page, open the
 * all-menu screen, or finish the hosting Activity.
 */
package Com.weldano.minit.common.view;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.view.model.TopMenuType;
import Com.weldano.minit.util.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseTopTitleView extends RelativeLayout {
	private View topLayoutSub, topLayoutSubTitle, topLayoutAllmenu, topLayoutLogin, topLayoutLoginTitle;
	private TextView titleView;

	public BaseTopTitleView(Context context) {
		super(context);
		initSettingViews(context, null, 0);
	}

	public BaseTopTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettingViews(context, attrs, 0);
	}

	public BaseTopTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettingViews(context, attrs, defStyle);
	}

	/**
	 * Type read at construction; later setTopMenuType calls do not update it.
	 */
	private TopMenuType mCurrentType;

	private void initSettingViews(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.view_base_top, this);
		
		topLayoutSub =findViewById(R.id.topmenu_lay_sub);
		topLayoutSubTitle =findViewById(R.id.topmenu_lay_sub_title);
		titleView =(TextView)findViewById(R.id.topmenu_text_title_sub);
		
		topLayoutAllmenu =findViewById(R.id.topmenu_lay_all);
		topLayoutLogin =findViewById(R.id.topmenu_lay_login);
		topLayoutLoginTitle =findViewById(R.id.topmenu_lay_login_title);
		

		// With no attrs, as from the one-argument constructor, the lookup yields the default 0,
		// which selects LOGIN.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BaseTopTitleView, 0, 0);
		
		int type = typedArray.getInt(0,0);
		typedArray.recycle();
		// Values outside 0 to 3 fall through the switch and keep this LOGIN default.
		mCurrentType = TopMenuType.LOGIN;
		switch (type) {
		case 0: mCurrentType = TopMenuType.LOGIN;	break;
		case 1: mCurrentType = TopMenuType.ALLMENU;	break;
		case 2: mCurrentType = TopMenuType.SUB;		break;
		case 3: mCurrentType = TopMenuType.MAP;		break;
		}
		
		setTopMenuType(mCurrentType, "");
	}

	private View.OnClickListener btnHomeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityUtil.moveMainPage(getContext());
		}
	};

	/**
	 * Finishes the hosting context, which must be an Activity for the cast to succeed.
	 */
	private View.OnClickListener btnCloseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((Activity) getContext()).finish();
		}
	};

	private View.OnClickListener btnSearchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String searchURL = "http://m2.portal.example/jsp/search/search.jsp";

			// Query parameters follow in this order: the app version from Utils, searchApp=Y,
			// OS_TYPE=A and an empty query.
			searchURL += "?" + "APP_VER" + "=" + Utils.getVersionName(getContext());
			searchURL += "&" + "searchApp=Y";
			searchURL += "&" + "OS_TYPE" + "=" + "A";
			searchURL += "&" + "query=";
			
			ActivityUtil.moveWebPage(getContext(), searchURL);

		}
	};
	private View.OnClickListener btnAllmenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityUtil.moveAllMenu(getContext());
		}
	};

	public void setTopMenuType(TopMenuType type, CharSequence title) {
		topLayoutAllmenu.setVisibility(TopMenuType.ALLMENU == type ? View.VISIBLE : View.GONE);
		// SUB and MAP share the sub layout and its title; they differ only in the buttons that
		// setButtons wires.
		topLayoutSub.setVisibility(TopMenuType.SUB == type || TopMenuType.MAP == type ? View.VISIBLE : View.GONE);
		topLayoutSubTitle.setVisibility(TopMenuType.SUB == type || TopMenuType.MAP == type ? View.VISIBLE : View.GONE);
		topLayoutLogin.setVisibility(TopMenuType.LOGIN == type ? View.VISIBLE : View.GONE);
		topLayoutLoginTitle.setVisibility(TopMenuType.LOGIN == type ? View.VISIBLE : View.GONE);
		
		setButtons(type);
	}
	/**
	 * Sets the text of the sub title, which is visible only for SUB and MAP.
	 */
	public void setTitle(String titleStr){
		titleView.setText(titleStr);
	}

	/**
	 * Only adds listeners and changes visibility. Switching types later leaves earlier listeners
	 * attached and does not restore the home button hidden by MAP.
	 */
	private void setButtons(TopMenuType type) {
		if (TopMenuType.LOGIN == type) {
			findViewById(R.id.topmenu_btn_back).setOnClickListener(btnCloseClickListener);
		} else if (TopMenuType.ALLMENU == type) {
			findViewById(R.id.topmenu_btn_close_all).setOnClickListener(btnCloseClickListener);
		} else if (TopMenuType.SUB == type) {
			findViewById(R.id.topmenu_btn_home_sub).setOnClickListener(btnHomeClickListener);
			findViewById(R.id.topmenu_btn_search_sub).setOnClickListener(btnSearchClickListener);
			findViewById(R.id.topmenu_btn_allmenu_sub).setOnClickListener(btnAllmenuClickListener);
		}
		// MAP reuses the sub buttons but swaps home for a back button that finishes the Activity.
		if (TopMenuType.MAP == type) {
			findViewById(R.id.topmenu_btn_home_sub).setVisibility(View.GONE);
			findViewById(R.id.topmenu_btn_back_sub).setVisibility(View.VISIBLE);
			findViewById(R.id.topmenu_btn_search_sub).setOnClickListener(btnSearchClickListener);
			findViewById(R.id.topmenu_btn_allmenu_sub).setOnClickListener(btnAllmenuClickListener);
			
			findViewById(R.id.topmenu_btn_back_sub).setOnClickListener(btnCloseClickListener);
		}
	}
}
