/*
 * A counter model is registered with a controller and two printing views are bound to it. Each
 * view's changed call passes a type code and an Amount to the model's runTasks. runTasks updates
 * the running value and announces a Total that both views print. The latch lets main wait for all
 * four prints before it unbinds the views and drops every thread manager.
 */
import com.velvera.jmvc.Pack;
import com.velvera.jmvc.Result;
import com.velvera.jmvc.controllers.Controller;
import com.velvera.jmvc.models.Model;
import com.velvera.jmvc.views.View;

import java.util.concurrent.CountDownLatch;

/**
 * What a caller of jmvc writes: a counter model, two printing views and a controller that links them
 */
public class Example {

	/**
	 * These type codes pass through changed into runTasks, where any code other than ADD
	 * subtracts.
	 */
	static final int ADD = 0;
	static final int SUBTRACT = 1;

	static class Amount extends Pack {
		final int value;

		Amount(int value) {
			this.value = value;
		}
	}

	static class Total extends Result {
		final int value;

		Total(int value) {
			this.value = value;
		}
	}

	static class Counter extends Model {
		final String name;
		private int value;

		Counter(String name) {
			this.name = name;
		}

		protected Result runTasks(int type, Pack pack) {
			int amount = ((Amount) pack).value;
			// For example, a value of 5 with SUBTRACT and an amount of 2 gives 3.
			value += type == ADD ? amount : -amount;
			Total total = new Total(value);
			// The Total goes to every bound view's changeTasks, so both printers print it
			// whichever view asked for the change.
			changed(total);
			return total;
		}
	}

	static class Printer extends View {
		private final String name;
		private final CountDownLatch printed;

		Printer(String name, CountDownLatch printed) {
			this.name = name;
			this.printed = printed;
		}

		protected void preChange() {
			System.out.println(name + " asks its model for a change");
			return;
		}

		protected Result changeTasks(Result result) {
			System.out.println(name + " sees the total " + ((Total) result).value);
			printed.countDown();
			return result;
		}
	}

	static class Counters extends Controller {
		public Model getModel(Object id) {
			// The list is null until a model has been registered. The cast assumes every
			// registered model is a Counter, and the method returns null when no name matches.
			if (models != null)
				for (Model model : models)
					if (((Counter) model).name.equals(id))
						return model;
			return null;
		}
	}

	public static void main(String[] args) throws Exception {
		Counters controller = new Counters();
		controller.registerModel(new Counter("counter"));
		Model counter = controller.getModel("counter");

		// The count is 4 because two changes each reach two bound views.
		CountDownLatch printed = new CountDownLatch(4);
		Printer first = new Printer("first view", printed);
		Printer second = new Printer("second view", printed);
		controller.bindModel(counter, first);
		controller.bindModel(counter, second);

		// The first change takes 0 to 5, and the second takes 5 to 3.
		Total added = (Total) first.changed(ADD, new Amount(5)).get();
		System.out.println("after adding 5: " + added.value);
		Total subtracted = (Total) second.changed(SUBTRACT, new Amount(2)).get();
		System.out.println("after subtracting 2: " + subtracted.value);
		// Printing can finish after get returns, so main waits here before it tears anything down.
		printed.await();

		// The views are unbound before the counter's thread manager is deleted, because the model
		// keeps its manager while it still has observers.
		controller.debindModel(first);
		controller.debindModel(second);
		first.deleteThreadManager();
		second.deleteThreadManager();
		counter.deleteThreadManager();
	}
}
