// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: one "column op value" condition.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
	private final String sql;
	private final Object value;

	private WhereBuilder(String columnName, String op, Object value) {
		this.sql = "\"" + columnName + "\" " + op + " ?";
		this.value = value;
	}

	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder(columnName, op, value);
	}

	/** The condition with a "?" where the value goes. */
	public String getSql() {
		return sql;
	}

	/** The value to bind, as text (SQLite converts it for an INTEGER column). */
	public String[] getArgs() {
		return new String[] { String.valueOf(value) };
	}
}
