// Stand-in for xUtils 2.x (com.lidroid.xutils), written for this project: the DbUtils ORM over android SQLite,
// with only the members the app calls.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Table: the class's @Table name, else its class name with '.' as '_'. Columns: every non-static
 * field of the class and its superclasses, named by @Column or the field name; the int field "id" is
 * the AUTOINCREMENT key and is set on the entity by save. The table is created by the first save.
 */
public class DbUtils {
	private static final String TAG = "DbUtils";
	/** One instance per database file. */
	private static final HashMap<String, DbUtils> daoMap = new HashMap<String, DbUtils>();
	private static final String ID = "id";

	private final SQLiteDatabase database;
	private boolean debug;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dao = daoMap.get(path);
		if (dao == null) {
			dao = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			daoMap.put(path, dao);
		}
		return dao;
	}

	/** Logs each statement when on. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** Accepted as it is: every write here is one statement, which SQLite runs atomically anyway. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		return this;
	}

	public void save(Object entity) throws DbException {
		try {
			List<Field> fields = getFields(entity.getClass());
			String table = getTableName(entity.getClass());
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field field : fields) {
				String column = getColumnName(field);
				boolean integer = field.getType() == int.class || field.getType() == Integer.class;
				if (idField == null && ID.equals(column) && field.getType() == int.class) {
					idField = field;
					sql.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT,");
					continue;
				}
				// Any field that is not int or Integer becomes TEXT holding toString(), where the
				// library picks a column type and converter per field type, as for long, boolean
				// or Date.
				sql.append('"').append(column).append(integer ? "\" INTEGER," : "\" TEXT,");
				Object value = field.get(entity);
				if (value == null) {
					values.putNull(column);
				} else if (integer) {
					values.put(column, (Integer) value);
				} else {
					values.put(column, value.toString());
				}
			}
			sql.setCharAt(sql.length() - 1, ')');
			execSQL(sql.toString());
			log("INSERT INTO " + table + " " + values);
			long rowId = database.insertOrThrow('"' + table + '"', null, values);
			if (idField != null) {
				// The library's save leaves the entity's id as it was, and only its saveBindingId
				// writes the new key back; here save does it whenever an int id field exists.
				idField.set(entity, (int) rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = findAll(selector);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<?> entityType = selector.getEntityType();
		WhereBuilder where = selector.getWhereBuilder();
		try {
			String table = getTableName(entityType);
			if (!tableExists(table)) {
				return null;
			}
			String sql = "SELECT * FROM \"" + table + "\"" + (where == null ? "" : " WHERE " + where.getSql());
			log(sql);
			Cursor cursor = database.rawQuery(sql, where == null ? null : where.getArgs());
			List<T> result = new ArrayList<T>();
			try {
				List<Field> fields = getFields(entityType);
				java.lang.reflect.Constructor<?> constructor = entityType.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					Object entity = constructor.newInstance();
					for (Field field : fields) {
						int index = cursor.getColumnIndex(getColumnName(field));
						if (index < 0 || cursor.isNull(index)) {
							continue;
						}
						boolean integer = field.getType() == int.class || field.getType() == Integer.class;
						// Non-integer fields are set from the column's text, so a long, boolean or
						// Date field fails here with a DbException, unlike the library, which
						// converts each type back.
						field.set(entity, integer ? (Object) cursor.getInt(index) : cursor.getString(index));
					}
					result.add((T) entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	/** Deletes the entity's row, found by its id. */
	public void delete(Object entity) throws DbException {
		try {
			for (Field field : getFields(entity.getClass())) {
				if (ID.equals(getColumnName(field))) {
					delete(entity.getClass(), WhereBuilder.b(ID, "=", field.get(entity)));
					return;
				}
			}
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			String table = getTableName(entityType);
			if (tableExists(table)) {
				log("DELETE FROM " + table + (whereBuilder == null ? "" : " WHERE " + whereBuilder.getSql()));
				database.delete('"' + table + '"', whereBuilder == null ? null : whereBuilder.getSql(),
						whereBuilder == null ? null : whereBuilder.getArgs());
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		delete(entityType, null);
	}

	private boolean tableExists(String table) {
		Cursor cursor = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	private void execSQL(String sql) {
		log(sql);
		database.execSQL(sql);
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	private static String getTableName(Class<?> entityType) {
		Table table = entityType.getAnnotation(Table.class);
		return table != null ? table.name() : entityType.getName().replace('.', '_');
	}

	private static String getColumnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null ? column.column() : field.getName();
	}

	/** The non-static fields of the class and its superclasses, made accessible. */
	private static List<Field> getFields(Class<?> entityType) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Fields the library skips, such as ones marked @Transient, become columns here
				// too.
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}
}
