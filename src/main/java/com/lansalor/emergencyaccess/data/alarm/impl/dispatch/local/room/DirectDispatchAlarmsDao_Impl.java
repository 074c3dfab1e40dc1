/*
 * Persists direct dispatch alarm entities through Room. The constructor prepares three pieces: an
 * insert-or-replace adapter, a delete-by-id adapter and a shared delete-by-user statement. The
 * suspend write methods run these inside explicit transactions on Room's coroutine executor.
 * getAll instead returns a Flow that re-reads the whole table whenever Room reports
 * DirectDispatchAlarmRoomEntity changed. The state and type columns hold enum constant names,
 * which private switch helpers map back. A stored name that matches no constant therefore makes
 * the read throw.
 */
package com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room;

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

import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.entity.DirectDispatchAlarmRoomEntity;
import com.lansalor.emergencyaccess.domain.alarm.dispatch.model.EmergencyResponseType;
import com.lansalor.emergencyaccess.domain.alarm.model.AlarmState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Stores direct dispatch alarms in DirectDispatchAlarmRoomEntity, keyed by alarm id alone.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DirectDispatchAlarmsDao_Impl implements DirectDispatchAlarmsDao {
  // Database that every adapter and query below is bound to; each write method begins and ends its
  // transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DirectDispatchAlarmRoomEntity> __insertionAdapterOfDirectDispatchAlarmRoomEntity;

  private final EntityDeletionOrUpdateAdapter<DirectDispatchAlarmRoomEntity> __deletionAdapterOfDirectDispatchAlarmRoomEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DirectDispatchAlarmsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The column order in this INSERT fixes bind indexes 1 to 8 in bind below, so adding or moving
    // a column means changing both together. OR REPLACE makes SQLite delete any existing row that
    // conflicts on a unique or primary key before writing the new one. Re-inserting an alarm
    // therefore overwrites it rather than failing.
    this.__insertionAdapterOfDirectDispatchAlarmRoomEntity = new EntityInsertionAdapter<DirectDispatchAlarmRoomEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `DirectDispatchAlarmRoomEntity` (`id`,`state`,`lastUpdateTimestamp`,`type`,`locationId`,`ownerId`,`userId`,`initiatorId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DirectDispatchAlarmRoomEntity value) {
        stmt.bindString(1, value.getId());
        // State and type are written as enum constant names; for example AlarmState.PSAP_CONTACTED
        // becomes the text PSAP_CONTACTED, which the read path maps back with the matching
        // stringToEnum helper.
        stmt.bindString(2, __AlarmState_enumToString(value.getState()));
        stmt.bindLong(3, value.getLastUpdateTimestamp());
        stmt.bindString(4, __EmergencyResponseType_enumToString(value.getType()));
        stmt.bindString(5, value.getLocationId());
        stmt.bindString(6, value.getOwnerId());
        stmt.bindString(7, value.getUserId());
        stmt.bindString(8, value.getInitiatorId());
      }
    };
    // Deletes match on id alone, so only the id of each passed entity is bound and its other
    // fields play no part in which row is removed.
    this.__deletionAdapterOfDirectDispatchAlarmRoomEntity = new EntityDeletionOrUpdateAdapter<DirectDispatchAlarmRoomEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `DirectDispatchAlarmRoomEntity` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, @NonNull final DirectDispatchAlarmRoomEntity value) {
        stmt.bindString(1, value.getId());
      }
    };
    // Statement prepared once and reused by deleteAll, which brackets each use with acquire and
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DirectDispatchAlarmRoomEntity WHERE userId = ?";
        return _query;
      }
    };
  }

  // Builds a cold Flow. Each collection runs the SELECT once, then again each time Room reports a
  // write to the listed table, emitting a fresh list every time or an empty list when the table
  // has no rows. The query has no user filter, so rows of every userId appear.
  @Override
  public Flow<List<DirectDispatchAlarmRoomEntity>> getAll() {
    final String _sql = "SELECT * FROM DirectDispatchAlarmRoomEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array must name the table the query reads, or writes to that table would not
    // trigger a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"DirectDispatchAlarmRoomEntity"}, new Callable<List<DirectDispatchAlarmRoomEntity>>() {
      @Override
      @Nullable
      public List<DirectDispatchAlarmRoomEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLastUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTimestamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfInitiatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "initiatorId");
          // getCount only sizes the list up front; rows are then added in cursor order.
          final List<DirectDispatchAlarmRoomEntity> _result = new ArrayList<DirectDispatchAlarmRoomEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DirectDispatchAlarmRoomEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final AlarmState _tmpState;
            _tmpState = __AlarmState_stringToEnum(_cursor.getString(_cursorIndexOfState));
            final long _tmpLastUpdateTimestamp;
            _tmpLastUpdateTimestamp = _cursor.getLong(_cursorIndexOfLastUpdateTimestamp);
            final EmergencyResponseType _tmpType;
            _tmpType = __EmergencyResponseType_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpLocationId;
            _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpInitiatorId;
            _tmpInitiatorId = _cursor.getString(_cursorIndexOfInitiatorId);
            _item = new DirectDispatchAlarmRoomEntity(_tmpId,_tmpState,_tmpLastUpdateTimestamp,_tmpType,_tmpLocationId,_tmpOwnerId,_tmpUserId,_tmpInitiatorId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same query object serves every re-run of the Flow, so it is released only when this
        // callable is finalized, not after each run.
        _statement.release();
      }
    });
  }

  // Writes the whole list in one transaction. If any insert throws, setTransactionSuccessful is
  // never reached, and endTransaction rolls back every row written in this call.
  @Override
  public Object insertWithReplace(final List<DirectDispatchAlarmRoomEntity> alarms, final Continuation<? super Unit> $completion) {
    // Passing true runs the callable in Room's transaction context, so this write does not
    // interleave with other writes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDirectDispatchAlarmRoomEntity.insert(alarms);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final List<DirectDispatchAlarmRoomEntity> alarm, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the id-based DELETE once per entity; an alarm whose id has no row
          // is passed over without error.
          __deletionAdapterOfDirectDispatchAlarmRoomEntity.handleMultiple(alarm);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes every alarm row whose userId equals the argument. A null userId is bound as SQL NULL,
  // and since userId = NULL is never true in SQL, that call deletes nothing.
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
        // The statement is released in the outer finally, so it goes back for reuse even when the
        // delete or the commit throws.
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

  // Maps each AlarmState constant to its exact name; null stays null, and any constant not listed
  // in the cases throws IllegalArgumentException.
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

  // Inverse of the helper above. Matching is exact and case-sensitive, so lower-case activated
  // throws IllegalArgumentException, which propagates out of call and fails the whole read.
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

  // Same name-based mapping for EmergencyResponseType: POLICE, FIRE and MEDICAL round-trip, and
  // anything else throws.
  private String __EmergencyResponseType_enumToString(final EmergencyResponseType _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case POLICE: return "POLICE";
      case FIRE: return "FIRE";
      case MEDICAL: return "MEDICAL";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private EmergencyResponseType __EmergencyResponseType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "POLICE": return EmergencyResponseType.POLICE;
      case "FIRE": return EmergencyResponseType.FIRE;
      case "MEDICAL": return EmergencyResponseType.MEDICAL;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // No converter classes need to be supplied from outside, because both enum columns are handled
  // by the private helpers in this class.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
