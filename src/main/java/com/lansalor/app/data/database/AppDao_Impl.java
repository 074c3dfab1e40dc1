/*
 * Stores and fetches per-user and per-device records in SQLite through Room, for the app's AppDao
 * interface. Most tables hold a key column next to one JSON text column, and the rest hold a few
 * typed fields. The constructor builds one insertion adapter per table and one shared DELETE
 * statement per remove query. Most writes reuse those inside a begin/succeed/end transaction run
 * on Room's transaction executor. Reads bind a pooled RoomSQLiteQuery on the calling thread, then
 * map cursor rows into entities on the query executor. The DAO methods are Kotlin suspend
 * functions as seen from Java: they take a Continuation last and resume it with the result or the
 * failure.
 */
package com.lansalor.app.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * All fields are final and set once in the constructor, so one instance can serve concurrent
 * callers. The shared statements and adapters handle their own reuse: a shared statement already
 * held by one call makes a second, concurrent caller compile a fresh statement instead of waiting
 * or sharing.
 */
public final class AppDao_Impl implements AppDao {
   /**
    * The statements below are compiled against this database. Its beginTransaction,
    * setTransactionSuccessful and endTransaction bracket each write, and it also supplies the
    * executors that CoroutinesRoom dispatches work to.
    */
   private final RoomDatabase __db;
   /**
    * There is one adapter per table. Each holds an INSERT OR REPLACE text and a bind method that
    * copies entity getters into the placeholders in column order. The insert methods hand each
    * adapter a whole array or list.
    */
   private final EntityInsertionAdapter<ServiceModelEntity> __insertionAdapterOfServiceModelEntity;
   private final EntityInsertionAdapter<ServiceLevelV5Entity> __insertionAdapterOfServiceLevelV5Entity;
   private final EntityInsertionAdapter<ServiceLevelV5MetadataEntity> __insertionAdapterOfServiceLevelV5MetadataEntity;
   private final EntityInsertionAdapter<OffersV6Entity> __insertionAdapterOfOffersV6Entity;
   private final EntityInsertionAdapter<ArloSmartEntity> __insertionAdapterOfArloSmartEntity;
   private final EntityInsertionAdapter<DevicesEntity> __insertionAdapterOfDevicesEntity;
   private final EntityInsertionAdapter<CamerasDataEntity> __insertionAdapterOfCamerasDataEntity;
   private final EntityInsertionAdapter<DeviceCapabilitiesEntity> __insertionAdapterOfDeviceCapabilitiesEntity;
   private final EntityInsertionAdapter<DevicePermissionsEntity> __insertionAdapterOfDevicePermissionsEntity;
   private final EntityInsertionAdapter<QuickStreamModeEntity> __insertionAdapterOfQuickStreamModeEntity;
   private final EntityInsertionAdapter<ArloSmartDeviceCacheEntity> __insertionAdapterOfArloSmartDeviceCacheEntity;
   private final EntityInsertionAdapter<AudioFileInfoEntity> __insertionAdapterOfAudioFileInfoEntity;
   private final EntityInsertionAdapter<StreamEntity> __insertionAdapterOfStreamEntity;
   private final EntityInsertionAdapter<AccountEntity> __insertionAdapterOfAccountEntity;
   private final EntityInsertionAdapter<E911LocationsEntity> __insertionAdapterOfE911LocationsEntity;
   private final EntityInsertionAdapter<FriendsContactsEntity> __insertionAdapterOfFriendsContactsEntity;
   private final EntityInsertionAdapter<UserLocationFriendsContactsEntity> __insertionAdapterOfUserLocationFriendsContactsEntity;
   private final EntityInsertionAdapter<UserSmartDeviceEntity> __insertionAdapterOfUserSmartDeviceEntity;
   /**
    * There is one shared DELETE statement per remove method. It is compiled on first acquire and
    * reused after that. Each remove call binds it, executes it and gives it back with release in a
    * finally block.
    */
   private final SharedSQLiteStatement __preparedStmtOfRemoveServiceModel;
   private final SharedSQLiteStatement __preparedStmtOfRemoveServiceLevelV5;
   private final SharedSQLiteStatement __preparedStmtOfRemoveServiceLevelV5Metadata;
   private final SharedSQLiteStatement __preparedStmtOfRemoveOffersV6;
   private final SharedSQLiteStatement __preparedStmtOfRemoveArloSmart;
   private final SharedSQLiteStatement __preparedStmtOfRemoveDevices;
   private final SharedSQLiteStatement __preparedStmtOfRemoveCamerasData;
   private final SharedSQLiteStatement __preparedStmtOfRemoveQuickStreamModes;
   private final SharedSQLiteStatement __preparedStmtOfRemoveAudioFilesByLanguage;
   private final SharedSQLiteStatement __preparedStmtOfRemoveStream;
   private final SharedSQLiteStatement __preparedStmtOfRemoveStreams;
   private final SharedSQLiteStatement __preparedStmtOfRemoveAccount;
   private final SharedSQLiteStatement __preparedStmtOfRemoveE911Locations;
   private final SharedSQLiteStatement __preparedStmtOfRemoveFriendsContacts;
   /**
    * The _1 suffix marks the userId-filtered delete, set apart from the unfiltered one in the
    * field above. The two fields match the two removeFriendsContacts overloads, and the same split
    * applies to the two UserLocationFriendsContacts fields below.
    */
   private final SharedSQLiteStatement __preparedStmtOfRemoveFriendsContacts_1;
   private final SharedSQLiteStatement __preparedStmtOfRemoveUserLocationFriendsContacts;
   private final SharedSQLiteStatement __preparedStmtOfRemoveUserLocationFriendsContacts_1;
   private final SharedSQLiteStatement __preparedStmtOfRemoveUserSmartDevice;

