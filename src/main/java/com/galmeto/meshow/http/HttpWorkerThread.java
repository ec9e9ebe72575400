/*
 * Runs one worker that executes queued server tasks on a background thread. Each pass of the loop
 * takes a ServerTask from the shared HttpManager and sets its flag to 1. It then calls the manager
 * handler chosen by the task's operation code, sets the flag to 3 and removes the task from
 * manager.taskQueue; codes with no case go to manager.taskFail instead. After each task the worker
 * compares manager.workers with manager.taskQueue under manager.lock, and it retires itself when
 * there are more workers than queued tasks. The queue, the worker list and the lock are shared
 * with the manager and with every other worker that uses it.
 */
package com.galmeto.meshow.http;

import android.os.Process;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.LogUtil;

/**
 * A Thread subclass, so once a worker has retired and run() has returned it cannot be started
 * again; more capacity needs a new instance.
 */
final class HttpWorkerThread extends Thread {
	/**
	 * The manager whose takeTask, handlers, taskQueue, workers and lock this thread uses; it is
	 * package-private, so other code in this package can reach it.
	 */
	final HttpManager manager;

	/**
	 * Written only by the retirement check at the end of run(), from this thread itself; nothing
	 * in this class stops the worker from outside, so the loop ends only by retirement or by an
	 * exception leaving run().
	 */
	private boolean stopped = false;

