/*
 * SQLite store for scheduled tasks. neutron_task holds each task's id, type, info and state.
 * upload_task and download_task hold, per task, the size and modified time of the file when its
 * transfer began. The child tables reference neutron_task with cascading update and delete, which
 * only works when foreign keys are enabled on the connection, so getInstance turns them on when it
 * first builds the instance. Writers synchronize on the instance; read methods either return a
 * cursor or close their own.
 */
package com.pelsavio.neutron.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsavio.neutron.scheduler.TaskState;
import com.pelsavio.neutron.scheduler.TaskType;
import com.pelsavio.neutron.task.TaskAction;

public class TaskDatabase extends SQLiteOpenHelper {
	private static TaskDatabase instance;
	
	private TaskDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public synchronized static TaskDatabase getInstance(Context context, String name) {
		if (instance == null) {
			instance = new TaskDatabase(context.getApplicationContext(), name, null, 1);
			final SQLiteDatabase database = instance.getWritableDatabase();
			database.execSQL("PRAGMA foreign_keys = ON;"); //sqlite default is off
		}

		return instance;
	}

	public int maxTaskId() {
		final SQLiteDatabase database = getReadableDatabase();
		
		// An aggregate query always returns one row, so moveToFirst succeeds and maxValue becomes
		// the highest task_id stored.
		final Cursor result = database.rawQuery("SELECT MAX(task_id) FROM neutron_task", null);
		int maxValue = 0;
		if (result.moveToFirst()) {
			maxValue = result.getInt(0);
		}		
		result.close();
		return maxValue;
	}
	
	/**
	 * The caller owns the returned cursor and must close it; since task_id is the primary key, it
	 * holds 0 or 1 rows.
	 */
	public Cursor queryTask(int taskId) {
		String statement = "SELECT * FROM neutron_task WHERE task_id=" + taskId;
		final SQLiteDatabase database = getReadableDatabase();
		return database.rawQuery(statement, null);
	}
	
	/**
	 * Types are stored under their enum names, so the match uses rule.name(); the caller closes
	 * the cursor.
	 */
	public Cursor queryTasksByType(TaskType rule) {
		String statement = "SELECT * FROM neutron_task WHERE task_type=?";
		final String[] conditions = new String[] {rule.name()};
		final SQLiteDatabase database = getReadableDatabase();
		return database.rawQuery(statement, conditions);
	}
	
	/**
	 * Returns true only when exactly one row changed; task_id is written back with its own value,
	 * so in effect only the state changes.
	 */
	public boolean updateState(int taskId, TaskState state) {
		synchronized (this) {
			final ContentValues values = new ContentValues();
			values.put("task_id", taskId);
			values.put("task_state", state.name());
			
			final SQLiteDatabase database = getWritableDatabase();
			return database.update("neutron_task", values, "task_id=" + taskId, null) == 1;
		}
	}

	/**
	 * task_state is left to its column default, the Waiting state name; a task_id that already
	 * exists makes insert return -1, and this method then returns false.
	 */
	public boolean insertTask(int taskId, TaskType type, String taskInfo) {
		synchronized (this) {
			final ContentValues values = new ContentValues();
			values.put("task_id", taskId);
			values.put("task_type", type.name());
			values.put("task_info", taskInfo);
		
			final SQLiteDatabase database = getWritableDatabase();
			return (database.insert("neutron_task", null, values) != -1);
		}
	}
	
	/**
	 * UPLOAD goes to upload_task and every other action to download_task; with foreign keys on,
	 * the insert fails unless the neutron_task row already exists.
	 */
	public boolean insertTransfer(int taskId, TaskAction type, long size, long lastModified) {
		synchronized (this) {
			final ContentValues values = new ContentValues();
			values.put("task_id", taskId);
			values.put("size", size);
			values.put("modified_time", lastModified);
		
			final SQLiteDatabase database = getWritableDatabase();
			return (database.insert((type == TaskAction.UPLOAD) ? "upload_task" : "download_task", null, values) != -1);
		}
	}
	
	/**
	 * With foreign keys on, deleting the task row also deletes its upload or download row.
	 */
	public boolean deleteTask(int taskId) {
		synchronized (this) {
			final SQLiteDatabase database = getWritableDatabase();
			return database.delete("neutron_task", "task_id=" + taskId, null) == 1;
		}
	}
	
	/**
	 * True only when a row matches the id, size and modified time exactly, so a file that changed
	 * after its transfer began no longer matches.
	 */
	public boolean matchTransfer(int taskId, TaskAction type, long size, long lastModified) {
		final String statement = "SELECT 1 FROM " + ((type == TaskAction.UPLOAD) ? "upload_task" : "download_task") + " WHERE task_id=" +  taskId + " AND size=" + size + " AND modified_time=" + lastModified;
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor result = database.rawQuery(statement, null);
		boolean hit = result.getCount() == 1;
		result.close();
		return hit;
	}
	
	public boolean hasTask(int taskId) {
		final String statement = "SELECT 1 FROM neutron_task WHERE task_id=" +  taskId;
		final SQLiteDatabase database = getReadableDatabase();
		final Cursor result = database.rawQuery(statement, null);
		boolean matched = result.getCount() == 1;
		result.close();
		return matched;
	}
	
	@Override
	public void close() {
		super.close();
		
		instance = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The state column defaults to the Waiting name, so a newly inserted task starts as
		// waiting.
		db.execSQL("CREATE TABLE IF NOT EXISTS neutron_task (task_id INTEGER PRIMARY KEY NOT NULL, task_type TEXT NOT NULL, task_info TEXT NOT NULL, task_state TEXT NOT NULL DEFAULT '" + TaskState.Waiting.name() + "');");
		db.execSQL("CREATE INDEX task_type_index ON neutron_task (task_type);");
		db.execSQL("PRAGMA foreign_keys = ON;"); //sqlite default is off
		// Each child row shares its task_id with the parent task, so each table holds at most one
		// row per task.
		db.execSQL("CREATE TABLE IF NOT EXISTS upload_task (task_id INTEGER PRIMARY KEY NOT NULL, size INT NOT NULL, modified_time INT DEFAULT 0, FOREIGN KEY(task_id) REFERENCES neutron_task(task_id) ON UPDATE CASCADE ON DELETE CASCADE);");
		db.execSQL("CREATE TABLE IF NOT EXISTS download_task (task_id INTEGER PRIMARY KEY NOT NULL, size INT NOT NULL, modified_time INT DEFAULT 0, FOREIGN KEY(task_id) REFERENCES neutron_task(task_id) ON UPDATE CASCADE ON DELETE CASCADE);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
