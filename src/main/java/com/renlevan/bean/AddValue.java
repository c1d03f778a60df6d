/*
 * Holds a single image string, read and written through its accessors.
 */
package com.renlevan.bean;

public class AddValue {

	String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
}
