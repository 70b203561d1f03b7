/*
 * Shows the notice list as an expandable list, with one group per notice title and its body as the
 * single child, loaded a page at a time. onCreate opens the progress dialog, and the dialog's
 * first creation in onCreateDialog starts ProgressThread. That thread runs addNoti to append a
 * page from the shared Tdata singleton into four parallel lists, then messages handler, which
 * rebuilds the adapter on the main thread. The footer button repeats the read for the next page on
 * its own thread. Bodies are fetched lazily when a child row is drawn, and expanding a new notice
 * marks it read in preferences.
 */
package Com.weldano.minit;

import Com.weldano.minit.preference.ConfiguationPreference;

import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Notification extends ExpandableListActivity{

	/**
	 * Parallel lists: index i of each holds the title, body key, date and new flag of the same
	 * notice, so they must grow together; addNoti appends a whole page to all four at once.
	 */
	public List<String> NotidataArray = new ArrayList<String>();
	public List<String> NotiChdataArray = new ArrayList<String>();
	public List<String> NotiDateArray = new ArrayList<String>();
	public List<String> NewYnArray = new ArrayList<String>();

	LayoutInflater  inflater;
	View footer;
	ExpandableListAdapter mAdapter;
	ExpandableListView el;
	Button down_newest_list;
	/**
	 * Last page read; it stays 0 until the first addNoti call.
	 */
	private int PageNo = 0;

	boolean selectable = false;

    // Progress Dialog
 	ProgressDialog progressDialog;
 	ProgressThread progressThread;
    /**
     * Id of the managed progress dialog; creating it also starts the loading thread.
     */
    static final int PROGRESS_DIALOG = 0;

 	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notification);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);          
        footer = inflater.inflate(R.layout.footer, null);

		el = (ExpandableListView) findViewById(android.R.id.list);
        down_newest_list = (Button) footer.findViewById(R.id.down_newest_list);
        el.addFooterView(footer);

		// A null Tdata singleton means the process state was lost, so a new one is made and marked
		// with the login-required code "0004".
		boolean Relogin_flag = false;
		if(Tdata.tdata == null){
			Tdata.tdata = new Tdata();
			Relogin_flag = true;
		}
		Tdata.tdata.init(this);
		if(Relogin_flag){
			Tdata.tdata.CResultCode="0004";
			Tdata.tdata.CResultMsg="로그인이 필요합니다.";
		}else{
			Relogin_flag = false;
		}

		// The screen closes at once, with no dialog or load, whenever login is required, whether
		// flagged just above or already set by an earlier call.
		if(Relogin_flag || Tdata.tdata.CResultCode.equals("0004")){
			this.finish();
		}else{
			// The first showDialog call for this id runs onCreateDialog, which starts
			// ProgressThread to load page 1.
			showDialog(PROGRESS_DIALOG);

			down_newest_list.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
			    	// Noticnt is read before the next page is loaded, so the selection uses the
			    	// row count of the previous read; with 10 rows it selects position 9.
			    	final int focusNo = Tdata.tdata.Noticnt;
			    	// The page is read off the main thread under the progress dialog, then shown on
			    	// the main thread.
			    	showDialog(PROGRESS_DIALOG);
			    	new Thread() { public void run() {
			    	addNoti();
			    	handler.post(new Runnable() { public void run() {
			    	// A page read for a screen destroyed meanwhile is dropped: its lists and dialog are gone.
			    	if(isDestroyed()) return;
			    	dismissDialog(PROGRESS_DIALOG);
			    	mAdapter = new MyExpandableListAdapter();
			    	el.setAdapter(mAdapter);
		    		getExpandableListView().setSelection(focusNo-1);
			    	// Without a further page the footer button is removed, so no empty page can be
			    	// requested.
			    	if(!Tdata.tdata.nextPageYn.equals("Y")){
			        	el.removeFooterView(footer);
			    	}
			        // A failed read shows its message and leaves through onBackPressed, which
			        // opens Configuration.
			        if(!Tdata.tdata.FResultCode.equals("0")){
						Toast.makeText(getApplicationContext(), Tdata.tdata.FResultMsg, Toast.LENGTH_LONG).show();
						onBackPressed();
			        }
			    	}});
			    	}}.start();
				}
			});
		}

	}

	/**
	 * PageNo is incremented first, so the first call reads page 1. Rows are appended only when
	 * readNotice returns "0" and the screen is not destroyed (onDestroy releases the lists under the
	 * same lock), and the Tdata lists must hold at least Noticnt entries.
	 */
	public void addNoti(){

		PageNo++;

		if(Tdata.tdata.readNotice(PageNo).equals("0")){
			synchronized(this){
			for(int i=0; i < Tdata.tdata.Noticnt && !isDestroyed(); i++){
				NotidataArray.add(Tdata.tdata.Notidata.get(i));
				NotiChdataArray.add(Tdata.tdata.NotiChdata.get(i));
				NotiDateArray.add(Tdata.tdata.NotiDate.get(i));
				NewYnArray.add(Tdata.tdata.NewYn.get(i));
			}
			}
		}
	}

	@Override
	protected synchronized void onDestroy() {
		// Being synchronized on the activity, this cannot run while addNoti is inside its
		// appending block.
		NotidataArray = null;
		NotiChdataArray = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Back always continues to Configuration after this screen is finished.
		Intent intent = new Intent(this, Configuration.class);
		startActivity(intent);
	}

    /**
     * 쓰레드에서 읽어온 데이터로 목록을 구성하는 핸들러
     */
    final Handler handler = new Handler() {
        // The handler is built by a field initializer while the activity is constructed on the
        // main thread, so this runs on the main thread, where views and dialogs may be touched; it
        // rebuilds the whole adapter from the lists rather than adding rows.
        public void handleMessage(Message msg) {
	    	// A page read for a screen destroyed meanwhile is dropped: its lists and dialog are gone.
	    	if(isDestroyed()) return;
	    	mAdapter = new MyExpandableListAdapter();
	    	el.setAdapter(mAdapter);
	    	if(!Tdata.tdata.nextPageYn.equals("Y")){
	        	el.removeFooterView(footer);
	    	}
	    	
	    	// ProgressDialog를 dismiss한다.
            dismissDialog(PROGRESS_DIALOG);

	        if(!Tdata.tdata.FResultCode.equals("0")){
				Toast.makeText(getApplicationContext(), Tdata.tdata.FResultMsg, Toast.LENGTH_LONG).show();
				onBackPressed();
	        }
        }
    };

    /**
     * 네트워크를 이용하여 데이터를 읽기 위한 쓰레드
     * addNoti()를 호출한 뒤 핸들러에 완료를 알린다.
     */
    private class ProgressThread extends Thread {
        /**
         * Handler that receives one empty message after the page read finishes.
         */
        Handler mHandler;
        // Class constructor
        ProgressThread(Handler h) {
            mHandler = h;
        }
        /**
         * Runs on a background thread; the message is sent only after addNoti returns, so
         * handleMessage sees whatever addNoti appended.
         */
        public void run() {
        	addNoti();
            Message msg = mHandler.obtainMessage();
            mHandler.sendMessage(msg);
        } // run method
    }

	/**
	 * Snapshots the activity's lists into arrays when constructed, so rows added later appear only
	 * after a new adapter is set; group and child ids are plain positions.
	 */
	public class MyExpandableListAdapter extends BaseExpandableListAdapter {
		// children[i] contains the children (String[]) for groups[i].
		private String[] groups = new String[NotidataArray.size()];
		private String[][] children;
		private String[][] childrenInfo;
		
		MyExpandableListAdapter() {
			// Every notice gets exactly one child, its body key, so getChildrenCount returns 1 for
			// each group.
			int[] childrenDims = { NotidataArray.size(), 1 };
		    children = (String[][]) Array.newInstance(String.class, childrenDims);
			// Per-notice extra data: column 0 holds the date, column 1 the new flag, and column 2
			// the cached body text filled in by getChildView.
			int[] childrenInfoDims = { NotidataArray.size(), 3 };
			childrenInfo = (String[][]) Array.newInstance(String.class, childrenInfoDims);

			for (int i = 0; i < NotidataArray.size(); i++) {
				groups[i]=NotidataArray.get(i);
				children[i][0] = NotiChdataArray.get(i);
				childrenInfo[i][0] = NotiDateArray.get(i);
				childrenInfo[i][1] = NewYnArray.get(i);
				// An empty string marks the body as not yet fetched.
				childrenInfo[i][2] = "";
			}
		}

		public Object getChild(int groupPosition, int childPosition) {
			return children[groupPosition][childPosition];
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public int getChildrenCount(int groupPosition) {
			return children[groupPosition].length;
		}
		
		/**
		 * Group rows have a fixed 96-pixel height, a grey background and text starting 58 pixels
		 * in.
		 */
		public TextView getGenericView() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 96);

			TextView textView = new TextView(Notification.this);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setBackgroundColor(Color.parseColor("#F7F3F7"));
			textView.setTextColor(Color.BLACK);
			// Set the text starting position
			textView.setPadding(58, 0, 0, 0);
			return textView;
		}
		
		public TextView getGenericViewChild() {
			// Layout parameters for the ExpandableListView
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView textView = new TextView(Notification.this);
			textView.setLayoutParams(lp);
			// Center the text vertically
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(Color.BLACK);
			// Set the text starting position
			textView.setPadding(22, 15, 22, 15);
			return textView;
		}

        /* (non-Javadoc)
         * @see android.widget.ExpandableListAdapter#onGroupExpanded(int)
         */
        @Override
        public void onGroupExpanded(int groupPosition) {
	    		// Only notices flagged "Y" that chkNewNoti still reports as new are marked, and
	    		// the mark is made before the parent handles the expansion.
	    		if(childrenInfo[groupPosition][1].equals("Y")){
	    			if(Tdata.tdata.chkNewNoti(children[groupPosition][0])){
		    			ConfiguationPreference preference;
		    			String new_list;
		    			preference = ConfiguationPreference.getInstance(Notification.this);
		    			
		    			new_list = preference.getString("noti_new", "null");
		    			// The stored "noti_new" string gets this notice's key replaced by the key
		    			// plus "_read"; if the key does not occur in it, the string is stored back
		    			// unchanged.
		    			new_list = new_list.replace(getChild(groupPosition, 0).toString(), getChild(groupPosition, 0).toString() + "_read");
		    			preference.set("noti_new", new_list);
	    			}
	    		}
	    		
                super.onGroupExpanded(groupPosition);
        }
		
		public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
			TextView textView = getGenericViewChild();
			// The body is fetched once per notice through readNoticeCH, keyed by the child text,
			// with the posting-date label appended, and is then served from column 2.
			if(childrenInfo[groupPosition][2].length() < 1){
				childrenInfo[groupPosition][2] = Tdata.tdata.readNoticeCH(getChild(groupPosition, childPosition).toString()) + "\n\n(게시일: " + childrenInfo[groupPosition][0] + ")";
			}
	        textView.setText(childrenInfo[groupPosition][2]);
	        // On a failed fetch the cache is cleared so the next draw tries again, though the text
	        // just set is still shown this time.
	        if(!Tdata.tdata.FResultCode.equals("0")){
	        	childrenInfo[groupPosition][2] = "";
	        }
			return textView;
		}

		public Object getGroup(int groupPosition) {
			return groups[groupPosition];
		}

		public int getGroupCount() {
			return groups.length;
		}

		public long getGroupId(int groupPosition) {
			// Calls isGroupSelectable only for its side effect of setting selectable.
			isGroupSelectable(groupPosition);
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The title is the group text plus the date on a second line, with dots turned into
			// slashes and the first two characters dropped, so a date in YYYY.MM.DD form shows as
			// YY/MM/DD; the date must hold at least two characters.
			String titleText = getGroup(groupPosition).toString() + "\n" + childrenInfo[groupPosition][0].replace(".", "/").substring(2);
			TextView textView = getGenericView();
			
			boolean new_noti_Yn = false;
    		if(childrenInfo[groupPosition][1].equals("Y")){
    			if(Tdata.tdata.chkNewNoti(children[groupPosition][0])){
    				new_noti_Yn = true;
    			}
    		}
			
    		// Plain text suffices unless the notice is new or its title starts with the
    		// highlighted prefix; otherwise a SpannableString carries the styling.
    		if((new_noti_Yn == false) && !titleText.startsWith("[주요]")){
        		textView.setText(titleText);
        	}else{
        		if(new_noti_Yn == true){
        			titleText += " new";
        		}
        		SpannableString spantext = new SpannableString(titleText);
        		if(new_noti_Yn == true){
  					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.widget_graph_new_480_800);
  					// The three letters of the appended "new" are replaced on screen by the bitmap
  					// through an ImageSpan.
  					spantext.setSpan(new ImageSpan(bm), titleText.length()-3, titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		}
        		if(titleText.startsWith("[주요]")){
	        		// Titles with the prefix are bolded along their whole length.
	        		spantext.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);        			
        		}
        		textView.setText(spantext);
        	}
			return textView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public boolean isGroupSelectable(int groupPosition) {
			selectable = true;
			return true;
		}

		public boolean hasStableIds() {
			return true;
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Android keeps a managed dialog after the first onCreateDialog, so later showDialog calls
		// for this id reuse it and start no thread; only the first show loads a page this way.
		switch(id) {
			case PROGRESS_DIALOG:
			     progressDialog = ProgressDialog.show(
			           Notification.this, "" , "로딩중입니다.잠시만 기다려주세요", true);
	
		     // start the new thread that will load the notices
		     	progressThread = new ProgressThread(handler);
		        progressThread.start();
		        return progressDialog;
			default:
				break;
		}
		return null;
	}
}
