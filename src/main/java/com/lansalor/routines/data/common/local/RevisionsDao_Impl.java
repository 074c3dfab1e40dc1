/*
 * Room data access implementation for per-location revision counters: a RoutinesRevisions row per
 * location plus DeviceSettingsRevisions rows keyed by location and device. Single-table writes use
 * insertion adapters and a shared delete statement built once in the constructor, each run as a
 * suspend call through CoroutinesRoom inside its own transaction. The combined save and the update
 * run the parent class's logic wrapped in withTransaction. getRevisions reads the routines row,
 * batch-loads the matching device rows through a private helper that splits large key sets, and
 * joins them into one AllRoutinesDocumentsRevisions.
 */
package com.lansalor.routines.data.common.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.ArrayMap;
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
import kotlin.jvm.functions.Function1;

public final class RevisionsDao_Impl extends RevisionsDao {
  /**
   * Database that every statement and transaction here runs against; the adapters and the shared
   * statement are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, a row that conflicts on a unique key is deleted and the new one
   * inserted, so saving the same key again overwrites instead of failing.
   */
  private final EntityInsertionAdapter<RoutinesRevisions> __insertionAdapterOfRoutinesRevisions;

  private final EntityInsertionAdapter<DeviceSettingsRevisions> __insertionAdapterOfDeviceSettingsRevisions;

