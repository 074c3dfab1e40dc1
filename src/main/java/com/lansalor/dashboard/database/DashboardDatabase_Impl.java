/*
 * Gives Room the open helper, invalidation tracker and DAO for the dashboard store.
 * createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create, drop, validate and open
 * the two tables, then hands it to the configured SQLite helper factory. onOpen stores the
 * connection in mDatabase and starts invalidation tracking before user callbacks run.
 * clearAllTables empties both tables in one transaction, then checkpoints and vacuums the file.
 * The DAO is built lazily once and shared through a volatile field under double-checked locking.
 */
package com.lansalor.dashboard.database;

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
 * Concrete dashboard database at version 1 with the Dashboard and Widgets tables. The table SQL
 * here must match onValidateSchema and the identity hash, or opening an existing file fails
 * validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDatabase_Impl extends DashboardDatabase {
  // Volatile so that the unlocked first read in getDashboardDatabaseDao sees a DAO fully built by
  // another thread, not a partly constructed one.
  private volatile DashboardDatabaseDao _dashboardDatabaseDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper uses the delegate's version and the two hash strings given after it to
    // decide, when the file opens, whether to create, migrate or validate the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is NOT NULL and dashboardId is the primary key; IF NOT EXISTS makes a
        // repeated create harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Dashboard` (`dashboardId` TEXT NOT NULL, `uuid` TEXT NOT NULL, `locationId` TEXT NOT NULL, PRIMARY KEY(`dashboardId`))");
        // Widgets holds a dashboardId column but declares no foreign key, so deleting a Dashboard
        // row leaves its widgets in place; index is quoted because it is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Widgets` (`widgetId` TEXT NOT NULL, `dashboardId` TEXT NOT NULL, `index` INTEGER NOT NULL, `deviceUniqueId` TEXT NOT NULL, `size` TEXT NOT NULL, `characteristic` TEXT NOT NULL, PRIMARY KEY(`widgetId`))");
        // The master table keeps one row, id 42, with the identity hash; INSERT OR REPLACE
        // overwrites that row instead of adding a second, and the hash must equal the one passed
        // to RoomOpenHelper below.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd60af29c46733c4fe430cec38122676')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used when Room rebuilds the schema destructively; callbacks hear onDestructiveMigration
        // only after both tables are gone.
        db.execSQL("DROP TABLE IF EXISTS `Dashboard`");
        db.execSQL("DROP TABLE IF EXISTS `Widgets`");
        // mCallbacks may be null, in which case no callback runs; otherwise each one is called in
        // list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker and the callbacks run, so they and later
        // queries use this connection.
        mDatabase = db;
        // Sets up change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Run before any migration step so FTS sync triggers do not fire while tables change.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected columns are built by hand; the arguments are name, SQL type, not-null, primary
        // key position (1 for the key, 0 otherwise), default value and origin.
        final HashMap<String, TableInfo.Column> _columnsDashboard = new HashMap<String, TableInfo.Column>(3);
        _columnsDashboard.put("dashboardId", new TableInfo.Column("dashboardId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDashboard.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDashboard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDashboard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDashboard = new TableInfo("Dashboard", _columnsDashboard, _foreignKeysDashboard, _indicesDashboard);
        // TableInfo.read reads the real table from the file; equals compares columns, foreign keys
        // and indices, and a mismatch returns a failure naming both shapes, so Room refuses to
        // open the file.
        final TableInfo _existingDashboard = TableInfo.read(db, "Dashboard");
        if (!_infoDashboard.equals(_existingDashboard)) {
          return new RoomOpenHelper.ValidationResult(false, "Dashboard(com.lansalor.dashboard.data.storage.DashboardRoomItem).\n"
                  + " Expected:\n" + _infoDashboard + "\n"
                  + " Found:\n" + _existingDashboard);
        }
        // Widgets is only checked once Dashboard matched, so the first mismatching table is the
        // one reported.
        final HashMap<String, TableInfo.Column> _columnsWidgets = new HashMap<String, TableInfo.Column>(6);
        _columnsWidgets.put("widgetId", new TableInfo.Column("widgetId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("dashboardId", new TableInfo.Column("dashboardId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("deviceUniqueId", new TableInfo.Column("deviceUniqueId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("size", new TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgets.put("characteristic", new TableInfo.Column("characteristic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgets = new TableInfo("Widgets", _columnsWidgets, _foreignKeysWidgets, _indicesWidgets);
        final TableInfo _existingWidgets = TableInfo.read(db, "Widgets");
        if (!_infoWidgets.equals(_existingWidgets)) {
          return new RoomOpenHelper.ValidationResult(false, "Widgets(com.lansalor.dashboard.data.storage.WidgetRoomItem).\n"
                  + " Expected:\n" + _infoWidgets + "\n"
                  + " Found:\n" + _existingWidgets);
        }
        // Both tables match the expected shape, so opening goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cd60af29c46733c4fe430cec38122676", "e4e97f529f1d3551b5c127c60c96a52d");
    // The configured name picks the file; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so both maps stay empty and the tracker watches just
    // Dashboard and Widgets.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Dashboard","Widgets");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so observers see the tables emptied together or not at
      // all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Dashboard`");
      _db.execSQL("DELETE FROM `Widgets`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so even after a failed delete the write-ahead log is fully checkpointed
      // into the main file before compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; an outer one may still be open when clearAllTables
      // was called within it, and then compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the type converter classes the DAO implementation needs, keyed by the DAO interface.
    _typeConvertersMap.put(DashboardDatabaseDao.class, DashboardDatabaseDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations exist, so the spec set and the migration list are empty.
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
  public DashboardDatabaseDao getDashboardDatabaseDao() {
    // Fast path without locking once the DAO exists.
    if (_dashboardDatabaseDao != null) {
      return _dashboardDatabaseDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads racing here create a single DAO.
        if(_dashboardDatabaseDao == null) {
          _dashboardDatabaseDao = new DashboardDatabaseDao_Impl(this);
        }
        return _dashboardDatabaseDao;
      }
    }
  }
}
