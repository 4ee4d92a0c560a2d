/*
 * Stores and reads the app's data in one SQLite database made of three tables: mainTable holds
 * workouts (twelve integer exercise slots, a name, two durations and an image resource id),
 * historyTable holds rows of a date text plus five integer level columns, and challengeTable holds
 * wide rows of counters, text values and flags. Callers construct a DBAdapter and call open() to
 * fill the shared db field. They then use the insert, query, update and delete methods, and call
 * close() when done. Every query names its columns in the same order as one of the three key
 * arrays, so each COL_ constant is a position in one of those arrays and is only meaningful for a
 * cursor from the matching table. The nested helper creates the tables and seeds four preset
 * workouts the first time the file is made, and drops and rebuilds everything when the version
 * number rises.
 */
package talvavo.rapidfitness.legs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

    /**
     * Column names for mainTable (name, the twelve exercise slots, the two durations and the
     * image) and for historyTable (date and the five level columns beginner through custom); the
     * same strings serve as ContentValues keys in the insert methods.
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_EXERCISE1 = "exercise1";
    public static final String KEY_EXERCISE2 = "exercise2";
    public static final String KEY_EXERCISE3 = "exercise3";
    public static final String KEY_EXERCISE4 = "exercise4";
    public static final String KEY_EXERCISE5 = "exercise5";
    public static final String KEY_EXERCISE6 = "exercise6";
    public static final String KEY_EXERCISE7 = "exercise7";
    public static final String KEY_EXERCISE8 = "exercise8";
    public static final String KEY_EXERCISE9 = "exercise9";
    public static final String KEY_EXERCISE10 = "exercise10";
    public static final String KEY_EXERCISE11 = "exercise11";
    public static final String KEY_EXERCISE12 = "exercise12";
    public static final String KEY_EXERCISE_DURATION = "exerciseDuration";
    public static final String KEY_REST_DURATION = "restDuration";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_BEGINNER = "beginner";
    public static final String KEY_INTERMEDIATE = "intermediate";
    public static final String KEY_ADVANCED = "advanced";
    public static final String KEY_EXTREME = "extreme";
    public static final String KEY_CUSTOM = "custom";
    public static final String KEY_DATE = "date";

    /**
     * All three row-id keys resolve to the same "_id" column name, so any of them works with any
     * table; deleteAllHistory relies on this by reading the history cursor through KEY_ROWID.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_BACKUP_ROWID = "_id";
    public static final String KEY_HISTORY_ROWID = "_id";
    /**
     * COL_ constants are zero-based cursor positions, not part of the schema: each is the index of
     * its column within ALL_KEYS, HISTORY_KEYS or BACKUP_KEYS, so reordering an array shifts them
     * without any error. KEY_NAME follows the twelve exercise slots in ALL_KEYS, which is why
     * COL_NAME is 13 and the durations and image sit at 14 to 16.
     */
    public static final int COL_ROWID = 0;
    public static final int COL_NAME = 13;
    public static final int COL_EXERCISE1 = 1;
    public static final int COL_EXERCISE2 = 2;
    public static final int COL_EXERCISE3 = 3;
    public static final int COL_EXERCISE4 = 4;
    public static final int COL_EXERCISE5 = 5;
    public static final int COL_EXERCISE6 = 6;
    public static final int COL_EXERCISE7 = 7;
    public static final int COL_EXERCISE8 = 8;
    public static final int COL_EXERCISE9 = 9;
    public static final int COL_EXERCISE10 = 10;
    public static final int COL_EXERCISE11 = 11;
    public static final int COL_EXERCISE12 = 12;
    public static final int COL_EXERCISE_DURATION = 14;
    public static final int COL_REST_DURATION = 15;
    public static final int COL_IMAGE = 16;
    /**
     * These reuse small numbers already taken by mainTable constants (COL_DATE and COL_EXERCISE1
     * are both 1). They are positions in HISTORY_KEYS, with date at 1 and beginner through custom
     * at 2 to 6, and read correct values only from a history cursor.
     */
    public static final int COL_DATE = 1;
    public static final int COL_BEGINNER = 2;
    public static final int COL_INTERMEDIATE = 3;
    public static final int COL_ADVANCED = 4;
    public static final int COL_EXTREME = 5;
    public static final int COL_CUSTOM = 6;
    /**
     * COL_DAY through COL_NOTIFICATION_INTERVAL index a challengeTable cursor built from
     * BACKUP_KEYS. For example, KEY_DAY comes after _id and the eight counters, giving index 9.
     */
    public static final int COL_DAY = 9;
    public static final int COL_CONSECUTIVE_DAY = 14;
    public static final int COL_CONSECUTIVE = 15;
    public static final int COL_DAILY_CIRCUITS = 10;
    public static final int COL_WEEKDAY = 11;
    public static final int COL_UPDATE_WEEKDAY = 13;
    public static final int COL_WEEKLY_TRAINING = 12;
    public static final int COL_NOTIFICATION_STATE = 16;
    public static final int COL_VIBRATION_STATE = 17;
    public static final int COL_SOUND_STATE = 18;
    public static final int COL_NOTIFICATION_HOUR = 19;
    public static final int COL_NOTIFICATION_MINUTE = 20;
    public static final int COL_NOTIFICATION_SOUND = 21;
    public static final int COL_NOTIFICATION_SOUND_NAME = 22;
    public static final int COL_NONE_SELECTED = 23;
    public static final int COL_NOTIFICATION_INTERVAL = 24;
    /**
     * Positions 1 to 8 of BACKUP_KEYS, the eight integer counters that directly follow _id in
     * challengeTable.
     */
    public static final int COL_BEGINNER_BACKUP = 1;
    public static final int COL_INTERMEDIATE_BACKUP = 2;
    public static final int COL_ADVANCED_BACKUP = 3;
    public static final int COL_EXTREME_BACKUP = 4;
    public static final int COL_CUSTOM_BACKUP = 5;
    public static final int COL_DAILY_BACKUP = 6;
    public static final int COL_WEEKLY_BACKUP = 7;
    public static final int COL_CONSECUTIVE_BACKUP = 8;

    /**
     * Positions 25 to 33 of BACKUP_KEYS; these nine columns come after the notification settings
     * and before the final KEY_SOUND column at 34.
     */
    public static final int COL_BEGINNER_ACHI_SHOWN = 25;
    public static final int COL_INTERMEDIATE_ACHI_SHOWN = 26;
    public static final int COL_ADVANCED_ACHI_SHOWN = 27;
    public static final int COL_CUSTOM_ACHI_SHOWN = 28;
    public static final int COL_DAILY_ACHI_SHOWN = 29;
    public static final int COL_WEEKLY_ACHI_SHOWN = 30;
    public static final int COL_CONSECUTIVE_ACHI_SHOWN = 31;
    public static final int COL_EXTREME_ACHI_SHOWN = 32;
    public static final int COL_MASTER_ACHI_SHOWN = 33;

    public static final int COL_SOUND = 34;

    /**
     * Column names for challengeTable. Only the first eight are descriptive; every later column is
     * stored under a "backupN" name, so hand-written SQL must use these strings and not the Java
     * constant names.
     */
    public static final String KEY_BEGINNER_BACKUP = "beginnerBackup";
    public static final String KEY_INTERMEDIATE_BACKUP = "intermediateBackup";
    public static final String KEY_ADVANCED_BACKUP = "advancedBackup";
    public static final String KEY_EXTREME_BACKUP = "extremeBackup";
    public static final String KEY_CUSTOM_BACKUP = "customBackup";
    public static final String KEY_DAILY_BACKUP = "dailyBackup";
    public static final String KEY_WEEKLY_BACKUP = "weeklyBackup";
    public static final String KEY_CONSECUTIVE_BACKUP = "consecutiveBackup";
    /**
     * The number inside each "backupN" name equals that column's index in BACKUP_KEYS, from
     * backup9 read with COL_DAY = 9 up to backup34 read with COL_SOUND = 34.
     */
    public static final String KEY_DAY = "backup9";
    public static final String KEY_DAILY_CIRCUITS = "backup10";
    public static final String KEY_WEEKDAY = "backup11";
    public static final String KEY_WEEKLY_TRAINING = "backup12";
    public static final String KEY_UPDATE_WEEKDAY = "backup13";
    public static final String KEY_CONSECUTIVE_DAY = "backup14";
    public static final String KEY_CONSECUTIVE = "backup15";
    public static final String KEY_NOTIFICATION_STATE = "backup16";
    public static final String KEY_VIBRATION_STATE = "backup17";
    public static final String KEY_SOUND_STATE = "backup18";
    public static final String KEY_NOTIFICATION_HOUR = "backup19";
    public static final String KEY_NOTIFICATION_MINUTE = "backup20";
    public static final String KEY_NOTIFICATION_SOUND = "backup21";
    public static final String KEY_NOTIFICATION_SOUND_NAME = "backup22";
    public static final String KEY_NONE_SELECTED = "backup23";
    public static final String KEY_NOTIFICATION_INTERVAL = "backup24";

    public static final String KEY_BEGINNER_ACHI_SHOWN = "backup25";
    public static final String KEY_INTERMEDIATE_ACHI_SHOWN = "backup26";
    public static final String KEY_ADVANCED_ACHI_SHOWN = "backup27";
    public static final String KEY_CUSTOM_ACHI_SHOWN = "backup28";
    public static final String KEY_DAILY_ACHI_SHOWN = "backup29";
    public static final String KEY_WEEKLY_ACHI_SHOWN = "backup30";
    public static final String KEY_CONSECUTIVE_ACHI_SHOWN = "backup31";
    public static final String KEY_EXTREME_ACHI_SHOWN = "backup32";
    public static final String KEY_MASTER_ACHI_SHOWN = "backup33";

    public static final String KEY_SOUND = "backup34";


    /**
     * Column list for every mainTable query. Its order matches the create statement and defines
     * COL_ROWID through COL_IMAGE.
     */
    public static final String[] ALL_KEYS = new String[] {
            KEY_ROWID,
            KEY_EXERCISE1,
            KEY_EXERCISE2,
            KEY_EXERCISE3,
            KEY_EXERCISE4,
            KEY_EXERCISE5,
            KEY_EXERCISE6,
            KEY_EXERCISE7,
            KEY_EXERCISE8,
            KEY_EXERCISE9,
            KEY_EXERCISE10,
            KEY_EXERCISE11,
            KEY_EXERCISE12,
            KEY_NAME,
            KEY_EXERCISE_DURATION,
            KEY_REST_DURATION,
            KEY_IMAGE};

    /**
     * Column list for history queries; its order fixes COL_DATE at 1 and the five level columns at
     * 2 to 6.
     */
    public static final String[] HISTORY_KEYS = new String[]{
            KEY_HISTORY_ROWID,
            KEY_DATE,
            KEY_BEGINNER,
            KEY_INTERMEDIATE,
            KEY_ADVANCED,
            KEY_EXTREME,
            KEY_CUSTOM};

    /**
     * Column list for challengeTable queries, with 35 entries from _id at 0 to KEY_SOUND at 34. A
     * new column has to be appended here, to the create statement and to insertBackupRow, and
     * given a matching COL_ index, or the indices stop lining up.
     */
    public static final String[] BACKUP_KEYS = new String[]{
            KEY_BACKUP_ROWID,
            KEY_BEGINNER_BACKUP,
            KEY_INTERMEDIATE_BACKUP,
            KEY_ADVANCED_BACKUP,
            KEY_EXTREME_BACKUP,
            KEY_CUSTOM_BACKUP,
            KEY_DAILY_BACKUP,
            KEY_WEEKLY_BACKUP,
            KEY_CONSECUTIVE_BACKUP,
            KEY_DAY,
            KEY_DAILY_CIRCUITS,
            KEY_WEEKDAY,
            KEY_WEEKLY_TRAINING,
            KEY_UPDATE_WEEKDAY,
            KEY_CONSECUTIVE_DAY,
            KEY_CONSECUTIVE,
            KEY_NOTIFICATION_STATE,
            KEY_VIBRATION_STATE,
            KEY_SOUND_STATE,
            KEY_NOTIFICATION_HOUR,
            KEY_NOTIFICATION_MINUTE,
            KEY_NOTIFICATION_SOUND,
            KEY_NOTIFICATION_SOUND_NAME,
            KEY_NONE_SELECTED,
            KEY_NOTIFICATION_INTERVAL,
            KEY_BEGINNER_ACHI_SHOWN,
            KEY_INTERMEDIATE_ACHI_SHOWN,
            KEY_ADVANCED_ACHI_SHOWN,
            KEY_CUSTOM_ACHI_SHOWN,
            KEY_DAILY_ACHI_SHOWN,
            KEY_WEEKLY_ACHI_SHOWN,
            KEY_CONSECUTIVE_ACHI_SHOWN,
            KEY_EXTREME_ACHI_SHOWN,
            KEY_MASTER_ACHI_SHOWN,
            KEY_SOUND};

    /**
     * Table names used by the create statements and by every insert, query, update and delete;
     * DATABASE_NAME is the file that SQLiteOpenHelper opens in the app's database directory.
     */
    public static final String DATABASE_TABLE = "mainTable";
    public static final String DATABASE_TABLE_HISTORY = "historyTable";
    public static final String DATABASE_TABLE_BACKUP = "challengeTable";
    public static final String DATABASE_NAME = "MyDb";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file, and a higher
     * value here makes onUpgrade drop all three tables and their data.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * Every column except _id is declared not null, so each insert must supply all of them. _id is
     * autoincrement, so SQLite never hands out the id of a deleted row again, which keeps new rows
     * above the four seeded ids.
     */
    private static final String DATABASE_CREATE_SQL =
