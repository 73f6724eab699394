package com.prinero.auvilink.bean;

/**
 * Base of the xUtils database entities: the int field id is the autoincrement key (column "id").
 */
public class EntityBase {
	private int id;

	public int getId() {
		return id;
	}
}
