/*
 * Shows two tab buttons, all menus and favorites, with a tail marker under the selected one and a
 * guide text that matches it. selectTab restyles both buttons and gives a click handler only to
 * the unselected tab. Clicking that tab reports it to the OnTabChangedListener, but the view does
 * not restyle itself, so the highlight changes only when selectTab is called again.
 */
package Com.weldano.minit.component.allmenu.view;

import Com.weldano.minit.R;
import Com.weldano.minit.component.allmenu.model.AllMenuTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AllMenuTabView extends RelativeLayout {
	public interface OnTabChangedListener {
		void changedTab(AllMenuTab tab);
	}

	private OnTabChangedListener listener;
	private Button btnAllMenuTab;
	private View imgAllMenuTabTail;
	private Button btnFavoriteTab;
	private View imgFavoriteTabTail;
	private TextView textGuide;


	/**
	 * selectTab must run after initSettingViews because it uses the views that call looks up.
	 */
	public AllMenuTabView(Context context, AllMenuTab tab, OnTabChangedListener l) {
		super(context);
		initSettingViews();
		selectTab(tab);
		setOnTabChangedListener(l);
	}
	
	public AllMenuTabView(Context context, AllMenuTab tab) {
		super(context);
		initSettingViews();
		selectTab(tab);
	}

	/**
	 * Layout-inflated views select no tab here, and until selectTab is called this class sets no
	 * click handler on either button.
	 */
	public AllMenuTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettingViews();
	}

	public AllMenuTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettingViews();
	}

	private void initSettingViews() {
		// Inflates the tab layout as children of this view, so the lookups below search it.
		LayoutInflater.from(getContext()).inflate(R.layout.view_allmenu_tabs, this);

		btnAllMenuTab = (Button) findViewById(R.id.allmenu_btn_tab_all);
		imgAllMenuTabTail = findViewById(R.id.allmenu_img_tab_all_tail);
		btnFavoriteTab = (Button) findViewById(R.id.allmenu_btn_tab_favorite);
		imgFavoriteTabTail = findViewById(R.id.allmenu_img_tab_favorite_tail);
		textGuide = (TextView) findViewById(R.id.allmenu_text_guide);
	}

	public void setOnTabChangedListener(OnTabChangedListener l) {
		listener = l;
	}

	/**
	 * 탭 선택
	 * @param tab
	 */
	public void selectTab(AllMenuTab tab) {
		// For example, selectTab(FAVORITE) lights the favorite button and tail, leaves the
		// all-menu button clickable and shows the favorite guide; a null tab leaves both buttons
		// off and clickable, with the favorite guide.
		int selectedBtnImage = R.drawable.tab_menu_on;
		int normalBtnImage = R.drawable.tab_menu_off;
		int selectedTextColor = getContext().getResources().getColor(R.color.textffffff);
		int normalTextColor = getContext().getResources().getColor(R.color.text888888);

		// 전체메뉴
		btnAllMenuTab.setBackgroundResource(AllMenuTab.ALL == tab ? selectedBtnImage : normalBtnImage);
		btnAllMenuTab.setTextColor(AllMenuTab.ALL == tab ? selectedTextColor : normalTextColor);
		imgAllMenuTabTail.setVisibility(AllMenuTab.ALL == tab ? View.VISIBLE : View.INVISIBLE);
		// The selected tab gets no click handler, so tapping it again reports nothing, and the
		// other tab reports a change.
		btnAllMenuTab.setOnClickListener(AllMenuTab.ALL == tab ? null : allmenuTabClickListener);

		// 즐겨찾기
		btnFavoriteTab.setBackgroundResource(AllMenuTab.FAVORITE == tab ? selectedBtnImage : normalBtnImage);
		btnFavoriteTab.setTextColor(AllMenuTab.FAVORITE == tab ? selectedTextColor : normalTextColor);
		imgFavoriteTabTail.setVisibility(AllMenuTab.FAVORITE == tab ? View.VISIBLE : View.INVISIBLE);
		btnFavoriteTab.setOnClickListener(AllMenuTab.FAVORITE == tab ? null : favoriteTabClickListener);

		// 가이드
		textGuide.setText(AllMenuTab.ALL == tab ? R.string.allmenu_allmenu_tab_guide
				: R.string.allmenu_favorite_tab_guide);
	}

	/**
	 * Field initializers run before the constructor body, so these handlers already exist when a
	 * constructor calls selectTab.
	 */
	private OnClickListener allmenuTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.changedTab(AllMenuTab.ALL);
			}
		}
	};

	private OnClickListener favoriteTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.changedTab(AllMenuTab.FAVORITE);
			}
		}
	};

}