   /**
    * Only query texts are recorded here: neither the adapters nor the shared statements compile
    * anything until first use. In every bind method the positions are 1-based and must follow the
    * column list of the paired createQuery text. Position 1 gets the first named column, position
    * 2 the second, and so on.
    */
   public AppDao_Impl(RoomDatabase __db) {
      super();
      this.__db = __db;
      // Binds userId to position 1 and the JSON text to position 2. Because of OR REPLACE, an
      // entity whose row conflicts on the table's key replaces that row instead of failing.
      // Calling insertServiceModel again for the same key therefore overwrites the stored JSON.
      this.__insertionAdapterOfServiceModelEntity = new EntityInsertionAdapter<ServiceModelEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ServiceModel` (`userId`,`serviceModelJson`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, ServiceModelEntity entity) {
            // The framework's bindString does not accept null, so each nullable string goes
            // through bindNull and is stored as SQL NULL. A later lookup of the form 'userId = ?'
            // can never match such a row, because NULL compares as unknown, not equal.
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getServiceModelJson() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getServiceModelJson());
            }

         }
      };
      // Has the same two-column shape as the adapter above; only the table name and the JSON
      // getter differ. Renaming the JSON column means changing this text, the getter call, and the
      // column name read in getServiceLevelV5.
      this.__insertionAdapterOfServiceLevelV5Entity = new EntityInsertionAdapter<ServiceLevelV5Entity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ServiceLevelV5` (`userId`,`serviceLevelV5Json`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, ServiceLevelV5Entity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getServiceLevelV5Json() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getServiceLevelV5Json());
            }

         }
      };
      // The metadata JSON lives in its own table with its own userId column. It can be replaced or
      // removed independently of the ServiceLevelV5 row through its own insert and remove methods.
      this.__insertionAdapterOfServiceLevelV5MetadataEntity = new EntityInsertionAdapter<ServiceLevelV5MetadataEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ServiceLevelV5Metadata` (`userId`,`serviceLevelV5MetadataJson`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, ServiceLevelV5MetadataEntity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getServiceLevelV5MetadataJson() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getServiceLevelV5MetadataJson());
            }

         }
      };
      // Rows written here are read back by getOffersV6 and deleted by removeOffersV6. Both filter
      // on the same userId column that is bound at position 1.
      this.__insertionAdapterOfOffersV6Entity = new EntityInsertionAdapter<OffersV6Entity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `OffersV6` (`userId`,`offersV6Json`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, OffersV6Entity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getOffersV6Json() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getOffersV6Json());
            }

         }
      };
      // Stores one JSON string per user. The column name in this text must match the name the
      // paired get method passes to getColumnIndexOrThrow, or every read of this table throws.
      this.__insertionAdapterOfArloSmartEntity = new EntityInsertionAdapter<ArloSmartEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ArloSmart` (`userId`,`arloSmartModelJson`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, ArloSmartEntity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getArloSmartModelJson() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getArloSmartModelJson());
            }

         }
      };
      // Holds a single devices JSON string per user. getDevices returns only the first matching
      // row, so the value is expected to be written and replaced as one whole document.
      this.__insertionAdapterOfDevicesEntity = new EntityInsertionAdapter<DevicesEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `Devices` (`userId`,`devicesJson`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, DevicesEntity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getDevicesJson() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getDevicesJson());
            }

         }
      };
      // The table is CamerasData, but its JSON column is camerasJson. That is the name
      // getCamerasData reads back, so the two must be renamed together.
      this.__insertionAdapterOfCamerasDataEntity = new EntityInsertionAdapter<CamerasDataEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `CamerasData` (`userId`,`camerasJson`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, CamerasDataEntity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getCamerasJson() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getCamerasJson());
            }

         }
      };
      // Five text columns, with key at position 1. getDeviceCapabilities looks rows up by that
      // key. removeDeviceCapabilities prunes every row whose key is not in a given set.
      this.__insertionAdapterOfDeviceCapabilitiesEntity = new EntityInsertionAdapter<DeviceCapabilitiesEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `DeviceCapabilities` (`key`,`modelId`,`interfaceVersion`,`interfaceSchemaVersion`,`capabilitiesJson`) VALUES (?,?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, DeviceCapabilitiesEntity entity) {
            if (entity.getKey() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getKey());
            }

            if (entity.getModelId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getModelId());
            }

            // Both version fields are bound as text, so any SQL comparison on them is a string
            // comparison: "10" sorts before "9". Any numeric ordering has to happen after the row
            // is read.
            if (entity.getInterfaceVersion() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getInterfaceVersion());
            }

            if (entity.getInterfaceSchemaVersion() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getInterfaceSchemaVersion());
            }

            if (entity.getCapabilitiesJson() == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, entity.getCapabilitiesJson());
            }

         }
      };
      // Has no userId column: getDevicePermissions finds rows by modelId. None of the per-user
      // remove methods shown here delete from this table.
      this.__insertionAdapterOfDevicePermissionsEntity = new EntityInsertionAdapter<DevicePermissionsEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `DevicePermissions` (`modelId`,`permissionsVersion`,`permissionsSchemaVersion`,`json`) VALUES (?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, DevicePermissionsEntity entity) {
            if (entity.getModelId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getModelId());
            }

            if (entity.getPermissionsVersion() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getPermissionsVersion());
            }

            if (entity.getPermissionsSchemaVersion() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getPermissionsSchemaVersion());
            }

            if (entity.getJson() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getJson());
            }

         }
      };
      // deviceId goes to position 1 and userId to position 2. One user can own several rows, which
      // getQuickStreamModes returns as a list and removeQuickStreamModes deletes together.
      this.__insertionAdapterOfQuickStreamModeEntity = new EntityInsertionAdapter<QuickStreamModeEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `QuickStreamMode` (`deviceId`,`userId`,`modeString`) VALUES (?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, QuickStreamModeEntity entity) {
            if (entity.getDeviceId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getDeviceId());
            }

            if (entity.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUserId());
            }

            if (entity.getModeString() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getModeString());
            }

         }
      };
      // Two text columns: uniqueId, which the lookup methods filter on exactly or with LIKE, and
      // languageTag, which getArloSmartDeviceCacheByLanguageTag groups rows by.
      this.__insertionAdapterOfArloSmartDeviceCacheEntity = new EntityInsertionAdapter<ArloSmartDeviceCacheEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `ArloSmartDeviceCache` (`uniqueId`,`languageTag`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, ArloSmartDeviceCacheEntity entity) {
            if (entity.getUniqueId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUniqueId());
            }

            if (entity.getLanguageTag() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getLanguageTag());
            }

         }
      };
      // Nine columns. Seven are nullable strings; length and size are primitive longs bound at
      // positions 5 and 7. getAudioFilesByLanguage reads them back by name, so the order here
      // matters only for the placeholders.
      this.__insertionAdapterOfAudioFileInfoEntity = new EntityInsertionAdapter<AudioFileInfoEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `AudioFileInfo` (`id`,`language`,`title`,`md5sum`,`length`,`fileName`,`size`,`url`,`localURI`) VALUES (?,?,?,?,?,?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, AudioFileInfoEntity entity) {
            if (entity.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getId());
            }

            if (entity.getLanguage() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getLanguage());
            }

            if (entity.getTitle() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getTitle());
            }

            if (entity.getMd5sum() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getMd5sum());
            }

            // length and size are primitive longs, so they need no null branch and go straight to
            // bindLong. The read side likewise calls getLong without an isNull check.
            statement.bindLong(5, entity.getLength());
            if (entity.getFileName() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getFileName());
            }

            statement.bindLong(7, entity.getSize());
            if (entity.getUrl() == null) {
               statement.bindNull(8);
            } else {
               statement.bindString(8, entity.getUrl());
            }

            if (entity.getLocalURI() == null) {
               statement.bindNull(9);
            } else {
               statement.bindString(9, entity.getLocalURI());
            }

         }
      };
      // One row per device and user. removeStream targets a single pair, while removeStreams and
      // getStreams work on all rows of a user.
      this.__insertionAdapterOfStreamEntity = new EntityInsertionAdapter<StreamEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `Stream` (`deviceId`,`userId`,`stateString`,`isAlwaysListening`) VALUES (?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, StreamEntity entity) {
            if (entity.getDeviceId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getDeviceId());
            }

            if (entity.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUserId());
            }

            if (entity.getStateString() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getStateString());
            }

            // SQLite has no boolean type, so the flag is stored as integer 1 or 0. getStreams
            // turns it back into a boolean with a != 0 test.
            int _tmp = entity.isAlwaysListening() ? 1 : 0;
            statement.bindLong(4, _tmp);
         }
      };
      // Holds the account JSON per user. getAccount returns the first matching row and
      // removeAccount deletes all rows of that user.
      this.__insertionAdapterOfAccountEntity = new EntityInsertionAdapter<AccountEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `Account` (`userId`,`accountJson`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, AccountEntity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getAccountJson() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getAccountJson());
            }

         }
      };
      // Holds one locations JSON string per user. It is read by getE911Locations and cleared by
      // removeE911Locations, both filtering on userId.
      this.__insertionAdapterOfE911LocationsEntity = new EntityInsertionAdapter<E911LocationsEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `E911Locations` (`userId`,`locationsJson`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, E911LocationsEntity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getLocationsJson() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getLocationsJson());
            }

         }
      };
      // Holds one contacts JSON per user. The table can be emptied per user or completely, through
      // the two removeFriendsContacts overloads.
      this.__insertionAdapterOfFriendsContactsEntity = new EntityInsertionAdapter<FriendsContactsEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `FriendsContacts` (`userId`,`contactsJson`) VALUES (?,?)";
         }

         public void bind(SupportSQLiteStatement statement, FriendsContactsEntity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getContactsJson() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getContactsJson());
            }

         }
      };
      // Four columns, with id first. getUserLocationFriendsContacts finds a row by userId and
      // locationId together. The filtered delete ignores locationId and drops all of a user's
      // rows.
      this.__insertionAdapterOfUserLocationFriendsContactsEntity = new EntityInsertionAdapter<UserLocationFriendsContactsEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `UserLocationFriendsContacts` (`id`,`userId`,`locationId`,`contactsJson`) VALUES (?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, UserLocationFriendsContactsEntity entity) {
            if (entity.getId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getId());
            }

            if (entity.getUserId() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getUserId());
            }

            if (entity.getLocationId() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getLocationId());
            }

            if (entity.getContactsJson() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getContactsJson());
            }

         }
      };
      // Mixes strings and booleans: name and pushToken are nullable text, and the three flags go
      // in as integers at positions 3, 5 and 6.
      this.__insertionAdapterOfUserSmartDeviceEntity = new EntityInsertionAdapter<UserSmartDeviceEntity>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `UserSmartDevice` (`userId`,`name`,`isGeoEnabled`,`pushToken`,`isPushNotificationEnabled`,`isVoipPushNotificationEnabled`) VALUES (?,?,?,?,?,?)";
         }

         public void bind(SupportSQLiteStatement statement, UserSmartDeviceEntity entity) {
            if (entity.getUserId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getUserId());
            }

            if (entity.getName() == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, entity.getName());
            }

            // _tmp is reused for all three flags. Each flag is converted to 1 or 0 just before its
            // own bindLong, so any reordering must keep each conversion next to its bind.
            int _tmp = entity.isGeoEnabled() ? 1 : 0;
            statement.bindLong(3, _tmp);
            if (entity.getPushToken() == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, entity.getPushToken());
            }

            _tmp = entity.isPushNotificationEnabled() ? 1 : 0;
            statement.bindLong(5, _tmp);
            _tmp = entity.isVoipPushNotificationEnabled() ? 1 : 0;
            statement.bindLong(6, _tmp);
         }
      };
      // Deletes every ServiceModel row for one user. When the bound value is NULL, no row is
      // removed, since 'userId = NULL' is never true in SQL.
      this.__preparedStmtOfRemoveServiceModel = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM ServiceModel WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveServiceLevelV5 = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM ServiceLevelV5 WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveServiceLevelV5Metadata = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM ServiceLevelV5Metadata WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveOffersV6 = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM OffersV6 WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveArloSmart = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM ArloSmart WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveDevices = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM Devices WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveCamerasData = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM CamerasData WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveQuickStreamModes = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM QuickStreamMode WHERE userId = ?";
         }
      };
      // This table has no userId column, so audio file rows are cleared by language value instead,
      // regardless of which user stored them.
      this.__preparedStmtOfRemoveAudioFilesByLanguage = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM AudioFileInfo WHERE language = ?";
         }
      };
      // Two placeholders: deviceId is position 1 and userId is position 2, in the same order
      // removeStream binds them. A row is deleted only when both values match.
      this.__preparedStmtOfRemoveStream = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM Stream WHERE deviceId = ? AND userId = ?";
         }
      };
      // Same table as above but without the device filter: removes every Stream row of the given
      // user.
      this.__preparedStmtOfRemoveStreams = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM Stream WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveAccount = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM Account WHERE userId = ?";
         }
      };
      this.__preparedStmtOfRemoveE911Locations = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM E911Locations WHERE userId = ?";
         }
      };
      // No WHERE clause: empties FriendsContacts for all users at once. This backs the
      // removeFriendsContacts overload that takes no userId.
      this.__preparedStmtOfRemoveFriendsContacts = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM FriendsContacts";
         }
      };
      this.__preparedStmtOfRemoveFriendsContacts_1 = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM FriendsContacts WHERE userId = ?";
         }
      };
      // Also has no WHERE clause: clears UserLocationFriendsContacts for every user and every
      // location.
      this.__preparedStmtOfRemoveUserLocationFriendsContacts = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM UserLocationFriendsContacts";
         }
      };
      // Filters on userId only, so every location row of that user goes, whatever its locationId.
      this.__preparedStmtOfRemoveUserLocationFriendsContacts_1 = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM UserLocationFriendsContacts WHERE userId = ?";
         }
      };
      // Deletes the UserSmartDevice rows of one user, including the stored push token and flag
      // values.
      this.__preparedStmtOfRemoveUserSmartDevice = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM UserSmartDevice WHERE userId = ?";
         }
      };
   }

   /**
    * Writes all given entities in one transaction; an empty array commits a transaction that
    * changes nothing. The Object return and trailing Continuation are how a Kotlin suspend
    * function looks from Java. The caller resumes with Unit once the write commits, or with the
    * exception if it fails.
    */
   public Object insertServiceModel(final ServiceModelEntity[] entities, Continuation<? super Unit> $completion) {
      // Passing true asks CoroutinesRoom to run the Callable in a transaction context on Room's
      // transaction executor. That serializes this write with other transactional work on the same
      // database.
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            // beginTransaction sits before the try, so the endTransaction in the finally block
            // runs only for a transaction that has actually begun.
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               // The adapter binds and executes once per entity. If one execution throws,
               // setTransactionSuccessful is skipped and endTransaction rolls back the rows this
               // call already wrote. For example, three entities where the second fails leave the
               // table exactly as it was before the call.
               AppDao_Impl.this.__insertionAdapterOfServiceModelEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               // This runs on both paths. After setTransactionSuccessful it commits; otherwise it
               // rolls back, and the exception continues out of call to the waiting coroutine.
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Writes ServiceLevelV5 rows atomically through the same begin/succeed/end steps as
    * insertServiceModel. A row whose key already exists is replaced, not duplicated.
    */
   public Object insertServiceLevelV5(final ServiceLevelV5Entity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfServiceLevelV5Entity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Inserts or replaces metadata rows in one transaction, separately from the ServiceLevelV5
    * rows. Writing one does not touch the other table.
    */
   public Object insertServiceLevelV5Metadata(final ServiceLevelV5MetadataEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfServiceLevelV5MetadataEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Stores the OffersV6 JSON rows in one transaction. If any entity fails to insert, none of the
    * rows from this call remain.
    */
   public Object insertOffersV6(final OffersV6Entity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfOffersV6Entity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Inserts or replaces rows in the next JSON table in a single transaction, with the same
    * rollback rule: one failing entity undoes the whole batch.
    */
   public Object insertArloSmart(final ArloSmartEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfArloSmartEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Writes Devices rows atomically. A second call for the same key replaces the stored JSON, so
    * getDevices afterwards sees only the newest text.
    */
   public Object insertDevices(final DevicesEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfDevicesEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Stores CamerasData rows in one transaction. Every entity of the array is either written or
    * rolled back together.
    */
   public Object insertCamerasData(final CamerasDataEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfCamerasDataEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Writes capability rows. Rows are never pruned here; removeDeviceCapabilities does that
    * separately with a keep-list.
    */
   public Object insertDeviceCapabilities(final DeviceCapabilitiesEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfDeviceCapabilitiesEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Inserts or replaces permission rows keyed by model values, inside one transaction that is
    * rolled back if any entity fails.
    */
   public Object insertDevicePermissions(final DevicePermissionsEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfDevicePermissionsEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Writes several quick-stream rows at once; rows for different devices of the same user can go
    * in the same array. All of them commit together or not at all.
    */
   public Object insertQuickStreamMode(final QuickStreamModeEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfQuickStreamModeEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Inserts or replaces device-cache rows in one transaction. Each row carries a uniqueId and a
    * language tag that the lookup methods later filter on.
    */
   public Object insertArloSmartDeviceCache(final ArloSmartDeviceCacheEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfArloSmartDeviceCacheEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Takes a List rather than an array; the adapter walks it in order. Two entries that conflict
    * on the table's key leave only the later one, because OR REPLACE removes the earlier row
    * inside the same transaction.
    */
   public Object insertAudioFiles(final List<AudioFileInfoEntity> entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfAudioFileInfoEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Writes Stream rows, converting isAlwaysListening to 1 or 0 in the adapter. The whole array
    * commits in one transaction.
    */
   public Object insertStream(final StreamEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfStreamEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Stores account JSON rows inside one transaction. Replacing an existing key overwrites the
    * JSON instead of adding a second row.
    */
   public Object insertAccount(final AccountEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfAccountEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Writes the locations JSON rows in one transaction. A failure part-way leaves the previous
    * contents untouched.
    */
   public Object insertE911Locations(final E911LocationsEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfE911LocationsEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Stores contacts JSON rows atomically. They can later be cleared per user or entirely through
    * the removeFriendsContacts overloads.
    */
   public Object insertFriendsContacts(final FriendsContactsEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfFriendsContactsEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Writes location-scoped contacts rows in one transaction. The id column goes first in the
    * adapter's binding order.
    */
   public Object insertUserLocationFriendsContacts(final UserLocationFriendsContactsEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfUserLocationFriendsContactsEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Stores UserSmartDevice rows with their three flags as integers. All rows of the call commit
    * together or roll back together.
    */
   public Object insertUserSmartDevice(final UserSmartDeviceEntity[] entities, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               AppDao_Impl.this.__insertionAdapterOfUserSmartDeviceEntity.insert(entities);
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   // Runs the interface's default implementation inside a single transaction.
   public Object removeAllDataForUser(final String userId, Continuation<? super Unit> $completion) {
      // The lambda passes AppDao_Impl.this, so the default body calls back into this class's
      // methods. withTransaction wraps the whole body in one transaction, and suspending DAO calls
      // made inside it join that transaction. An exception from any step therefore rolls back
      // every deletion the body made.
      return RoomDatabaseKt.withTransaction(this.__db, (_continuation) -> {
         return AppDao.DefaultImpls.removeAllDataForUser(AppDao_Impl.this, userId, _continuation);
      }, $completion);
   }

   /**
    * Deletes all ServiceModel rows of the user in a transaction and resumes with Unit. Zero
    * matching rows is not an error.
    */
   public Object removeServiceModel(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            // acquire returns the shared compiled statement if no other call holds it, or a new
            // one otherwise. It must be paired with the release in the finally block below.
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveServiceModel.acquire();
            // The framework's bindString does not accept null, so a null userId is bound as SQL
            // NULL. The delete then removes nothing, because NULL never equals a stored value.
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            // Binding happens before the transaction starts, so only the execute step sits inside
            // it and can be rolled back.
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               // executeUpdateDelete returns the number of rows removed, which is ignored here. A
               // result of zero still reaches setTransactionSuccessful and commits.
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               // release comes after endTransaction and sits in the finally block, so the
               // statement is handed back even when the delete throws. Without it the shared
               // statement stays marked as in use, and every later call compiles a fresh one.
               AppDao_Impl.this.__preparedStmtOfRemoveServiceModel.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Removes the user's ServiceLevelV5 rows with the same acquire, bind, transaction and release
    * steps as removeServiceModel. The metadata table is not touched.
    */
   public Object removeServiceLevelV5(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveServiceLevelV5.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveServiceLevelV5.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes only the user's metadata rows; the ServiceLevelV5 rows stay until
    * removeServiceLevelV5 runs.
    */
   public Object removeServiceLevelV5Metadata(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveServiceLevelV5Metadata.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveServiceLevelV5Metadata.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Removes the user's OffersV6 rows in a transaction. A null userId removes none.
    */
   public Object removeOffersV6(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveOffersV6.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveOffersV6.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes one user's rows from the next JSON table. The shared statement is released whether or
    * not the delete succeeds.
    */
   public Object removeArloSmart(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveArloSmart.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveArloSmart.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Removes the user's Devices rows. A later getDevices for that user returns null until new rows
    * are inserted.
    */
   public Object removeDevices(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveDevices.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveDevices.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes the user's CamerasData rows in a transaction, reusing the shared compiled statement
    * when it is free.
    */
   public Object removeCamerasData(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveCamerasData.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveCamerasData.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Removes every quick-stream row of the user in one statement, across all of that user's
    * devices.
    */
   public Object removeQuickStreamModes(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveQuickStreamModes.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveQuickStreamModes.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes audio file rows whose language equals the argument. The table has no user filter, so
    * the rows go for everyone.
    */
   public Object removeAudioFilesByLanguage(final String language, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveAudioFilesByLanguage.acquire();
            if (language == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, language);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveAudioFilesByLanguage.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes the single Stream row that matches both deviceId and userId. Other devices of the
    * same user keep their rows.
    */
   public Object removeStream(final String deviceId, final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveStream.acquire();
            // Binding order follows the query text: deviceId goes to position 1, then userId to
            // position 2. A null in either one means no row can match.
            if (deviceId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, deviceId);
            }

            if (userId == null) {
               _stmt.bindNull(2);
            } else {
               _stmt.bindString(2, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveStream.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes all of the user's Stream rows at once; removeStream above deletes just one device's
    * row.
    */
   public Object removeStreams(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveStreams.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveStreams.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Removes the user's Account rows; getAccount for that user then returns null.
    */
   public Object removeAccount(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveAccount.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveAccount.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes the user's stored locations rows in a transaction. A null userId matches nothing.
    */
   public Object removeE911Locations(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveE911Locations.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveE911Locations.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Parameterless overload: empties the FriendsContacts table for every user. No bind step is
    * needed because the query has no placeholder.
    */
   public Object removeFriendsContacts(Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveFriendsContacts.acquire();
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveFriendsContacts.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Overload filtered by userId. It uses the separate _1 statement, so it never shares a compiled
    * statement with the unfiltered delete.
    */
   public Object removeFriendsContacts(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveFriendsContacts_1.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveFriendsContacts_1.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Clears every UserLocationFriendsContacts row, across all users and locations, in one
    * statement.
    */
   public Object removeUserLocationFriendsContacts(Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveUserLocationFriendsContacts.acquire();
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveUserLocationFriendsContacts.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Deletes all location-scoped contacts rows of one user through the _1 statement. Rows of other
    * users stay.
    */
   public Object removeUserLocationFriendsContacts(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveUserLocationFriendsContacts_1.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveUserLocationFriendsContacts_1.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Removes the user's UserSmartDevice row or rows, including the stored pushToken value.
    */
   public Object removeUserSmartDevice(final String userId, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__preparedStmtOfRemoveUserSmartDevice.acquire();
            if (userId == null) {
               _stmt.bindNull(1);
            } else {
               _stmt.bindString(1, userId);
            }

            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
               AppDao_Impl.this.__preparedStmtOfRemoveUserSmartDevice.release(_stmt);
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Returns the first ServiceModel row for userId, or null when no row matches, which includes
    * the case where userId is null.
    */
   public Object getServiceModel(final String userId, Continuation<? super ServiceModelEntity> $completion) {
      // The query object comes from Room's shared pool, sized for one argument. The finally block
      // releases it so the pool can hand it to the next read.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceModel WHERE userId = ?", 1);
      // The argument is bound on the calling thread before dispatch; the Callable captures the
      // already-bound query.
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      // The signal is handed to CoroutinesRoom.execute, which cancels it if the calling coroutine
      // is cancelled while waiting.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // Passing false skips the transaction wrapper and runs the Callable on Room's query executor
      // instead of the transaction executor.
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<ServiceModelEntity>() {
         public ServiceModelEntity call() throws Exception {
            // maybeCopy is false, so the live cursor is kept rather than copied into memory. The
            // finally block closes it.
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               // Column positions are looked up by name once, before any row is read.
               // getColumnIndexOrThrow throws if the result lacks the column, instead of returning
               // -1.
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfServiceModelJson = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceModelJson");
               ServiceModelEntity _result;
               // Only the first row is mapped. If several rows matched, the rest are ignored, and
               // without ORDER BY, SQL does not fix which one comes first.
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  // A NULL column is turned into a Java null before it reaches the entity
                  // constructor, rather than read with getString.
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpServiceModelJson;
                  if (_cursor.isNull(_cursorIndexOfServiceModelJson)) {
                     _tmpServiceModelJson = null;
                  } else {
                     _tmpServiceModelJson = _cursor.getString(_cursorIndexOfServiceModelJson);
                  }

                  _result = new ServiceModelEntity(_tmpUserId, _tmpServiceModelJson);
               } else {
                  // An empty cursor yields null, so callers must handle a missing row rather than
                  // expect an empty entity.
                  _result = null;
               }

               return _result;
            } finally {
               // The cursor is closed before the query goes back to the pool. After release,
               // _statement must not be used again, since another read may already hold it.
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Reads the first ServiceLevelV5 row of the user and maps its two text columns, or returns null
    * when there is none.
    */
   public Object getServiceLevelV5(final String userId, Continuation<? super ServiceLevelV5Entity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceLevelV5 WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<ServiceLevelV5Entity>() {
         public ServiceLevelV5Entity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfServiceLevelV5Json = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceLevelV5Json");
               ServiceLevelV5Entity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpServiceLevelV5Json;
                  if (_cursor.isNull(_cursorIndexOfServiceLevelV5Json)) {
                     _tmpServiceLevelV5Json = null;
                  } else {
                     _tmpServiceLevelV5Json = _cursor.getString(_cursorIndexOfServiceLevelV5Json);
                  }

                  _result = new ServiceLevelV5Entity(_tmpUserId, _tmpServiceLevelV5Json);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns the metadata row of the user or null, independently of whether a ServiceLevelV5 row
    * exists.
    */
   public Object getServiceLevelV5Metadata(final String userId, Continuation<? super ServiceLevelV5MetadataEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ServiceLevelV5Metadata WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<ServiceLevelV5MetadataEntity>() {
         public ServiceLevelV5MetadataEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfServiceLevelV5MetadataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceLevelV5MetadataJson");
               ServiceLevelV5MetadataEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpServiceLevelV5MetadataJson;
                  if (_cursor.isNull(_cursorIndexOfServiceLevelV5MetadataJson)) {
                     _tmpServiceLevelV5MetadataJson = null;
                  } else {
                     _tmpServiceLevelV5MetadataJson = _cursor.getString(_cursorIndexOfServiceLevelV5MetadataJson);
                  }

                  _result = new ServiceLevelV5MetadataEntity(_tmpUserId, _tmpServiceLevelV5MetadataJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Reads the user's OffersV6 row through the same pooled query, cursor and close/release steps
    * as getServiceModel.
    */
   public Object getOffersV6(final String userId, Continuation<? super OffersV6Entity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM OffersV6 WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<OffersV6Entity>() {
         public OffersV6Entity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfOffersV6Json = CursorUtil.getColumnIndexOrThrow(_cursor, "offersV6Json");
               OffersV6Entity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpOffersV6Json;
                  if (_cursor.isNull(_cursorIndexOfOffersV6Json)) {
                     _tmpOffersV6Json = null;
                  } else {
                     _tmpOffersV6Json = _cursor.getString(_cursorIndexOfOffersV6Json);
                  }

                  _result = new OffersV6Entity(_tmpUserId, _tmpOffersV6Json);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns the first row of the next JSON table for userId. The JSON column is read by the name
    * the insertion adapter writes.
    */
   public Object getArloSmart(final String userId, Continuation<? super ArloSmartEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ArloSmart WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<ArloSmartEntity>() {
         public ArloSmartEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfArloSmartModelJson = CursorUtil.getColumnIndexOrThrow(_cursor, "arloSmartModelJson");
               ArloSmartEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpArloSmartModelJson;
                  if (_cursor.isNull(_cursorIndexOfArloSmartModelJson)) {
                     _tmpArloSmartModelJson = null;
                  } else {
                     _tmpArloSmartModelJson = _cursor.getString(_cursorIndexOfArloSmartModelJson);
                  }

                  _result = new ArloSmartEntity(_tmpUserId, _tmpArloSmartModelJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns the user's Devices row, or null if none was stored or it was removed.
    */
   public Object getDevices(final String userId, Continuation<? super DevicesEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Devices WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<DevicesEntity>() {
         public DevicesEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfDevicesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "devicesJson");
               DevicesEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpDevicesJson;
                  if (_cursor.isNull(_cursorIndexOfDevicesJson)) {
                     _tmpDevicesJson = null;
                  } else {
                     _tmpDevicesJson = _cursor.getString(_cursorIndexOfDevicesJson);
                  }

                  _result = new DevicesEntity(_tmpUserId, _tmpDevicesJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Maps the user's CamerasData row, reading the camerasJson column into the entity's second
    * field.
    */
   public Object getCamerasData(final String userId, Continuation<? super CamerasDataEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CamerasData WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<CamerasDataEntity>() {
         public CamerasDataEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfCamerasJson = CursorUtil.getColumnIndexOrThrow(_cursor, "camerasJson");
               CamerasDataEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpCamerasJson;
                  if (_cursor.isNull(_cursorIndexOfCamerasJson)) {
                     _tmpCamerasJson = null;
                  } else {
                     _tmpCamerasJson = _cursor.getString(_cursorIndexOfCamerasJson);
                  }

                  _result = new CamerasDataEntity(_tmpUserId, _tmpCamerasJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Looks up capabilities by their key and maps all five text columns, in the order the entity
    * constructor takes them.
    */
   public Object getDeviceCapabilities(final String key, Continuation<? super DeviceCapabilitiesEntity> $completion) {
      // key is bound like any other value. A null key binds NULL, and the lookup then returns
      // null.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DeviceCapabilities WHERE key = ?", 1);
      if (key == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, key);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<DeviceCapabilitiesEntity>() {
         public DeviceCapabilitiesEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
               int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
               int _cursorIndexOfInterfaceVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "interfaceVersion");
               int _cursorIndexOfInterfaceSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "interfaceSchemaVersion");
               int _cursorIndexOfCapabilitiesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilitiesJson");
               DeviceCapabilitiesEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpKey;
                  if (_cursor.isNull(_cursorIndexOfKey)) {
                     _tmpKey = null;
                  } else {
                     _tmpKey = _cursor.getString(_cursorIndexOfKey);
                  }

                  String _tmpModelId;
                  if (_cursor.isNull(_cursorIndexOfModelId)) {
                     _tmpModelId = null;
                  } else {
                     _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                  }

                  String _tmpInterfaceVersion;
                  if (_cursor.isNull(_cursorIndexOfInterfaceVersion)) {
                     _tmpInterfaceVersion = null;
                  } else {
                     _tmpInterfaceVersion = _cursor.getString(_cursorIndexOfInterfaceVersion);
                  }

                  String _tmpInterfaceSchemaVersion;
                  if (_cursor.isNull(_cursorIndexOfInterfaceSchemaVersion)) {
                     _tmpInterfaceSchemaVersion = null;
                  } else {
                     _tmpInterfaceSchemaVersion = _cursor.getString(_cursorIndexOfInterfaceSchemaVersion);
                  }

                  String _tmpCapabilitiesJson;
                  if (_cursor.isNull(_cursorIndexOfCapabilitiesJson)) {
                     _tmpCapabilitiesJson = null;
                  } else {
                     _tmpCapabilitiesJson = _cursor.getString(_cursorIndexOfCapabilitiesJson);
                  }

                  _result = new DeviceCapabilitiesEntity(_tmpKey, _tmpModelId, _tmpInterfaceVersion, _tmpInterfaceSchemaVersion, _tmpCapabilitiesJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns the permissions row for a model, or null. No user is involved in this lookup.
    */
   public Object getDevicePermissions(final String modelId, Continuation<? super DevicePermissionsEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DevicePermissions WHERE modelId = ?", 1);
      if (modelId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, modelId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<DevicePermissionsEntity>() {
         public DevicePermissionsEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
               int _cursorIndexOfPermissionsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionsVersion");
               int _cursorIndexOfPermissionsSchemaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "permissionsSchemaVersion");
               int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
               DevicePermissionsEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpModelId;
                  if (_cursor.isNull(_cursorIndexOfModelId)) {
                     _tmpModelId = null;
                  } else {
                     _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
                  }

                  String _tmpPermissionsVersion;
                  if (_cursor.isNull(_cursorIndexOfPermissionsVersion)) {
                     _tmpPermissionsVersion = null;
                  } else {
                     _tmpPermissionsVersion = _cursor.getString(_cursorIndexOfPermissionsVersion);
                  }

                  String _tmpPermissionsSchemaVersion;
                  if (_cursor.isNull(_cursorIndexOfPermissionsSchemaVersion)) {
                     _tmpPermissionsSchemaVersion = null;
                  } else {
                     _tmpPermissionsSchemaVersion = _cursor.getString(_cursorIndexOfPermissionsSchemaVersion);
                  }

                  String _tmpJson;
                  if (_cursor.isNull(_cursorIndexOfJson)) {
                     _tmpJson = null;
                  } else {
                     _tmpJson = _cursor.getString(_cursorIndexOfJson);
                  }

                  _result = new DevicePermissionsEntity(_tmpModelId, _tmpPermissionsVersion, _tmpPermissionsSchemaVersion, _tmpJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns every quick-stream row of the user as a list. No match gives an empty list rather
    * than null.
    */
   public Object getQuickStreamModes(final String userId, Continuation<? super List<QuickStreamModeEntity>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM QuickStreamMode WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<QuickStreamModeEntity>>() {
         public List<QuickStreamModeEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfModeString = CursorUtil.getColumnIndexOrThrow(_cursor, "modeString");
               // The list is sized to the cursor's row count up front, so adding the rows never
               // has to grow it.
               List<QuickStreamModeEntity> _result = new ArrayList<>(_cursor.getCount());

               // A fresh cursor sits before the first row, so the first moveToNext lands on row
               // one and the loop ends once it returns false.
               while(_cursor.moveToNext()) {
                  String _tmpDeviceId;
                  if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                     _tmpDeviceId = null;
                  } else {
                     _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                  }

                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpModeString;
                  if (_cursor.isNull(_cursorIndexOfModeString)) {
                     _tmpModeString = null;
                  } else {
                     _tmpModeString = _cursor.getString(_cursorIndexOfModeString);
                  }

                  QuickStreamModeEntity _item = new QuickStreamModeEntity(_tmpDeviceId, _tmpUserId, _tmpModeString);
                  _result.add(_item);
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Exact-match lookup on uniqueId. It returns the first matching cache row or null.
    */
   public Object getArloSmartDeviceCache(final String uniqueId, Continuation<? super ArloSmartDeviceCacheEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ArloSmartDeviceCache WHERE uniqueId = ?", 1);
      if (uniqueId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, uniqueId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<ArloSmartDeviceCacheEntity>() {
         public ArloSmartDeviceCacheEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
               int _cursorIndexOfLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "languageTag");
               ArloSmartDeviceCacheEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUniqueId;
                  if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                     _tmpUniqueId = null;
                  } else {
                     _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                  }

                  String _tmpLanguageTag;
                  if (_cursor.isNull(_cursorIndexOfLanguageTag)) {
                     _tmpLanguageTag = null;
                  } else {
                     _tmpLanguageTag = _cursor.getString(_cursorIndexOfLanguageTag);
                  }

                  _result = new ArloSmartDeviceCacheEntity(_tmpUniqueId, _tmpLanguageTag);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * The argument is used as a LIKE pattern exactly as given: % matches any run of characters and
    * _ any single one, and SQLite's default LIKE ignores ASCII case. For example, "abc%" matches a
    * uniqueId "ABC123". Only the first matching row is mapped, so a broad pattern returns an
    * arbitrary one of its matches.
    */
   public Object getArloSmartDeviceCacheWithUniqueIdLikeQuery(final String query, Continuation<? super ArloSmartDeviceCacheEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ArloSmartDeviceCache WHERE uniqueId LIKE ?", 1);
      if (query == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, query);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<ArloSmartDeviceCacheEntity>() {
         public ArloSmartDeviceCacheEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
               int _cursorIndexOfLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "languageTag");
               ArloSmartDeviceCacheEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUniqueId;
                  if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                     _tmpUniqueId = null;
                  } else {
                     _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                  }

                  String _tmpLanguageTag;
                  if (_cursor.isNull(_cursorIndexOfLanguageTag)) {
                     _tmpLanguageTag = null;
                  } else {
                     _tmpLanguageTag = _cursor.getString(_cursorIndexOfLanguageTag);
                  }

                  _result = new ArloSmartDeviceCacheEntity(_tmpUniqueId, _tmpLanguageTag);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns all cache rows carrying the given language tag as a list, empty when none match.
    */
   public Object getArloSmartDeviceCacheByLanguageTag(final String languageTag, Continuation<? super List<ArloSmartDeviceCacheEntity>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ArloSmartDeviceCache WHERE languageTag = ?", 1);
      if (languageTag == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, languageTag);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<ArloSmartDeviceCacheEntity>>() {
         public List<ArloSmartDeviceCacheEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
               int _cursorIndexOfLanguageTag = CursorUtil.getColumnIndexOrThrow(_cursor, "languageTag");
               List<ArloSmartDeviceCacheEntity> _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpUniqueId;
                  if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                     _tmpUniqueId = null;
                  } else {
                     _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                  }

                  String _tmpLanguageTag;
                  if (_cursor.isNull(_cursorIndexOfLanguageTag)) {
                     _tmpLanguageTag = null;
                  } else {
                     _tmpLanguageTag = _cursor.getString(_cursorIndexOfLanguageTag);
                  }

                  ArloSmartDeviceCacheEntity _item = new ArloSmartDeviceCacheEntity(_tmpUniqueId, _tmpLanguageTag);
                  _result.add(_item);
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Lists every audio file row for a language, mapping all nine columns. No match gives an empty
    * list.
    */
   public Object getAudioFilesByLanguage(final String language, Continuation<? super List<AudioFileInfoEntity>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AudioFileInfo WHERE language = ?", 1);
      if (language == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, language);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<AudioFileInfoEntity>>() {
         public List<AudioFileInfoEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
               int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
               int _cursorIndexOfMd5sum = CursorUtil.getColumnIndexOrThrow(_cursor, "md5sum");
               int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
               int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
               int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
               int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
               int _cursorIndexOfLocalURI = CursorUtil.getColumnIndexOrThrow(_cursor, "localURI");
               List<AudioFileInfoEntity> _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpLanguage;
                  if (_cursor.isNull(_cursorIndexOfLanguage)) {
                     _tmpLanguage = null;
                  } else {
                     _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                  }

                  String _tmpTitle;
                  if (_cursor.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                  }

                  String _tmpMd5sum;
                  if (_cursor.isNull(_cursorIndexOfMd5sum)) {
                     _tmpMd5sum = null;
                  } else {
                     _tmpMd5sum = _cursor.getString(_cursorIndexOfMd5sum);
                  }

                  // The primitive length is read with getLong, without the isNull branch the text
                  // columns use.
                  long _tmpLength = _cursor.getLong(_cursorIndexOfLength);
                  String _tmpFileName;
                  if (_cursor.isNull(_cursorIndexOfFileName)) {
                     _tmpFileName = null;
                  } else {
                     _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                  }

                  // size is read the same way as length, straight into a long.
                  long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                  String _tmpUrl;
                  if (_cursor.isNull(_cursorIndexOfUrl)) {
                     _tmpUrl = null;
                  } else {
                     _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                  }

                  String _tmpLocalURI;
                  if (_cursor.isNull(_cursorIndexOfLocalURI)) {
                     _tmpLocalURI = null;
                  } else {
                     _tmpLocalURI = _cursor.getString(_cursorIndexOfLocalURI);
                  }

                  AudioFileInfoEntity _item = new AudioFileInfoEntity(_tmpId, _tmpLanguage, _tmpTitle, _tmpMd5sum, _tmpLength, _tmpFileName, _tmpSize, _tmpUrl, _tmpLocalURI);
                  _result.add(_item);
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns all Stream rows of the user as a list, converting the integer flag back into a
    * boolean.
    */
   public Object getStreams(final String userId, Continuation<? super List<StreamEntity>> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Stream WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<StreamEntity>>() {
         public List<StreamEntity> call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfStateString = CursorUtil.getColumnIndexOrThrow(_cursor, "stateString");
               int _cursorIndexOfIsAlwaysListening = CursorUtil.getColumnIndexOrThrow(_cursor, "isAlwaysListening");
               List<StreamEntity> _result = new ArrayList<>(_cursor.getCount());

               while(_cursor.moveToNext()) {
                  String _tmpDeviceId;
                  if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                     _tmpDeviceId = null;
                  } else {
                     _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
                  }

                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpStateString;
                  if (_cursor.isNull(_cursorIndexOfStateString)) {
                     _tmpStateString = null;
                  } else {
                     _tmpStateString = _cursor.getString(_cursorIndexOfStateString);
                  }

                  // The != 0 test turns the stored integer back into a boolean: a stored 1 reads
                  // as true, 0 as false, and any other nonzero value also reads as true.
                  boolean _tmpIsAlwaysListening = _cursor.getInt(_cursorIndexOfIsAlwaysListening) != 0;
                  StreamEntity _item = new StreamEntity(_tmpDeviceId, _tmpUserId, _tmpStateString, _tmpIsAlwaysListening);
                  _result.add(_item);
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns the user's Account row or null, mapping userId and accountJson.
    */
   public Object getAccount(final String userId, Continuation<? super AccountEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Account WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<AccountEntity>() {
         public AccountEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfAccountJson = CursorUtil.getColumnIndexOrThrow(_cursor, "accountJson");
               AccountEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpAccountJson;
                  if (_cursor.isNull(_cursorIndexOfAccountJson)) {
                     _tmpAccountJson = null;
                  } else {
                     _tmpAccountJson = _cursor.getString(_cursorIndexOfAccountJson);
                  }

                  _result = new AccountEntity(_tmpUserId, _tmpAccountJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Reads the first locations row of the user, or returns null when the user has none.
    */
   public Object getE911Locations(final String userId, Continuation<? super E911LocationsEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM E911Locations WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<E911LocationsEntity>() {
         public E911LocationsEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfLocationsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "locationsJson");
               E911LocationsEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpLocationsJson;
                  if (_cursor.isNull(_cursorIndexOfLocationsJson)) {
                     _tmpLocationsJson = null;
                  } else {
                     _tmpLocationsJson = _cursor.getString(_cursorIndexOfLocationsJson);
                  }

                  _result = new E911LocationsEntity(_tmpUserId, _tmpLocationsJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns the user's contacts row or null. This is the single-row counterpart of the
    * FriendsContacts insert.
    */
   public Object getFriendsContacts(final String userId, Continuation<? super FriendsContactsEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FriendsContacts WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<FriendsContactsEntity>() {
         public FriendsContactsEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfContactsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsJson");
               FriendsContactsEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpContactsJson;
                  if (_cursor.isNull(_cursorIndexOfContactsJson)) {
                     _tmpContactsJson = null;
                  } else {
                     _tmpContactsJson = _cursor.getString(_cursorIndexOfContactsJson);
                  }

                  _result = new FriendsContactsEntity(_tmpUserId, _tmpContactsJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Finds the contacts row for one user at one location. Both parameters have to match the same
    * row.
    */
   public Object getUserLocationFriendsContacts(final String userId, final String locationId, Continuation<? super UserLocationFriendsContactsEntity> $completion) {
      // Two arguments: userId is bound at position 1 and locationId at position 2, in the order
      // they appear in the WHERE clause. A null for either binds NULL, and then no row is found.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserLocationFriendsContacts WHERE userId = ? AND locationId = ?", 2);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      if (locationId == null) {
         _statement.bindNull(2);
      } else {
         _statement.bindString(2, locationId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<UserLocationFriendsContactsEntity>() {
         public UserLocationFriendsContactsEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
               int _cursorIndexOfContactsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "contactsJson");
               UserLocationFriendsContactsEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpId;
                  if (_cursor.isNull(_cursorIndexOfId)) {
                     _tmpId = null;
                  } else {
                     _tmpId = _cursor.getString(_cursorIndexOfId);
                  }

                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpLocationId;
                  if (_cursor.isNull(_cursorIndexOfLocationId)) {
                     _tmpLocationId = null;
                  } else {
                     _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
                  }

                  String _tmpContactsJson;
                  if (_cursor.isNull(_cursorIndexOfContactsJson)) {
                     _tmpContactsJson = null;
                  } else {
                     _tmpContactsJson = _cursor.getString(_cursorIndexOfContactsJson);
                  }

                  _result = new UserLocationFriendsContactsEntity(_tmpId, _tmpUserId, _tmpLocationId, _tmpContactsJson);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Returns the user's UserSmartDevice row with its name, push token and three flags, or null.
    */
   public Object getUserSmartDevice(final String userId, Continuation<? super UserSmartDeviceEntity> $completion) {
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserSmartDevice WHERE userId = ?", 1);
      if (userId == null) {
         _statement.bindNull(1);
      } else {
         _statement.bindString(1, userId);
      }

      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<UserSmartDeviceEntity>() {
         public UserSmartDeviceEntity call() throws Exception {
            Cursor _cursor = DBUtil.query(AppDao_Impl.this.__db, _statement, false, (CancellationSignal)null);

            try {
               int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
               int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               int _cursorIndexOfIsGeoEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isGeoEnabled");
               int _cursorIndexOfPushToken = CursorUtil.getColumnIndexOrThrow(_cursor, "pushToken");
               int _cursorIndexOfIsPushNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isPushNotificationEnabled");
               int _cursorIndexOfIsVoipPushNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isVoipPushNotificationEnabled");
               UserSmartDeviceEntity _result;
               if (_cursor.moveToFirst()) {
                  String _tmpUserId;
                  if (_cursor.isNull(_cursorIndexOfUserId)) {
                     _tmpUserId = null;
                  } else {
                     _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                  }

                  String _tmpName;
                  if (_cursor.isNull(_cursorIndexOfName)) {
                     _tmpName = null;
                  } else {
                     _tmpName = _cursor.getString(_cursorIndexOfName);
                  }

                  // Each flag column is stored as an integer and read back with != 0, matching the
                  // 1/0 conversion in the insertion adapter.
                  boolean _tmpIsGeoEnabled = _cursor.getInt(_cursorIndexOfIsGeoEnabled) != 0;
                  String _tmpPushToken;
                  if (_cursor.isNull(_cursorIndexOfPushToken)) {
                     _tmpPushToken = null;
                  } else {
                     _tmpPushToken = _cursor.getString(_cursorIndexOfPushToken);
                  }

                  boolean _tmpIsPushNotificationEnabled = _cursor.getInt(_cursorIndexOfIsPushNotificationEnabled) != 0;
                  boolean _tmpIsVoipPushNotificationEnabled = _cursor.getInt(_cursorIndexOfIsVoipPushNotificationEnabled) != 0;
                  _result = new UserSmartDeviceEntity(_tmpUserId, _tmpName, _tmpIsGeoEnabled, _tmpPushToken, _tmpIsPushNotificationEnabled, _tmpIsVoipPushNotificationEnabled);
               } else {
                  _result = null;
               }

               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, $completion);
   }

   /**
    * Deletes every capability row whose key is not in keysToKeep, and keeps those that are. The
    * whole delete runs in one transaction.
    */
   public Object removeDeviceCapabilities(final Set<String> keysToKeep, Continuation<? super Unit> $completion) {
      return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
         public Unit call() throws Exception {
            // The SQL text is built per call with one placeholder per key. For example, keys {"a",
            // "b"} give "DELETE FROM DeviceCapabilities WHERE key NOT IN (?,?)".
            StringBuilder _stringBuilder = StringUtil.newStringBuilder();
            _stringBuilder.append("DELETE FROM DeviceCapabilities WHERE key NOT IN (");
            // An empty set produces "()". SQLite accepts an empty list there and treats NOT IN ()
            // as true for every row, so an empty set deletes all capabilities.
            StringUtil.appendPlaceholders(_stringBuilder, keysToKeep.size());
            _stringBuilder.append(")");
            String _sql = _stringBuilder.toString();
            // The statement is compiled afresh each time because its text depends on the set size.
            // The number of placeholders is bounded by SQLite's limit on bound parameters.
            SupportSQLiteStatement _stmt = AppDao_Impl.this.__db.compileStatement(_sql);
            int _argIndex = 1;

            // Binding follows the set's iteration order, which does not matter for an IN list. A
            // null element binds NULL, and 'key NOT IN (..., NULL)' is never true for a key
            // outside the list, so a null in the set stops every deletion.
            for (String _item : keysToKeep) {
               if (_item == null) {
                  _stmt.bindNull(_argIndex);
               } else {
                  _stmt.bindString(_argIndex, _item);
               }

               ++_argIndex;
            }

            // The transaction covers only the execute step; building and binding the statement
            // happen before it.
            AppDao_Impl.this.__db.beginTransaction();

            Unit _result;
            try {
               _stmt.executeUpdateDelete();
               AppDao_Impl.this.__db.setTransactionSuccessful();
               _result = Unit.INSTANCE;
            } finally {
               AppDao_Impl.this.__db.endTransaction();
            }

            return _result;
         }
      }, $completion);
   }

   /**
    * Delegates to the interface's default body with this instance. Unlike removeAllDataForUser, it
    * adds no transaction and runs no query of its own here.
    */
   public Object getSimilarArloSmartDeviceCache(final String deviceId, Continuation<? super ArloSmartDeviceCacheEntity> $completion) {
      return AppDao.DefaultImpls.getSimilarArloSmartDeviceCache(this, deviceId, $completion);
   }

   /**
    * Returns an empty list because every column mapped above is a string, a long or a boolean, so
    * no type converters are needed.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
