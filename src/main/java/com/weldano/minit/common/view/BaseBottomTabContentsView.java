/*
 * A bottom panel with a 24-cell grid of menu labels filled from the local database. Showing it
 * slides the panel up while an AsyncTask blurs the strip of the content view that lies behind it
 * and sets the result as the panel's background. Dragging the top bar down, releasing on it,
 * tapping outside the panel or tapping a label runs a caller-supplied runnable, which is the
 * view's only way to ask its owner to close it. A label tap also opens a web page chosen from that
 * menu's id. setContentLayout must be called before showMenuList for the blur to happen, and
 * initSettingData must run before labels can be clicked.
 */
package Com.weldano.minit.common.view;

import Com.weldano.minit.R;
import Com.weldano.minit.common.activity.util.ActivityUtil;
import Com.weldano.minit.common.database.DBManager;
import Com.weldano.minit.common.model.ReqChgMenu;
import Com.weldano.minit.common.util.ImageUtil;
import Com.weldano.minit.util.TLog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BaseBottomTabContentsView extends LinearLayout implements View.OnClickListener {

	private SimpleListener listener;
	private GestureDetector detector;
	
	/**
	 * A label's tag is used as an index into this list, so list order must match menuArray order.
	 */
	private ArrayList<ReqChgMenu> menuList = new ArrayList<ReqChgMenu>();

	private View menuTopbar;
	private View allMenu;
	
	private View contentsLayout;	// 블러 처리되기 전의 view화면
	private Bitmap backBlur;		// 블러화된 backgroundImage
	
	/**
	 * Holds 24 labels in row-major order. The label at index i shows menuList.get(i).
	 */
	private TextView[] menuArray;
	/**
	 * Run whenever the panel should close or a label is clicked; it is null until
	 * setOnMenuTopbarRunnable is called.
	 */
	private Runnable topbarRunnable;
	
	/**
	 * Taken from contentsLayout's drawing cache, so the bitmap belongs to that view's cache.
	 */
	private Bitmap originalCaptureImage;	// 캡쳐한 화면전체이미지

	private TranslateAnimation openAnimation;
	private TranslateAnimation closeAnimation;

	public BaseBottomTabContentsView(Context context) {
		super(context);
		initSettingViews();
	}
	
	public BaseBottomTabContentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettingViews();
	}

	public BaseBottomTabContentsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettingViews();
	}

	// 터치확인
	private boolean isTouched(MotionEvent e, View v) {
		
		Rect rect = new Rect();
		v.getGlobalVisibleRect(rect);
		
		boolean x = false, y = false;
		if (e.getRawX() > rect.left && e.getRawX() < rect.right)
			x = true;
		if (e.getRawY() > rect.top && e.getRawY() < rect.bottom)
			y = true;
		
		return x && y;
	}

	/**
	 * Opens the database on the calling thread. When the list is non-empty, the loop reads 24
	 * entries, so a shorter list throws IndexOutOfBoundsException.
	 */
	public void initSettingData() {
		// 전체메뉴 데이터 가져와서 세팅
		
		DBManager dbm = new DBManager(getContext()).open();
		menuList = dbm.fetchReqChgMenuList();
		dbm.close();
		
		if (menuList != null && menuList.size() > 0) {
			for (int i=0; i<menuArray.length; i++) {
				menuArray[i].setText(menuList.get(i).getMenuName());
			}
		}
	}
	
	private void initSettingViews(){
		
		// The layout is inflated with this view as its parent, which the findViewById calls below
		// rely on.
		LayoutInflater.from(getContext()).inflate(R.layout.view_base_bottom_contents, this);
		
		listener 	= new SimpleListener();
		detector 	= new GestureDetector(getContext(),listener);
		menuTopbar 	= findViewById(R.id.footer_contents_img_topbar);
		
		menuArray = new TextView[] { 
				(TextView)findViewById(R.id.footer_contents_menu10), (TextView)findViewById(R.id.footer_contents_menu11), (TextView)findViewById(R.id.footer_contents_menu12),
				(TextView)findViewById(R.id.footer_contents_menu20), (TextView)findViewById(R.id.footer_contents_menu21), (TextView)findViewById(R.id.footer_contents_menu22),
				(TextView)findViewById(R.id.footer_contents_menu30), (TextView)findViewById(R.id.footer_contents_menu31), (TextView)findViewById(R.id.footer_contents_menu32),
				(TextView)findViewById(R.id.footer_contents_menu40), (TextView)findViewById(R.id.footer_contents_menu41), (TextView)findViewById(R.id.footer_contents_menu42),
				(TextView)findViewById(R.id.footer_contents_menu50), (TextView)findViewById(R.id.footer_contents_menu51), (TextView)findViewById(R.id.footer_contents_menu52),
				(TextView)findViewById(R.id.footer_contents_menu60), (TextView)findViewById(R.id.footer_contents_menu61), (TextView)findViewById(R.id.footer_contents_menu62),
				(TextView)findViewById(R.id.footer_contents_menu70), (TextView)findViewById(R.id.footer_contents_menu71), (TextView)findViewById(R.id.footer_contents_menu72), 
				(TextView)findViewById(R.id.footer_contents_menu80), (TextView)findViewById(R.id.footer_contents_menu81), (TextView)findViewById(R.id.footer_contents_menu82) };
		
		for (TextView v : menuArray) {
			v.setOnClickListener(this);	
		}
		
		allMenu = findViewById(R.id.footer_contents_lay_all);
		// On release or cancel, the panel is either closed through topbarRunnable or snapped back
		// to its rest position with the blurred background restored. Every event is then forwarded
		// to the gesture detector. Because onDown returns false unless the press starts on the top
		// bar, other presses stop receiving the rest of their events.
		allMenu.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:

					// A negative scrollY means the content was dragged down. For example, a 120 px
					// drag gives -120, which is below -80 and closes the panel, while a 50 px drag
					// snaps back.
					if (-80 > allMenu.getScrollY()) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							allMenu.setBackgroundDrawable(null);
						} else {
							allMenu.setBackground(null);
						}
						if (topbarRunnable != null) {
							topbarRunnable.run();
						}
					} else {
						// A release over the top bar counts as a close request even without a
						// drag.
						if (isTouched(event, menuTopbar)) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								allMenu.setBackgroundDrawable(null);
							} else {
								allMenu.setBackground(null);
							}
							if (topbarRunnable != null) {
								topbarRunnable.run();
							}
						} else {
							// The background was cleared during onScroll, so the blurred image is
							// put back here.
							allMenu.scrollTo(0, 0);
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								allMenu.setBackgroundDrawable(new BitmapDrawable(getResources(), backBlur));
							} else {
								allMenu.setBackground(new BitmapDrawable(getResources(), backBlur));
							}
						}
					}
					break;
				}
				
				return detector.onTouchEvent(event);
			}
		});
	}

	public void setContentLayout(View v) {
		contentsLayout = v;
	}

	/**
	 * A touch outside the panel runs topbarRunnable and is consumed while the panel is shown, so
	 * views behind the panel do not receive it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (!isTouched(event, allMenu)) {
			if (topbarRunnable != null) {
				topbarRunnable.run();
			}
			if (isShownMenu()) {
				return true;
			}
		}
		
		return super.onTouchEvent(event);
	}

	public void setOnMenuTopbarRunnable(Runnable r) {
		topbarRunnable = r;
	}

	/**
	 * Returns true when it started showing the panel and false when it started dismissing it. r is
	 * used only on dismissal.
	 */
	public boolean toggle(Runnable r) {
		boolean result = true;
		if (isShownMenu()) {
			dismissMenuList(r);
			result = false;
		} else {
			showMenuList();
		}
		return result;
	}

	/**
	 * isShown also requires every ancestor to be visible, so a hidden parent reads as not shown.
	 */
	public boolean isShownMenu() {
		return allMenu.isShown();
	}
	
	public void showMenuList() {
		
		if (!isShownMenu()) {
			TLog.d("", "메뉴리스트를 펼쳐라!");
			// Without a content layout the panel opens with no blurred background.
			if (contentsLayout != null) {
				
				new AsyncTask<Void, Void, Bitmap>() {
					private long blurProcess = 0l;

					@Override
					protected void onPreExecute() {
						TLog.i("", "blur start");

						long st1 = System.currentTimeMillis();

						// The drawing cache is built in onPreExecute, which runs on the UI thread
						// before doInBackground.
						contentsLayout.buildDrawingCache();
						
						long st2 = System.currentTimeMillis() - st1;
						originalCaptureImage = contentsLayout.getDrawingCache();
						
						TLog.i("", "blur building delay " + st2);
					}

					@Override
					protected Bitmap doInBackground(Void... params) {
						blurProcess = System.currentTimeMillis();
						// Crops the bottom strip of the capture that matches the panel's height,
						// then blurs it with radius 10. For example, a 1080x1920 capture and a 600
						// px panel give a strip starting at y 1320 that is 600 px tall.
						return ImageUtil.fastblur(Bitmap.createBitmap(originalCaptureImage, 0,originalCaptureImage.getHeight() - allMenu.getHeight(),
								originalCaptureImage.getWidth(), allMenu.getHeight()),
								10);
					}

					@Override
					protected void onPostExecute(Bitmap result) {
						backBlur = result;
						// The panel may have closed while the blur ran, so the image is applied
						// only if it is still shown.
						if (isShownMenu()) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								allMenu.setBackgroundDrawable(new BitmapDrawable(getResources(), backBlur));
							} else {
								allMenu.setBackground(new BitmapDrawable(getResources(), backBlur));
							}
	
						} else {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								allMenu.setBackgroundDrawable(null);
							} else {
								allMenu.setBackground(null);
							}
						}
						TLog.i("", "blur finish " + (System.currentTimeMillis() - blurProcess));
					}
				}.execute();
				
			}

			// Starts one panel height below the final position and slides up to zero over 300 ms.
			openAnimation = new TranslateAnimation(0, 0, allMenu.getHeight(), 0);
			openAnimation.setDuration(300);

			allMenu.setVisibility(View.VISIBLE);
			allMenu.setVisibility(View.INVISIBLE);
			openAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The panel becomes visible only when the animation begins.
					allMenu.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					allMenu.setVisibility(View.VISIBLE);
					allMenu.invalidate();
					// The panel becomes clickable once open; dismissMenuList turns this off again.
					allMenu.setClickable(true);
				}
			});
			allMenu.invalidate();
			allMenu.startAnimation(openAnimation);
		}
	}

	public void dismissMenuList(final Runnable r) {
		if (isShownMenu()) {
			TLog.d("", "메뉴리스트를 숨겨라!");
			// The end offset subtracts scrollY. For example, a 600 px panel dragged to scrollY
			// -120 animates down by 720 px.
			closeAnimation = new TranslateAnimation(0, 0, 0, allMenu.getHeight() - allMenu.getScrollY());
			closeAnimation.setDuration(300);
			closeAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						allMenu.setBackgroundDrawable(null);
					} else {
						allMenu.setBackground(null);
					}
					// The blur reference is dropped so the next show builds a fresh image.
					backBlur = null;
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					allMenu.setVisibility(View.INVISIBLE);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						allMenu.setBackgroundDrawable(null);
					} else {
						allMenu.setBackground(null);
					}
					// The scroll is reset so the next open starts without a drag offset.
					allMenu.scrollTo(0, 0);
					allMenu.setClickable(false);
					
					// r runs only after the slide-out ends, or immediately when the panel is not
					// shown.
					if (r != null) {
						r.run();
					}
				}
			});
			allMenu.startAnimation(closeAnimation);
		} else {
			if (r != null) {
				r.run();
			}
		}
	}
	
	/**
	 * The isTouched field records whether the current gesture started on the top bar; only such
	 * gestures move the panel.
	 */
	private class SimpleListener extends GestureDetector.SimpleOnGestureListener {
		
		boolean isTouched = false;
		
		@Override
		public boolean onDown(MotionEvent e) {
			isTouched = isTouched(e, menuTopbar);
			return isTouched;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, final MotionEvent e2, float distanceX, float distanceY) {
			
			// A downward drag keeps the bar's centre under the finger. For example, e2.getY() of
			// 200 with a 60 px bar gives scrollTo(0, -170).
			if (isTouched && e1.getY() < e2.getY()) {
				allMenu.scrollTo(0, - (int)e2.getY() + menuTopbar.getHeight()/2);
			} else if (isTouched) {
				// An upward drag clamps y at 0, so the content never scrolls above its rest
				// position.
				float y = e2.getY()<0 ? 0 : e2.getY();
				allMenu.scrollTo(0, -(int)y);
			}
			
			// The blurred background is removed while the panel moves, and the touch listener
			// restores it if the panel snaps back.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				allMenu.setBackgroundDrawable(null);
			} else {
				allMenu.setBackground(null);
			}
			
			return false;
		}
	}
	
	/**
	 * topbarRunnable runs first, so every label tap closes the panel even if the lookup below
	 * fails. Any exception is caught and logged, and no page opens.
	 */
	@Override
	public void onClick(View v) {
		
		try {
			if (topbarRunnable != null) {
				topbarRunnable.run();
			}
			
			// A missing tag becomes "null", which parseInt rejects and the catch block handles.
			String index = String.valueOf(v.getTag());
			int position = Integer.parseInt(index);
			
			// 기본
			String url = "http://m2.mobile-portal.example/menuinfo.do?reqType=moveMenu&isBottom=1";
			
			String menuId = menuList.get(position).getMenuId();
			// Only the part before the first '.' is parsed. For example, "52.3" gives 52 and "7"
			// gives 7.
			int intMenuId = TextUtils.isEmpty(menuId) ? 0
					: Integer.parseInt(menuId.indexOf(".") < 0 ? menuId : menuId.substring(0, menuId.indexOf(".")));
			
			// An empty id or a leading number of 50 or more selects the second page address; for
			// example, 52 does and 7 does not.
			if (TextUtils.isEmpty(menuId) || intMenuId >= 50) {
				String wireUrl = "http://m2.mobile-portal.example/menuwireinfo.do?reqType=moveMenu&isBottom=1";
				wireUrl += "&menuId=" + menuId;
				ActivityUtil.moveWebPage(getContext(), wireUrl);
			} else {
				url += "&menuId=" + menuId;
				ActivityUtil.moveWebPage(getContext(), url);
			}
		} catch (Exception e) {
			e.printStackTrace();
			TLog.e("", e.getMessage());
		}
	}
}
