/*
 * Holds a province name and its city list; the XML parser creates the list empty and appends
 * cities to it.
 */
package com.valsavik.cattlejob.entity;

import java.util.List;

/**
 * 省份及其城市
 */
public class Province {
	private String name;
	private List<City> listCity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getListCity() {
		return listCity;
	}

	public void setListCity(List<City> listCity) {
		this.listCity = listCity;
	}
}
