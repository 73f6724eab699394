// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: the checked error of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
