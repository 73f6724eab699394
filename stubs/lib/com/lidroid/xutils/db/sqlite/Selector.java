// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: a query on one entity table.
package com.lidroid.xutils.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private WhereBuilder whereBuilder;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		whereBuilder = WhereBuilder.b(columnName, op, value);
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition, or null for all rows. */
	public WhereBuilder getWhereBuilder() {
		return whereBuilder;
	}
}
