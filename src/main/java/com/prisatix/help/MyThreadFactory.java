/*
 * Holds one eagerly created cached thread pool behind a singleton. execute hands each runnable to
 * it, and the pool reuses idle threads and creates new ones without an upper bound.
 */
package com.prisatix.help;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the app's background work.
 */
public class MyThreadFactory {
	private static final MyThreadFactory INSTANCE = new MyThreadFactory();
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static MyThreadFactory getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
