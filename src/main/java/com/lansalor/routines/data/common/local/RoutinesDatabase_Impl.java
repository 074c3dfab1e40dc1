/*
 * Declares the SQLite schema of five tables, checks a device's file against it, and lazily
 * supplies the four DAOs that read and write those tables. createOpenHelper wraps an anonymous
 * delegate in a RoomOpenHelper and hands it to the configured factory. The delegate creates the
 * tables on a fresh file, drops them on destructive migration, turns on foreign keys and starts
 * change tracking on open, and compares the expected schema with the one found on disk.
 * createInvalidationTracker watches the same five table names, and clearAllTables empties them in
 * one transaction. The DAO getters share this instance's monitor, so they serialize with one
 * another.
 */
package com.lansalor.routines.data.common.local;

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

import com.lansalor.routines.data.modes.active.local.ActiveModeDao;
import com.lansalor.routines.data.modes.active.local.ActiveModeDao_Impl;
import com.lansalor.routines.data.modes.local.ModesDao;
import com.lansalor.routines.data.modes.local.ModesDao_Impl;
import com.lansalor.routines.data.panic.local.EmergencySettingsDao;
import com.lansalor.routines.data.panic.local.EmergencySettingsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoutinesDatabase_Impl extends RoutinesDatabase {
  // Each of the four DAO fields is read without a lock on its getter's fast path, so volatile is
  // what lets another thread see a DAO that is fully built once it is assigned.
  private volatile ModesDao _modesDao;

  private volatile RevisionsDao _revisionsDao;

  private volatile ActiveModeDao _activeModeDao;

  private volatile EmergencySettingsDao _emergencySettingsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 2 is the schema version RoomOpenHelper compares with the stored one to decide between
    // create, migrate or open. The first string at the end of this call is the same value
    // createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // One row per location holds nine independent revision counters, one for each kind of
        // routine data.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoutinesRevisions` (`location_id` TEXT NOT NULL, `info_revision` INTEGER NOT NULL, `active_mode_revision` INTEGER NOT NULL, `modes_revision` INTEGER NOT NULL, `rules_revision` INTEGER NOT NULL, `schedules_revision` INTEGER NOT NULL, `exception_devices_revision` INTEGER NOT NULL, `entry_exit_delay_revision` INTEGER NOT NULL, `geofences_revision` INTEGER NOT NULL, `panic_settings_revision` INTEGER NOT NULL, PRIMARY KEY(`location_id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceSettingsRevisions` (`location_id` TEXT NOT NULL, `device_id` TEXT NOT NULL, `revision` INTEGER NOT NULL, PRIMARY KEY(`location_id`, `device_id`), FOREIGN KEY(`location_id`) REFERENCES `RoutinesRevisions`(`location_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Mode rows are keyed by location and mode type, so each location has at most one row per
        // type. No foreign key ties them to RoutinesRevisions, so deleting a revisions row leaves
        // modes in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Mode` (`locationId` TEXT NOT NULL, `modeType` TEXT NOT NULL, `name` TEXT NOT NULL, `exitDelay` INTEGER NOT NULL, `rules` TEXT NOT NULL, `automations` TEXT NOT NULL, `geofences` TEXT NOT NULL, `schedules` TEXT NOT NULL, `shortcuts` TEXT NOT NULL, PRIMARY KEY(`locationId`, `modeType`))");
        // Unlike Mode, this table uses snake_case column names, and validation below must use the
        // same spelling.
        db.execSQL("CREATE TABLE IF NOT EXISTS `active_mode` (`location_id` TEXT NOT NULL, `active_mode` TEXT NOT NULL, `exemption_devices` TEXT NOT NULL, PRIMARY KEY(`location_id`))");
        // The sirens_, manual_ and automation_ prefixes flatten three groups of settings into one
        // row per location. The is... flags are INTEGER columns, so each boolean is stored as a
        // number.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EmergencySettings` (`locationId` TEXT NOT NULL, `sirens_durationSeconds` INTEGER NOT NULL, `sirens_sirenDevices` TEXT NOT NULL, `manual_isSirensEnabled` INTEGER NOT NULL, `manual_isProfessionalMonitoringEnabled` INTEGER NOT NULL, `manual_enabledLights` TEXT NOT NULL, `manual_durationSeconds` INTEGER NOT NULL, `automation_isSirensEnabled` INTEGER NOT NULL, `automation_isProfessionalMonitoringEnabled` INTEGER NOT NULL, `automation_enabledLights` TEXT NOT NULL, `automation_durationSeconds` INTEGER NOT NULL, PRIMARY KEY(`locationId`))");
        // INSERT OR REPLACE on the fixed id keeps at most one row in room_master_table, so
        // reopening or recreating the file overwrites the stored value rather than adding to it.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c39dd4df26b44402f5f53b235945f080')");
      }

      // Removes all five tables, then tells every registered callback that a destructive migration
      // happened. mCallbacks is null when no callbacks were registered, hence the check.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `RoutinesRevisions`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceSettingsRevisions`");
        db.execSQL("DROP TABLE IF EXISTS `Mode`");
        db.execSQL("DROP TABLE IF EXISTS `active_mode`");
        db.execSQL("DROP TABLE IF EXISTS `EmergencySettings`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Only forwards the event to callbacks; the tables themselves are built in createAllTables.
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
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // None of the five tables is an FTS table, so there are no sync triggers of their own to
      // drop before a migration.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing is dropped in onPreMigrate that would need restoring here.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks the five tables in the order they are created. For each one it builds the expected
      // TableInfo, reads the real one from db, and returns a failing result at the first mismatch,
      // with a message naming the table and entity class and printing the expected and found
      // forms. A table that exists but has an extra or changed column therefore fails the check.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column takes the name, type affinity, not-null flag, key position, default value
        // and origin, and each must agree with the CREATE TABLE text above. For example, notNull
        // is true for every NOT NULL column, and the default is null because no DEFAULT clause is
        // declared.
        final HashMap<String, TableInfo.Column> _columnsRoutinesRevisions = new HashMap<String, TableInfo.Column>(10);
        // The fourth argument is the primary key position. It is 0 for non-key columns, and 1 and
        // 2 for composite keys; for Mode, locationId is 1 and modeType is 2.
        _columnsRoutinesRevisions.put("location_id", new TableInfo.Column("location_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("info_revision", new TableInfo.Column("info_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("active_mode_revision", new TableInfo.Column("active_mode_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("modes_revision", new TableInfo.Column("modes_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("rules_revision", new TableInfo.Column("rules_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("schedules_revision", new TableInfo.Column("schedules_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("exception_devices_revision", new TableInfo.Column("exception_devices_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("entry_exit_delay_revision", new TableInfo.Column("entry_exit_delay_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("geofences_revision", new TableInfo.Column("geofences_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoutinesRevisions.put("panic_settings_revision", new TableInfo.Column("panic_settings_revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that RoutinesRevisions is expected to declare no foreign keys or
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoutinesRevisions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoutinesRevisions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoutinesRevisions = new TableInfo("RoutinesRevisions", _columnsRoutinesRevisions, _foreignKeysRoutinesRevisions, _indicesRoutinesRevisions);
        // TableInfo.read builds the actual description from the open file, and that object is what
        // the Found part of the message prints.
        final TableInfo _existingRoutinesRevisions = TableInfo.read(db, "RoutinesRevisions");
        if (!_infoRoutinesRevisions.equals(_existingRoutinesRevisions)) {
          return new RoomOpenHelper.ValidationResult(false, "RoutinesRevisions(com.lansalor.routines.data.common.local.RoutinesRevisions).\n"
                  + " Expected:\n" + _infoRoutinesRevisions + "\n"
                  + " Found:\n" + _existingRoutinesRevisions);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceSettingsRevisions = new HashMap<String, TableInfo.Column>(3);
        _columnsDeviceSettingsRevisions.put("location_id", new TableInfo.Column("location_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettingsRevisions.put("device_id", new TableInfo.Column("device_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettingsRevisions.put("revision", new TableInfo.Column("revision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The single expected key mirrors the DDL above.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceSettingsRevisions = new HashSet<TableInfo.ForeignKey>(1);
        // Constructor order is referenced table, on-delete action, on-update action, local
        // columns, referenced columns, so "CASCADE" before "NO ACTION" matches ON UPDATE NO ACTION
        // ON DELETE CASCADE in the CREATE TABLE text.
        _foreignKeysDeviceSettingsRevisions.add(new TableInfo.ForeignKey("RoutinesRevisions", "CASCADE", "NO ACTION", Arrays.asList("location_id"), Arrays.asList("location_id")));
        final HashSet<TableInfo.Index> _indicesDeviceSettingsRevisions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceSettingsRevisions = new TableInfo("DeviceSettingsRevisions", _columnsDeviceSettingsRevisions, _foreignKeysDeviceSettingsRevisions, _indicesDeviceSettingsRevisions);
        final TableInfo _existingDeviceSettingsRevisions = TableInfo.read(db, "DeviceSettingsRevisions");
        if (!_infoDeviceSettingsRevisions.equals(_existingDeviceSettingsRevisions)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceSettingsRevisions(com.lansalor.routines.data.common.local.DeviceSettingsRevisions).\n"
                  + " Expected:\n" + _infoDeviceSettingsRevisions + "\n"
                  + " Found:\n" + _existingDeviceSettingsRevisions);
        }
        // Nine columns, with the two-part key given by positions 1 and 2 below.
        final HashMap<String, TableInfo.Column> _columnsMode = new HashMap<String, TableInfo.Column>(9);
        _columnsMode.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMode.put("modeType", new TableInfo.Column("modeType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMode.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // exitDelay is the only INTEGER column in Mode. The other list-like fields are stored as
        // TEXT.
        _columnsMode.put("exitDelay", new TableInfo.Column("exitDelay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMode.put("rules", new TableInfo.Column("rules", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMode.put("automations", new TableInfo.Column("automations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMode.put("geofences", new TableInfo.Column("geofences", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMode.put("schedules", new TableInfo.Column("schedules", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMode.put("shortcuts", new TableInfo.Column("shortcuts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMode = new TableInfo("Mode", _columnsMode, _foreignKeysMode, _indicesMode);
        final TableInfo _existingMode = TableInfo.read(db, "Mode");
        if (!_infoMode.equals(_existingMode)) {
          return new RoomOpenHelper.ValidationResult(false, "Mode(com.lansalor.routines.data.modes.local.Mode).\n"
                  + " Expected:\n" + _infoMode + "\n"
                  + " Found:\n" + _existingMode);
        }
        // The table is validated under its lowercase name active_mode, which must match the name
        // used in createAllTables and in the tracker list.
        final HashMap<String, TableInfo.Column> _columnsActiveMode = new HashMap<String, TableInfo.Column>(3);
        _columnsActiveMode.put("location_id", new TableInfo.Column("location_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveMode.put("active_mode", new TableInfo.Column("active_mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActiveMode.put("exemption_devices", new TableInfo.Column("exemption_devices", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActiveMode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActiveMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActiveMode = new TableInfo("active_mode", _columnsActiveMode, _foreignKeysActiveMode, _indicesActiveMode);
        final TableInfo _existingActiveMode = TableInfo.read(db, "active_mode");
        if (!_infoActiveMode.equals(_existingActiveMode)) {
          return new RoomOpenHelper.ValidationResult(false, "active_mode(com.lansalor.routines.data.modes.active.local.ActiveModeDto).\n"
                  + " Expected:\n" + _infoActiveMode + "\n"
                  + " Found:\n" + _existingActiveMode);
        }
        // Eleven columns with a single key column, locationId. The three prefixed groups are
        // expected exactly as flattened in the CREATE TABLE text.
        final HashMap<String, TableInfo.Column> _columnsEmergencySettings = new HashMap<String, TableInfo.Column>(11);
        _columnsEmergencySettings.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("sirens_durationSeconds", new TableInfo.Column("sirens_durationSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("sirens_sirenDevices", new TableInfo.Column("sirens_sirenDevices", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("manual_isSirensEnabled", new TableInfo.Column("manual_isSirensEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("manual_isProfessionalMonitoringEnabled", new TableInfo.Column("manual_isProfessionalMonitoringEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("manual_enabledLights", new TableInfo.Column("manual_enabledLights", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("manual_durationSeconds", new TableInfo.Column("manual_durationSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("automation_isSirensEnabled", new TableInfo.Column("automation_isSirensEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("automation_isProfessionalMonitoringEnabled", new TableInfo.Column("automation_isProfessionalMonitoringEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("automation_enabledLights", new TableInfo.Column("automation_enabledLights", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencySettings.put("automation_durationSeconds", new TableInfo.Column("automation_durationSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencySettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmergencySettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmergencySettings = new TableInfo("EmergencySettings", _columnsEmergencySettings, _foreignKeysEmergencySettings, _indicesEmergencySettings);
        final TableInfo _existingEmergencySettings = TableInfo.read(db, "EmergencySettings");
        if (!_infoEmergencySettings.equals(_existingEmergencySettings)) {
          return new RoomOpenHelper.ValidationResult(false, "EmergencySettings(com.lansalor.routines.data.panic.local.EmergencySettingsRoomEntity).\n"
                  + " Expected:\n" + _infoEmergencySettings + "\n"
                  + " Found:\n" + _existingEmergencySettings);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c39dd4df26b44402f5f53b235945f080", "5c83b90ba053194f9d7aeada7f1a6c74");
    // The configuration carries the database file name and the RoomOpenHelper callback. The
    // factory only builds the helper here; the delegate methods above run later, when a database
    // is first obtained from it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views exist, so both maps are empty. The five names passed below
    // must match the created tables; a write to a table left out of this list would not notify
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RoutinesRevisions","DeviceSettingsRevisions","Mode","active_mode","EmergencySettings");
  }

  @Override
  public void clearAllTables() {
    // Clearing does blocking I/O on the writable database, so it refuses to run on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign key checks to commit means deleting RoutinesRevisions before its child
      // table cannot fail midway. By commit time both tables are empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `RoutinesRevisions`");
      _db.execSQL("DELETE FROM `DeviceSettingsRevisions`");
      _db.execSQL("DELETE FROM `Mode`");
      _db.execSQL("DELETE FROM `active_mode`");
      _db.execSQL("DELETE FROM `EmergencySettings`");
      super.setTransactionSuccessful();
    } finally {
      // Running endTransaction in finally means a failing DELETE rolls back all of them rather
      // than leaving some tables cleared.
      super.endTransaction();
      // A FULL checkpoint moves the write-ahead log into the main file, and the returned cursor is
      // closed straight away. VACUUM cannot run inside a transaction, so if the caller holds an
      // outer transaction, inTransaction stays true and the compaction is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, keyed by the four
    // interfaces this database exposes.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ModesDao.class, ModesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RevisionsDao.class, RevisionsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ActiveModeDao.class, ActiveModeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmergencySettingsDao.class, EmergencySettingsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are listed, so upgrading from an older schema version gets no step
    // from this class.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public ModesDao getModesDao() {
    // Double-checked locking: the unlocked check serves the common case. The second check inside
    // the lock stops two racing threads from each building an implementation. The same pattern
    // repeats in the three getters below, and all four lock on this.
    if (_modesDao != null) {
      return _modesDao;
    } else {
      synchronized(this) {
        if(_modesDao == null) {
          _modesDao = new ModesDao_Impl(this);
        }
        return _modesDao;
      }
    }
  }

  @Override
  public RevisionsDao getRevisionsDao() {
    if (_revisionsDao != null) {
      return _revisionsDao;
    } else {
      synchronized(this) {
        if(_revisionsDao == null) {
          _revisionsDao = new RevisionsDao_Impl(this);
        }
        return _revisionsDao;
      }
    }
  }

  @Override
  public ActiveModeDao getActiveModeDao() {
    if (_activeModeDao != null) {
      return _activeModeDao;
    } else {
      synchronized(this) {
        if(_activeModeDao == null) {
          _activeModeDao = new ActiveModeDao_Impl(this);
        }
        return _activeModeDao;
      }
    }
  }

  @Override
  public EmergencySettingsDao getEmergencySettingsDao() {
    if (_emergencySettingsDao != null) {
      return _emergencySettingsDao;
    } else {
      synchronized(this) {
        if(_emergencySettingsDao == null) {
          _emergencySettingsDao = new EmergencySettingsDao_Impl(this);
        }
        return _emergencySettingsDao;
      }
    }
  }
}
