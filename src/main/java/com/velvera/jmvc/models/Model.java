/*
 * Model is an Observable data layer that runs subclass work in the background. refresh creates a
 * single-thread ThreadManager if needed, then submits a RefreshCallable whose call passes the
 * stored type and pack to runTasks, and hands back the Future. changed marks the model changed and
 * sends a Result to every observer.
 */
package com.velvera.jmvc.models;

import com.velvera.jmvc.Pack;
import com.velvera.jmvc.Result;
import com.velvera.jmvc.threadManagers.ThreadManager;

import java.util.Observable;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Data layer
 * 
 * It manages its threadManager and setup callable tasks
 * 		
 */
public abstract class Model extends Observable  {
	
	/*---------------
	 * Protected Variables
	 * --------------
	 */
	
	protected ThreadManager threadManager;
	
	/*---------------
	 * Inner Classes
	 * --------------
	 */
	
	class RefreshCallable implements Callable<Result> {
		private int type;
		private Pack pack;
		
		public RefreshCallable(int type, Pack pack) {
			this.type = type;
			this.pack = pack;
		}

		public Result call() throws Exception {
			return runTasks(type, pack);
		}
	}
	
	/*---------------
	 * Public Methods
	 * --------------
	 */
	
	public void newThreadManager() {
		if (threadManager ==null)
				threadManager = new ThreadManager();
		return;		
	}
	
	public void deleteThreadManager() {
		// The pool is kept while any view still observes this model, and shutdown still lets
		// submitted tasks finish.
		if (threadManager != null && this.countObservers() <=0) {
			threadManager.shutdown();
			threadManager = null;
		}
		return;		
	}
	
	public Future<Result> refresh (int type, Pack pack) {
		newThreadManager();
		// The model itself is the map key, so each refresh replaces the stored future of the
		// previous one.
		return threadManager.submit(this, new RefreshCallable (type, pack));
	}
	
	public void changed (Result result) {
		setChanged();
		notifyObservers(result);
		return;
	}
	
	/*---------------
	 * Abstract Methods
	 * --------------
	 */
	
	protected abstract Result runTasks(int type, Pack pack) throws Exception;

}
