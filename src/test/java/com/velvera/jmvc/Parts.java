package com.velvera.jmvc;

import com.velvera.jmvc.controllers.Controller;
import com.velvera.jmvc.models.Model;
import com.velvera.jmvc.threadManagers.ThreadManager;
import com.velvera.jmvc.views.View;

import java.util.concurrent.CountDownLatch;

/**
 * Small subclasses of the library's abstract classes, as a caller would write them, for the tests
 */
public class Parts {

	public static class PlainController extends Controller {
		public Model getModel(Object id) {
			// Returns null for every id.
			return null;
		}
	}

	/** Announces a new result to its views and hands it back */
	public static class AnnouncingModel extends Model {
		/**
		 * Volatile because it is written on the task's thread and read on the test thread.
		 */
		public volatile Thread ranOn;

		protected Result runTasks(int type, Pack pack) {
			ranOn = Thread.currentThread();
			Result result = new Result();
			changed(result);
			return result;
		}

		/**
		 * Exposes the protected manager so tests can check when it is made and dropped.
		 */
		public ThreadManager manager() {
			return threadManager;
		}
	}

	/** Counts its preChange calls and keeps the result its changeTasks got */
	public static class RecordingView extends View {
		public int preChanges;
		public volatile Result seen;
		/**
		 * Lets a test wait for changeTasks, which can finish after the change's future completes.
		 */
		public final CountDownLatch changeTasksRan = new CountDownLatch(1);

		protected void preChange() {
			preChanges++;
			return;
		}

		protected Result changeTasks(Result result) {
			seen = result;
			changeTasksRan.countDown();
			return result;
		}

		public ThreadManager manager() {
			return threadManager;
		}
	}
}
