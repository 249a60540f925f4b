package com.velvera.jmvc.threadManagers;

import com.velvera.jmvc.Result;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * It's responsible for atomizing a callable task, submitting it to the thread pool and storing it in the map
 * 
 * 
 */
public class ThreadManager {
	
	/*---------------
	 * Protected Variables
	 * --------------
	 */
	/** 
	 * Store thread pool 
	 */	
	protected ExecutorService threadPool;
	/** 
	 * Store all callable tasks that are submitted by the outer classes using it 
	 */	
	protected Map<Object,Future<Result>> threadsMap;
	
	
	/*---------------
	 * Constructors
	 * --------------
	 */
	
	public ThreadManager () {
		// Single thread, so submitted tasks run one at a time in submission order.
		this.threadPool = Executors.newSingleThreadExecutor();
		this.threadsMap = new HashMap<Object,Future<Result>> ();
	}
	
	public ThreadManager (int num) {
		this.threadPool = Executors.newFixedThreadPool(num);
		this.threadsMap = new HashMap<Object,Future<Result>> ();
	}	
	
	
	/*--------------------
	 * Protected Methods
	 * ------------------
	 */
	
	protected void beforeRun(Object obj) {
		return;
	}
	
	/*--------------------
	 * Public Methods
	 * ------------------
	 */
	
	/**
	 * Stopping a callable task
	 * 
	 * @return true if a thread is successfully to stop.
	 */
	public boolean cancelTask(Object obj, boolean mayInterruptIfRunning) {
		Future<Result> promise = threadsMap.get (obj);
		
		//No task is stored for this object
		if (promise == null)
			return true;
		
		boolean flag = true;
		// A finished task is removed without calling cancel, which would return false and keep it
		// stored.
		if (!promise.isDone()) 
			flag = promise.cancel(mayInterruptIfRunning);
		
		// If cancel fails, the entry stays so the caller can try again.
		if (flag) 
			threadsMap.remove(obj); 
		
		return flag;
	}
	
	/**
	 * Stop this thread manager; already submitted threads are still completed
	 */
	public void shutdown() {
		// Does not interrupt running tasks; any later submit is rejected with
		// RejectedExecutionException.
		this.threadPool.shutdown();
	}		
	
	/**
	 * Atomize a thread and store it in the map
	 * @param obj is an object using this submit method with a callable object
	 * @param callable is,of course, the callable object 
	 * @return the future of the submitted callable object
	 */
	public Future<Result> submit(Object obj, Callable<Result> callable) {
		beforeRun (obj);
		
		// Keep deleting dead threads
		Iterator<Map.Entry<Object,Future<Result>>> it = threadsMap.entrySet().iterator();
		while (it.hasNext()){		 
			Map.Entry<Object,Future<Result>> pair = it.next();		 
		    if (pair.getValue().isDone()) {
		    	// Removing through the map invalidates the iterator, so the scan restarts from the
		    	// beginning.
		    	threadsMap.remove(pair.getKey()); //avoid ConcurrentModificationException
		    	it = threadsMap.entrySet().iterator();
		    }
		}
		
		Future<Result> promise = threadPool.submit(callable);
		// One future per key: a new submit with the same key replaces the earlier entry, which
		// cancelTask can then no longer reach.
		threadsMap.put(obj, promise);
		
		return promise;
	}
	
	
}
