/*
 * Runs a queue of data-fetch tasks on one background thread and delivers each result to the
 * registered screen that queued it. Callers register a Refreshable with addActivity and enqueue
 * work with newTask, which tags the task with the class name of the most recently registered
 * instance. The worker thread takes the head of the static task list every 500 ms and runs it
 * through doTask, which fills in a Message and posts it to MyHandler. The handler finds the
 * registered instance whose class name matches the task's and calls its refresh method. Both lists
 * are static and shared by every caller.
 */
package com.brivovo.wanshida.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.brivovo.wanshida.custom.ApiErorrManager;
import com.brivovo.wanshida.custom.CheckHasNet;
import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GetDataService extends Service
{
	private static final String TAG = GetDataService.class.getSimpleName();
	private Thread mServiceThread;
	private MyHandler mHandler;
	private volatile boolean mTheServiceIsStart = false;
	/**
	 * A copy-on-write list lets newTask add from other threads while the worker reads the head
	 * without a ConcurrentModificationException.
	 */
	private static List<Task> mTaskList = new CopyOnWriteArrayList<Task>();// 任务列表

	/**
	 * 注册的activity列表
	 */
	private static ArrayList<Refreshable> mInstanceList = new ArrayList<Refreshable>();

	public static void clearALlTask()
	{
		if (mTaskList != null)
			mTaskList.clear();
		if (mInstanceList != null)
			mInstanceList.clear();
		Utility.cancelGetJsonData();
	}

	/**
	 * Drops the head task, which is the one the worker processes next, and cancels the JSON fetch
	 * in progress.
	 */
	public static void clearCurrentTask()
	{
		if (mTaskList != null && mTaskList.size() > 0)
		{
			mTaskList.remove(0);
		}
		Utility.cancelGetJsonData();
	}

	public static void newTask(Task task)
	{
		if (mInstanceList.size() > 0)
		{
			Refreshable activity = mInstanceList.get(mInstanceList.size() - 1);
			String name = activity.getClass().getName();
			task.setActivityName(name);
		}
		mTaskList.add(task);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Debug.v(TAG, "GetDataService is start");
		mHandler = new MyHandler();
		this.mTheServiceIsStart = true;
		this.mServiceThread = new Thread(new DoTaskRunnable());
		this.mServiceThread.start();
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	/**
	 * The message carries the task id in what, the owner's class name in its bundle, and a status
	 * in arg2, with 1 meaning no network. The task is removed from the list on every path,
	 * including when the factory throws, so a failing task is not retried forever.
	 */
	public synchronized void doTask(Task task)
	{
		Message msg = mHandler.obtainMessage();
		msg.what = task.getTaskID();
		Bundle bundle = new Bundle();
		bundle.putString("activityName", task.getActivityName());
		msg.setData(bundle);
		if (!CheckHasNet.isNetWorkOk(this))
		{
			msg.arg2 = 1;
			mHandler.sendMessage(msg);
			mTaskList.remove(task);
		}
		else
		{
			try
			{
				IObjFactory factory = new ObjFactory();
				// The factory gets the message before it is sent so it can fill in the result
				// fields that refresh later reads (obj, arg1, arg2).
				factory.getObj(this, task, msg);
				mHandler.sendMessage(msg);
				mTaskList.remove(task);
			}
			catch (Exception e)
			{
				mTaskList.remove(task);
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.arg2)
			{
			case 1:
				Utility.showToast(GetDataService.this, ApiErorrManager.getMsg(1));
				break;
			case 2:
				Debug.e(TAG, "获取数据为空");
				break;
			default:
				break;
			}

			// 收到信息，取出是哪个activity的任务
			String activityName = msg.getData().getString("activityName");
			Refreshable ia = getInstanceByName(activityName);
			if (ia != null)
			{
				ia.refresh(msg.what, msg.obj, msg.arg2, msg.arg1);
			}
			else
			{
				Debug.e(TAG, activityName + "不存在。");
			}
		}
	}

	private class DoTaskRunnable implements Runnable
	{
		@Override
		public void run()
		{
			Debug.v(TAG, "into thread first");
			while (mTheServiceIsStart == true)
			{
				try
				{
					synchronized (mTaskList)
					{
						if (mTaskList.size() > 0)
						{
							// Always index 0, so tasks run in the order they were queued.
							Task lastTask = mTaskList.get(0);
							doTask(lastTask);
							Debug.println("do task:" + lastTask.getActivityName());
						}
					}
					// The thread sleeps between polls whether or not a task ran, so each task
					// waits at least this long behind the one before it.
					Thread.sleep(500);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The loop only checks this flag between iterations, so a task in progress finishes before
		// the thread exits.
		mTheServiceIsStart = false;// 让任务线程退出循环
		Debug.v(TAG, "GetDataService onDestory");
	}

	// 通过查找名字，得到activity实例
	private static Refreshable getInstanceByName(String name)
	{
		Refreshable ac = null;
		Iterator<Refreshable> iterator = mInstanceList.iterator();
		while (iterator.hasNext())
		{
			ac = iterator.next();
			if (ac.getClass().getName().equals(name))
			{
				Debug.v(TAG, TAG + "" + " ac " + ac);
				return ac;
			}
		}
		return null;
	}

	// 注册activity ,把activity实例加入列表
	public static synchronized void addActivity(Refreshable instance)
	{
		String name = instance.getClass().getName();
		int num = 0;
		Iterator<Refreshable> iterator = mInstanceList.iterator();
		while (iterator.hasNext())
		{
			Refreshable ac = iterator.next();
			if (ac.getClass().getName().equals(name))
			{
				break;
			}
			num++;
		}

		// num equals the list size only when no match was found, so nothing is removed in that
		// case.
		if (num < mInstanceList.size())
			mInstanceList.remove(num);
		mInstanceList.add(instance);
	}

}
