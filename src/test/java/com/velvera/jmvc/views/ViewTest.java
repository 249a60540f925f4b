/*
 * A view's changed call must run preChange once and then the model's runTasks on a thread other
 * than the caller's, after creating the model's thread manager.
 */
package com.velvera.jmvc.views;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import com.velvera.jmvc.Pack;
import com.velvera.jmvc.Parts.AnnouncingModel;
import com.velvera.jmvc.Parts.PlainController;
import com.velvera.jmvc.Parts.RecordingView;
import com.velvera.jmvc.Result;

import org.junit.Test;

public class ViewTest {

	@Test
	public void changedRunsPreChangeThenTheModelsTasksOnTheModelsThreadManager() throws Exception {
		PlainController controller = new PlainController();
		AnnouncingModel model = new AnnouncingModel();
		RecordingView view = new RecordingView();
		controller.registerModel(model);
		controller.bindModel(model, view);

		// The type 1 and the plain Pack do not matter here, because AnnouncingModel ignores both.
		Result result = view.changed(1, new Pack()).get(5, SECONDS);

		assertEquals(1, view.preChanges);
		assertNotNull(result);
		assertNotNull(model.manager());
		// runTasks records its own thread, so a different thread shows the work left the test
		// thread.
		assertNotSame(Thread.currentThread(), model.ranOn);
	}
}
