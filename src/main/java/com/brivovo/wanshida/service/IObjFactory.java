/*
 * Contract for running a Task and reporting its result through the given Message.
 */
package com.brivovo.wanshida.service;

import android.content.Context;
import android.os.Message;

public interface IObjFactory {
	// 执行任务, 结果放进msg.obj, 状态放进msg.arg2
	void getObj(Context context, Task task, Message msg);
}
