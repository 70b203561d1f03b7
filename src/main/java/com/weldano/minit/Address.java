/*
 * Lets the user pick phone numbers from the device contacts and returns the picks to the calling
 * screen. onCreate reads how many numbers the caller already holds, builds the full-list adapter
 * over the static AllItems list and starts a DoSearch. Each search runs readContent on a worker
 * thread, which either fills Items from a name query or falls back to AllItems, and onPostExecute
 * attaches the matching adapter. Taps check or uncheck entries in whichever list istotal selects,
 * counted through the static Item.chkcount. The OK button packs the checked names and numbers into
 * the result Intent.
 */
package Com.weldano.minit;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Address extends miniActivity {

	ListView 	mlvItems;

	/**
	 * Results of the latest keyword search. Every DoSearch clears it, and aaI is backed by it once
	 * that adapter exists.
	 */
	ArrayList<Item>		Items = new ArrayList<Item>();

    private LayoutInflater mInflater;
    
    EditText	keybox;
    
    RelativeLayout popup;
	RelativeLayout progresspop;
	TextView popupmsg;
	ImageButton popupok;
	ImageButton popupcancel;
    
	/**
	 * Created on the first search that returns keyword results and reused afterwards, because it
	 * always wraps the same Items list.
	 */
	ArrayAdapter<Item> aaI;
	/**
	 * Static adapter over AllItems, rebuilt by every setAAI call.
	 */
	static	ArrayAdapter<Item> aaIAll;
	
    /**
     * Last keyword taken from the search box; null or empty means the full list is shown.
     */
    String key = null;
    /**
     * True when the last search had no keyword, so the list shows AllItems. The tap handler,
     * setResult and the next DoSearch all use it to decide which list an index or a check belongs
     * to.
     */
    boolean istotal;
	boolean needcheck = false;
	/**
	 * How many more numbers may be checked: SMS._MAXPHONENUM minus the caller's "nowcnt" extra.
	 * For example, a limit of 5 with nowcnt 2 leaves 3.
	 */
	private int	maxremain;
	
	/**
	 * Shared by every instance. Within this class it is only read and toggled, and setAAI and
	 * DoSearch clear its checks so picks from an earlier visit do not carry over.
	 */
	static ArrayList<Item> 		AllItems = null;
	static boolean				scancomp = false; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this comes before
        // super.onCreate and the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(R.style.Noani);
    	super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.address);

		if (Tdata.tdata == null) {
			Tdata.tdata = new Tdata();
		}
		// Tdata.tdata is a shared instance, created here on demand and initialised against this
		// activity before anything reads it.
		Tdata.tdata.init(this);		
		
		Intent intent = getIntent();
		int nowcnt = intent.getIntExtra("nowcnt", 0);
		maxremain = SMS._MAXPHONENUM - nowcnt;

		// The shared counter starts at zero because the limit test in the tap handler compares
		// against it and setAAI clears every check.
		Item.chkcount = 0;
		
        mInflater = LayoutInflater.from(this);

        mlvItems = (ListView)findViewById(R.id.contacts);
        mlvItems.setFocusable(false);
        mlvItems.setFocusableInTouchMode(false);

        popup	= (RelativeLayout)this.findViewById(R.id.popup);
		progresspop	= (RelativeLayout)this.findViewById(R.id.progresspop);
		// The progress popup stays up until the first DoSearch reaches onPostExecute.
		progresspop.setVisibility(View.VISIBLE);
		popupmsg	= (TextView)this.findViewById(R.id.text);
		popupok	= (ImageButton)this.findViewById(R.id.confirm);
		
		aaI = null;
		// setAAI runs before the first search so aaIAll exists when onPostExecute attaches it in
		// full-list mode.
		setAAI();
        // key is still null at this point, so the first search takes the no-keyword path and shows
        // AllItems.
        new DoSearch().execute("search");

		keybox = (EditText)findViewById(R.id.keyword);
    	ImageButton ibsearch = (ImageButton)findViewById(R.id.search);
    	ibsearch.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			// An empty box gives an empty key, which readContent treats as a request for the
    			// full list.
    			key = keybox.getText().toString();
    			progresspop.setVisibility(View.VISIBLE);
    			new DoSearch().execute("search");
    		};
    	});
       	ImageButton ibsok = (ImageButton)findViewById(R.id.btnok);
    	ibsok.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			setResult();
    			finish();
    		};
    	});
    	ImageButton ibsback = (ImageButton)findViewById(R.id.btnback);
    	ibsback.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    			finish();		
    		};
    	});

    	setMenu();
    	
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if(Tdata.tdata.chkNewNotiFlag())
		{
			ImageView iv = (ImageView)findViewById(R.id.menu_noti_new);
			iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows smsg in the popup built into the layout. Its OK button only hides the popup again, so
	 * the screen underneath is left as it was.
	 */
	@Override
	void callpop(String smsg) {
		popupmsg.setText(smsg);
		popup.setVisibility(View.VISIBLE);
		popupok.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				popup.setVisibility(View.INVISIBLE);
			}			
		});		
	}
	
	/**
	 * Copies the checked entries, in list order, into parallel name and phone arrays sized by
	 * Item.chkcount. It returns them as extras "name" and "phone" with RESULT_OK. The loop stops
	 * as soon as Item.chkcount reads 0 after an entry, so entries past the last check are not
	 * visited.
	 */
	private void setResult()
	{
		Intent di = new Intent();
		Bundle info = new Bundle();
		String names[] = new String[Item.chkcount];
		String phones[] = new String[Item.chkcount];

		if(istotal)
		{
			int cnt = 0;
			for(int i = 0; i < AllItems.size(); i++)
			{
				if(AllItems.get(i).isChecked())
				{
					names[cnt] = AllItems.get(i).getName();
					phones[cnt] = AllItems.get(i).getPhone();
					cnt++;
					// The copied entry is toggled off, which leaves the static AllItems list
					// unchecked for the next visit.
					AllItems.get(i).toggle();
					if(Item.chkcount == 0)
						break;
				}
			}
		}
		else
		{
			int cnt = 0;
			for(int i = 0; i < Items.size(); i++)
			{
				if(Items.get(i).isChecked())
				{
					names[cnt] = Items.get(i).getName();
					phones[cnt] = Items.get(i).getPhone();
					cnt++;
					if(Item.chkcount == 0)
						break;
				}
			}
		}
				
		info.putStringArray("name", names);
		info.putStringArray("phone", phones);

		di.putExtras(info);
		setResult(RESULT_OK, di);
		finish();
	}

		// 주소록 읽는다
	ArrayList<Item> readContent() {
		ArrayList<Item> list = null;
		
		if(key != null && key.length() > 0)
		{
			readContent(key);
			istotal = false;
			list = Items;
		}
		else
		{
			istotal = true;
			list = AllItems;
		}
		
		return list;
	}

	/**
	 * Appends to Items one entry per phone number of every contact whose display name contains
	 * keyword, in localized name order. A contact with two numbers gives two entries, and one
	 * without numbers gives none. A null or empty keyword adds nothing, and Items is not cleared
	 * here because DoSearch clears it first.
	 */
	public void readContent(String keyword) {
		String name;
		String phone;
		
		String sortOrder = Contacts.DISPLAY_NAME 
				+ " COLLATE LOCALIZED ASC";

		if(keyword != null && keyword.length() > 0) { 
		
			// The keyword is bound as a selection argument wrapped in % wildcards. For example,
			// "kim" becomes "%kim%" and matches that text anywhere in the name.
			Cursor contacts = getContentResolver().query(Contacts.CONTENT_URI, 
					new String[] { Contacts._ID, Contacts.DISPLAY_NAME,
					Contacts.HAS_PHONE_NUMBER, Contacts.PHOTO_ID},
					Contacts.DISPLAY_NAME+" like ?", new String[] { "%"+keyword+"%" },
					sortOrder);
		
			contacts.moveToFirst();

			// With no matching contact, moveToFirst leaves the cursor past the end, so the
			// do-while body never runs on an empty cursor.
			if(!contacts.isAfterLast()) {
				do {	
					name = contacts.getString(contacts.getColumnIndex(Contacts.DISPLAY_NAME));
					String contactId = contacts.getString(contacts.getColumnIndex(Contacts._ID));
					String hasPhoneNumber = contacts.getString(contacts.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
					
		
					if(hasPhoneNumber.equals("1")){				
						// Fetches every phone row for this contact id. A null projection returns
						// all columns, and only NUMBER is read.
						Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null,
								Phone.CONTACT_ID + " = " + contactId, null,null);
						
						while(phones.moveToNext()) {					
							phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));
							Items.add(new Item(name, phone, ""));
						}
						phones.close();
					}
				} while(contacts.moveToNext());

			}		
			contacts.close();
		}

	}
	
	/**
	 * Clears any check left on AllItems, then builds aaIAll over it and installs the tap handler
	 * that serves both adapters.
	 */
	void setAAI() {
		int i;
		for(i = 0; i < AllItems.size(); i++){
			if(AllItems.get(i).isChecked())
				AllItems.get(i).toggle();
		}
		
		aaIAll =  new ArrayAdapter<Item>( this, 
		        android.R.layout.simple_list_item_multiple_choice, AllItems) 
	    { 
			
			 
		    // Reuses row views through the holder stored in the tag. The check image is set on
		    // every call because a recycled row may still show another entry's state.
		    public View getView(int position, View convertView, 
		    		ViewGroup parent) {
		    	ViewCheckedHolder holder;
		      
		    	if (convertView == null) {	      
		    		convertView = mInflater.inflate(R.layout.list_item_checkable, null);
		    		holder = new ViewCheckedHolder();

		    		holder.textname = (TextView) convertView.findViewById(R.id.txtname);
		    		holder.textphone = (TextView) convertView.findViewById(R.id.txtphone);
		    		holder.cont = (ImageView) convertView.findViewById(R.id.cont);

		    		// 선택된 아이템..
		    		boolean ischecked = getItem(position).isChecked();
		    		if(ischecked) holder.cont.setImageResource(R.drawable.checked);
		    		else  holder.cont.setImageResource(R.drawable.checkbg);

		    		convertView.setTag(holder);
		    	} else {
		    		holder = (ViewCheckedHolder) convertView.getTag();      
		    	}
		    	
		    	// 이름, 전화번호
		    	holder.textname.setText(getItem(position).getName());
		    	holder.textphone.setText(getItem(position).getPhone());
		    		    	
		    	boolean ischecked = getItem(position).isChecked();
		    	if(ischecked) holder.cont.setImageResource(R.drawable.checked);
		    	else  holder.cont.setImageResource(R.drawable.checkbg);	    	

		    	return convertView;
		    }
		 
		    final class ViewCheckedHolder {	  
		    	TextView textname;
		    	TextView textphone;
		    	ImageView cont;
		    }
		};

		mlvItems.setAdapter(aaIAll);
		mlvItems.setOnItemClickListener(new OnItemClickListener(){
			// _index is resolved against AllItems or Items according to istotal, which matches the
			// adapter onPostExecute attached.
			public void onItemClick(AdapterView<?> _av, View _v,
					int _index, long _id) {
				Item	ni;
				if(istotal)
					ni = AllItems.get(_index);
				else
					ni = Items.get(_index);
				// Checking is refused once Item.chkcount reaches maxremain, while unchecking
				// always goes through. With maxremain 3 and three entries checked, tapping a
				// fourth shows the limit popup, but tapping a checked one unchecks it.
				if(Item.chkcount >= maxremain && !ni.isChecked())
				{
					callpop("전화번호 선택이 모두 찼습니다. 더이상 선택하실 수  없습니다.");
				}
				else
					ni.toggle();
			}			
		});
		mlvItems.setItemsCanFocus(false);
		mlvItems.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);			
		
	}

	/**
	 * Runs one search: it detaches the list, resets checks and reruns readContent off the main
	 * thread, then hides the progress popup and attaches the adapter for the resulting mode.
	 */
	private class DoSearch extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list is detached while the search runs, so no row or tap reads the lists
			// being rebuilt; onPostExecute attaches the matching adapter again.
			mlvItems.setAdapter(null);
		}
		
		@Override
		protected String doInBackground(String... strData) {

			// 체크되어져있는것들 모두 푼다
			if(istotal && Item.chkcount > 0)	// 기존 count가 0이 아닌데(검색 결과가 없어서 0 일 수도..) count가 있고
				{
				for(int i = 0; i < AllItems.size(); i++)
					{
						if(AllItems.get(i).isChecked())
							AllItems.get(i).toggle();
					}
			}
			// istotal still holds the previous search's mode above, so AllItems checks are cleared
			// only when the full list was showing. Either way, Items is emptied and the counter
			// zeroed before the new query.
			Items.clear();
			Item.chkcount = 0;
			
			readContent();
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
		}
		
		@Override
		protected void onPostExecute(String result) {
			progresspop.setVisibility(View.INVISIBLE);
			
			// Built only the first time keyword results are shown. Later searches refill the same
			// Items list, so a notifyDataSetChanged is enough.
			if(aaI == null && !istotal)   {
				aaI =  new ArrayAdapter<Item>( Address.this, 
			            android.R.layout.simple_list_item_multiple_choice, Items) 
			    { 
			 
			    	// Same row binding as the full-list adapter, applied to Items.
			    	public View getView(int position, View convertView, 
			    			ViewGroup parent) {
			    		ViewCheckedHolder holder;
			        	
			    		if (convertView == null) {
			    			convertView = mInflater.inflate(R.layout.list_item_checkable, null);
			    			holder = new ViewCheckedHolder();
			        
			    			holder.textname = (TextView) convertView.findViewById(R.id.txtname);
			    			holder.textphone = (TextView) convertView.findViewById(R.id.txtphone);
			    			holder.cont = (ImageView) convertView.findViewById(R.id.cont);
			    			
			    			// 선택된 아이템..
			    			boolean ischecked = getItem(position).isChecked();
			    			if(ischecked) holder.cont.setImageResource(R.drawable.checked);
			    			else  holder.cont.setImageResource(R.drawable.checkbg);
			        	
			    			convertView.setTag(holder);
			    		} else {
			    			holder = (ViewCheckedHolder) convertView.getTag();       
			    		}
			    		
			    		// 이름, 전화번호
			    		holder.textname.setText(getItem(position).getName());
			    		holder.textphone.setText(getItem(position).getPhone());
			    		
			    		boolean ischecked = getItem(position).isChecked();
			    		if(ischecked) holder.cont.setImageResource(R.drawable.checked);
			    		else  holder.cont.setImageResource(R.drawable.checkbg);
			        	
			    		return convertView;
			    	}
			     
			    	final class ViewCheckedHolder {
			    		TextView textname;
			    		TextView textphone;
			    		ImageView cont;
			    	}
			    };
			}

			// 주소록   셋팅...			
			if(!istotal)   {
				mlvItems.setAdapter(aaI);
				aaI.notifyDataSetChanged();
				
				// getCount reads the adapter just attached, so zero means the keyword matched no
				// contact that has a phone number.
				if(mlvItems.getCount() == 0){
					callpop("검색결과가 없습니다.");			
	    		}
			}
			else
			{
				mlvItems.setAdapter(aaIAll);
				aaIAll.notifyDataSetChanged();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Wires the bottom menu. The first three buttons check isInternetOn and show the network popup
	 * instead of navigating when offline, while the fifth opens the configuration screen without
	 * that check.
	 */
	private void setMenu() {
    	ImageButton me1 = (ImageButton)findViewById(R.id.me1);
    	me1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
        		if(!isInternetOn()){
        			callpop(getString(R.string.network_not_found));
        		} else {
    			   tworld.goRemain(Address.this, false);    			
    			}
			}    		
    	});
    	ImageButton me2 = (ImageButton)findViewById(R.id.me2);
    	me2.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
        		if(!isInternetOn()){
        			callpop(getString(R.string.network_not_found));
        		} else {
    			   tworld.goReal(Address.this, false);     			
    			}
			}
    	});    	
    	ImageButton me3 = (ImageButton)findViewById(R.id.me3);
    	me3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
        		if(!isInternetOn()){
        			callpop(getString(R.string.network_not_found));
        		} else {
    			   tworld.goMyinfo(Address.this, false);    			
    			}
				
			}
    	});    	
    	ImageButton me5 = (ImageButton)findViewById(R.id.me5);
    	me5.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
    		   tworld.goConfiguation(Address.this, false);    			
			}
    	});    	
	}    
}
