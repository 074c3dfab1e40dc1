/*
 * Room database implementation for 18 tables, most of which hold one NOT NULL JSON text column per
 * user key. createOpenHelper gives RoomOpenHelper a delegate that creates, drops, validates and
 * opens the schema at version 2, and the helper factory from the builder configuration does the
 * SQLite work. The same table list appears in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so a table added or renamed in one place has to be
 * changed in all five. getAppDao hands out one lazily built DAO bound to this database.
 */
package com.lansalor.app.data.database;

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
 * Concrete database for the tables AppDao_Impl reads and writes. Table and column names follow
 * AppDao_Impl's SQL. The table SQL here must match onValidateSchema and the identity hash, or
 * opening an existing file fails validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked read in getAppDao sees either null or a fully built DAO, never a
  // partly published one.
  private volatile AppDao _appDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's version 2 is checked against the file's stored version. On an upgrade,
    // RoomOpenHelper runs the matching migrations from the builder configuration. If there are
    // none and destructive fallback is allowed, it calls dropAllTables and then createAllTables,
    // which loses all cached rows; otherwise opening fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // userId is the only key, so the table holds at most one Account row per user; the whole
        // account is kept as JSON text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`userId` TEXT NOT NULL, `accountJson` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ArloSmart` (`userId` TEXT NOT NULL, `arloSmartModelJson` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CamerasData` (`userId` TEXT NOT NULL, `camerasJson` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Devices` (`userId` TEXT NOT NULL, `devicesJson` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `E911Locations` (`userId` TEXT NOT NULL, `locationsJson` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `FriendsContacts` (`userId` TEXT NOT NULL, `contactsJson` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `OffersV6` (`userId` TEXT NOT NULL, `offersV6Json` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // Keyed by deviceId alone, so one row per device; userId is an ordinary column, and two
        // users cannot keep separate rows for the same device.
        db.execSQL("CREATE TABLE IF NOT EXISTS `QuickStreamMode` (`deviceId` TEXT NOT NULL, `userId` TEXT NOT NULL, `modeString` TEXT NOT NULL, PRIMARY KEY(`deviceId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceModel` (`userId` TEXT NOT NULL, `serviceModelJson` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // Like QuickStreamMode, keyed by deviceId with userId as a plain column; isAlwaysListening
        // is an INTEGER NOT NULL column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Stream` (`deviceId` TEXT NOT NULL, `userId` TEXT NOT NULL, `stateString` TEXT NOT NULL, `isAlwaysListening` INTEGER NOT NULL, PRIMARY KEY(`deviceId`))");
        // name is the only column here that may hold null; every other column is NOT NULL, so
        // inserts must supply them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserSmartDevice` (`userId` TEXT NOT NULL, `name` TEXT, `isGeoEnabled` INTEGER NOT NULL, `pushToken` TEXT NOT NULL, `isPushNotificationEnabled` INTEGER NOT NULL, `isVoipPushNotificationEnabled` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // Keyed by its own id rather than by userId, so one user can have several rows, for
        // example one per locationId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserLocationFriendsContacts` (`id` TEXT NOT NULL, `userId` TEXT NOT NULL, `locationId` TEXT NOT NULL, `contactsJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by key, not modelId, so several rows may share a modelId; both version columns may
        // be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceCapabilities` (`key` TEXT NOT NULL, `modelId` TEXT NOT NULL, `interfaceVersion` TEXT, `interfaceSchemaVersion` TEXT, `capabilitiesJson` TEXT NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ArloSmartDeviceCache` (`uniqueId` TEXT NOT NULL, `languageTag` TEXT NOT NULL, PRIMARY KEY(`uniqueId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceLevelV5` (`userId` TEXT NOT NULL, `serviceLevelV5Json` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ServiceLevelV5Metadata` (`userId` TEXT NOT NULL, `serviceLevelV5MetadataJson` TEXT NOT NULL, PRIMARY KEY(`userId`))");
        // Keyed by modelId, with two nullable version columns and the data in a NOT NULL column
        // named json.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DevicePermissions` (`modelId` TEXT NOT NULL, `permissionsVersion` TEXT, `permissionsSchemaVersion` TEXT, `json` TEXT NOT NULL, PRIMARY KEY(`modelId`))");
        // Only id, length and size are NOT NULL; the other six columns may hold null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AudioFileInfo` (`id` TEXT NOT NULL, `language` TEXT, `title` TEXT, `md5sum` TEXT, `length` INTEGER NOT NULL, `fileName` TEXT, `size` INTEGER NOT NULL, `url` TEXT, `localURI` TEXT, PRIMARY KEY(`id`))");
        // room_master_table is Room's own bookkeeping table; the hash is kept in the row with id
        // 42, and RoomOpenHelper reads it on open to check the file against this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single bookkeeping row even if this runs on a file that
        // already has one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dfdfd3be4b03d281d076643341eb31e6')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drop order does not matter because no table declares foreign keys, as the empty foreign
        // key sets in onValidateSchema show.
        db.execSQL("DROP TABLE IF EXISTS `Account`");
        db.execSQL("DROP TABLE IF EXISTS `ArloSmart`");
        db.execSQL("DROP TABLE IF EXISTS `CamerasData`");
        db.execSQL("DROP TABLE IF EXISTS `Devices`");
        db.execSQL("DROP TABLE IF EXISTS `E911Locations`");
        db.execSQL("DROP TABLE IF EXISTS `FriendsContacts`");
        db.execSQL("DROP TABLE IF EXISTS `OffersV6`");
        db.execSQL("DROP TABLE IF EXISTS `QuickStreamMode`");
        db.execSQL("DROP TABLE IF EXISTS `ServiceModel`");
        db.execSQL("DROP TABLE IF EXISTS `Stream`");
        db.execSQL("DROP TABLE IF EXISTS `UserSmartDevice`");
        db.execSQL("DROP TABLE IF EXISTS `UserLocationFriendsContacts`");
        db.execSQL("DROP TABLE IF EXISTS `DeviceCapabilities`");
        db.execSQL("DROP TABLE IF EXISTS `ArloSmartDeviceCache`");
        db.execSQL("DROP TABLE IF EXISTS `ServiceLevelV5`");
        db.execSQL("DROP TABLE IF EXISTS `ServiceLevelV5Metadata`");
        db.execSQL("DROP TABLE IF EXISTS `DevicePermissions`");
        db.execSQL("DROP TABLE IF EXISTS `AudioFileInfo`");
        // mCallbacks holds the callbacks registered on the database builder and may be null. They
        // are told after the tables are gone and before createAllTables rebuilds them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs once, for a new file, after createAllTables has built the schema, so callbacks can
        // seed rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database reference and invalidation tracker are set up before user onOpen callbacks
        // run, so work those callbacks do goes through a ready database.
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
        // Removes the sync triggers Room keeps for FTS tables so migrations can alter tables
        // freely; none of the tables created here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to restore after a migration, since there are no FTS triggers or views to rebuild.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // RoomOpenHelper calls this after migrations and when an existing file lacks the stored
      // hash. The tables are checked in a fixed order, and the first one that differs stops the
      // check with a failure result. RoomOpenHelper turns that result into an exception carrying
      // the Expected/Found message, so the app cannot open a file whose tables do not match.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column gives name, type affinity, NOT NULL flag, position in the primary key (1 for
        // the first key column, 0 for none), default value (null here) and where the definition
        // came from. The expected TableInfo is built from these, with empty foreign key and index
        // sets, and compared with equals to what SQLite reports.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(2);
        _columnsAccount.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccount.put("accountJson", new TableInfo.Column("accountJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("Account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        // TableInfo.read reads the live table from SQLite. A missing table comes back with no
        // columns, so equals fails and the message shows an empty Found section.
        final TableInfo _existingAccount = TableInfo.read(db, "Account");
        if (!_infoAccount.equals(_existingAccount)) {
          // The message names the table and its entity class, then prints both descriptions. For
          // example, if accountJson were nullable in the file, only its NOT NULL flag would differ
          // between Expected and Found.
          return new RoomOpenHelper.ValidationResult(false, "Account(com.lansalor.app.data.database.AccountEntity).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        // Same shape as Account: userId as the single key column plus one NOT NULL JSON text
        // column.
        final HashMap<String, TableInfo.Column> _columnsArloSmart = new HashMap<String, TableInfo.Column>(2);
        _columnsArloSmart.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArloSmart.put("arloSmartModelJson", new TableInfo.Column("arloSmartModelJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArloSmart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArloSmart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArloSmart = new TableInfo("ArloSmart", _columnsArloSmart, _foreignKeysArloSmart, _indicesArloSmart);
        final TableInfo _existingArloSmart = TableInfo.read(db, "ArloSmart");
        if (!_infoArloSmart.equals(_existingArloSmart)) {
          return new RoomOpenHelper.ValidationResult(false, "ArloSmart(com.lansalor.app.data.database.ArloSmartEntity).\n"
                  + " Expected:\n" + _infoArloSmart + "\n"
                  + " Found:\n" + _existingArloSmart);
        }
        final HashMap<String, TableInfo.Column> _columnsCamerasData = new HashMap<String, TableInfo.Column>(2);
        _columnsCamerasData.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCamerasData.put("camerasJson", new TableInfo.Column("camerasJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCamerasData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCamerasData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCamerasData = new TableInfo("CamerasData", _columnsCamerasData, _foreignKeysCamerasData, _indicesCamerasData);
        final TableInfo _existingCamerasData = TableInfo.read(db, "CamerasData");
        if (!_infoCamerasData.equals(_existingCamerasData)) {
          return new RoomOpenHelper.ValidationResult(false, "CamerasData(com.lansalor.app.data.database.CamerasDataEntity).\n"
                  + " Expected:\n" + _infoCamerasData + "\n"
                  + " Found:\n" + _existingCamerasData);
        }
        // Again a userId key with one NOT NULL JSON column; the HashMap sizes are initial
        // capacities matching the column counts.
        final HashMap<String, TableInfo.Column> _columnsDevices = new HashMap<String, TableInfo.Column>(2);
        _columnsDevices.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevices.put("devicesJson", new TableInfo.Column("devicesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevices = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevices = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevices = new TableInfo("Devices", _columnsDevices, _foreignKeysDevices, _indicesDevices);
        final TableInfo _existingDevices = TableInfo.read(db, "Devices");
        if (!_infoDevices.equals(_existingDevices)) {
          return new RoomOpenHelper.ValidationResult(false, "Devices(com.lansalor.app.data.database.DevicesEntity).\n"
                  + " Expected:\n" + _infoDevices + "\n"
                  + " Found:\n" + _existingDevices);
        }
        final HashMap<String, TableInfo.Column> _columnsE911Locations = new HashMap<String, TableInfo.Column>(2);
        _columnsE911Locations.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsE911Locations.put("locationsJson", new TableInfo.Column("locationsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysE911Locations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesE911Locations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoE911Locations = new TableInfo("E911Locations", _columnsE911Locations, _foreignKeysE911Locations, _indicesE911Locations);
        final TableInfo _existingE911Locations = TableInfo.read(db, "E911Locations");
        if (!_infoE911Locations.equals(_existingE911Locations)) {
          return new RoomOpenHelper.ValidationResult(false, "E911Locations(com.lansalor.app.data.database.E911LocationsEntity).\n"
                  + " Expected:\n" + _infoE911Locations + "\n"
                  + " Found:\n" + _existingE911Locations);
        }
        final HashMap<String, TableInfo.Column> _columnsFriendsContacts = new HashMap<String, TableInfo.Column>(2);
        _columnsFriendsContacts.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFriendsContacts.put("contactsJson", new TableInfo.Column("contactsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriendsContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriendsContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendsContacts = new TableInfo("FriendsContacts", _columnsFriendsContacts, _foreignKeysFriendsContacts, _indicesFriendsContacts);
        final TableInfo _existingFriendsContacts = TableInfo.read(db, "FriendsContacts");
        if (!_infoFriendsContacts.equals(_existingFriendsContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "FriendsContacts(com.lansalor.app.data.database.FriendsContactsEntity).\n"
                  + " Expected:\n" + _infoFriendsContacts + "\n"
                  + " Found:\n" + _existingFriendsContacts);
        }
        final HashMap<String, TableInfo.Column> _columnsOffersV6 = new HashMap<String, TableInfo.Column>(2);
        _columnsOffersV6.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOffersV6.put("offersV6Json", new TableInfo.Column("offersV6Json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOffersV6 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOffersV6 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOffersV6 = new TableInfo("OffersV6", _columnsOffersV6, _foreignKeysOffersV6, _indicesOffersV6);
        final TableInfo _existingOffersV6 = TableInfo.read(db, "OffersV6");
        if (!_infoOffersV6.equals(_existingOffersV6)) {
          return new RoomOpenHelper.ValidationResult(false, "OffersV6(com.lansalor.app.data.database.OffersV6Entity).\n"
                  + " Expected:\n" + _infoOffersV6 + "\n"
                  + " Found:\n" + _existingOffersV6);
        }
        // Three columns: deviceId carries key position 1, while userId and modeString are NOT NULL
        // but outside the key, matching the CREATE TABLE above.
        final HashMap<String, TableInfo.Column> _columnsQuickStreamMode = new HashMap<String, TableInfo.Column>(3);
        _columnsQuickStreamMode.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuickStreamMode.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuickStreamMode.put("modeString", new TableInfo.Column("modeString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuickStreamMode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuickStreamMode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuickStreamMode = new TableInfo("QuickStreamMode", _columnsQuickStreamMode, _foreignKeysQuickStreamMode, _indicesQuickStreamMode);
        final TableInfo _existingQuickStreamMode = TableInfo.read(db, "QuickStreamMode");
        if (!_infoQuickStreamMode.equals(_existingQuickStreamMode)) {
          return new RoomOpenHelper.ValidationResult(false, "QuickStreamMode(com.lansalor.app.data.database.QuickStreamModeEntity).\n"
                  + " Expected:\n" + _infoQuickStreamMode + "\n"
                  + " Found:\n" + _existingQuickStreamMode);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceModel = new HashMap<String, TableInfo.Column>(2);
        _columnsServiceModel.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceModel.put("serviceModelJson", new TableInfo.Column("serviceModelJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceModel = new TableInfo("ServiceModel", _columnsServiceModel, _foreignKeysServiceModel, _indicesServiceModel);
        final TableInfo _existingServiceModel = TableInfo.read(db, "ServiceModel");
        if (!_infoServiceModel.equals(_existingServiceModel)) {
          return new RoomOpenHelper.ValidationResult(false, "ServiceModel(com.lansalor.app.data.database.ServiceModelEntity).\n"
                  + " Expected:\n" + _infoServiceModel + "\n"
                  + " Found:\n" + _existingServiceModel);
        }
        // Four columns; isAlwaysListening is checked with INTEGER affinity, so a file that stored
        // it under another type would fail here.
        final HashMap<String, TableInfo.Column> _columnsStream = new HashMap<String, TableInfo.Column>(4);
        _columnsStream.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStream.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStream.put("stateString", new TableInfo.Column("stateString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStream.put("isAlwaysListening", new TableInfo.Column("isAlwaysListening", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStream = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStream = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStream = new TableInfo("Stream", _columnsStream, _foreignKeysStream, _indicesStream);
        final TableInfo _existingStream = TableInfo.read(db, "Stream");
        if (!_infoStream.equals(_existingStream)) {
          return new RoomOpenHelper.ValidationResult(false, "Stream(com.lansalor.app.data.database.StreamEntity).\n"
                  + " Expected:\n" + _infoStream + "\n"
                  + " Found:\n" + _existingStream);
        }
        final HashMap<String, TableInfo.Column> _columnsUserSmartDevice = new HashMap<String, TableInfo.Column>(6);
        _columnsUserSmartDevice.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // false for name matches its CREATE TABLE definition without NOT NULL; if one side changes
        // without the other, validation fails.
        _columnsUserSmartDevice.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSmartDevice.put("isGeoEnabled", new TableInfo.Column("isGeoEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSmartDevice.put("pushToken", new TableInfo.Column("pushToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSmartDevice.put("isPushNotificationEnabled", new TableInfo.Column("isPushNotificationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSmartDevice.put("isVoipPushNotificationEnabled", new TableInfo.Column("isVoipPushNotificationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSmartDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSmartDevice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSmartDevice = new TableInfo("UserSmartDevice", _columnsUserSmartDevice, _foreignKeysUserSmartDevice, _indicesUserSmartDevice);
        final TableInfo _existingUserSmartDevice = TableInfo.read(db, "UserSmartDevice");
        if (!_infoUserSmartDevice.equals(_existingUserSmartDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "UserSmartDevice(com.lansalor.app.data.database.UserSmartDeviceEntity).\n"
                  + " Expected:\n" + _infoUserSmartDevice + "\n"
                  + " Found:\n" + _existingUserSmartDevice);
        }
        // The key is id, not userId, so both userId and locationId carry key position 0.
        final HashMap<String, TableInfo.Column> _columnsUserLocationFriendsContacts = new HashMap<String, TableInfo.Column>(4);
        _columnsUserLocationFriendsContacts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLocationFriendsContacts.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLocationFriendsContacts.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLocationFriendsContacts.put("contactsJson", new TableInfo.Column("contactsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLocationFriendsContacts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLocationFriendsContacts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLocationFriendsContacts = new TableInfo("UserLocationFriendsContacts", _columnsUserLocationFriendsContacts, _foreignKeysUserLocationFriendsContacts, _indicesUserLocationFriendsContacts);
        final TableInfo _existingUserLocationFriendsContacts = TableInfo.read(db, "UserLocationFriendsContacts");
        if (!_infoUserLocationFriendsContacts.equals(_existingUserLocationFriendsContacts)) {
          return new RoomOpenHelper.ValidationResult(false, "UserLocationFriendsContacts(com.lansalor.app.data.database.UserLocationFriendsContactsEntity).\n"
                  + " Expected:\n" + _infoUserLocationFriendsContacts + "\n"
                  + " Found:\n" + _existingUserLocationFriendsContacts);
        }
        // Both interface version columns are checked as nullable; key holds key position 1 and
        // modelId is an ordinary NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsDeviceCapabilities = new HashMap<String, TableInfo.Column>(5);
        _columnsDeviceCapabilities.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceCapabilities.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceCapabilities.put("interfaceVersion", new TableInfo.Column("interfaceVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceCapabilities.put("interfaceSchemaVersion", new TableInfo.Column("interfaceSchemaVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceCapabilities.put("capabilitiesJson", new TableInfo.Column("capabilitiesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceCapabilities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceCapabilities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceCapabilities = new TableInfo("DeviceCapabilities", _columnsDeviceCapabilities, _foreignKeysDeviceCapabilities, _indicesDeviceCapabilities);
        final TableInfo _existingDeviceCapabilities = TableInfo.read(db, "DeviceCapabilities");
        if (!_infoDeviceCapabilities.equals(_existingDeviceCapabilities)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceCapabilities(com.lansalor.app.data.database.DeviceCapabilitiesEntity).\n"
                  + " Expected:\n" + _infoDeviceCapabilities + "\n"
                  + " Found:\n" + _existingDeviceCapabilities);
        }
        final HashMap<String, TableInfo.Column> _columnsArloSmartDeviceCache = new HashMap<String, TableInfo.Column>(2);
        _columnsArloSmartDeviceCache.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArloSmartDeviceCache.put("languageTag", new TableInfo.Column("languageTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArloSmartDeviceCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArloSmartDeviceCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArloSmartDeviceCache = new TableInfo("ArloSmartDeviceCache", _columnsArloSmartDeviceCache, _foreignKeysArloSmartDeviceCache, _indicesArloSmartDeviceCache);
        final TableInfo _existingArloSmartDeviceCache = TableInfo.read(db, "ArloSmartDeviceCache");
        if (!_infoArloSmartDeviceCache.equals(_existingArloSmartDeviceCache)) {
          return new RoomOpenHelper.ValidationResult(false, "ArloSmartDeviceCache(com.lansalor.app.data.database.ArloSmartDeviceCacheEntity).\n"
                  + " Expected:\n" + _infoArloSmartDeviceCache + "\n"
                  + " Found:\n" + _existingArloSmartDeviceCache);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceLevelV5 = new HashMap<String, TableInfo.Column>(2);
        _columnsServiceLevelV5.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceLevelV5.put("serviceLevelV5Json", new TableInfo.Column("serviceLevelV5Json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceLevelV5 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceLevelV5 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceLevelV5 = new TableInfo("ServiceLevelV5", _columnsServiceLevelV5, _foreignKeysServiceLevelV5, _indicesServiceLevelV5);
        final TableInfo _existingServiceLevelV5 = TableInfo.read(db, "ServiceLevelV5");
        if (!_infoServiceLevelV5.equals(_existingServiceLevelV5)) {
          return new RoomOpenHelper.ValidationResult(false, "ServiceLevelV5(com.lansalor.app.data.database.ServiceLevelV5Entity).\n"
                  + " Expected:\n" + _infoServiceLevelV5 + "\n"
                  + " Found:\n" + _existingServiceLevelV5);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceLevelV5Metadata = new HashMap<String, TableInfo.Column>(2);
        _columnsServiceLevelV5Metadata.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsServiceLevelV5Metadata.put("serviceLevelV5MetadataJson", new TableInfo.Column("serviceLevelV5MetadataJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceLevelV5Metadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceLevelV5Metadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceLevelV5Metadata = new TableInfo("ServiceLevelV5Metadata", _columnsServiceLevelV5Metadata, _foreignKeysServiceLevelV5Metadata, _indicesServiceLevelV5Metadata);
        final TableInfo _existingServiceLevelV5Metadata = TableInfo.read(db, "ServiceLevelV5Metadata");
        if (!_infoServiceLevelV5Metadata.equals(_existingServiceLevelV5Metadata)) {
          return new RoomOpenHelper.ValidationResult(false, "ServiceLevelV5Metadata(com.lansalor.app.data.database.ServiceLevelV5MetadataEntity).\n"
                  + " Expected:\n" + _infoServiceLevelV5Metadata + "\n"
                  + " Found:\n" + _existingServiceLevelV5Metadata);
        }
        // The two version columns are nullable; json is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDevicePermissions = new HashMap<String, TableInfo.Column>(4);
        _columnsDevicePermissions.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevicePermissions.put("permissionsVersion", new TableInfo.Column("permissionsVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevicePermissions.put("permissionsSchemaVersion", new TableInfo.Column("permissionsSchemaVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDevicePermissions.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDevicePermissions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDevicePermissions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDevicePermissions = new TableInfo("DevicePermissions", _columnsDevicePermissions, _foreignKeysDevicePermissions, _indicesDevicePermissions);
        final TableInfo _existingDevicePermissions = TableInfo.read(db, "DevicePermissions");
        if (!_infoDevicePermissions.equals(_existingDevicePermissions)) {
          return new RoomOpenHelper.ValidationResult(false, "DevicePermissions(com.lansalor.app.data.database.DevicePermissionsEntity).\n"
                  + " Expected:\n" + _infoDevicePermissions + "\n"
                  + " Found:\n" + _existingDevicePermissions);
        }
        // Nine columns, matching the nine in CREATE TABLE; only id, length and size are checked as
        // NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsAudioFileInfo = new HashMap<String, TableInfo.Column>(9);
        _columnsAudioFileInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFileInfo.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFileInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFileInfo.put("md5sum", new TableInfo.Column("md5sum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFileInfo.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFileInfo.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFileInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFileInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFileInfo.put("localURI", new TableInfo.Column("localURI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioFileInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioFileInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioFileInfo = new TableInfo("AudioFileInfo", _columnsAudioFileInfo, _foreignKeysAudioFileInfo, _indicesAudioFileInfo);
        final TableInfo _existingAudioFileInfo = TableInfo.read(db, "AudioFileInfo");
        if (!_infoAudioFileInfo.equals(_existingAudioFileInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "AudioFileInfo(com.lansalor.app.data.database.AudioFileInfoEntity).\n"
                  + " Expected:\n" + _infoAudioFileInfo + "\n"
                  + " Found:\n" + _existingAudioFileInfo);
        }
        // Reached only when all 18 tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dfdfd3be4b03d281d076643341eb31e6", "dfdfd3be4b03d281d076643341eb31e6");
    // The database file name comes from the builder configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory picks the SQLite implementation; the file is not opened until the first readable
    // or writable database is requested.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views to map onto base
    // tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the tables named here can be observed; a table missing from this list cannot have
    // observers registered, so queries watching it would not refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Account", "ArloSmart", "CamerasData", "Devices", "E911Locations", "FriendsContacts", "OffersV6", "QuickStreamMode", "ServiceModel", "Stream", "UserSmartDevice", "UserLocationFriendsContacts", "DeviceCapabilities", "ArloSmartDeviceCache", "ServiceLevelV5", "ServiceLevelV5Metadata", "DevicePermissions", "AudioFileInfo");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Started through the database rather than on _db directly, so the invalidation tracker is
      // kept in step and observers hear of the deletes when the transaction ends.
      super.beginTransaction();
      // DELETE without WHERE empties each table but keeps its schema; with no foreign keys, the
      // order of the 18 deletes does not matter.
      _db.execSQL("DELETE FROM `Account`");
      _db.execSQL("DELETE FROM `ArloSmart`");
      _db.execSQL("DELETE FROM `CamerasData`");
      _db.execSQL("DELETE FROM `Devices`");
      _db.execSQL("DELETE FROM `E911Locations`");
      _db.execSQL("DELETE FROM `FriendsContacts`");
      _db.execSQL("DELETE FROM `OffersV6`");
      _db.execSQL("DELETE FROM `QuickStreamMode`");
      _db.execSQL("DELETE FROM `ServiceModel`");
      _db.execSQL("DELETE FROM `Stream`");
      _db.execSQL("DELETE FROM `UserSmartDevice`");
      _db.execSQL("DELETE FROM `UserLocationFriendsContacts`");
      _db.execSQL("DELETE FROM `DeviceCapabilities`");
      _db.execSQL("DELETE FROM `ArloSmartDeviceCache`");
      _db.execSQL("DELETE FROM `ServiceLevelV5`");
      _db.execSQL("DELETE FROM `ServiceLevelV5Metadata`");
      _db.execSQL("DELETE FROM `DevicePermissions`");
      _db.execSQL("DELETE FROM `AudioFileInfo`");
      // Only reached when every DELETE succeeded; if one throws, endTransaction rolls all of them
      // back and the tables keep their rows.
      super.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, committing or rolling back.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages into the main file first, so VACUUM can shrink
      // it; the cursor is closed right away since only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one; the deletes then stand but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO class to the type converter classes it needs, so Room can check that each one
    // has been provided before the DAO is used.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty set: no auto-migration specs are needed.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations, so an upgrade depends on migrations given to the builder or on
    // destructive fallback.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public AppDao getAppDao() {
    // Fast path without locking once the DAO exists.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing past the first check still
        // create only one AppDao_Impl.
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }
}
