/*
 * Builds the per-category lists for the widget settings screen from the widget data rows held in
 * TData. parsWidgetData makes two passes over the rows. The first pass adds one header per
 * distinct group code to the call, SMS or data list, chosen by the row's category letter. The
 * second inserts each row as an item directly under its group header, taking its check state from
 * ids stored in preferences for the current service number. It also stores a no-data flag per
 * category and returns the three lists keyed by SettingAction.
 */
package Com.weldano.minit.component.setting.util;

import Com.weldano.minit.TData;
import Com.weldano.minit.component.setting.model.MultiListData;
import Com.weldano.minit.component.setting.model.SettingAction;
import Com.weldano.minit.component.setting.model.getWidgetSettingDataTask;
import Com.weldano.minit.util.TLog;
import Com.weldano.minit.util.Utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SettingUtil {
	private static final String TAG = SettingUtil.class.getSimpleName();
	
	public static void getWidgetData(Context ctx, SettingAction type, getWidgetSettingDataTask.GetWidgetDataListener l) {
		getWidgetSettingDataTask task = new getWidgetSettingDataTask(ctx, l);
		task.execute(type);
	}

	/**
	 * Returns null when TData has no widget data array. Each row needs at least eight entries,
	 * since index 7 holds the category letter. V, S and D map to CALL, SMS and DATA, and rows with
	 * any other letter are skipped.
	 */
	public static Map<SettingAction, ArrayList<MultiListData>> parsWidgetData(Context ctx, TData td) {
		long startTime = System.currentTimeMillis();
		long endTime = 0;

		String item[];
		ArrayList<MultiListData> callData = new ArrayList<MultiListData>();
		ArrayList<MultiListData> smsData = new ArrayList<MultiListData>();
		ArrayList<MultiListData> dataData = new ArrayList<MultiListData>();

		String[][] data = td.getWidgetDataArray();
		if (data != null) {
			// 1. 필드
			// 2. 우선순위
			// 3. 서비스ID ---------------------
			// 4. 서비스명
			// 5. 안심 USIM(XX)
			// 6. 요약데이터값
			// 7. 단위값
			// 8. 서비스분류값
			// 9. 팝업 단위값
			// 10. 팝업 설명

			// Header 만들기.
			MultiListData listData;
			for (int i = 0; i < data.length; i++) {
				item = data[i];

				// A header uses column 1 as its name and column 0 as its group code, which items
				// later match on.
				listData = new MultiListData(true, false, item[1], item[0],
						null);
				if (item[7].equals("V")) {
					if (!isExist(callData, listData.getCode())) {
						callData.add(listData);
						TLog.d(TAG, "Header added (V) : " + listData.getName());
					}
				} else if (item[7].equals("S")) {
					if (!isExist(smsData, listData.getCode())) {
						smsData.add(listData);
						TLog.d(TAG, "Header added (S) : " + listData.getName());
					}
				} else if (item[7].equals("D")) {
					if (!isExist(dataData, listData.getCode())) {
						dataData.add(listData);
						TLog.d(TAG, "Header added (D) : " + listData.getName());
					}
				}
			}

			// 해당 서비스넘버에 맞는 체크된 값 구하기.
			String callids = "";
			String smsids = "";
			String dataids = "";

			// The checked ids are read under keys suffixed with this service number.
			String postfix = td.prefGetString("W_SERVICE_NUMBER", "");
			TLog.i(TAG, "get Widget Data : " + postfix);

			if (postfix != null && postfix.length() > 0) {
				callids = td.prefGetString(
						"W_C_S_" + postfix, "");
				smsids = td.prefGetString(
						"W_S_S_" + postfix, "");
				dataids = td.prefGetString(
						"W_D_S_" + postfix, "");
			}

			// 아이템들 넣기..
			MultiListData tmp;

			for (int i = 0; i < data.length; i++) {
				item = data[i];

				if (item[7].equals("V")) {
					// The header is always found, because the first pass added one for every group
					// code in this category. Each item goes directly after its header, so items of
					// one group end up in reverse order: header H, then A, then B gives H, B, A.
					int index = findHeaderIndex(callData, item[0]);
					// An item is checked when its service id from column 2 occurs anywhere in the
					// stored id string.
					tmp = new MultiListData(false,
							(callids.indexOf(item[2]) >= 0), item[3], item[2],
							parseUnit(item[6]));

					callData.add(index + 1, tmp);
				} else if (item[7].equals("S")) {
					int index = findHeaderIndex(smsData, item[0]);
					tmp = new MultiListData(false,
							(smsids.indexOf(item[2]) >= 0), item[3], item[2],
							parseUnit(item[6]));

					smsData.add(index + 1, tmp);
				} else if (item[7].equals("D")) {
					int index = findHeaderIndex(dataData, item[0]);

					// For data rows the parenthesised part is taken out first, so 10GB(500MB)
					// yields 500MB and the unit MB.
					tmp = new MultiListData(false,
							(dataids.indexOf(item[2]) >= 0), item[3], item[2],
							parseUnit(makeData(item[6])));
					dataData.add(index + 1, tmp);
				}
			}

			if (TLog.isEnabled()) {
				TLog.start(TAG, "Call Array");
				for (MultiListData m : callData) {
					TLog.end(TAG);
					TLog.d(TAG, "Header : " + m.isHeader());
					TLog.d(TAG, "Code : " + m.getCode());
					TLog.d(TAG, "Name : " + m.getName());
					TLog.d(TAG, "Check : " + m.getCheck());
					TLog.d(TAG, "Unit : " + m.getUnit());
					TLog.end(TAG);
				}
	
				TLog.start(TAG, "SMS Array");
				for (MultiListData m : smsData) {
					TLog.end(TAG);
					TLog.d(TAG, "Header : " + m.isHeader());
					TLog.d(TAG, "Code : " + m.getCode());
					TLog.d(TAG, "Name : " + m.getName());
					TLog.d(TAG, "Check : " + m.getCheck());
					TLog.d(TAG, "Unit : " + m.getUnit());
					TLog.end(TAG);
				}
	
				TLog.start(TAG, "Data Array");
				for (MultiListData m : dataData) {
					TLog.end(TAG);
					TLog.d(TAG, "Header : " + m.isHeader());
					TLog.d(TAG, "Code : " + m.getCode());
					TLog.d(TAG, "Name : " + m.getName());
					TLog.d(TAG, "Check : " + m.getCheck());
					TLog.d(TAG, "Unit : " + m.getUnit());
					TLog.end(TAG);
				}
			}
			
			Map<SettingAction, ArrayList<MultiListData>> map = new HashMap<SettingAction, ArrayList<MultiListData>>();
			map.put(SettingAction.CALL, callData);
			map.put(SettingAction.SMS, smsData);
			map.put(SettingAction.DATA, dataData);
			boolean CallNoData = false;
			boolean DataNoData = false;
			boolean SmsNoData = false;
			
			TLog.start(TAG, "start nodata process");
			
			// Each no-data flag is saved as the string true or false under a key suffixed with the
			// service number.
			TData tData = Utils.getGlobalData(ctx);
			//음성
			CallNoData = callData.size() == 0 ? true : false;
			tData.prefPutString("W_FCALL_NODATA" + postfix, CallNoData+"");
			//SMS
			SmsNoData = smsData.size() == 0 ? true : false;
			tData.prefPutString("W_FSMS_NODATA" + postfix, SmsNoData+"");
			//데이터
			DataNoData = dataData.size() == 0 ? true : false;
			tData.prefPutString("W_FDATA_NODATA" + postfix, DataNoData+"");
			
			TLog.end(TAG, "nodata process");
			
			endTime = System.currentTimeMillis();
			TLog.d(TAG, "Widget data Parsing Time : " + (endTime - startTime) + "ms");

			return map;
				
			
		}

		TLog.d(TAG, "Widget data is empty!!!");
		return null;
	}

	/**
	 * Searches linearly by code; it is called only in the header pass, when the list holds only
	 * headers.
	 */
	private static boolean isExist(ArrayList<MultiListData> list, String id) {
		boolean exist = false;
		for (MultiListData m : list) {
			if (m.getCode().equals(id)) {
				exist = true;
				break;
			}
		}

		return exist;
	}

	/**
	 * Returns the position of the first row whose code equals id, or the list size if none
	 * matches.
	 */
	private static int findHeaderIndex(ArrayList<MultiListData> list, String id) {
		int index = 0;

		for (MultiListData m : list) {
			if (m.getCode().equals(id)) {
				break;
			}

			index++;
		}

		return index;
	}

	/**
	 * Checks the suffixes in array order and returns the first one the value ends with, or null;
	 * 300MB returns MB.
	 */
	private static String parseUnit(String strdata) {
		String str = strdata;
		String unit[] = { "무제한", "초", "원", "MB", "건(회)" };
		for (String s : unit) {
			if (str.endsWith(s)) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Returns the text between the first ( and the first ) when a ( exists, otherwise the value
	 * unchanged.
	 */
	private static String makeData(String data) {
		int s = data.indexOf('(');
		int e = data.indexOf(')');

		return s >= 0 ? data.substring(s+1, e) : data;
	}
}
