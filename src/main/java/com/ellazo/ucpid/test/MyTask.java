/*
 * Shows how a cached thread pool allocates threads. Three one-second tasks are submitted one
 * second apart, and the thread group is listed before the first submission and after each one.
 */
package com.ellazo.ucpid.test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyTask implements Runnable{

	private int taskNumber;
	
	public MyTask(int taskNumber){
		this.taskNumber = taskNumber;
	}
	
	public void run() {
		System.out.println("Task" + taskNumber + " Start");
		try{
			Thread.sleep(1000);
		}catch(InterruptedException e){}
		System.out.println("Task" + taskNumber + " End");
		
	}
	public static void main(String[] args) {
		ExecutorService es = Executors.newCachedThreadPool();
		Thread.currentThread().getThreadGroup().list();
		System.out.println("[Submitting Tasks...]");
		
		for(int i=0; i<3; i++){
			// Each task sleeps as long as the gap between submissions, so whether the pool reuses
			// a finished worker or creates a new one depends on timing.
			es.execute(new MyTask(i));
			Thread.currentThread().getThreadGroup().list();
			try{
				Thread.sleep(1000);
			}catch(InterruptedException e){}
		}
		
		// shutdown accepts no more tasks but lets the ones already submitted finish.
		es.shutdown();
	}
}
