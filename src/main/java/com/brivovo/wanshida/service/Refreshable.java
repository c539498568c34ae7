package com.brivovo.wanshida.service;

/**
 * GetDataService调用: param[0] 任务id, param[1] 结果, param[2] 状态 (0 成功, 1 无网络, 2 数据为空, 3 失败), param[3] arg1
 */
public interface Refreshable {
	void refresh(Object... param);
}
