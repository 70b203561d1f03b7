/*
 * Lets the user pick phone contacts from a list and returns the picks to the caller as an activity
 * result. onCreate reads the request from the "SelectContactsRequest" extra, wires a RecyclerView
 * to MwSelectContactsAdapter, loads every phone-number row from the contacts provider into maps
 * and hands that list to the adapter. The adapter's change callback enables the confirm button
 * only while at least one row is selected. Confirm stores a success type and the selected maps in
 * the request and returns it under "SelectContactsResult" with RESULT_OK, while close and back
 * mark it failure and return RESULT_CANCELED.
 */
package com.weldano.mwwebview.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldano.mwwebview.R;
import com.weldano.mwwebview.data.MwPlugInRequest;
import com.weldano.mwwebview.plugin.common.data.MwSelectContactResultModel;
import com.weldano.mwwebview.plugin.common.data.request.MwSelectContactsRequest;
import com.weldano.mwwebview.util.MwInsets;

import java.util.ArrayList;
import java.util.HashMap;

public class MwSelectContactsActivity extends AppCompatActivity {
    /**
     * Rows built by loadContacts; the same list is passed to the adapter, which flips each map's
     * isChecked value in place.
     */
    private ArrayList<HashMap<String, Object>> contact;
    private MwSelectContactsAdapter contactsAdapter;
    private LinearLayoutManager layoutManager;
    private ImageButton closeBtn;
    private Button confirmContactsBtn;
    private RecyclerView listContact;
    /**
     * Filled with the outcome type and, on confirm, the selected contacts before it is sent back.
     */
    private MwSelectContactsRequest request;

    /**
     * Runs after each row toggle; checking one row makes the size 1 and enables the button, and
     * unchecking it drops the size to 0 and disables it.
     */
    private void confirmBtnSetting() {
        if(contactsAdapter.getSelectedItems().size() != 0) {
            confirmContactsBtn.setEnabled(true);
        }else {
            confirmContactsBtn.setEnabled(false);
        }
    }


    /**
     * Queries the phone-number table, so a contact with two numbers yields two maps; the adapter
     * reads only the name and isChecked keys.
     */
    public void loadContacts(){
        contact = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> dic;
        Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] select = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Sorts by display name with locale-aware collation.
        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
        Cursor cursor = getContentResolver().query(contactsUri, select, null, null, sortOrder);
        // moveToFirst returns false on an empty result, so the loop is skipped and the list stays
        // empty.
        if(cursor.moveToFirst()){
            int indexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int indexNum = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            do{
                dic = new HashMap<String, Object>();
                dic.put("name", cursor.getString(indexName));   //이름 넣기
                dic.put("phoneNum", cursor.getString(indexNum)); //전화번호 넣기
                dic.put("isChecked", false); //선택 여부 초기화

                contact.add(dic);
            }while(cursor.moveToNext());
        }
        cursor.close();

        // With no rows, the empty-state layout replaces the list.
        if (contact == null || contact.size() == 0) {
            findViewById(R.id.ly_lstNotContact).setVisibility(View.VISIBLE);
            listContact.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marks the request failed and returns RESULT_CANCELED without a result intent.
        request.setType(MwPlugInRequest.ResponseType.failure);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent inIntent = getIntent();

        // Without an intent, onCreate returns before setContentView, so no views or listeners are
        // set up.
        if (inIntent == null) {
            return;
        }
        // API 33 and later use the typed getSerializableExtra overload; older releases need the
        // untyped call and a cast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            request = inIntent.getSerializableExtra("SelectContactsRequest", MwSelectContactsRequest.class);
        }else{
            request = (MwSelectContactsRequest)inIntent.getSerializableExtra("SelectContactsRequest");
        }

        setContentView(R.layout.activity_mw_contacts_viewer);

        closeBtn = findViewById(R.id.btn_close_contract);
        listContact = findViewById(R.id.lstContact);
        confirmContactsBtn = findViewById(R.id.btn_confirm_contract);


        layoutManager = new LinearLayoutManager(this);
        listContact.setLayoutManager(layoutManager);
        // The adapter gets its change listener and rows only at the end of onCreate.
        contactsAdapter = new MwSelectContactsAdapter();
        listContact.setAdapter(contactsAdapter);
        listContact.setNestedScrollingEnabled(true);

        MwInsets.statusBarInsetSetting(this);

        listContact.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Whenever more content remains below, the list gets a 48-pixel bottom margin.
                if (recyclerView.canScrollVertically(1)) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)listContact.getLayoutParams();
                    params.bottomMargin = 48;
                    listContact.setLayoutParams(params);
                }
            }
        });

        closeBtn.setOnClickListener(view -> {
            request.setType(MwPlugInRequest.ResponseType.failure);
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        confirmContactsBtn.setOnClickListener(view -> {
            // The selected maps come in the order their rows were checked.
            MwSelectContactResultModel resultModel = new MwSelectContactResultModel(contactsAdapter.getSelectedItems());
            request.setType(MwPlugInRequest.ResponseType.success);
            request.setParam(resultModel);
            Intent outIntent = new Intent();
            outIntent.putExtra("SelectContactsResult", request);
            setResult(Activity.RESULT_OK, outIntent);
            finish();
        });

        // 어댑터의 데이터가 변경되었을 때 리스너를 통해 동작한다.
        contactsAdapter.setOnChangeData(() -> confirmBtnSetting());

        // 연락처 정보를 가져온다.
        loadContacts();

        // 어댑터에 전달한다.
        contactsAdapter.setItems(contact);
    }
}