	/**
	 * Only stores the manager; the constructor neither starts the thread nor adds it to
	 * manager.workers.
	 */
	HttpWorkerThread(HttpManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {

		LogUtil.logVerbose("HttpManager", "==>HTTP thread start");

		while (!stopped) {
			
			// Reapplied on every pass rather than once before the loop, so any priority change a
			// handler made during the previous task is undone before the next task is taken.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

			final ServerTask curTask = manager.takeTask();
			// A null result jumps straight to the next pass and bypasses the retirement check, so
			// a worker that keeps getting null never removes itself from the pool.
			if (curTask == null) {
				continue;
			}
			// Flag 1 is set before dispatch and flag 3 after the handler returns; the handler runs
			// on this thread, so the task reads 1 for the whole time it is being handled.
			curTask.setFlag(1);
			// Every matched case follows the same three steps: call the handler, set flag 3, and
			// remove the task from taskQueue. Only 10005042 skips the removal, and only the
			// default branch skips both the flag and the removal, so a new operation code needs
			// its own case here or it ends up in taskFail.
			switch (curTask.getOperation()) {
			case 2108:
				manager.handleTask2108(curTask);
				curTask.setFlag(3);
				// Removal comes after the handler returns, so by the time of the retirement check
				// the finished task is no longer counted in taskQueue.size().
				manager.taskQueue.remove(curTask);
				break;
			case 2109:
				manager.handleTask2109(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 4001:
				manager.handleTask4001(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10001002:
				manager.handleTask10001002(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10001006:
				manager.handleTask10001006(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10001011:
				manager.handleTask10001011(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10001013:
				// Operation 10001013 runs the same handler as 21212121 below.
				manager.getTask21212121(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10001018:
				manager.handleTask10001018(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10001020:
				manager.handleTask10001020(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10001022:
				manager.handleTask10001022(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002001:
				manager.handleTask10002001(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002002:
				manager.handleTask10002002(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002004:
				manager.handleTask10002004(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002006:
				manager.handleTask10002006(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002009:
				manager.handleTask10002009(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002010:
				// Operation 10002010 shares the handler of 10002009 above.
				manager.handleTask10002009(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002017:
				manager.handleTask10002017(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002022:
				manager.handleTask10002022(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002024:
				manager.handleTask10002024(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002025:
				manager.handleTask10002025(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002026:
				manager.handleTask10002026(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002027:
				manager.handleTask10002027(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002028 :
				manager.NoticeOnline(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002029:
				manager.MutualFollow(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002030:
				manager.PayReBate(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002031:
				manager.BindingNotice(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002032:
				manager.WithdrawalsNotice(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002034 :
				manager.GetMessageSetting(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002035:
				manager.UpdateMessageSetting(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002036:
				manager.FriendHotNotice(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002037:
				manager.FriendCommNotice(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002045:
				manager.handleTask10002045(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002050:
				manager.handleTask10002050(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002052:
				manager.handleTask10002052(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002053:
				manager.handleTask10002053(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10002055:
				manager.requestDelWorksCount(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10003012:
				manager.handleTask10003012(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10003013:
				manager.handleTask10003013(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10003015:
				manager.handleTask10003015(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10003016:
				manager.handleTask10003016(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10003017:
				manager.handleTask10003017(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10004003:
				manager.handleTask10004003(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005011:
				manager.handleTask10005011(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005013:
				manager.handleTask10005013(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005014:
				manager.handleTask10005014(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005019:
				manager.handleTask10005019(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005025:
				manager.handleTask10005025(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005026:
				manager.handleTask10005026(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005033:
				manager.handleTask10005033(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005035:
				manager.handleTask10005035(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005042:
				// this task stays in the queue after it is done
				manager.handleTask10005042(curTask);
				curTask.setFlag(3);
				// With no remove, this task still counts in taskQueue.size() when the retirement
				// check runs, which makes it less likely that a worker retires.
				break;
			case 10005044:
				manager.handleTask10005044(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005046:
				manager.handleTask10005046(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005051:
				manager.handleTask10005051(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005052:
				manager.handleTask10005052(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10005057:
				manager.handleTask10005057(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006002:
				manager.handleTask10006002(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006003:
				manager.handleTask10006003(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006004:
				manager.handleTask10006004(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006005:
				manager.handleTask10006005(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006007:
				manager.handleTask10006007(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006012:
				manager.handleTask10006012(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006013:
				manager.handleTask10006013(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006014:
				manager.handleTask10006014(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006015:
				manager.handleTask10006015(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006016:
				manager.handleTask10006016(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006017:
				manager.handleTask10006017(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006018:
				manager.handleTask10006018(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006101:
				manager.handleTask10006101(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006102:
				// The only handler here that is called without the task, so it gets no data from
				// it; the task is still flagged and removed like the rest.
				manager.getKkRate();
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006103:
				// The task's name must hold a decimal integer because it is parsed into the last
				// argument; any other string makes Integer.parseInt throw NumberFormatException,
				// which leaves run() before the flag is set to 3.
				manager.getImageHistory(curTask, curTask.getResult(),
						curTask.getStartTime(), Integer.parseInt(curTask.getName()));
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10006104:
				manager.handleTask10006104(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10007002:
				manager.handleTask10007002(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10007003:
				manager.handleTask10007003(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10007006:
				manager.handleTask10007006(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 10009001:
				manager.handleTask10009001(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 20010301:
				manager.handleTask20010301(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 20010302:
				manager.handleTask20010302(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 20010303:
				manager.handleTask20010303(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 21212121:
				manager.getTask21212121(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 30040003:
				manager.handleTask30040003(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40000007:
				manager.handleTask40000007(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40000010:
				manager.handleTask40000010(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40000013:
				manager.handleTask40000013(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40000016:
				manager.handleTask40000016(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008001:
				manager.handleTask40008001(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008002:
				manager.handleTask40008002(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008003:
				manager.handleTask40008003(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008004:
				manager.handleTask40008004(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008005:
				manager.handleTask40008005(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008006:
				manager.handleTask40008006(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008007:
				manager.handleTask40008007(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008008:
				manager.handleTask40008008(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008009:
				manager.handleTask40008009(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008010:
				manager.handleTask40008010(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40008013:
				manager.handleTask40008013(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40010001:
				manager.handleTask40010001(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40010002:
				manager.handleTask40010002(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40010003:
				manager.handleTask40010003(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40010004:
				manager.handleTask40010004(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40020004:
				manager.handleTask40020004(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40020007:
				manager.handleTask40020007(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40030001:
				manager.handleTask40030001(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40030003:
				manager.handleTask40030003(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40040001:
				manager.handleTask40040001(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			case 40040007:
				manager.handleTask40040007(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			// 40050003 falls through to 40050004, so both codes run handleTask40050003.
			case 40050003:
			case 40050004:
				manager.handleTask40050003(curTask);
				curTask.setFlag(3);
				manager.taskQueue.remove(curTask);
				break;
			default:
				// Unlike every other branch, this one sets no flag and does not remove the task;
				// what happens to a task with an unknown code is left to taskFail.
				manager.taskFail(curTask);
			}

			// Holding manager.lock makes the size check and the removal one step for the workers
			// of the same manager. For example, with 2 workers and an empty queue, the first
			// worker to get the lock retires, and the second then sees a list of size 1 and stays.
			synchronized (manager.lock) {
				// 减轻线程数量
				if (manager.workers.size() > 1
						&& manager.taskQueue.size() < manager.workers.size()) {
					// Retires when the list holds more than one worker and fewer tasks are queued
					// than there are workers. For example, 3 workers and 2 tasks gives 2 < 3, so
					// this worker leaves and 2 remain; 2 workers and 2 tasks gives 2 < 2, which is
					// false, so both stay.
					stopped = true;
					// The worker leaves the list before its thread ends, so the next worker to run
					// the check already sees the smaller count; the loop then exits because
					// stopped is true.
					manager.workers.remove(this);
				}
			}
		}
	}
}
