/*
 * Wraps an Android Bundle as a key-value message for requests and replies, with typed getters and
 * putters that pass straight through to it. File payloads are stored as numbered pairs of entries,
 * a type string and a byte array. A counter that grows with each stored file supplies the numbers.
 * setDataBundle swaps the bundle but leaves the counter as it is.
 */
package com.weldano.mpomr.data;

import android.os.Bundle;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MPOMRData {

	private Bundle dataBundle;

	/**
	 * Index of the next file pair. It starts at 0, so the first file goes to "0_data.type" and
	 * "0_data.value", and the second to "1_data.type" and "1_data.value".
	 */
	private int fileCNT;

	public MPOMRData() {
		dataBundle = new Bundle();
	}

	public byte[] getByteArray(String key) {
		return dataBundle.getByteArray(key);
	}

	public Bundle getDataBundle() {
		return dataBundle;
	}

	/**
	 * Bundle.getDouble yields 0.0 for a missing key, and that value is boxed here.
	 */
	public Double getDouble(String key) {
		return dataBundle.getDouble(key);
	}

	/**
	 * A missing key yields 0, so an absent value and a stored zero look the same.
	 */
	public int getInt(String key) {
		return dataBundle.getInt(key);
	}

	public String getString(String key) {
		return dataBundle.getString(key);
	}

	public String[] getStringArray(String key) {
		return dataBundle.getStringArray(key);
	}

	public ArrayList<String> getStringArrayList(String key) {
		return dataBundle.getStringArrayList(key);
	}

	public void putByteArray(String key, byte[] value) {
		dataBundle.putByteArray(key, value);
	}

	/**
	 * The Double is unboxed for the Bundle, so a null value throws NullPointerException.
	 */
	public void putDouble(String key, Double value) {
		dataBundle.putDouble(key, value);
	}

	public void putFileData(String type, byte[] value) {
		String typeKey = ("" + fileCNT) + "_data.type";
		dataBundle.putString(typeKey, type);
		String dataKey = ("" + fileCNT) + "_data.value";
		dataBundle.putByteArray(dataKey, value);
		fileCNT++;
	}

	public void putInt(String key, int value) {
		dataBundle.putInt(key, value);
	}

	public void putString(String key, String value) {
		dataBundle.putString(key, value);
	}

	public void putStringArray(String key, String[] value) {
		dataBundle.putStringArray(key, value);
	}

	public void putStringArrayList(String key, ArrayList<String> value) {
		dataBundle.putStringArrayList(key, value);
	}

	/**
	 * fileCNT is not reset, so later file entries keep numbering from the old count.
	 */
	public void setDataBundle(Bundle dataBundle) {
		this.dataBundle = dataBundle;
	}

	public void putFileData(String type, DataInputStream data)
			throws IOException {
		// available() counts only the bytes readable without blocking, so the buffer is sized to
		// that count, not to the whole stream.
		if (data.available() > 0) {
			byte[] dataBytes = new byte[data.available()];
			data.read(dataBytes);
			String typeKey = ("" + fileCNT) + "_data.type";
			dataBundle.putString(typeKey, type);
			String dataKey = ("" + fileCNT) + "_data.value";
			dataBundle.putByteArray(dataKey, dataBytes);
			fileCNT++;
		} else {
			Log.e("MPOMR", "No Data");
		}
		// The stream is closed on both the data and the no-data path, but an IOException from
		// available or read skips this close.
		data.close();
	}
}
