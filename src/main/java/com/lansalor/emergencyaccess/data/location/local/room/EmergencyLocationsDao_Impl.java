/*
 * Moves emergency location entities between Java objects and the emergency_locations table. On
 * write, the bind method spreads each entity over 22 columns and turns its enums into constant
 * names. Its four lists become text through one shared EmergencyTypeConverters instance. getFlow,
 * getAll and get repeat the same row decoding in reverse, rebuilding a nested address or property
 * info object only when at least one of its columns is non-null. Writes run in explicit
 * transactions. get and getAll release their query after one run, while getFlow keeps its query
 * and re-runs it on each change to the table.
 */
package com.lansalor.emergencyaccess.data.location.local.room;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalor.emergencyaccess.data.location.local.room.entity.AddressRoomEntity;
import com.lansalor.emergencyaccess.data.location.local.room.entity.ContactRoomEntity;
import com.lansalor.emergencyaccess.data.location.local.room.entity.ContactType;
import com.lansalor.emergencyaccess.data.location.local.room.entity.EmergencyLocationRoomEntity;
import com.lansalor.emergencyaccess.data.location.local.room.entity.Member;
import com.lansalor.emergencyaccess.data.location.local.room.entity.Pet;
import com.lansalor.emergencyaccess.data.location.local.room.entity.PropertyType;
import com.lansalor.emergencyaccess.data.location.local.room.entity.Status;
import com.lansalor.emergencyaccess.data.location.local.room.entity.VerificationDevicesRoomEntity;
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Stores emergency locations in emergency_locations, one row per location and user. The address and
 * property info are embedded as columns and the lists are JSON text through EmergencyTypeConverters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmergencyLocationsDao_Impl implements EmergencyLocationsDao {
  // Database that the insert adapter, the shared delete statement and every query run against.
  private final RoomDatabase __db;

  // One converter instance per DAO serves all four list columns in both directions, so writing and
  // reading a list always go through the same pair of methods.
  private final EmergencyTypeConverters __emergencyTypeConverters = new EmergencyTypeConverters();

  // The only per-entity write adapter; this DAO removes rows solely through deleteAll by user.
  private final EntityInsertionAdapter<EmergencyLocationRoomEntity> __insertionAdapterOfEmergencyLocationRoomEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EmergencyLocationsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The 22 columns in this INSERT fix bind indexes 1 to 22 below, including the six address and
    // two property info columns. Adding a field means changing the column list, the binds and
    // every read path together.
    this.__insertionAdapterOfEmergencyLocationRoomEntity = new EntityInsertionAdapter<EmergencyLocationRoomEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `emergency_locations` (`id`,`ownerId`,`isOwned`,`name`,`status`,`contactPhone`,`contactType`,`line1`,`line2`,`city`,`state`,`zipCode`,`countryCode`,`gateCode`,`propertyType`,`buildingAccessCode`,`additionalNote`,`members`,`pets`,`userId`,`verificationDevices`,`sharedWith`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final EmergencyLocationRoomEntity value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getOwnerId());
        // SQLite has no boolean type, so isOwned is written as 1 for true and 0 for false.
        final int _tmp3 = value.isOwned() ? 1 : 0;
        stmt.bindLong(3, _tmp3);
        stmt.bindString(4, value.getName());
        stmt.bindString(5, __Status_enumToString(value.getStatus()));
        // Nullable scalar columns are bound explicitly as NULL when absent; the read paths test
        // isNull on the same columns before converting.
        if (value.getContactPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContactPhone());
        }
        if (value.getContactType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, __ContactType_enumToString(value.getContactType()));
        }
        // A null address writes NULL into all six address columns, 8 to 13. A present one writes
        // each field, and countryCode is the only one checked for null here.
        final AddressRoomEntity _tmpAddress = value.getAddress();
        if (_tmpAddress != null) {
          stmt.bindString(8, _tmpAddress.getLine1());
          stmt.bindString(9, _tmpAddress.getLine2());
          stmt.bindString(10, _tmpAddress.getCity());
          stmt.bindString(11, _tmpAddress.getState());
          stmt.bindString(12, _tmpAddress.getZipCode());
          if (_tmpAddress.getCountryCode() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpAddress.getCountryCode());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
        if (value.getGateCode() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGateCode());
        }
        if (value.getPropertyType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, __PropertyType_enumToString(value.getPropertyType()));
        }
        // PropertyInfo fills columns 16 and 17 the same way: both NULL when absent, otherwise both
        // of its fields.
        final PropertyInfo _tmpPropertyInfo = value.getPropertyInfo();
        if (_tmpPropertyInfo != null) {
          stmt.bindString(16, _tmpPropertyInfo.getBuildingAccessCode());
          stmt.bindString(17, _tmpPropertyInfo.getAdditionalNote());
        } else {
          stmt.bindNull(16);
          stmt.bindNull(17);
        }
        // List fields become text through the converters before binding. The text format is
        // whatever EmergencyTypeConverters produces, and the read paths decode it with the
        // matching stringTo method.
        final String _tmp18 = __emergencyTypeConverters.listOfMembersToString(value.getMembers());
        stmt.bindString(18, _tmp18);
        final String _tmp19 = __emergencyTypeConverters.listOfPetsToString(value.getPets());
        stmt.bindString(19, _tmp19);
        // userId goes at index 20, between pets and verificationDevices, because that is its place
        // in the INSERT column list.
        stmt.bindString(20, value.getUserId());
        final String _tmp21 = __emergencyTypeConverters.listOfVerificationDevicesToString(value.getVerificationDevices());
        stmt.bindString(21, _tmp21);
        final String _tmp22 = __emergencyTypeConverters.listOfContactsToString(value.getSharedWith());
        stmt.bindString(22, _tmp22);
      }
    };
    // Shared DELETE by user, reused by deleteAll through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM emergency_locations WHERE userId = ?";
        return _query;
      }
    };
  }

  // Writes all locations in one transaction. If a bind or insert fails for any of them,
  // setTransactionSuccessful is never reached, so endTransaction discards the whole batch.
  @Override
  public Object insertWithReplace(final List<EmergencyLocationRoomEntity> locations, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfEmergencyLocationRoomEntity.insert(locations);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Observes one location of one user. The Flow emits the decoded row, or null when none matches,
  // and re-queries on every write to emergency_locations, including writes to other locations or
  // users. A null argument binds SQL NULL, so the emission is then always null.
  @Override
  public Flow<EmergencyLocationRoomEntity> getFlow(final String locationId, final String userId) {
    final String _sql = "SELECT * FROM emergency_locations WHERE id = ? and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Room watches the table named in this array for invalidation, so a write to an unrelated row
    // still causes a re-run that may emit an unchanged value.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"emergency_locations"}, new Callable<EmergencyLocationRoomEntity>() {
      @Override
      @Nullable
      public EmergencyLocationRoomEntity call() throws Exception {
        // The query has no LIMIT; moveToFirst below takes only the first matching row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name once per run, so the physical column order does
          // not matter, but a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfIsOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "line1");
          final int _cursorIndexOfLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "line2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
          final int _cursorIndexOfGateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "gateCode");
          final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
          final int _cursorIndexOfBuildingAccessCode = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingAccessCode");
          final int _cursorIndexOfAdditionalNote = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalNote");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final int _cursorIndexOfPets = CursorUtil.getColumnIndexOrThrow(_cursor, "pets");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVerificationDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationDevices");
          final int _cursorIndexOfSharedWith = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedWith");
          final EmergencyLocationRoomEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final boolean _tmpIsOwned;
            final int _tmp__tmpIsOwned;
            _tmp__tmpIsOwned = _cursor.getInt(_cursorIndexOfIsOwned);
            // Any non-zero stored value, say 2, reads as true; only 0 reads as false.
            _tmpIsOwned = _tmp__tmpIsOwned != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Status _tmpStatus;
            // status is decoded without an isNull check; a NULL status reaches the helper as null
            // and comes back as a null Status.
            _tmpStatus = __Status_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final String _tmpContactPhone;
            // contactPhone and the later nullable columns are tested with isNull first, so a NULL
            // becomes a Java null instead of being handed to a getter or enum converter.
            if (_cursor.isNull(_cursorIndexOfContactPhone)) {
              _tmpContactPhone = null;
            } else {
              _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            }
            final ContactType _tmpContactType;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmpContactType = null;
            } else {
              _tmpContactType = __ContactType_stringToEnum(_cursor.getString(_cursorIndexOfContactType));
            }
            final AddressRoomEntity _tmpAddress;
            // The address is rebuilt unless all six of its columns are NULL. For example, a row
            // with only countryCode set still yields an AddressRoomEntity whose other five fields
            // come back from getString as null. A row written with a null address reads back as a
            // null address.
            if (!(_cursor.isNull(_cursorIndexOfLine1) && _cursor.isNull(_cursorIndexOfLine2) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfCountryCode))) {
              final String _tmpLine1;
              _tmpLine1 = _cursor.getString(_cursorIndexOfLine1);
              final String _tmpLine2;
              _tmpLine2 = _cursor.getString(_cursorIndexOfLine2);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpZipCode;
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
              final String _tmpCountryCode;
              if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                _tmpCountryCode = null;
              } else {
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
              }
              _tmpAddress = new AddressRoomEntity(_tmpLine1, _tmpLine2, _tmpCity, _tmpState, _tmpZipCode, _tmpCountryCode);
            } else {
              _tmpAddress = null;
            }
            final String _tmpGateCode;
            if (_cursor.isNull(_cursorIndexOfGateCode)) {
              _tmpGateCode = null;
            } else {
              _tmpGateCode = _cursor.getString(_cursorIndexOfGateCode);
            }
            final PropertyType _tmpPropertyType;
            if (_cursor.isNull(_cursorIndexOfPropertyType)) {
              _tmpPropertyType = null;
            } else {
              _tmpPropertyType = __PropertyType_stringToEnum(_cursor.getString(_cursorIndexOfPropertyType));
            }
            final PropertyInfo _tmpPropertyInfo;
            // PropertyInfo follows the same rule for its two columns: it is null only when
            // buildingAccessCode and additionalNote are both NULL.
            if (!(_cursor.isNull(_cursorIndexOfBuildingAccessCode) && _cursor.isNull(_cursorIndexOfAdditionalNote))) {
              final String _tmpBuildingAccessCode;
              _tmpBuildingAccessCode = _cursor.getString(_cursorIndexOfBuildingAccessCode);
              final String _tmpAdditionalNote;
              _tmpAdditionalNote = _cursor.getString(_cursorIndexOfAdditionalNote);
              _tmpPropertyInfo = new PropertyInfo(_tmpBuildingAccessCode, _tmpAdditionalNote);
            } else {
              _tmpPropertyInfo = null;
            }
            final List<Member> _tmpMembers;
            final String _tmp__tmpMembers;
            _tmp__tmpMembers = _cursor.getString(_cursorIndexOfMembers);
            // List columns are read as text and decoded by the converter; how null or malformed
            // text is handled is decided inside EmergencyTypeConverters, not here.
            _tmpMembers = __emergencyTypeConverters.stringToListOfMembers(_tmp__tmpMembers);
            final List<Pet> _tmpPets;
            final String _tmp__tmpPets;
            _tmp__tmpPets = _cursor.getString(_cursorIndexOfPets);
            _tmpPets = __emergencyTypeConverters.stringToListOfPets(_tmp__tmpPets);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final List<VerificationDevicesRoomEntity> _tmpVerificationDevices;
            final String _tmp__tmpVerificationDevices;
            _tmp__tmpVerificationDevices = _cursor.getString(_cursorIndexOfVerificationDevices);
            _tmpVerificationDevices = __emergencyTypeConverters.stringToListOfVerificationDevices(_tmp__tmpVerificationDevices);
            final List<ContactRoomEntity> _tmpSharedWith;
            final String _tmp__tmpSharedWith;
            _tmp__tmpSharedWith = _cursor.getString(_cursorIndexOfSharedWith);
            _tmpSharedWith = __emergencyTypeConverters.stringToListOfContacts(_tmp__tmpSharedWith);
            // The constructor takes address and property info as whole objects, so its argument
            // order differs from the flat INSERT column order.
            _result = new EmergencyLocationRoomEntity(_tmpId,_tmpOwnerId,_tmpIsOwned,_tmpName,_tmpStatus,_tmpContactPhone,_tmpContactType,_tmpAddress,_tmpGateCode,_tmpPropertyType,_tmpPropertyInfo,_tmpMembers,_tmpPets,_tmpUserId,_tmpVerificationDevices,_tmpSharedWith);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Kept until the callable is finalized, because every re-run of the Flow reuses the same
        // bound query.
        _statement.release();
      }
    });
  }

  // Snapshot of every location belonging to one user, decoded row by row exactly as in getFlow. No
  // match gives an empty list.
  @Override
  public Object getAll(final String userId, final Continuation<? super List<EmergencyLocationRoomEntity>> $completion) {
    final String _sql = "SELECT * FROM emergency_locations WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Passing the signal lets Room abort the running query when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EmergencyLocationRoomEntity>>() {
      @Override
      @Nullable
      public List<EmergencyLocationRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfIsOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "line1");
          final int _cursorIndexOfLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "line2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
          final int _cursorIndexOfGateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "gateCode");
          final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
          final int _cursorIndexOfBuildingAccessCode = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingAccessCode");
          final int _cursorIndexOfAdditionalNote = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalNote");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final int _cursorIndexOfPets = CursorUtil.getColumnIndexOrThrow(_cursor, "pets");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVerificationDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationDevices");
          final int _cursorIndexOfSharedWith = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedWith");
          // List capacity comes from getCount. A decoding failure in any row, such as an unknown
          // status name, throws, so no partial list is returned.
          final List<EmergencyLocationRoomEntity> _result = new ArrayList<EmergencyLocationRoomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmergencyLocationRoomEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final boolean _tmpIsOwned;
            final int _tmp__tmpIsOwned;
            _tmp__tmpIsOwned = _cursor.getInt(_cursorIndexOfIsOwned);
            _tmpIsOwned = _tmp__tmpIsOwned != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Status _tmpStatus;
            _tmpStatus = __Status_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final String _tmpContactPhone;
            if (_cursor.isNull(_cursorIndexOfContactPhone)) {
              _tmpContactPhone = null;
            } else {
              _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            }
            final ContactType _tmpContactType;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmpContactType = null;
            } else {
              _tmpContactType = __ContactType_stringToEnum(_cursor.getString(_cursorIndexOfContactType));
            }
            final AddressRoomEntity _tmpAddress;
            if (!(_cursor.isNull(_cursorIndexOfLine1) && _cursor.isNull(_cursorIndexOfLine2) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfCountryCode))) {
              final String _tmpLine1;
              _tmpLine1 = _cursor.getString(_cursorIndexOfLine1);
              final String _tmpLine2;
              _tmpLine2 = _cursor.getString(_cursorIndexOfLine2);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpZipCode;
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
              final String _tmpCountryCode;
              if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                _tmpCountryCode = null;
              } else {
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
              }
              _tmpAddress = new AddressRoomEntity(_tmpLine1, _tmpLine2, _tmpCity, _tmpState, _tmpZipCode, _tmpCountryCode);
            } else {
              _tmpAddress = null;
            }
            final String _tmpGateCode;
            if (_cursor.isNull(_cursorIndexOfGateCode)) {
              _tmpGateCode = null;
            } else {
              _tmpGateCode = _cursor.getString(_cursorIndexOfGateCode);
            }
            final PropertyType _tmpPropertyType;
            if (_cursor.isNull(_cursorIndexOfPropertyType)) {
              _tmpPropertyType = null;
            } else {
              _tmpPropertyType = __PropertyType_stringToEnum(_cursor.getString(_cursorIndexOfPropertyType));
            }
            final PropertyInfo _tmpPropertyInfo;
            if (!(_cursor.isNull(_cursorIndexOfBuildingAccessCode) && _cursor.isNull(_cursorIndexOfAdditionalNote))) {
              final String _tmpBuildingAccessCode;
              _tmpBuildingAccessCode = _cursor.getString(_cursorIndexOfBuildingAccessCode);
              final String _tmpAdditionalNote;
              _tmpAdditionalNote = _cursor.getString(_cursorIndexOfAdditionalNote);
              _tmpPropertyInfo = new PropertyInfo(_tmpBuildingAccessCode, _tmpAdditionalNote);
            } else {
              _tmpPropertyInfo = null;
            }
            final List<Member> _tmpMembers;
            final String _tmp__tmpMembers;
            _tmp__tmpMembers = _cursor.getString(_cursorIndexOfMembers);
            _tmpMembers = __emergencyTypeConverters.stringToListOfMembers(_tmp__tmpMembers);
            final List<Pet> _tmpPets;
            final String _tmp__tmpPets;
            _tmp__tmpPets = _cursor.getString(_cursorIndexOfPets);
            _tmpPets = __emergencyTypeConverters.stringToListOfPets(_tmp__tmpPets);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final List<VerificationDevicesRoomEntity> _tmpVerificationDevices;
            final String _tmp__tmpVerificationDevices;
            _tmp__tmpVerificationDevices = _cursor.getString(_cursorIndexOfVerificationDevices);
            _tmpVerificationDevices = __emergencyTypeConverters.stringToListOfVerificationDevices(_tmp__tmpVerificationDevices);
            final List<ContactRoomEntity> _tmpSharedWith;
            final String _tmp__tmpSharedWith;
            _tmp__tmpSharedWith = _cursor.getString(_cursorIndexOfSharedWith);
            _tmpSharedWith = __emergencyTypeConverters.stringToListOfContacts(_tmp__tmpSharedWith);
            _item = new EmergencyLocationRoomEntity(_tmpId,_tmpOwnerId,_tmpIsOwned,_tmpName,_tmpStatus,_tmpContactPhone,_tmpContactType,_tmpAddress,_tmpGateCode,_tmpPropertyType,_tmpPropertyInfo,_tmpMembers,_tmpPets,_tmpUserId,_tmpVerificationDevices,_tmpSharedWith);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the single run, since a one-shot read never reuses its query.
          _statement.release();
        }
      }
    }, $completion);
  }

  // One-shot counterpart of getFlow with the same SQL and decoding; the suspend call returns the
  // first matching row, or null.
  @Override
  public Object get(final String locationId, final String userId, final Continuation<? super EmergencyLocationRoomEntity> $completion) {
    final String _sql = "SELECT * FROM emergency_locations WHERE id = ? and userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EmergencyLocationRoomEntity>() {
      @Override
      @Nullable
      public EmergencyLocationRoomEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfIsOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "isOwned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "contactPhone");
          final int _cursorIndexOfContactType = CursorUtil.getColumnIndexOrThrow(_cursor, "contactType");
          final int _cursorIndexOfLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "line1");
          final int _cursorIndexOfLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "line2");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
          final int _cursorIndexOfGateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "gateCode");
          final int _cursorIndexOfPropertyType = CursorUtil.getColumnIndexOrThrow(_cursor, "propertyType");
          final int _cursorIndexOfBuildingAccessCode = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingAccessCode");
          final int _cursorIndexOfAdditionalNote = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalNote");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final int _cursorIndexOfPets = CursorUtil.getColumnIndexOrThrow(_cursor, "pets");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfVerificationDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "verificationDevices");
          final int _cursorIndexOfSharedWith = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedWith");
          final EmergencyLocationRoomEntity _result;
          // An empty cursor makes the result null rather than an error.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final boolean _tmpIsOwned;
            final int _tmp__tmpIsOwned;
            _tmp__tmpIsOwned = _cursor.getInt(_cursorIndexOfIsOwned);
            _tmpIsOwned = _tmp__tmpIsOwned != 0;
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Status _tmpStatus;
            _tmpStatus = __Status_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final String _tmpContactPhone;
            if (_cursor.isNull(_cursorIndexOfContactPhone)) {
              _tmpContactPhone = null;
            } else {
              _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            }
            final ContactType _tmpContactType;
            if (_cursor.isNull(_cursorIndexOfContactType)) {
              _tmpContactType = null;
            } else {
              _tmpContactType = __ContactType_stringToEnum(_cursor.getString(_cursorIndexOfContactType));
            }
            final AddressRoomEntity _tmpAddress;
            if (!(_cursor.isNull(_cursorIndexOfLine1) && _cursor.isNull(_cursorIndexOfLine2) && _cursor.isNull(_cursorIndexOfCity) && _cursor.isNull(_cursorIndexOfState) && _cursor.isNull(_cursorIndexOfZipCode) && _cursor.isNull(_cursorIndexOfCountryCode))) {
              final String _tmpLine1;
              _tmpLine1 = _cursor.getString(_cursorIndexOfLine1);
              final String _tmpLine2;
              _tmpLine2 = _cursor.getString(_cursorIndexOfLine2);
              final String _tmpCity;
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              final String _tmpState;
              _tmpState = _cursor.getString(_cursorIndexOfState);
              final String _tmpZipCode;
              _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
              final String _tmpCountryCode;
              if (_cursor.isNull(_cursorIndexOfCountryCode)) {
                _tmpCountryCode = null;
              } else {
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
              }
              _tmpAddress = new AddressRoomEntity(_tmpLine1, _tmpLine2, _tmpCity, _tmpState, _tmpZipCode, _tmpCountryCode);
            } else {
              _tmpAddress = null;
            }
            final String _tmpGateCode;
            if (_cursor.isNull(_cursorIndexOfGateCode)) {
              _tmpGateCode = null;
            } else {
              _tmpGateCode = _cursor.getString(_cursorIndexOfGateCode);
            }
            final PropertyType _tmpPropertyType;
            if (_cursor.isNull(_cursorIndexOfPropertyType)) {
              _tmpPropertyType = null;
            } else {
              _tmpPropertyType = __PropertyType_stringToEnum(_cursor.getString(_cursorIndexOfPropertyType));
            }
            final PropertyInfo _tmpPropertyInfo;
            if (!(_cursor.isNull(_cursorIndexOfBuildingAccessCode) && _cursor.isNull(_cursorIndexOfAdditionalNote))) {
              final String _tmpBuildingAccessCode;
              _tmpBuildingAccessCode = _cursor.getString(_cursorIndexOfBuildingAccessCode);
              final String _tmpAdditionalNote;
              _tmpAdditionalNote = _cursor.getString(_cursorIndexOfAdditionalNote);
              _tmpPropertyInfo = new PropertyInfo(_tmpBuildingAccessCode, _tmpAdditionalNote);
            } else {
              _tmpPropertyInfo = null;
            }
            final List<Member> _tmpMembers;
            final String _tmp__tmpMembers;
            _tmp__tmpMembers = _cursor.getString(_cursorIndexOfMembers);
            _tmpMembers = __emergencyTypeConverters.stringToListOfMembers(_tmp__tmpMembers);
            final List<Pet> _tmpPets;
            final String _tmp__tmpPets;
            _tmp__tmpPets = _cursor.getString(_cursorIndexOfPets);
            _tmpPets = __emergencyTypeConverters.stringToListOfPets(_tmp__tmpPets);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final List<VerificationDevicesRoomEntity> _tmpVerificationDevices;
            final String _tmp__tmpVerificationDevices;
            _tmp__tmpVerificationDevices = _cursor.getString(_cursorIndexOfVerificationDevices);
            _tmpVerificationDevices = __emergencyTypeConverters.stringToListOfVerificationDevices(_tmp__tmpVerificationDevices);
            final List<ContactRoomEntity> _tmpSharedWith;
            final String _tmp__tmpSharedWith;
            _tmp__tmpSharedWith = _cursor.getString(_cursorIndexOfSharedWith);
            _tmpSharedWith = __emergencyTypeConverters.stringToListOfContacts(_tmp__tmpSharedWith);
            _result = new EmergencyLocationRoomEntity(_tmpId,_tmpOwnerId,_tmpIsOwned,_tmpName,_tmpStatus,_tmpContactPhone,_tmpContactType,_tmpAddress,_tmpGateCode,_tmpPropertyType,_tmpPropertyInfo,_tmpMembers,_tmpPets,_tmpUserId,_tmpVerificationDevices,_tmpSharedWith);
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

  // Deletes every location stored for the user in one transaction. A null userId binds NULL, which
  // matches no row under SQL comparison.
  @Override
  public Object deleteAll(final String userId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        try {
          // The transaction opens only after binding, and it ends in the inner finally before the
          // statement is released in the outer one.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returned to the shared statement in the outer finally, so the next deleteAll can reuse
          // it even after a failure.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Status values are stored as their exact constant names, for example Status.ONBOARDING as
  // ONBOARDING; null passes through.
  private String __Status_enumToString(final Status _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case ONBOARDING: return "ONBOARDING";
      case ACTIVE: return "ACTIVE";
      case INACTIVE: return "INACTIVE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverse of the helper above. Any text other than ONBOARDING, ACTIVE or INACTIVE, including
  // lower-case forms, throws IllegalArgumentException and aborts the read.
  private Status __Status_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "ONBOARDING": return Status.ONBOARDING;
      case "ACTIVE": return Status.ACTIVE;
      case "INACTIVE": return Status.INACTIVE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // ContactType uses the same name mapping. bind calls it only when contactType is non-null, so
  // the null branch is not reached from this class.
  private String __ContactType_enumToString(final ContactType _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case ADMIN: return "ADMIN";
      case FRIEND: return "FRIEND";
      case EMERGENCY: return "EMERGENCY";
      case OWNER: return "OWNER";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Case-sensitive inverse for ContactType; the read paths call it only after isNull is false for
  // that column.
  private ContactType __ContactType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "ADMIN": return ContactType.ADMIN;
      case "FRIEND": return ContactType.FRIEND;
      case "EMERGENCY": return ContactType.EMERGENCY;
      case "OWNER": return ContactType.OWNER;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // PropertyType is stored as RESIDENTIAL or COMMERCIAL, and any other constant throws.
  private String __PropertyType_enumToString(final PropertyType _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case RESIDENTIAL: return "RESIDENTIAL";
      case COMMERCIAL: return "COMMERCIAL";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Only those two names decode; other text throws IllegalArgumentException.
  private PropertyType __PropertyType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "RESIDENTIAL": return PropertyType.RESIDENTIAL;
      case "COMMERCIAL": return PropertyType.COMMERCIAL;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reports no converter classes to be supplied from outside; the one this DAO uses is constructed
  // in its own field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
