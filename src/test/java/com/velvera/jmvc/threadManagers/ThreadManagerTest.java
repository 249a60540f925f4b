/*
 * These tests check the thread manager, which runs Result tasks for owners and keeps the newest
 * Future for each owner in threadsMap. A gate latch holds the single default worker busy, so later
 * tasks stay queued where they can be inspected or cancelled.
 */
package com.velvera.jmvc.threadManagers;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvera.jmvc.Result;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.junit.After;
import org.junit.Test;

public class ThreadManagerTest {

	/**
	 * This field is not final because the pool test replaces it with a two-thread manager.
	 */
	private ThreadManager manager = new ThreadManager();
	private final Object owner = new Object();
	private final CountDownLatch gate = new CountDownLatch(1);

	@After
	public void shutdown() {
		// The gate is opened before shutdown so that a task blocked on it can end.
		gate.countDown();
		manager.shutdown();
	}

	/**
	 * The task is submitted under a fresh owner, so it adds its own entry to threadsMap.
	 */
	private void blockTheThread() {
		manager.submit(new Object(), () -> {
			gate.await();
			return null;
		});
	}

	@Test
	public void runsATaskKeepsTheNewestOfEachOwnerAndPrunesFinishedOnes() throws Exception {
		Result result = new Result();
		assertSame(result, manager.submit(owner, () -> result).get(5, SECONDS));

		blockTheThread();
		manager.submit(owner, () -> result);
		Future<Result> newest = manager.submit(owner, () -> result);
		// There are two entries, the blocker's owner and owner, because the second submission for
		// owner replaced the first.
		assertEquals(2, manager.threadsMap.size());
		assertSame(newest, manager.threadsMap.get(owner));

		gate.countDown();
		newest.get(5, SECONDS);
		Future<Result> last = manager.submit(new Object(), () -> result);
		last.get(5, SECONDS);
		// After the queued tasks finish, a new submission leaves only its own entry, so finished
		// entries are expected to be dropped.
		assertEquals(1, manager.threadsMap.size());
	}

	@Test
	public void cancelTaskCancelsAWaitingTaskAndPassesAnOwnerWithNone() {
		blockTheThread();
		Future<Result> waiting = manager.submit(owner, () -> new Result());

		// Cancelling removes the owner's entry and cancels the waiting Future.
		assertTrue(manager.cancelTask(owner, false));
		assertTrue(waiting.isCancelled());
		assertFalse(manager.threadsMap.containsKey(owner));
		// An owner with no task still gets true.
		assertTrue(manager.cancelTask(new Object(), false));
	}

	@Test(expected = RejectedExecutionException.class)
	public void aShutDownManagerRefusesNewTasks() {
		manager.shutdown();
		manager.submit(owner, () -> new Result());
	}

	@Test
	public void aPoolOfTwoRunsTwoTasksAtOnce() throws Exception {
		manager.shutdown();
		// The old manager is shut down before the field is replaced.
		manager = new ThreadManager(2);
		CountDownLatch bothStarted = new CountDownLatch(2);
		Future<Result> one = manager.submit(new Object(), () -> meet(bothStarted));
		Future<Result> two = manager.submit(new Object(), () -> meet(bothStarted));

		assertNotNull(one.get(5, SECONDS));
		assertNotNull(two.get(5, SECONDS));
	}

	/**
	 * Each task counts down and then waits for the other. With one thread the first task would
	 * time out after 5 seconds and return null, so two non-null results show both ran at once.
	 */
	private static Result meet(CountDownLatch bothStarted) throws InterruptedException {
		bothStarted.countDown();
		return bothStarted.await(5, SECONDS) ? new Result() : null;
	}
}