  /**
   * Pooled DELETE statement; every acquire must be paired with a release, as
   * deleteDeviceSettingsForLocation does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceSettingsForLocation;

  public RevisionsDao_Impl(RoomDatabase __db) {
    super();
    this.__db = __db;
    __insertionAdapterOfRoutinesRevisions = new EntityInsertionAdapter<RoutinesRevisions>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below: index 1 is location_id, and 2 to 10
        // are the nine revision counters in the same order.
        return "INSERT OR REPLACE INTO `RoutinesRevisions` (`location_id`,`info_revision`,`active_mode_revision`,`modes_revision`,`rules_revision`,`schedules_revision`,`exception_devices_revision`,`entry_exit_delay_revision`,`geofences_revision`,`panic_settings_revision`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoutinesRevisions value) {
        // A null location id is bound as SQL NULL instead of being passed to bindString.
        if (value.getLocationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocationId());
        }
        // Each counter is bound with bindLong, matching the getLong reads in getRevisions.
        stmt.bindLong(2, value.getInfoRevision());
        stmt.bindLong(3, value.getActiveModeRevision());
        stmt.bindLong(4, value.getModesRevision());
        stmt.bindLong(5, value.getRulesRevision());
        stmt.bindLong(6, value.getSchedulesRevision());
        stmt.bindLong(7, value.getExceptionDevicesRevision());
        stmt.bindLong(8, value.getEntryExitDelayRevision());
        stmt.bindLong(9, value.getGeofencesRevision());
        stmt.bindLong(10, value.getPanicSettingsRevision());
      }
    };
    __insertionAdapterOfDeviceSettingsRevisions = new EntityInsertionAdapter<DeviceSettingsRevisions>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DeviceSettingsRevisions` (`location_id`,`device_id`,`revision`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSettingsRevisions value) {
        if (value.getLocationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocationId());
        }
        // The device id gets the same null handling as the location id; the revision at index 3 is
        // bound directly.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        stmt.bindLong(3, value.getRevision());
      }
    };
    __preparedStmtOfDeleteDeviceSettingsForLocation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every device settings row of one location and leaves its routines row alone.
        final String _query = "DELETE FROM DeviceSettingsRevisions WHERE location_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object saveRevisions(final RoutinesRevisions revision,
      final Continuation<? super Unit> $completion) {
    // The true flag tells Room the work is transactional; the explicit begin and end below make
    // the insert commit or roll back as a unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRoutinesRevisions.insert(revision);
          // Reached only if the insert did not throw; without this call endTransaction would roll
          // the insert back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveDeviceSettingsRevisions(
      final List<DeviceSettingsRevisions> revisions,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction, so either every row is written or none is; an
          // empty list writes nothing.
          __insertionAdapterOfDeviceSettingsRevisions.insert(revisions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object saveAllRevisions(final AllRoutinesDocumentsRevisions allRoutinesDocumentsRevisions,
      final Continuation<? super Unit> $completion) {
    // Runs the parent's own saveAllRevisions body inside withTransaction, so its several writes
    // commit together; calling super keeps this override from recursing into itself.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      return super.saveAllRevisions(allRoutinesDocumentsRevisions, __cont);
    }, $completion);
  }

  @Override
  public Object updateRevisions(final String locationId,
      final Function1<? super RoutinesRevisions, RoutinesRevisions> update,
      final Continuation<? super Unit> $completion) {
    // Same wrapping for updateRevisions: whatever reads and writes the parent performs with the
    // update function happen inside one transaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      return super.updateRevisions(locationId, update, __cont);
    }, $completion);
  }

  @Override
  public Object deleteDeviceSettingsForLocation(final String locationId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is bound fresh on every call, because it is reused between calls.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceSettingsForLocation.acquire();
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, locationId);
        }
        __db.beginTransaction();
        try {
          // The count of deleted rows is ignored; a location with no matching rows is not an
          // error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, even on failure, so the statement returns to the
          // pool.
          __preparedStmtOfDeleteDeviceSettingsForLocation.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getRevisions(final String locationId,
      final Continuation<? super AllRoutinesDocumentsRevisions> $completion) {
    final String _sql = "SELECT * FROM RoutinesRevisions WHERE location_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    // The signal lets cancelling the coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AllRoutinesDocumentsRevisions>() {
      @Override
      public AllRoutinesDocumentsRevisions call() throws Exception {
        // The transaction keeps the routines row and the device rows read in the later query
        // consistent with each other.
        __db.beginTransaction();
        try {
          // Stays null unless the cursor has a first row, so a location with no routines row
          // yields null even if device rows exist for it.
          AllRoutinesDocumentsRevisions _result = null;
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Column indexes are looked up by name once, throwing if a column is missing, and then
            // reused for each row.
            final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
            final int _cursorIndexOfInfoRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "info_revision");
            final int _cursorIndexOfActiveModeRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "active_mode_revision");
            final int _cursorIndexOfModesRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "modes_revision");
            final int _cursorIndexOfRulesRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "rules_revision");
            final int _cursorIndexOfSchedulesRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "schedules_revision");
            final int _cursorIndexOfExceptionDevicesRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "exception_devices_revision");
            final int _cursorIndexOfEntryExitDelayRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_exit_delay_revision");
            final int _cursorIndexOfGeofencesRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "geofences_revision");
            final int _cursorIndexOfPanicSettingsRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "panic_settings_revision");
            final ArrayMap<String, ArrayList<DeviceSettingsRevisions>> _collectionDeviceSettings = new ArrayMap<String, ArrayList<DeviceSettingsRevisions>>();
            // First pass: every distinct location id becomes a key with an empty list, telling the
            // helper which device rows to load.
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfLocationId);
              if (_collectionDeviceSettings.get(_tmpKey) == null) {
                _collectionDeviceSettings.put(_tmpKey, new ArrayList<DeviceSettingsRevisions>());
              }
            }
            // Rewinds so that moveToFirst below starts the second pass at the first row.
            _cursor.moveToPosition(-1);
            // Fills each list in place with the device rows whose location_id matches its key.
            __fetchRelationshipDeviceSettingsRevisionsAscomArloRoutinesDataCommonLocalDeviceSettingsRevisions(_collectionDeviceSettings);
            // Only the first row becomes the result; device rows for any later rows were fetched
            // but are dropped.
            if (_cursor.moveToFirst()) {
              final RoutinesRevisions _tmpRoutinesRevisions;
              final String _tmpLocationId;
              if (_cursor.isNull(_cursorIndexOfLocationId)) {
                _tmpLocationId = null;
              } else {
                _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
              }
              final long _tmpInfoRevision;
              _tmpInfoRevision = _cursor.getLong(_cursorIndexOfInfoRevision);
              final long _tmpActiveModeRevision;
              _tmpActiveModeRevision = _cursor.getLong(_cursorIndexOfActiveModeRevision);
              final long _tmpModesRevision;
              _tmpModesRevision = _cursor.getLong(_cursorIndexOfModesRevision);
              final long _tmpRulesRevision;
              _tmpRulesRevision = _cursor.getLong(_cursorIndexOfRulesRevision);
              final long _tmpSchedulesRevision;
              _tmpSchedulesRevision = _cursor.getLong(_cursorIndexOfSchedulesRevision);
              final long _tmpExceptionDevicesRevision;
              _tmpExceptionDevicesRevision = _cursor.getLong(_cursorIndexOfExceptionDevicesRevision);
              final long _tmpEntryExitDelayRevision;
              _tmpEntryExitDelayRevision = _cursor.getLong(_cursorIndexOfEntryExitDelayRevision);
              final long _tmpGeofencesRevision;
              _tmpGeofencesRevision = _cursor.getLong(_cursorIndexOfGeofencesRevision);
              final long _tmpPanicSettingsRevision;
              _tmpPanicSettingsRevision = _cursor.getLong(_cursorIndexOfPanicSettingsRevision);
              _tmpRoutinesRevisions = new RoutinesRevisions(_tmpLocationId,_tmpInfoRevision,_tmpActiveModeRevision,_tmpModesRevision,_tmpRulesRevision,_tmpSchedulesRevision,_tmpExceptionDevicesRevision,_tmpEntryExitDelayRevision,_tmpGeofencesRevision,_tmpPanicSettingsRevision);
              // Looked up by the raw string, so a null id finds the list stored under the null
              // key; the empty-list fallback covers a key with no entry.
              ArrayList<DeviceSettingsRevisions> _tmpDevicesRevisionsList = _collectionDeviceSettings.get(_cursor.getString(_cursorIndexOfLocationId));
              if (_tmpDevicesRevisionsList == null) {
                _tmpDevicesRevisionsList = new ArrayList<DeviceSettingsRevisions>();
              }
              _result = new AllRoutinesDocumentsRevisions(_tmpRoutinesRevisions,_tmpDevicesRevisionsList);
            }
            // Marks the read transaction successful so that endTransaction commits rather than
            // rolls back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * No type converters are needed, since every column is read as a string or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills each list in _map with the device settings rows whose location_id equals that list's
   * key; keys with no rows keep their empty list.
   */
  private void __fetchRelationshipDeviceSettingsRevisionsAscomArloRoutinesDataCommonLocalDeviceSettingsRevisions(
      final ArrayMap<String, ArrayList<DeviceSettingsRevisions>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys, no query is run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one query: fetch in chunks of the bind parameter limit
      ArrayMap<String, ArrayList<DeviceSettingsRevisions>> _tmpInnerMap = new ArrayMap<String, ArrayList<DeviceSettingsRevisions>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      // For a limit of 999 and 2100 keys, this fetches chunks of 999, 999 and 102; each chunk
      // holds the same list objects as _map, so results land in the caller's lists.
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipDeviceSettingsRevisionsAscomArloRoutinesDataCommonLocalDeviceSettingsRevisions(_tmpInnerMap);
          // Starts the next chunk empty; reusing the old map would query the keys already filled a
          // second time.
          _tmpInnerMap = new ArrayMap<String, ArrayList<DeviceSettingsRevisions>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the remainder that did not fill a whole chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshipDeviceSettingsRevisionsAscomArloRoutinesDataCommonLocalDeviceSettingsRevisions(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `location_id`,`device_id`,`revision` FROM `DeviceSettingsRevisions` WHERE `location_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder per key; for example, three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The bind count equals the key count, because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in key-set order starting at index 1; a null key is bound as NULL, which
    // never matches inside IN.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // No cancellation signal is passed; the caller runs this inside its own transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "location_id");
      // If the key column is missing, nothing is added and every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions match the column order of the SELECT above.
      final int _cursorIndexOfLocationId = 0;
      final int _cursorIndexOfDeviceId = 1;
      final int _cursorIndexOfRevision = 2;
      while (_cursor.moveToNext()) {
        // Rows whose location id has no list in _map are skipped.
        final ArrayList<DeviceSettingsRevisions> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final DeviceSettingsRevisions _item_1;
          final String _tmpLocationId;
          if (_cursor.isNull(_cursorIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
          }
          final String _tmpDeviceId;
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          final long _tmpRevision;
          _tmpRevision = _cursor.getLong(_cursorIndexOfRevision);
          _item_1 = new DeviceSettingsRevisions(_tmpLocationId,_tmpDeviceId,_tmpRevision);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