//COL = _id = 0, exercise1 = 1, exercise2 = 2, exercise3 = 3, exercise4 = 4, exercise5 = 5, exercise6 = 6, exercise7 = 7, exercise8 = 8, exercise9 = 9, exercise10=10, exercise11 = 11, exercise12 = 12, name=13, exercise duration = 14, rest duration = 15, img id = 16
            "create table " + DATABASE_TABLE + " (" + KEY_ROWID
                    + " integer primary key autoincrement, " + KEY_EXERCISE1
                    + " integer not null, " + KEY_EXERCISE2
                    + " integer not null, " + KEY_EXERCISE3
                    + " integer not null, " + KEY_EXERCISE4
                    + " integer not null, " + KEY_EXERCISE5
                    + " integer not null, " + KEY_EXERCISE6
                    + " integer not null, " + KEY_EXERCISE7
                    + " integer not null, " + KEY_EXERCISE8
                    + " integer not null, " + KEY_EXERCISE9
                    + " integer not null, " + KEY_EXERCISE10
                    + " integer not null, " + KEY_EXERCISE11
                    + " integer not null, " + KEY_EXERCISE12
                    + " integer not null, " + KEY_NAME
                    + " text not null, " + KEY_EXERCISE_DURATION
                    + " integer not null, " + KEY_REST_DURATION
                    + " integer not null, " + KEY_IMAGE
                    + " integer not null);";

