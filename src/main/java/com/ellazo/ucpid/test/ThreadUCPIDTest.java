/*
 * Load-tests the basic protocol with one MultiThread worker per thread, 200 threads doing one
 * exchange each. All workers are started before any is joined, so they run concurrently. The
 * number of workers that reported a failure is then printed, and a TimeUtil created before the job
 * is checked once it finishes.
 */
package com.ellazo.ucpid.test;

import com.sg.welleza.common.util.TimeUtil;

//Thread 생성, 여러 쓰레드를 특정 값만큼 반복하여 프로토콜을 테스트한다.
public class ThreadUCPIDTest {
	private int error = 0;
	/**
	 * Not read by any of the shown methods.
	 */
	private int total = 300;

	public static void main(String args[]) throws Exception {
		TimeUtil tu = new TimeUtil();
		String threadCount = "200";
		String loopCount = "1";
		ThreadUCPIDTest tt = new ThreadUCPIDTest();
		tt.doJob(threadCount, loopCount);
		tu.check();
	}

	public void doJob(String threadCount, String loopCount) {

		int thread = Integer.parseInt(threadCount); //쓰레드 개수, 예) 20
		int loop = Integer.parseInt(loopCount); // 반복 회수,예) 200
		MultiThread multiThread[] = new MultiThread[thread];
		int i;
		for (i = 0; i < thread; i++) {
			multiThread[i] = new MultiThread(i, loop);
			multiThread[i].setName("ClientThread_" + i);
			multiThread[i].start();
		}

		// Threads are joined in start order, and each error flag is read only after that thread
		// has finished. An interrupted join prints the name and moves on without counting that
		// thread.
		for (i = 0; i < thread; i++) {
			try {
				multiThread[i].join();
				if (multiThread[i].isErro()) {
					error++;
				}
			}
			catch (InterruptedException e) {
				System.out.println(multiThread[i].getName()+" error");
			}
		}
		System.out.println("Error Thread Count: " + error);
	}
}
