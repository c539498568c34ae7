/*
 * Carries what ObjFactory needs to run one request: the numeric id, a string parameter map and the
 * name of the activity that started it.
 */
package com.brivovo.wanshida.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台任务: 任务id (ObjFactory按它取数据)、参数和发起任务的activity
 */
public class Task {
	private int taskID;
	/**
	 * Shared by reference, not copied. Changes the caller makes to its map are seen here, and
	 * setTaskParam replaces it.
	 */
	private Map<String, String> taskParam;
	private String activityName;

	public Task(int taskID) {
		// Starts with an empty mutable map, so callers can put parameters without a null check.
		this(taskID, new HashMap<String, String>());
	}

	public Task(int taskID, Map<String, String> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, String> getTaskParam() {
		return taskParam;
	}

	public void setTaskParam(Map<String, String> taskParam) {
		this.taskParam = taskParam;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
