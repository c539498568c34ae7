/*
 * Holds a three-level menu. A first-level name owns a list of SeconedLevel entries, and each of
 * those owns a list of ThirdLevel entries carrying a city and district name. Both nested types are
 * inner, non-static classes, so creating one needs an enclosing FilialeMenu instance (menu.new
 * SeconedLevel()). The setters store the given lists by reference and the getters return those
 * same references.
 */
package com.brivovo.wanshida.model;

import java.util.List;

public class FilialeMenu {
	private String firstLevelName;
	private List<SeconedLevel> secondLevelList;

	public class SeconedLevel {
		/**
		 * A separate copy of the first-level name for each second-level entry. Nothing here links
		 * it to the outer firstLevelName, so both must be set on their own.
		 */
		private String firstLevelName;
		private String secondLevelName;
		private List<ThirdLevel> thirdLevelList;

		public String getSecondLevelName() {
			return secondLevelName;
		}

		public void setSecondLevelName(String secondLevelName) {
			this.secondLevelName = secondLevelName;
		}

		public List<ThirdLevel> getThirdLevelList() {
			return thirdLevelList;
		}

		public void setThirdLevelList(List<ThirdLevel> thirdLevelList) {
			this.thirdLevelList = thirdLevelList;
		}

		public String getFirstLevelName() {
			return firstLevelName;
		}

		public void setFirstLevelName(String firstLevelName) {
			this.firstLevelName = firstLevelName;
		}
	}

	public class ThirdLevel {
		private String thirdLevelName;
		private String cityName;
		private String districtName;

		public String getThirdLevelName() {
			return thirdLevelName;
		}

		public void setThirdLevelName(String thirdLevelName) {
			this.thirdLevelName = thirdLevelName;
		}

		public String getCityName() {
			return cityName;
		}

		public void setCityName(String cityName) {
			this.cityName = cityName;
		}

		public String getDistrictName() {
			return districtName;
		}

		public void setDistrictName(String districtName) {
			this.districtName = districtName;
		}
	}

	public String getFirstLevelName() {
		return firstLevelName;
	}

	public void setFirstLevelName(String firstLevelName) {
		this.firstLevelName = firstLevelName;
	}

	public List<SeconedLevel> getSecondLevelList() {
		return secondLevelList;
	}

	public void setSecondLevelList(List<SeconedLevel> cecondLevelList) {
		this.secondLevelList = cecondLevelList;
	}

}
