/*
 * Holds one second-level menu entry. IndexCatalogParser fills it by copying firstclassId from the
 * parent first-level entry, which ties each child to its menu, and setting secondclassId and title
 * from the reply; it leaves type, updateTime and orderBy at their defaults.
 */
package com.brivovo.wanshida.model;

public class ProductSecondClassBean {
	private int firstclassId;
	private int secondclassId;
	private int type;
	private String title;
	private String updateTime;
	private int orderBy;

	public int getFirstclassId() {
		return firstclassId;
	}

	public void setFirstclassId(int firstclassId) {
		this.firstclassId = firstclassId;
	}

	public int getSecondclassId() {
		return secondclassId;
	}

	public void setSecondclassId(int secondclassId) {
		this.secondclassId = secondclassId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}
}
