/*
 * View observes a Model and is itself Observable. changed calls the subclass's preChange and then
 * asks the bound model to refresh, so a model must be set first, as Controller.bindModel does, or
 * the call fails on null. When the model notifies, update runs on the notifying thread and queues
 * a ChangedCallable on the view's own single-thread ThreadManager, so changeTasks runs off that
 * thread.
 */
package com.velvera.jmvc.views;

import com.velvera.jmvc.Pack;
import com.velvera.jmvc.Result;
import com.velvera.jmvc.models.Model;
import com.velvera.jmvc.threadManagers.ThreadManager;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Presentation layer
 * 
 */
public abstract class View extends Observable implements Observer {
	
	/*---------------
	 * Protected Variables
	 * --------------
	 */
	protected ThreadManager threadManager;
	protected Model model;
	
	/*---------------
	 * Inner Classes
	 * --------------
	 */
	
	class ChangedCallable implements Callable<Result> {
		private Result result;

		public ChangedCallable(Result result) {
			this.result = result;
		}

		public Result call() throws Exception {
			return changeTasks(result);
		}
	}
	
	
	/*---------------
	 * Getters and Setters
	 * --------------
	 */
	
	public Model getModel() {
		return model;
	}
	
	public void setModel(Model model) {
		this.model = model;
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
		if (threadManager != null) {
			threadManager.shutdown();
			threadManager = null;
		}
		return;		
	}
	
	public Future<Result> changed (int type, Pack pack) {
		preChange();
		return model.refresh(type, pack);
	}
	
	@Override
	public void update(Observable obj, Object arg) {
		newThreadManager();
		// The argument must be a Result, as Model.changed sends; any other type throws
		// ClassCastException here.
		Result result = (Result) arg;
		// Each Result object is its own map key, so one future is tracked per result.
		threadManager.submit(result, new ChangedCallable(result));
		return;
	}
	
	
	/*---------------
	 * Abstract Methods
	 * --------------
	 */
	
	protected abstract void preChange();
	
	protected abstract Result changeTasks(Result result) throws Exception;

}
