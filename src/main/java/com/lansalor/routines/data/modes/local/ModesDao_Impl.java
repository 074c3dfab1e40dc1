/*
 * Saves, updates, deletes and reads Mode rows, and each public operation is handed to
 * CoroutinesRoom.execute so it completes as a suspend call. The constructor prepares three
 * statements once against the shared database. Insert and update both fill parameters 1 to 9
 * through bindMode, and update adds the two key parameters after them. Each write runs in its own
 * transaction. getModes binds a location id, reads the matching rows and rebuilds each Mode by
 * passing the text columns back through the same Converters instance.
 */
package com.lansalor.routines.data.modes.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalor.routines.data.common.local.Converters;
import com.lansalor.routines.domain.modes.ModeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Stores one row per locationId and modeType in the Mode table. The mode type and the id lists are
 * stored as text through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ModesDao_Impl implements ModesDao {
  // Database that every statement and transaction in this class runs against; the constructor
  // binds the adapters to it.
  private final RoomDatabase __db;

  // Reused insert statement; because it is INSERT OR REPLACE, inserting a Mode whose locationId
  // and modeType already exist replaces that row instead of failing.
  private final EntityInsertionAdapter<Mode> __insertionAdapterOfMode;

  // Binding and reading share this one instance, so a list written as text is parsed back by the
  // same converter code.
  private final Converters __converters = new Converters();

  // Reused update statement; UPDATE OR ABORT makes a constraint conflict abort the statement,
  // while a Mode with no matching row simply changes nothing.
  private final EntityDeletionOrUpdateAdapter<Mode> __updateAdapterOfMode;

  // Shared delete statement that deleteMode acquires and releases on each call instead of building
  // new SQL every time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMode;

  // Builds the three statements once; each createQuery only supplies the SQL text that its adapter
  // compiles.
  public ModesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMode = new EntityInsertionAdapter<Mode>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 9 used below.
        return "INSERT OR REPLACE INTO `Mode` (`locationId`,`modeType`,`name`,`exitDelay`,`rules`,`automations`,`geofences`,`schedules`,`shortcuts`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mode value) {
        bindMode(stmt, value);
      }
    };
    this.__updateAdapterOfMode = new EntityDeletionOrUpdateAdapter<Mode>(__db) {
      @Override
      public String createQuery() {
        // The WHERE placeholders 10 and 11 take the primary key of the row to update.
        return "UPDATE OR ABORT `Mode` SET `locationId` = ?,`modeType` = ?,`name` = ?,`exitDelay` = ?,`rules` = ?,`automations` = ?,`geofences` = ?,`schedules` = ?,`shortcuts` = ? WHERE `locationId` = ? AND `modeType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Mode value) {
        bindMode(stmt, value);
        if (value.getLocationId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocationId());
        }
        // The key's modeType goes through the same converter as column 2, so the WHERE compares
        // text in the stored form.
        stmt.bindString(11, __converters.fromModeTypeToModeId(value.getModeType()));
      }
    };
    this.__preparedStmtOfDeleteMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mode WHERE locationId = ? AND modeType = ?";
        return _query;
      }
    };
  }

  // Fills parameters 1 to 9 in the column order both queries use. A nullable locationId or name is
  // bound as SQL NULL, exitDelay is bound as a long, and each of the five id lists is turned into
  // one string by Converters. For example, a Mode with a null name gets NULL at index 3, and the
  // other eight parameters take its values.
  private void bindMode(SupportSQLiteStatement stmt, Mode value) {
    if (value.getLocationId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getLocationId());
    }
    stmt.bindString(2, __converters.fromModeTypeToModeId(value.getModeType()));
    if (value.getName() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getName());
    }
    // Written as a long here but read back with getInt in getModes.
    stmt.bindLong(4, value.getExitDelay());
    stmt.bindString(5, __converters.fromListOfStringsToString(value.getRules()));
    stmt.bindString(6, __converters.fromListOfStringsToString(value.getAutomations()));
    stmt.bindString(7, __converters.fromListOfStringsToString(value.getGeofences()));
    stmt.bindString(8, __converters.fromListOfStringsToString(value.getSchedules()));
    stmt.bindString(9, __converters.fromListOfStringsToString(value.getShortcuts()));
  }

  @Override
  public Object insertModes(final List<Mode> modes, final Continuation<? super Unit> $completion) {
    // The whole list goes in one transaction, so a failure on any row leaves none saved.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the prepared statement once per element; an empty list inserts nothing and the
          // transaction still commits.
          __insertionAdapterOfMode.insert(modes);
          // The transaction commits only if it is marked successful before endTransaction; if
          // insert throws, this line is skipped and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateMode(final Mode mode, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of changed rows; the count is discarded, so an update that
          // matches no row finishes without error.
          __updateAdapterOfMode.handle(mode);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteMode(final String locationId, final ModeType modeType,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Every acquire() is paired with release(), even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMode.acquire();
        // Parameters are bound before the transaction opens: index 1 takes the location id and
        // index 2 the converted mode type.
        int _argIndex = 1;
        if (locationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, locationId);
        }
        _argIndex = 2;
        _stmt.bindString(_argIndex, __converters.fromModeTypeToModeId(modeType));
        try {
          __db.beginTransaction();
          try {
            // Removes the rows matching both values; when nothing matches, the call still
            // completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMode.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getModes(final String locationId,
      final Continuation<? super List<Mode>> $completion) {
    // The table name is lowercase here; SQLite ignores case in table names, so this reads the same
    // Mode table the writes use.
    final String _sql = "SELECT * FROM mode WHERE locationId = ?";
    // Takes a pooled query with room for one argument; the finally block releases it back to the
    // pool after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    // Passed to CoroutinesRoom.execute so that cancelling the calling coroutine can cancel the
    // read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mode>>() {
      @Override
      public List<Mode> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // here instead of yielding -1.
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfModeType = CursorUtil.getColumnIndexOrThrow(_cursor, "modeType");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfExitDelay = CursorUtil.getColumnIndexOrThrow(_cursor, "exitDelay");
          final int _cursorIndexOfRules = CursorUtil.getColumnIndexOrThrow(_cursor, "rules");
          final int _cursorIndexOfAutomations = CursorUtil.getColumnIndexOrThrow(_cursor, "automations");
          final int _cursorIndexOfGeofences = CursorUtil.getColumnIndexOrThrow(_cursor, "geofences");
          final int _cursorIndexOfSchedules = CursorUtil.getColumnIndexOrThrow(_cursor, "schedules");
          final int _cursorIndexOfShortcuts = CursorUtil.getColumnIndexOrThrow(_cursor, "shortcuts");
          // Sized from the row count; when no row has this locationId, the loop never runs and an
          // empty list is returned.
          final List<Mode> _result = new ArrayList<Mode>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpLocationId = _cursor.isNull(_cursorIndexOfLocationId) ? null : _cursor.getString(_cursorIndexOfLocationId);
            // modeType and the five list columns are read without a null check and handed to the
            // converters as stored.
            final ModeType _tmpModeType = __converters.fromModeIdToModeType(_cursor.getString(_cursorIndexOfModeType));
            final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            final int _tmpExitDelay = _cursor.getInt(_cursorIndexOfExitDelay);
            final List<String> _tmpRules = __converters.fromStringToListOfStrings(_cursor.getString(_cursorIndexOfRules));
            final List<String> _tmpAutomations = __converters.fromStringToListOfStrings(_cursor.getString(_cursorIndexOfAutomations));
            final List<String> _tmpGeofences = __converters.fromStringToListOfStrings(_cursor.getString(_cursorIndexOfGeofences));
            final List<String> _tmpSchedules = __converters.fromStringToListOfStrings(_cursor.getString(_cursorIndexOfSchedules));
            final List<String> _tmpShortcuts = __converters.fromStringToListOfStrings(_cursor.getString(_cursorIndexOfShortcuts));
            _result.add(new Mode(_tmpLocationId,_tmpModeType,_tmpName,_tmpExitDelay,_tmpRules,_tmpAutomations,_tmpGeofences,_tmpSchedules,_tmpShortcuts));
          }
          return _result;
        } finally {
          // The cursor is closed and the query released even if mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because this class creates Converters itself, so no converter instance
  // is required from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
