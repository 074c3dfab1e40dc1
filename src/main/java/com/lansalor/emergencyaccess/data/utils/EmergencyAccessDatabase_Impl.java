/*
 * Defines the on-disk schema of the emergency access database and hands out its three DAOs.
 * createOpenHelper wires a RoomOpenHelper delegate whose hooks create, drop, validate and open the
 * emergency_locations, DirectDispatchAlarmRoomEntity and siren_alarm tables, then asks the
 * configured factory for the SQLite helper. The three table names recur in the create and drop
 * SQL, in onValidateSchema, in the invalidation tracker and in clearAllTables, so adding or
 * renaming a table means changing all of these places together. Each DAO accessor builds its DAO
 * lazily, once per database instance, using this object as the shared lock.
 */
package com.lansalor.emergencyaccess.data.utils;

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

import com.lansalor.emergencyaccess.data.location.local.room.EmergencyLocationsDao;
import com.lansalor.emergencyaccess.data.location.local.room.EmergencyLocationsDao_Impl;
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.DirectDispatchAlarmsDao;
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.DirectDispatchAlarmsDao_Impl;
import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.SirenAlarmsDao;
import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.SirenAlarmsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete emergency access database at version 12 with the emergency_locations,
 * DirectDispatchAlarmRoomEntity and siren_alarm tables. The table SQL here must match
 * onValidateSchema and the identity hash, or opening an existing file fails validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmergencyAccessDatabase_Impl extends EmergencyAccessDatabase {
  // Volatile so the unsynchronized first read in the accessor sees a fully built DAO; the same
  // holds for the two DAO fields below.
  private volatile EmergencyLocationsDao _emergencyLocationsDao;

  private volatile DirectDispatchAlarmsDao _directDispatchAlarmsDao;

  private volatile SirenAlarmsDao _sirenAlarmsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // RoomOpenHelper compares 12 with the file's stored version to decide whether to create,
    // migrate or just open. The first hash string after the delegate must equal the one written
    // into room_master_table. The second is a legacy hash that RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The primary key is the pair (id, userId), so the same location id can hold one row per
        // user. Only the contact, address, code, property and note columns accept NULL; every
        // other column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_locations` (`id` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `isOwned` INTEGER NOT NULL, `name` TEXT NOT NULL, `status` TEXT NOT NULL, `contactPhone` TEXT, `contactType` TEXT, `line1` TEXT, `line2` TEXT, `city` TEXT, `state` TEXT, `zipCode` TEXT, `countryCode` TEXT, `gateCode` TEXT, `propertyType` TEXT, `buildingAccessCode` TEXT, `additionalNote` TEXT, `members` TEXT NOT NULL, `pets` TEXT NOT NULL, `userId` TEXT NOT NULL, `verificationDevices` TEXT NOT NULL, `sharedWith` TEXT NOT NULL, PRIMARY KEY(`id`, `userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DirectDispatchAlarmRoomEntity` (`id` TEXT NOT NULL, `state` TEXT NOT NULL, `lastUpdateTimestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `locationId` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `userId` TEXT NOT NULL, `initiatorId` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `siren_alarm` (`sirenUniqueId` TEXT NOT NULL, `state` TEXT NOT NULL, `lastUpdateTimestamp` INTEGER NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`sirenUniqueId`, `userId`))");
        // room_master_table keeps the identity hash in row 42. INSERT OR REPLACE keeps a single
        // row when createAllTables runs again after dropAllTables, which leaves this table in
        // place.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d5637d6a370f41956d5bebb36898158')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drop order does not matter here because none of the three tables declares a foreign key.
        db.execSQL("DROP TABLE IF EXISTS `emergency_locations`");
        db.execSQL("DROP TABLE IF EXISTS `DirectDispatchAlarmRoomEntity`");
        db.execSQL("DROP TABLE IF EXISTS `siren_alarm`");
        // Callbacks hear onDestructiveMigration only after all three tables are gone and before
        // RoomOpenHelper recreates them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs only for a newly created file, after createAllTables, so callbacks see the complete
        // but empty schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is set and the invalidation tracker is initialised before user callbacks run.
        // Without this, a callback that queries or observes through this database would find
        // neither ready.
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
        // Removes any FTS content-sync triggers before migrations alter tables. None of the tables
        // here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because no FTS triggers or views exist that would need restoring after a
      // migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each expected TableInfo is compared with TableInfo.read of the real file, covering
        // columns, foreign keys and indices. In a Column, the boolean is NOT NULL and the integer
        // is the column's position in the primary key, with 0 meaning not part of it. For example,
        // contactPhone is nullable with position 0, while id is NOT NULL with position 1.
        final HashMap<String, TableInfo.Column> _columnsEmergencyLocationRoomEntity = new HashMap<String, TableInfo.Column>(22);
        _columnsEmergencyLocationRoomEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("isOwned", new TableInfo.Column("isOwned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("contactPhone", new TableInfo.Column("contactPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("contactType", new TableInfo.Column("contactType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("line1", new TableInfo.Column("line1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("line2", new TableInfo.Column("line2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("gateCode", new TableInfo.Column("gateCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("propertyType", new TableInfo.Column("propertyType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("buildingAccessCode", new TableInfo.Column("buildingAccessCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("additionalNote", new TableInfo.Column("additionalNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("members", new TableInfo.Column("members", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("pets", new TableInfo.Column("pets", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 places userId second in the composite key, matching PRIMARY KEY(`id`,
        // `userId`). Swapping the order in either place makes validation fail.
        _columnsEmergencyLocationRoomEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("verificationDevices", new TableInfo.Column("verificationDevices", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyLocationRoomEntity.put("sharedWith", new TableInfo.Column("sharedWith", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencyLocationRoomEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmergencyLocationRoomEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmergencyLocationRoomEntity = new TableInfo("emergency_locations", _columnsEmergencyLocationRoomEntity, _foreignKeysEmergencyLocationRoomEntity, _indicesEmergencyLocationRoomEntity);
        final TableInfo _existingEmergencyLocationRoomEntity = TableInfo.read(db, "emergency_locations");
        // Validation stops at the first mismatch, so later tables are not checked. RoomOpenHelper
        // turns a false result into an exception carrying this Expected/Found text.
        if (!_infoEmergencyLocationRoomEntity.equals(_existingEmergencyLocationRoomEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "emergency_locations(com.lansalor.emergencyaccess.data.location.local.room.entity.EmergencyLocationRoomEntity).\n"
                  + " Expected:\n" + _infoEmergencyLocationRoomEntity + "\n"
                  + " Found:\n" + _existingEmergencyLocationRoomEntity);
        }
        // Unlike the other two tables, this one is keyed by id alone, so userId is an ordinary NOT
        // NULL column and each id can have only one row across all users.
        final HashMap<String, TableInfo.Column> _columnsDirectDispatchAlarmRoomEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsDirectDispatchAlarmRoomEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectDispatchAlarmRoomEntity.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectDispatchAlarmRoomEntity.put("lastUpdateTimestamp", new TableInfo.Column("lastUpdateTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectDispatchAlarmRoomEntity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectDispatchAlarmRoomEntity.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectDispatchAlarmRoomEntity.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectDispatchAlarmRoomEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDirectDispatchAlarmRoomEntity.put("initiatorId", new TableInfo.Column("initiatorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDirectDispatchAlarmRoomEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDirectDispatchAlarmRoomEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDirectDispatchAlarmRoomEntity = new TableInfo("DirectDispatchAlarmRoomEntity", _columnsDirectDispatchAlarmRoomEntity, _foreignKeysDirectDispatchAlarmRoomEntity, _indicesDirectDispatchAlarmRoomEntity);
        final TableInfo _existingDirectDispatchAlarmRoomEntity = TableInfo.read(db, "DirectDispatchAlarmRoomEntity");
        if (!_infoDirectDispatchAlarmRoomEntity.equals(_existingDirectDispatchAlarmRoomEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DirectDispatchAlarmRoomEntity(com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.entity.DirectDispatchAlarmRoomEntity).\n"
                  + " Expected:\n" + _infoDirectDispatchAlarmRoomEntity + "\n"
                  + " Found:\n" + _existingDirectDispatchAlarmRoomEntity);
        }
        // Keyed by (sirenUniqueId, userId), so each siren has one state row per user.
        final HashMap<String, TableInfo.Column> _columnsSirenAlarmRoomEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsSirenAlarmRoomEntity.put("sirenUniqueId", new TableInfo.Column("sirenUniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSirenAlarmRoomEntity.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSirenAlarmRoomEntity.put("lastUpdateTimestamp", new TableInfo.Column("lastUpdateTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSirenAlarmRoomEntity.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSirenAlarmRoomEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSirenAlarmRoomEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSirenAlarmRoomEntity = new TableInfo("siren_alarm", _columnsSirenAlarmRoomEntity, _foreignKeysSirenAlarmRoomEntity, _indicesSirenAlarmRoomEntity);
        final TableInfo _existingSirenAlarmRoomEntity = TableInfo.read(db, "siren_alarm");
        if (!_infoSirenAlarmRoomEntity.equals(_existingSirenAlarmRoomEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "siren_alarm(com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.entity.SirenAlarmRoomEntity).\n"
                  + " Expected:\n" + _infoSirenAlarmRoomEntity + "\n"
                  + " Found:\n" + _existingSirenAlarmRoomEntity);
        }
        // Reached only when all three tables match exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9d5637d6a370f41956d5bebb36898158", "625fb65b5a9a7a6b9c819bbbc7a52142");
    // The helper opens the file named in the builder configuration; a null name gives an in-memory
    // database. The callback above is what creates, migrates and validates the database on first
    // open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these three tables are observed. A table missing from this list would never notify
    // observers when it changes. No shadow tables or views exist, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "emergency_locations","DirectDispatchAlarmRoomEntity","siren_alarm");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so if any of them throws, endTransaction runs
      // without setTransactionSuccessful and all three are rolled back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `emergency_locations`");
      _db.execSQL("DELETE FROM `DirectDispatchAlarmRoomEntity`");
      _db.execSQL("DELETE FROM `siren_alarm`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure. The WAL checkpoint and VACUUM after it also run whether or not the
      // deletes committed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already had an outer transaction
      // open, one is still active here and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // at build time that matching converter instances were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EmergencyLocationsDao.class, EmergencyLocationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DirectDispatchAlarmsDao.class, DirectDispatchAlarmsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SirenAlarmsDao.class, SirenAlarmsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared; the result is an empty, fixed-size list.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public EmergencyLocationsDao locationsDao() {
    // This is double-checked locking. The fast path skips the lock once the DAO exists. The second
    // null check inside the lock stops two threads that both saw null from creating two instances.
    // The other two accessors work the same way and share this same lock.
    if (_emergencyLocationsDao != null) {
      return _emergencyLocationsDao;
    } else {
      synchronized(this) {
        if(_emergencyLocationsDao == null) {
          _emergencyLocationsDao = new EmergencyLocationsDao_Impl(this);
        }
        return _emergencyLocationsDao;
      }
    }
  }

  @Override
  public DirectDispatchAlarmsDao directDispatchAlarmsDao() {
    if (_directDispatchAlarmsDao != null) {
      return _directDispatchAlarmsDao;
    } else {
      synchronized(this) {
        if(_directDispatchAlarmsDao == null) {
          _directDispatchAlarmsDao = new DirectDispatchAlarmsDao_Impl(this);
        }
        return _directDispatchAlarmsDao;
      }
    }
  }

  @Override
  public SirenAlarmsDao sirenAlarmsDao() {
    if (_sirenAlarmsDao != null) {
      return _sirenAlarmsDao;
    } else {
      synchronized(this) {
        if(_sirenAlarmsDao == null) {
          _sirenAlarmsDao = new SirenAlarmsDao_Impl(this);
        }
        return _sirenAlarmsDao;
      }
    }
  }
}
