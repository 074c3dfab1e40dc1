/*
 * Room DAO for the active_mode table: an upsert matched on location_id, and a Flow that reads one
 * location's row. The INSERT and the UPDATE both bind their first three parameters through
 * bindActiveMode, and ModeType values pass through Converters on the way in and on the way out.
 * Writes run in a transaction through Room's coroutine support. The read flow runs its query again
 * whenever Room reports a change to active_mode.
 */
package com.lansalor.routines.data.modes.active.local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalor.routines.data.common.local.Converters;
import com.lansalor.routines.domain.modes.ModeType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Stores one row per location_id in the active_mode table. The active mode is stored as text
 * through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActiveModeDao_Impl implements ActiveModeDao {
  private final RoomDatabase __db;

  // Converts ModeType to and from the text held in the active_mode column.
  private final Converters __converters = new Converters();

  private final EntityUpsertionAdapter<ActiveModeDto> __upsertionAdapterOfActiveModeDto;

  public ActiveModeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Upsert tries a plain INSERT first and, when the primary key already exists, runs the UPDATE
    // on that row instead.
    this.__upsertionAdapterOfActiveModeDto = new EntityUpsertionAdapter<ActiveModeDto>(new EntityInsertionAdapter<ActiveModeDto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT INTO `active_mode` (`location_id`,`active_mode`,`exemption_devices`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActiveModeDto value) {
        bindActiveMode(stmt, value);
      }
    }, new EntityDeletionOrUpdateAdapter<ActiveModeDto>(__db) {
      @Override
      public String createQuery() {
        // location_id is both set and matched, so parameter 4 carries the same key as parameter 1.
        return "UPDATE `active_mode` SET `location_id` = ?,`active_mode` = ?,`exemption_devices` = ? WHERE `location_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActiveModeDto value) {
        bindActiveMode(stmt, value);
        if (value.getLocationId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLocationId());
        }
      }
    });
  }

  // Binds parameters 1 to 3 in column order, and both the INSERT and the UPDATE rely on that order
  // matching their column lists. A null location or null exemption value is bound as SQL NULL; the
  // mode is always bound as text.
  private void bindActiveMode(SupportSQLiteStatement stmt, ActiveModeDto value) {
    if (value.getLocationId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getLocationId());
    }
    stmt.bindString(2, __converters.fromModeTypeToModeId(value.getActiveMode()));
    if (value.getExemptionDevices() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getExemptionDevices());
    }
  }

  @Override
  public Object insertActiveMode(final ActiveModeDto activeMode,
      final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable as a transaction. endTransaction in finally rolls
    // the write back unless setTransactionSuccessful was reached, for example when the upsert
    // throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __upsertionAdapterOfActiveModeDto.upsert(activeMode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<ActiveModeDto> getActiveMode(final String locationId) {
    final String _sql = "SELECT * FROM active_mode WHERE location_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null locationId binds SQL NULL. location_id = NULL matches no row, so the flow then emits
    // null.
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    // The query runs again every time the active_mode table changes.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"active_mode"}, new Callable<ActiveModeDto>() {
      @Override
      public ActiveModeDto call() throws Exception {
        // false means the read is not wrapped in a transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfActiveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "active_mode");
          final int _cursorIndexOfExemptionDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "exemption_devices");
          final ActiveModeDto _result;
          // Only the first row is read. When there is no row, the result is null and the Flow
          // emits it as is.
          if (_cursor.moveToFirst()) {
            final String _tmpLocationId = _cursor.isNull(_cursorIndexOfLocationId) ? null : _cursor.getString(_cursorIndexOfLocationId);
            // active_mode is read without a null check and handed to the converter as is.
            final ModeType _tmpActiveMode = __converters.fromModeIdToModeType(_cursor.getString(_cursorIndexOfActiveMode));
            final String _tmpExemptionDevices = _cursor.isNull(_cursorIndexOfExemptionDevices) ? null : _cursor.getString(_cursorIndexOfExemptionDevices);
            _result = new ActiveModeDto(_tmpLocationId,_tmpActiveMode,_tmpExemptionDevices);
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
        // The flow may run the query many times, so the statement is released only when the
        // callable itself is collected.
        _statement.release();
      }
    });
  }

  // Returns no converter classes; the DAO creates its own Converters in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