//DATABASE_TABLE_HISTORY
    private static final String DATABASE_CREATE_SQL_HISTORY =
            "create table " + DATABASE_TABLE_HISTORY + " (" + KEY_ROWID
                    + " integer primary key autoincrement, " + KEY_DATE
                    + " text not null, " + KEY_BEGINNER
                    + " integer not null, " + KEY_INTERMEDIATE
                    + " integer not null, " + KEY_ADVANCED
                    + " integer not null, " + KEY_EXTREME
                    + " integer not null, " + KEY_CUSTOM
                    + " integer not null);";

//backup table
    private static final String DATABASE_CREATE_SQL_BACKUP =
            "create table " + DATABASE_TABLE_BACKUP + " (" + KEY_BACKUP_ROWID
                    + " integer primary key autoincrement, " + KEY_BEGINNER_BACKUP
                    + " integer not null, " + KEY_INTERMEDIATE_BACKUP
                    + " integer not null, " + KEY_ADVANCED_BACKUP
                    + " integer not null, " + KEY_EXTREME_BACKUP
                    + " integer not null, " + KEY_CUSTOM_BACKUP
                    + " integer not null, " + KEY_DAILY_BACKUP
                    + " integer not null, " + KEY_WEEKLY_BACKUP
                    + " integer not null, " + KEY_CONSECUTIVE_BACKUP
                    + " integer not null, " + KEY_DAY
                    + " text not null, " + KEY_DAILY_CIRCUITS
                    + " integer not null, " + KEY_WEEKDAY
                    + " text not null, " + KEY_WEEKLY_TRAINING
                    + " integer not null, " + KEY_UPDATE_WEEKDAY
                    + " text not null, " + KEY_CONSECUTIVE_DAY
                    + " text not null, " + KEY_CONSECUTIVE
                    + " integer not null, " + KEY_NOTIFICATION_STATE
                    + " integer not null, " + KEY_VIBRATION_STATE
                    + " integer not null, " + KEY_SOUND_STATE
                    + " integer not null, " + KEY_NOTIFICATION_HOUR
                    + " integer not null, " + KEY_NOTIFICATION_MINUTE
                    + " integer not null, " + KEY_NOTIFICATION_SOUND
                    + " text not null, " + KEY_NOTIFICATION_SOUND_NAME
                    + " text not null, " + KEY_NONE_SELECTED
                    + " integer not null, " + KEY_NOTIFICATION_INTERVAL
                    + " integer not null, " + KEY_BEGINNER_ACHI_SHOWN
                    + " integer not null, " + KEY_INTERMEDIATE_ACHI_SHOWN
                    + " integer not null, " + KEY_ADVANCED_ACHI_SHOWN
                    + " integer not null, " + KEY_CUSTOM_ACHI_SHOWN
                    + " integer not null, " + KEY_DAILY_ACHI_SHOWN
                    + " integer not null, " + KEY_WEEKLY_ACHI_SHOWN
                    + " integer not null, " + KEY_CONSECUTIVE_ACHI_SHOWN
                    + " integer not null, " + KEY_EXTREME_ACHI_SHOWN
                    + " integer not null, " + KEY_MASTER_ACHI_SHOWN
                    + " integer not null, " + KEY_SOUND
                    + " integer not null);";

    /**
     * Created in the constructor; it owns the connection that open() and close() manage.
     */
    private DatabaseHelper myDBHelper;
    /**
     * Null until open() runs, so every insert, query, update and delete needs open() first.
     */
    private SQLiteDatabase db;
    /**
     * Kept only to build the helper.
     */
    private final Context context;
    /**
     * Log tag for the warning written by onUpgrade.
     */
    private static final String TAG = "DBAdapter";

    /**
     * Building the adapter does not touch the database file; the helper creates or opens it only
     * when open() asks for a writable database.
     */
    public DBAdapter(Context ctx)
    {
        this.context = ctx;
        myDBHelper = new DatabaseHelper(context);
    }

    //Open the database connection.
    public DBAdapter open()
    {
        // The first call creates the file and runs DatabaseHelper.onCreate if the database does
        // not exist yet. Later calls return the database that is already open. Returning this lets
        // callers chain, as in new DBAdapter(ctx).open().
        db = myDBHelper.getWritableDatabase();
        return this;
    }

    //Close the database connection.
    public void close()
    {
        // Closing the helper closes the database held in db, but the field keeps its old
        // reference, so open() must be called again before any further use.
        myDBHelper.close();
    }

    //Insert a new row into the database.
    public long insertRow(int exercise1, int exercise2, int exercise3, int exercise4, int exercise5, int exercise6, int exercise7, int exercise8, int exercise9, int exercise10, int exercise11, int exercise12, String name, int exercise_duration, int rest_duration, int img_id)
    {

// 	COL = _id = 0, exercise1 = 1, exercise2 = 2, exercise3 = 3, exercise4 = 4, exercise5 = 5, exercise6 = 6, exercise7 = 7, exercise8 = 8, exercise9 = 9, exercise10 =10, exercise11 = 11, exercise12 = 12, name =13, exercise duration = 14, rest duration = 15
        ContentValues initialValues = new ContentValues();

        // Each argument goes into the column of the same name, and _id is left out so SQLite
        // assigns it. SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, for
        // example when name is null and breaks the not-null rule. On a new database holding only
        // the four seeded rows, the first row added here gets id 5 and so appears in
        // getCustomRows.
        initialValues.put(KEY_EXERCISE1, exercise1);
        initialValues.put(KEY_EXERCISE2, exercise2);
        initialValues.put(KEY_EXERCISE3, exercise3);
        initialValues.put(KEY_EXERCISE4, exercise4);
        initialValues.put(KEY_EXERCISE5, exercise5);
        initialValues.put(KEY_EXERCISE6, exercise6);
        initialValues.put(KEY_EXERCISE7, exercise7);
        initialValues.put(KEY_EXERCISE8, exercise8);
        initialValues.put(KEY_EXERCISE9, exercise9);
        initialValues.put(KEY_EXERCISE10, exercise10);
        initialValues.put(KEY_EXERCISE11, exercise11);
        initialValues.put(KEY_EXERCISE12, exercise12);
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_EXERCISE_DURATION, exercise_duration);
        initialValues.put(KEY_REST_DURATION, rest_duration);
        initialValues.put(KEY_IMAGE, img_id);
        //Insert it into the database.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //Insert a new row into the database.
    public long insertHistoryRow(String date, int beginner, int intermediate, int advanced, int extreme, int custom)
    {

// 	COL = _id = 0, date = 1, beginner = 2, intermediate = 3, advanced = 4, extreme = 5, custom = 6
        ContentValues initialValues = new ContentValues();

        // The date is stored as text, and getHistoryRows and getHistoryDailyRows sort and match it
        // as text, so its format decides the order they return. Returns the new id, or -1 on
        // failure such as a null date.
        initialValues.put(KEY_DATE, date);
        initialValues.put(KEY_BEGINNER, beginner);
        initialValues.put(KEY_INTERMEDIATE, intermediate);
        initialValues.put(KEY_ADVANCED, advanced);
        initialValues.put(KEY_EXTREME, extreme);
        initialValues.put(KEY_CUSTOM, custom);
        //Insert it into the database.
        return db.insert(DATABASE_TABLE_HISTORY, null, initialValues);
    }

    //Insert a new row into the database.
    public long insertBackupRow(int beginner, int intermediate, int advanced, int extreme, int custom, int daily, int weekly, int consecutive, String day, int dailyCircuitCount, String weekday, int weeklyTraining, String updateWeekday, String consecutiveDay, int consecutiveDayCount, int notificationState, int vibrationState, int soundState, int notificationHour, int notificationMinute, String notificationSound, String notificationSoundName, int noneSelected, int notificationInterval, int beginner_achi, int intermediate_achi, int advanced_achi, int custom_achi, int daily_achi, int weekly_achi, int consecutive_achi, int extreme_achi, int master_achi, int sound)
    {
        // Fills all 34 non-id columns of challengeTable, each parameter going to the column of the
        // matching key. The six String parameters feed not-null text columns, so a null in any of
        // them makes the insert fail and return -1.
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_BEGINNER_BACKUP, beginner);
        initialValues.put(KEY_INTERMEDIATE_BACKUP, intermediate);
        initialValues.put(KEY_ADVANCED_BACKUP, advanced);
        initialValues.put(KEY_EXTREME_BACKUP, extreme);
        initialValues.put(KEY_CUSTOM_BACKUP, custom);
        initialValues.put(KEY_DAILY_BACKUP, daily);
        initialValues.put(KEY_WEEKLY_BACKUP, weekly);
        initialValues.put(KEY_CONSECUTIVE_BACKUP, consecutive);
        initialValues.put(KEY_DAY, day);
        initialValues.put(KEY_DAILY_CIRCUITS, dailyCircuitCount);
        initialValues.put(KEY_WEEKDAY, weekday);
        initialValues.put(KEY_WEEKLY_TRAINING, weeklyTraining);
        initialValues.put(KEY_UPDATE_WEEKDAY, updateWeekday);
        initialValues.put(KEY_CONSECUTIVE_DAY, consecutiveDay);
        initialValues.put(KEY_CONSECUTIVE, consecutiveDayCount);
        initialValues.put(KEY_NOTIFICATION_STATE, notificationState);
        initialValues.put(KEY_VIBRATION_STATE, vibrationState);
        initialValues.put(KEY_SOUND_STATE, soundState);
        initialValues.put(KEY_NOTIFICATION_HOUR, notificationHour);
        initialValues.put(KEY_NOTIFICATION_MINUTE, notificationMinute);
        initialValues.put(KEY_NOTIFICATION_SOUND, notificationSound);
        initialValues.put(KEY_NOTIFICATION_SOUND_NAME, notificationSoundName);
        initialValues.put(KEY_NONE_SELECTED, noneSelected);
        initialValues.put(KEY_NOTIFICATION_INTERVAL, notificationInterval);

        initialValues.put(KEY_BEGINNER_ACHI_SHOWN, beginner_achi);
        initialValues.put(KEY_INTERMEDIATE_ACHI_SHOWN, intermediate_achi);
        initialValues.put(KEY_ADVANCED_ACHI_SHOWN, advanced_achi);
        initialValues.put(KEY_CUSTOM_ACHI_SHOWN, custom_achi);
        initialValues.put(KEY_DAILY_ACHI_SHOWN, daily_achi);
        initialValues.put(KEY_WEEKLY_ACHI_SHOWN, weekly_achi);
        initialValues.put(KEY_CONSECUTIVE_ACHI_SHOWN, consecutive_achi);
        initialValues.put(KEY_EXTREME_ACHI_SHOWN, extreme_achi);
        initialValues.put(KEY_MASTER_ACHI_SHOWN, master_achi);

        initialValues.put(KEY_SOUND, sound);
        //Insert it into the database.
        return db.insert(DATABASE_TABLE_BACKUP, null, initialValues);
    }

    //Delete a row from the database, by rowId.
    public boolean deleteRow(long rowId)
    {
        // rowId is a long, so concatenating it yields a plain numeric condition such as "_id=7".
        // Because _id is the primary key, at most one row matches; the result is true only when
        // that row existed and was removed.
        String where = KEY_ROWID + "=" + rowId;
        return db.delete(DATABASE_TABLE, where, null) != 0;
    }

    /**
     * Same pattern as deleteRow, applied to historyTable.
     */
    public boolean deleteHistoryRow(long rowId) {
        String where = KEY_HISTORY_ROWID + "=" + rowId;
        return db.delete(DATABASE_TABLE_HISTORY, where, null) != 0;
    }

    /**
     * Same pattern for challengeTable; deleteAllBackup calls it once per row.
     */
    public boolean deleteBackupRow(long rowId) {
        String where = KEY_BACKUP_ROWID + "=" + rowId;
        return db.delete(DATABASE_TABLE_BACKUP, where, null) != 0;
    }

    /**
     * Removes every mainTable row with _id above 4 by walking the cursor from getCustomRows and
     * deleting each id in turn, so the four seeded rows stay. The cursor is closed whether or not
     * any row was found.
     */
    public void deleteAllCustom()
    {
        Cursor c = getCustomRows();
        int rowIdColumn = c.getColumnIndexOrThrow(KEY_ROWID);
        // The cursor is already on its first row, but moveToFirst is called again because its
        // return value tells whether any row exists; on an empty result it is false and the loop
        // body never runs.
        if (c.moveToFirst())
        {
            do
            {
                deleteRow(c.getLong(rowIdColumn));
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Empties historyTable one id at a time, walking the ascending cursor from getHistoryRows.
     */
    public void deleteAllHistory() {
        Cursor c = getHistoryRows();
        int rowIdColumn = c.getColumnIndexOrThrow(KEY_ROWID);
        if (c.moveToFirst())
        {
            do
            {
                deleteHistoryRow(c.getLong(rowIdColumn));
            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Empties challengeTable one row at a time, after which insertBackupRow can add a fresh row.
     */
    public void deleteAllBackup() {
        Cursor c = getBackupRows();
        int rowIdColumn = c.getColumnIndexOrThrow(KEY_BACKUP_ROWID);
        if (c.moveToFirst())
        {
            do
            {
                deleteBackupRow(c.getLong(rowIdColumn));
            } while (c.moveToNext());
        }
        c.close();
    }

    //Return all data in the database.
    public Cursor getAllRows()
    {
        // distinct is true, but _id is among the selected columns, so every row is distinct and
        // all rows come back in no stated order. The cursor is moved to its first row before it is
        // returned; on an empty table no row is current, and callers have to check for that
        // themselves.
        String where = null;
        Cursor c = 	db.query(true, DATABASE_TABLE, ALL_KEYS,
                where, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    //Return all data without preset rows in the database.
    public Cursor getCustomRows()
    {
        // Ids 1 to 4 are the rows seeded by DatabaseHelper.onCreate, so this condition selects
        // only rows added later through insertRow.
        String where = "_id>4";
        Cursor c = 	db.query(true, DATABASE_TABLE, ALL_KEYS,
                where, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    //Return all history rows, oldest date first.
    public Cursor getHistoryRows() {
        // Sorting is on the text of date, so the result is in chronological order only when the
        // stored strings sort correctly as text.
        String where = null;
        Cursor c = 	db.query(true, DATABASE_TABLE_HISTORY, HISTORY_KEYS,
                where, null, null, null, "date ASC", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns history rows whose date text starts with the given string, with the highest date
     * text first. The argument is bound as a LIKE pattern with "%" appended, so a short prefix
     * matches every date beginning with it. Any "%" or "_" inside date also acts as a wildcard,
     * and SQLite's LIKE ignores ASCII case. The column list equals HISTORY_KEYS, so the history
     * COL_ indices apply.
     */
    public Cursor getHistoryDailyRows(String date) {
        Cursor c = db.query(
                DATABASE_TABLE_HISTORY,//table
                new String[] {KEY_ROWID,
                        KEY_DATE,
                        KEY_BEGINNER,
                        KEY_INTERMEDIATE,
                        KEY_ADVANCED,
                        KEY_EXTREME,
                        KEY_CUSTOM}, //columns
                KEY_DATE + " LIKE ?", //selection
                new String[] {date + "%"}, //selection args
                null, //groupBy
                null, //having
                KEY_DATE + " DESC", //order By
                null); //limit
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Selects every challengeTable row through BACKUP_KEYS, so the backup COL_ indices 0 to 34
     * apply; the cursor is on the first row when one exists.
     */
    public Cursor getBackupRows() {
        String where = null;
        Cursor c = 	db.query(true, DATABASE_TABLE_BACKUP, BACKUP_KEYS,
                where, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Same rows as getHistoryRows, in reverse text order of date.
     */
    public Cursor getHistoryRowsReverse() {
        String where = null;
        Cursor c = 	db.query(true, DATABASE_TABLE_HISTORY, HISTORY_KEYS,
                where, null, null, null, "date DESC", null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * Returns a cursor on the mainTable row with this id, or an empty cursor if none matches; read
     * its columns with COL_ROWID through COL_IMAGE.
     */
    public Cursor getRow(long rowId)
    {
        String where = KEY_ROWID + "=" + rowId;
        Cursor c = 	db.query(true, DATABASE_TABLE, ALL_KEYS,
                where, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    /**
     * History counterpart of getRow; read its columns with the history COL_ indices.
     */
    public Cursor getHistoryRow(long rowId) {
        String where = KEY_HISTORY_ROWID + "=" + rowId;
        Cursor c = 	db.query(true, DATABASE_TABLE_HISTORY, HISTORY_KEYS,
                where, null, null, null, null, null);
        if (c != null) {
            c.moveToFirst();
        }
        return c;
    }

    //Change the name and durations of an existing row.
    public boolean updateCustomRow(long rowId, String name, int exerciseDuration, int restDuration)
    {
        // Only name and the two duration columns change; the exercise slots and image keep their
        // values. Nothing limits rowId to ids above 4, so the seeded rows can be updated as well.
        // Returns true when a row with that id existed.
        String where = KEY_ROWID + "=" + rowId;
        ContentValues newValues = new ContentValues();
        newValues.put(KEY_NAME, name);
        newValues.put(KEY_EXERCISE_DURATION, exerciseDuration);
        newValues.put(KEY_REST_DURATION, restDuration);
        return db.update(DATABASE_TABLE, newValues, where, null) != 0;
    }

    /**
     * SQLiteOpenHelper subclass that handles creation and version changes of the file named
     * DATABASE_NAME; it is reached only through the adapter's open and close.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        /**
         * Passing null selects the default cursor factory, and DATABASE_VERSION decides whether
         * onUpgrade runs.
         */
        DatabaseHelper (Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        /**
         * Runs once, when the file is first created, inside the helper's transaction. It creates
         * all three tables and then seeds four preset rows into mainTable, which get ids 1 to 4
         * and are the rows getCustomRows leaves out. historyTable and challengeTable start empty.
         */
        @Override
        public void onCreate(SQLiteDatabase _db)
        {
            _db.execSQL(DATABASE_CREATE_SQL);
            _db.execSQL(DATABASE_CREATE_SQL_HISTORY);
            _db.execSQL(DATABASE_CREATE_SQL_BACKUP);

            //Insert default data
            //Insert first row
            ContentValues initialValues = new ContentValues();
            // Beginner preset: slots 1 to 5 hold the values 1 to 5 and slots 6 to 12 hold 0. All
            // four presets share the same two duration values and differ in how many leading slots
            // are filled and in their image.
            initialValues.put(KEY_EXERCISE1, 1);
            initialValues.put(KEY_EXERCISE2, 2);
            initialValues.put(KEY_EXERCISE3, 3);
            initialValues.put(KEY_EXERCISE4, 4);
            initialValues.put(KEY_EXERCISE5, 5);
            initialValues.put(KEY_EXERCISE6, 0);
            initialValues.put(KEY_EXERCISE7, 0);
            initialValues.put(KEY_EXERCISE8, 0);
            initialValues.put(KEY_EXERCISE9, 0);
            initialValues.put(KEY_EXERCISE10, 0);
            initialValues.put(KEY_EXERCISE11, 0);
            initialValues.put(KEY_EXERCISE12, 0);
            initialValues.put(KEY_NAME, "Beginner");
            initialValues.put(KEY_EXERCISE_DURATION, 30000);
            initialValues.put(KEY_REST_DURATION, 60000);
            initialValues.put(KEY_IMAGE, R.drawable.beginner_icon);
            //Insert it into the database.
            _db.insert(DATABASE_TABLE, null, initialValues);


            //Insert second row
            ContentValues initialValues2 = new ContentValues();
            // Intermediate preset fills the first eight slots with the values 1 to 8, each used
            // once in a different order, and sets the last four slots to 0.
            initialValues2.put(KEY_EXERCISE1, 1);
            initialValues2.put(KEY_EXERCISE2, 2);
            initialValues2.put(KEY_EXERCISE3, 3);
            initialValues2.put(KEY_EXERCISE4, 6);
            initialValues2.put(KEY_EXERCISE5, 4);
            initialValues2.put(KEY_EXERCISE6, 7);
            initialValues2.put(KEY_EXERCISE7, 8);
            initialValues2.put(KEY_EXERCISE8, 5);
            initialValues2.put(KEY_EXERCISE9, 0);
            initialValues2.put(KEY_EXERCISE10, 0);
            initialValues2.put(KEY_EXERCISE11, 0);
            initialValues2.put(KEY_EXERCISE12, 0);
            initialValues2.put(KEY_NAME, "Intermediate");
            initialValues2.put(KEY_EXERCISE_DURATION, 30000);
            initialValues2.put(KEY_REST_DURATION, 60000);
            initialValues2.put(KEY_IMAGE, R.drawable.intermediate_icon);
            //Insert it into the database.
            _db.insert(DATABASE_TABLE, null, initialValues2);

            //Insert third row
            ContentValues initialValues3 = new ContentValues();
            // Advanced preset fills ten slots with the values 1 to 10, each used once, leaving
            // slots 11 and 12 at 0.
            initialValues3.put(KEY_EXERCISE1, 1);
            initialValues3.put(KEY_EXERCISE2, 2);
            initialValues3.put(KEY_EXERCISE3, 9);
            initialValues3.put(KEY_EXERCISE4, 3);
            initialValues3.put(KEY_EXERCISE5, 10);
            initialValues3.put(KEY_EXERCISE6, 8);
            initialValues3.put(KEY_EXERCISE7, 7);
            initialValues3.put(KEY_EXERCISE8, 6);
            initialValues3.put(KEY_EXERCISE9, 4);
            initialValues3.put(KEY_EXERCISE10, 5);
            initialValues3.put(KEY_EXERCISE11, 0);
            initialValues3.put(KEY_EXERCISE12, 0);
            initialValues3.put(KEY_NAME, "Advanced");
            initialValues3.put(KEY_EXERCISE_DURATION, 30000);
            initialValues3.put(KEY_REST_DURATION, 60000);
            initialValues3.put(KEY_IMAGE, R.drawable.advanced_icon);
            //Insert it into the database.
            _db.insert(DATABASE_TABLE, null, initialValues3);

            //Insert fourth row
            ContentValues initialValues4 = new ContentValues();
            // Extreme preset fills all twelve slots, using each value from 1 to 12 exactly once.
            initialValues4.put(KEY_EXERCISE1, 1);
            initialValues4.put(KEY_EXERCISE2, 2);
            initialValues4.put(KEY_EXERCISE3, 11);
            initialValues4.put(KEY_EXERCISE4, 3);
            initialValues4.put(KEY_EXERCISE5, 10);
            initialValues4.put(KEY_EXERCISE6, 8);
            initialValues4.put(KEY_EXERCISE7, 9);
            initialValues4.put(KEY_EXERCISE8, 12);
            initialValues4.put(KEY_EXERCISE9, 7);
            initialValues4.put(KEY_EXERCISE10, 6);
            initialValues4.put(KEY_EXERCISE11, 4);
            initialValues4.put(KEY_EXERCISE12, 5);
            initialValues4.put(KEY_NAME, "Extreme");
            initialValues4.put(KEY_EXERCISE_DURATION, 30000);
            initialValues4.put(KEY_REST_DURATION, 60000);
            initialValues4.put(KEY_IMAGE, R.drawable.extreme_icon);
            //Insert it into the database.
            _db.insert(DATABASE_TABLE, null, initialValues4);

        }
        /**
         * Runs when DATABASE_VERSION is higher than the version stored in the file. Nothing is
         * migrated: all three tables are dropped and onCreate rebuilds them, so the four presets
         * return while custom workouts, history and challengeTable rows are lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int
                newVersion) {
            // The warning is logged under TAG before any table is dropped.
            Log.w(TAG, "Upgrading application's database from version " +
                    oldVersion + " to " + newVersion + ", which will destroy all old data!");
            //Destroy old database:
            _db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            // IF EXISTS lets each drop succeed even when an older file never had that table.
            _db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_HISTORY);
            _db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_BACKUP);
            //Recreate new database:
            onCreate(_db);
        }
    }
}
