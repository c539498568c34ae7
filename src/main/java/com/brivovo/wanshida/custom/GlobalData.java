/*
 * Static lists shared across the app: branches, branches sorted by distance, and push messages.
 * Only the push list is synchronized.
 */
package com.brivovo.wanshida.custom;

import com.brivovo.wanshida.model.FilialeInfo;
import com.brivovo.wanshida.model.PushMSGInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GlobalData {
	// 分店列表
	public static List<FilialeInfo> filialeList = new ArrayList<FilialeInfo>();
	// 按离用户的距离排好序的分店列表
	public static List<FilialeInfo> sortedFilialeList = new ArrayList<FilialeInfo>();
	// 推送消息, PushService在后台线程中填充
	public static List<PushMSGInfo> pushList = Collections.synchronizedList(new ArrayList<PushMSGInfo>());

	// 按分店id查找分店, 没有时返回null
	public static FilialeInfo findFiliale(String branchId) {
		for (FilialeInfo info : filialeList) {
			// A null id matches no branch, so the loop ends and null is returned.
			if (branchId != null && branchId.equals(info.branchID)) {
				return info;
			}
		}
		return null;
	}
}
