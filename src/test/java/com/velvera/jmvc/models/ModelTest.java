/*
 * These tests check how a bound model delivers a change to its views and when thread managers
 * appear and disappear. A view's changed call starts the model's tasks, and the model then hands
 * one result to every observer.
 */
package com.velvera.jmvc.models;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvera.jmvc.Pack;
import com.velvera.jmvc.Parts.AnnouncingModel;
import com.velvera.jmvc.Parts.PlainController;
import com.velvera.jmvc.Parts.RecordingView;
import com.velvera.jmvc.Result;
import com.velvera.jmvc.threadManagers.ThreadManager;

import org.junit.Test;

public class ModelTest {

	private final PlainController controller = new PlainController();
	private final AnnouncingModel model = new AnnouncingModel();
	private final RecordingView first = new RecordingView();
	private final RecordingView second = new RecordingView();

	/**
	 * The model is registered first, because binding an unregistered model is refused.
	 */
	private void bindBoth() {
		controller.registerModel(model);
		controller.bindModel(model, first);
		controller.bindModel(model, second);
	}

	@Test
	public void changedHandsTheResultToEveryBoundView() throws Exception {
		bindBoth();

		// Only the first view starts the change, yet both views must receive the same result
		// instance.
		Result result = first.changed(0, new Pack()).get(5, SECONDS);

		// The change tasks may run after get returns, so the test waits on each view's latch
		// instead of reading seen at once.
		assertTrue(first.changeTasksRan.await(5, SECONDS));
		assertTrue(second.changeTasksRan.await(5, SECONDS));
		assertSame(result, first.seen);
		assertSame(result, second.seen);
	}

	@Test
	public void threadManagersAreMadeWhenNeededAndTheModelKeepsItsOwnWhileObserved() throws Exception {
		bindBoth();
		// No thread manager exists before the first change.
		assertNull(model.manager());
		assertNull(first.manager());

		first.changed(0, new Pack()).get(5, SECONDS);
		assertTrue(first.changeTasksRan.await(5, SECONDS));
		ThreadManager modelManager = model.manager();
		assertNotNull(modelManager);
		assertNotNull(first.manager());

		first.deleteThreadManager();
		assertNull(first.manager());
		// While views still observe it, the model must keep its manager when asked to delete it.
		model.deleteThreadManager();
		assertSame(modelManager, model.manager());

		controller.debindModel(first);
		controller.debindModel(second);
		// Once both views are unbound, the same call clears the manager.
		model.deleteThreadManager();
		assertNull(model.manager());
	}
}
