/*
 * Persists siren alarm entities through Room. Both the single-row lookup and the delete adapter
 * key rows by siren id together with user id. insertWithReplace, delete and deleteAll run inside
 * explicit transactions on Room's transaction dispatcher. get and getAllSingle are one-shot
 * suspend reads that acquire a pooled query, bind its arguments, run once and release it. getAll
 * is the only observable read: a Flow over the whole table that re-runs on each change to
 * siren_alarm, with state decoded from AlarmState constant names by the private helpers.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room;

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

import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.entity.SirenAlarmRoomEntity;
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Stores siren alarms in siren_alarm, one row per siren and user.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SirenAlarmsDao_Impl implements SirenAlarmsDao {
  // Database shared by all adapters and queries; the transaction calls in each write method go
  // through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SirenAlarmRoomEntity> __insertionAdapterOfSirenAlarmRoomEntity;

  private final EntityDeletionOrUpdateAdapter<SirenAlarmRoomEntity> __deletionAdapterOfSirenAlarmRoomEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SirenAlarmsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes 1 to 4 follow the column list in this INSERT. OR REPLACE means a row that
    // conflicts on the table's key is deleted and the new one written, so re-sending a siren's
    // alarm for a user overwrites the earlier row.
    this.__insertionAdapterOfSirenAlarmRoomEntity = new EntityInsertionAdapter<SirenAlarmRoomEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `siren_alarm` (`sirenUniqueId`,`state`,`lastUpdateTimestamp`,`userId`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final SirenAlarmRoomEntity value) {
        stmt.bindString(1, value.getSirenUniqueId());
        // State is stored as the constant's name, for example AlarmState.CANCELLED as CANCELLED,
        // which is exactly what __AlarmState_stringToEnum expects back.
        stmt.bindString(2, __AlarmState_enumToString(value.getState()));
        stmt.bindLong(3, value.getLastUpdateTimestamp());
        stmt.bindString(4, value.getUserId());
      }
    };
    // Deletion binds both sirenUniqueId and userId, so removing one user's alarm for a siren
    // leaves other users' rows for that same siren untouched.
    this.__deletionAdapterOfSirenAlarmRoomEntity = new EntityDeletionOrUpdateAdapter<SirenAlarmRoomEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `siren_alarm` WHERE `sirenUniqueId` = ? AND `userId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final SirenAlarmRoomEntity value) {
        stmt.bindString(1, value.getSirenUniqueId());
        stmt.bindString(2, value.getUserId());
      }
    };
    // Prepared once and reused by deleteAll, which acquires it, binds the user id and releases it
    // after each run.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM siren_alarm where userId = ?";
        return _query;
      }
    };
  }

  // All entities go in one transaction. If any insert throws, setTransactionSuccessful is skipped,
  // and endTransaction rolls back the rows already written in this call.
  @Override
  public Object insertWithReplace(final List<SirenAlarmRoomEntity> alarms, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSirenAlarmRoomEntity.insert(alarms);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the alarm for one siren and user, or null when no row matches. A null argument binds
  // SQL NULL, and because = NULL never matches, the result is then null.
  @Override
  public Object get(final String id, final String userId, final Continuation<? super SirenAlarmRoomEntity> $completion) {
    final String _sql = "SELECT * FROM siren_alarm where sirenUniqueId = ? AND userId = ? LIMIT 1";
    // The 2 is the number of ? placeholders and must match the binds below, which use 1-based
    // indexes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Handing this signal to Room lets cancellation of the calling coroutine abort the running
    // query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SirenAlarmRoomEntity>() {
      @Override
      @Nullable
      public SirenAlarmRoomEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSirenUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "sirenUniqueId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final SirenAlarmRoomEntity _result;
          // LIMIT 1 plus moveToFirst gives at most one row; an empty cursor leaves the result null
          // rather than throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpSirenUniqueId;
            _tmpSirenUniqueId = _cursor.getString(_cursorIndexOfSirenUniqueId);
            final AlarmState _tmpState;
            _tmpState = __AlarmState_stringToEnum(_cursor.getString(_cursorIndexOfState));
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result = new SirenAlarmRoomEntity(_tmpSirenUniqueId,_tmpState,_tmpLastUpdateTimestamp,_tmpUserId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // A one-shot query is released right after its single run, unlike the Flow in getAll,
          // which keeps its query for later re-runs.
          _statement.release();
        }
      }
    }, $completion);
  }

  // One-shot snapshot of every alarm for a single user, whereas getAll streams all users' rows. No
  // match yields an empty list, never null.
  @Override
  public Object getAllSingle(final String userId, final Continuation<? super List<SirenAlarmRoomEntity>> $completion) {
    final String _sql = "SELECT * FROM siren_alarm where userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SirenAlarmRoomEntity>>() {
      @Override
      @Nullable
      public List<SirenAlarmRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSirenUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "sirenUniqueId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          // Capacity comes from getCount, and rows are added in cursor order. Each state name goes
          // through the same converter, so one unknown name fails the whole list.
          final List<SirenAlarmRoomEntity> _result = new ArrayList<SirenAlarmRoomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SirenAlarmRoomEntity _item;
            final String _tmpSirenUniqueId;
            _tmpSirenUniqueId = _cursor.getString(_cursorIndexOfSirenUniqueId);
            final AlarmState _tmpState;
            _tmpState = __AlarmState_stringToEnum(_cursor.getString(_cursorIndexOfState));
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item = new SirenAlarmRoomEntity(_tmpSirenUniqueId,_tmpState,_tmpLastUpdateTimestamp,_tmpUserId);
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

  // Clears every siren alarm belonging to the given user in one transaction; the shared statement
  // is returned in the outer finally even if the delete throws.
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
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the single row whose sirenUniqueId and userId match the entity. State and timestamp
  // are not compared, and a missing row is not an error.
  @Override
  public Object delete(final SirenAlarmRoomEntity alarm, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfSirenAlarmRoomEntity.handle(alarm);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Flow over all rows of siren_alarm regardless of user. It emits a new list, possibly empty,
  // each time Room sees a write to that table.
  @Override
  public Flow<List<SirenAlarmRoomEntity>> getAll() {
    final String _sql = "SELECT * FROM siren_alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the table named in this array, so it must match the table in the SELECT for
    // changes to trigger a re-emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"siren_alarm"}, new Callable<List<SirenAlarmRoomEntity>>() {
      @Override
      @Nullable
      public List<SirenAlarmRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSirenUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "sirenUniqueId");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final List<SirenAlarmRoomEntity> _result = new ArrayList<SirenAlarmRoomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SirenAlarmRoomEntity _item;
            final String _tmpSirenUniqueId;
            _tmpSirenUniqueId = _cursor.getString(_cursorIndexOfSirenUniqueId);
            final AlarmState _tmpState;
            _tmpState = __AlarmState_stringToEnum(_cursor.getString(_cursorIndexOfState));
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item = new SirenAlarmRoomEntity(_tmpSirenUniqueId,_tmpState,_tmpLastUpdateTimestamp,_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is finalized, since the same query serves every re-run
        // of the Flow.
        _statement.release();
      }
    });
  }

  // Stores each AlarmState as its exact constant name; null passes through as null.
  private String __AlarmState_enumToString(final AlarmState _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case ACTIVATED: return "ACTIVATED";
      case CANCELLED: return "CANCELLED";
      case CLOSED: return "CLOSED";
      case PSAP_CONTACTED: return "PSAP_CONTACTED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Reverse mapping with exact, case-sensitive matches. Text that names no constant throws
  // IllegalArgumentException and aborts the surrounding query.
  private AlarmState __AlarmState_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "ACTIVATED": return AlarmState.ACTIVATED;
      case "CANCELLED": return AlarmState.CANCELLED;
      case "CLOSED": return AlarmState.CLOSED;
      case "PSAP_CONTACTED": return AlarmState.PSAP_CONTACTED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Returns an empty list because the only converted column, state, is handled by this class's own
  // helpers.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
