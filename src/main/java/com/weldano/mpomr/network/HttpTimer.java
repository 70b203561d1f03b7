/*
 * Watchdog thread that disconnects an HTTP or HTTPS connection once too much time has passed. run
 * wakes every skipTime ms and adds that time to elapsedTime. Once the total exceeds timeoutLength,
 * it calls timeout and ends. reset restarts the count, and stopTimer ends the loop at the next
 * wake.
 */
package com.weldano.mpomr.network;

import android.util.Log;

import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

public class HttpTimer extends Thread {

	protected int skipTime = 100;

	private HttpsURLConnection httpsConn;

	private HttpURLConnection httpConn;

	private int elapsedTime;

	private volatile boolean runnable = true;

	private int timeoutLength;

	public HttpTimer(HttpsURLConnection httpsConn, int timeout) {
		timeoutLength = timeout;
		elapsedTime = 0;
		this.httpsConn = httpsConn;
	}

	public HttpTimer(HttpURLConnection httpConn, int timeout) {
		timeoutLength = timeout;
		elapsedTime = 0;
		this.httpConn = httpConn;
	}

	public synchronized void reset() {
		elapsedTime = 0;
	}

	@Override
	public void run() {
		while (runnable) {
			try {
				// An interrupted sleep continues without adding time, so interrupts stretch the
				// timeout.
				Thread.sleep(skipTime);
			} catch (InterruptedException e) {
				continue;
			}
			synchronized (this) {
				elapsedTime += skipTime;
				// The test is strictly greater than. With a timeout of 250 and skip of 100, it
				// fails at 100 and 200 and fires at 300.
				if (runnable && elapsedTime > timeoutLength) {
					timeout();
					break;
				}
			}
		}
	}

	public void setConn(HttpURLConnection httpConn) {
		this.httpConn = httpConn;
	}

	public void setConn(HttpsURLConnection httpsConn) {
		this.httpsConn = httpsConn;
	}

	public synchronized void stopTimer() {
		runnable = false;
	}

	/**
	 * Only one connection is dropped, and the plain HTTP one wins when both are set.
	 */
	public void timeout() {
		Log.e("MPOMR", "Network timeout occurred.");
		if (httpConn != null) {
			httpConn.disconnect();
		} else if (httpsConn != null) {
			httpsConn.disconnect();
		}
	}
}
