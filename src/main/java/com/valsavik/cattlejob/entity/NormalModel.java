/*
 * Holds a name that can be set but has no getter.
 */
package com.valsavik.cattlejob.entity;

public class NormalModel {
	private String name;

	public void setName(String name) {
		this.name = name;
	}
}
