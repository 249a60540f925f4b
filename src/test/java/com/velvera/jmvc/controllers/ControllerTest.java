/*
 * These tests check the controller's rules for registering models and binding them to views. They
 * use one plain model and one recording view, and compare view.getModel() with the model's
 * observer count after each step.
 */
package com.velvera.jmvc.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvera.jmvc.Parts.AnnouncingModel;
import com.velvera.jmvc.Parts.PlainController;
import com.velvera.jmvc.Parts.RecordingView;

import org.junit.Test;

public class ControllerTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with nothing registered or
	 * bound.
	 */
	private final PlainController controller = new PlainController();
	private final AnnouncingModel model = new AnnouncingModel();
	private final RecordingView view = new RecordingView();

	@Test
	public void registersEachModelOnceAndUnregistersIt() {
		controller.registerModel(model);
		// A second registration of the same model must not add a second entry.
		controller.registerModel(model);
		assertTrue(controller.existModel(model));
		assertEquals(1, controller.models.size());

		controller.unregisterModel(model);
		assertFalse(controller.existModel(model));
		// After unregistering, neither the model nor null counts as registered.
		assertFalse(controller.existModel(null));
	}

	@Test
	public void bindsARegisteredModelToAViewAndUnbindsItOnce() {
		controller.registerModel(model);
		assertTrue(controller.bindModel(model, view));
		assertSame(model, view.getModel());
		assertEquals(1, model.countObservers());

		assertTrue(controller.debindModel(view));
		assertNull(view.getModel());
		assertEquals(0, model.countObservers());
		// The view is no longer bound, so a second unbind reports false.
		assertFalse(controller.debindModel(view));
	}

	@Test
	public void refusesToBindANullOrUnregisteredModel() {
		// Binding is refused before registration, and again with a null model or a null view.
		assertFalse(controller.bindModel(model, view));
		controller.registerModel(model);
		assertFalse(controller.bindModel(null, view));
		assertFalse(controller.bindModel(model, null));
		// None of the refused binds may leave a half-made link on either side.
		assertNull(view.getModel());
		assertEquals(0, model.countObservers());
	}

	@Test
	public void aViewBoundAgainLeavesItsOldModel() {
		AnnouncingModel other = new AnnouncingModel();
		controller.registerModel(model);
		controller.registerModel(other);
		controller.bindModel(model, view);

		// Rebinding moves the view: it drops off the old model's observers and joins the new
		// one's.
		assertTrue(controller.bindModel(other, view));
		assertSame(other, view.getModel());
		assertEquals(0, model.countObservers());
		assertEquals(1, other.countObservers());
	}
}
