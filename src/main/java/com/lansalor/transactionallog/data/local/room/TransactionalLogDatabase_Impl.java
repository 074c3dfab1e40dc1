/*
 * Creates and checks the SQLite schema for the transaction log and hands out its DAO.
 * createOpenHelper wraps a RoomOpenHelper delegate at schema version 1. On a new file the delegate
 * creates the event table and records the identity hash in room_master_table. On every open it
 * stores the database handle, starts the invalidation tracker and runs the builder's callbacks.
 * createInvalidationTracker names the one table whose writes notify observers, clearAllTables
 * empties it, and the DAO is made once per database instance on first request and shared
 * afterwards.
 */
package com.lansalor.transactionallog.data.local.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database holding the one TransactionalLogEvent table. The table SQL here must match
 * onValidateSchema and the identity hash, or opening an existing file fails validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionalLogDatabase_Impl extends TransactionalLogDatabase {
  // Holds the single DAO; volatile so a thread reading it outside the lock sees a fully built
  // instance.
  private volatile TransactionalLogDao _transactionalLogDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version this class creates and validates.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when the file has no schema yet. The nullable columns tag, customerId,
        // serialNumber and eventType have no NOT NULL here and must be marked false in
        // onValidateSchema, or validation of this very table fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionalLogEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logLevelName` TEXT NOT NULL, `time` INTEGER NOT NULL, `message` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `tag` TEXT, `customerId` TEXT, `serialNumber` TEXT, `eventType` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row 42 stores the identity hash that the open helper compares on each later
        // open with the first hash passed to the RoomOpenHelper constructor.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '886561cb528744e89d638c4c10f58dea')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the event table is dropped; room_master_table stays and is rewritten by the INSERT
        // OR REPLACE in createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `TransactionalLogEvent`");
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // added; each one hears of the destructive migration after the drop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs after createAllTables on a new file, so the callbacks see the finished schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored and the tracker initialised before the builder callbacks run, so
        // those callbacks work against a fully set-up instance.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes the content sync triggers kept for full-text tables before any migration runs;
        // this schema declares no such tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The expected shape of the table, column by column; the capacity of 9 matches the nine
        // columns.
        final HashMap<String, TableInfo.Column> _columnsTransactionalLogEvent = new HashMap<String, TableInfo.Column>(9);
        // The arguments after the type are the not-null flag, the position in the primary key (1
        // for id, 0 for every other column) and no default value.
        _columnsTransactionalLogEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionalLogEvent.put("logLevelName", new TableInfo.Column("logLevelName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionalLogEvent.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionalLogEvent.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionalLogEvent.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false matches the missing NOT NULL on tag in createAllTables; the next three columns
        // follow the same rule.
        _columnsTransactionalLogEvent.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionalLogEvent.put("customerId", new TableInfo.Column("customerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionalLogEvent.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionalLogEvent.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected, so an index added to the file by other
        // means makes the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionalLogEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransactionalLogEvent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTransactionalLogEvent = new TableInfo("TransactionalLogEvent", _columnsTransactionalLogEvent, _foreignKeysTransactionalLogEvent, _indicesTransactionalLogEvent);
        // Reads the columns, keys and indices the file actually has.
        final TableInfo _existingTransactionalLogEvent = TableInfo.read(db, "TransactionalLogEvent");
        // Any difference, for example a tag column declared NOT NULL in the file, gives an invalid
        // result whose message lists both the expected and the found table, and the open is
        // rejected.
        if (!_infoTransactionalLogEvent.equals(_existingTransactionalLogEvent)) {
          return new RoomOpenHelper.ValidationResult(false, "TransactionalLogEvent(com.lansalor.transactionallog.data.local.room.TransactionalLogEventEntity).\n"
                  + " Expected:\n" + _infoTransactionalLogEvent + "\n"
                  + " Found:\n" + _existingTransactionalLogEvent);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "886561cb528744e89d638c4c10f58dea", "69f5669452c50306c0747187245e0713");
    // config.name is the file name given to the builder; the helper factory from the same
    // configuration opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only direct writes to TransactionalLogEvent invalidate
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TransactionalLogEvent");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the delete throws, endTransaction rolls it back because setTransactionSuccessful was
      // never reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TransactionalLogEvent`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log so the deleted pages reach the main file before it is
      // shrunk.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables was called
      // within an outer one whose commit is still pending.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO to the converter classes it requires, which are checked against the converters
    // given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TransactionalLogDao.class, TransactionalLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs, and getAutoMigrations returns no migrations, for version
    // 1.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public TransactionalLogDao transLogDao() {
    // Fast path without locking once the DAO exists.
    if (_transactionalLogDao != null) {
      return _transactionalLogDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads racing past the first check still build
        // only one DAO.
        if(_transactionalLogDao == null) {
          _transactionalLogDao = new TransactionalLogDao_Impl(this);
        }
        return _transactionalLogDao;
      }
    }
  }
}
