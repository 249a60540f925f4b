package com.velvera.jmvc.controllers;

import com.velvera.jmvc.models.Model;
import com.velvera.jmvc.views.View;

import java.util.ArrayList;
import java.util.List;

/**
 * It manages and stores models and links them with views
 *
 */
public abstract class Controller {
	
	/*---------------
	 * Protected Variables
	 * --------------
	 */
	
	/**
	 * Store all models
	 */
	protected List<Model> models;
	
	
	/*---------------
	 * Public Methods
	 * --------------
	 */
	
	//Add a model into models list if it does not exist
	public void registerModel(Model model) {
		
		//Instantiate a list
		if (models == null) 
			models = new ArrayList<Model>();
		
		//Add into list
		if (!existModel(model)) 
			models.add(model);
	}
	
	//Remove a model from models list if it exists
	public void unregisterModel(Model model) {
		// Membership is checked by identity (see existModel), so only the exact registered
		// instance is removed.
		if (existModel(model)) {
			models.remove(model);
			// An empty list is reset to null, so the null checks elsewhere treat it as
			// unregistered; registerModel creates a new list on the next add.
			if (models.size() == 0)
				models = null;
		}
	}
	
	//Check an item exists in models list
	public boolean existModel(Model model) {
		if (models==null || model == null)
			return false;
		
		// Compares by identity, not equals, so two equal but distinct models can both be
		// registered.
		for (Model aModel: models) 
			if (aModel == model) 
				return true;
		
		return false;
	}
	
	//Link a registered model with a view if both the model and the view are not null
	//Stop the view observing the model it was linked to before
	public boolean bindModel(Model model, View view) {
		
		if (model == null || view == null)
			return false;
		
		if (!existModel(model)) 
			return false;
		
		// Detach from the previous model first, or the view would keep receiving its
		// notifications.
		if(view.getModel() != null)
			view.getModel().deleteObserver(view);

		model.addObserver(view);
		view.setModel(model);
		return true;
	}
	
	//Remove the link with a view
	public boolean debindModel(View view) {
		
		Model model = view != null ? view.getModel() : null;
		
		if (models == null || view == null || model == null)
			return false;
		
		// Only unbinds from models registered with this controller.
		if (!existModel(model))
			return false;
	
		
		model.deleteObserver(view);
		view.setModel(null);
		return true;
	}

	
	/*---------------
	 * Abstract Methods
	 * --------------
	 */
	
	public abstract Model getModel(Object id);
	
}
