package com.peltenor.dailyvoc.model;

/**
 * A category of words, read from the categories table.
 */
public class TypeData {
	private long id;
	private String title, type;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
