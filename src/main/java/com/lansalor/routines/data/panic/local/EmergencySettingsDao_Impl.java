/*
 * Stores one EmergencySettingsRoomEntity per row of the EmergencySettings table and rebuilds it on
 * read, as two coroutine-backed suspend operations that both run through the shared RoomDatabase.
 * Saving flattens the entity's nested SirensSettings and its manual and automation PanicSettings
 * into prefixed columns and writes them with INSERT OR REPLACE inside a transaction. Loading binds
 * the location ID, reads at most the first matching row and rebuilds the nested objects from the
 * same columns. One Converters instance turns the string-list fields into a single column value on
 * write and back on read, so both directions use the same format.
 */
package com.lansalor.routines.data.panic.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalor.routines.data.common.local.Converters;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmergencySettingsDao_Impl implements EmergencySettingsDao {
  // Database that every operation runs against; the save transaction and the load query both go
  // through it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every save; its bind() must fill placeholders in
  // exactly the order of the column list in createQuery().
  private final EntityInsertionAdapter<EmergencySettingsRoomEntity> __insertionAdapterOfEmergencySettingsRoomEntity;

  // Shared by bind() and the read path so that siren devices and both light lists are encoded and
  // decoded the same way.
  private final Converters __converters = new Converters();

  public EmergencySettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmergencySettingsRoomEntity = new EntityInsertionAdapter<EmergencySettingsRoomEntity>(__db) {
      @Override
      public String createQuery() {
        // On a clash with a unique or primary key constraint, SQLite drops the old row and inserts
        // this one, so saving again for the same key overwrites it instead of failing; the listed
        // column order fixes placeholders 1 to 11.
        return "INSERT OR REPLACE INTO `EmergencySettings` (`locationId`,`sirens_durationSeconds`,`sirens_sirenDevices`,`manual_isSirensEnabled`,`manual_isProfessionalMonitoringEnabled`,`manual_enabledLights`,`manual_durationSeconds`,`automation_isSirensEnabled`,`automation_isProfessionalMonitoringEnabled`,`automation_enabledLights`,`automation_durationSeconds`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmergencySettingsRoomEntity value) {
        // Placeholders are 1-based; a null locationId is stored as SQL NULL rather than failing.
        if (value.getLocationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLocationId());
        }
        // A null sirens object writes NULL into both of its columns 2 and 3, but the read path
        // always builds a SirensSettings, so a null here does not come back as null.
        final EmergencySettingsRoomEntity.SirensSettings _tmp = value.getSirens();
        if (_tmp != null) {
          stmt.bindLong(2, _tmp.getDurationSeconds());
          // The converter may return null, in which case the column gets NULL instead of a string.
          final String _tmp_1 = __converters.fromListOfStringsToString(_tmp.getSirenDevices());
          if (_tmp_1 == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmp_1);
          }
        } else {
          stmt.bindNull(2);
          stmt.bindNull(3);
        }
        final EmergencySettingsRoomEntity.PanicSettings _tmp_2 = value.getManualPanic();
        if (_tmp_2 != null) {
          // Booleans are stored as the integers 1 and 0; the read path treats any non-zero value
          // as true.
          final int _tmp_3 = _tmp_2.isSirensEnabled() ? 1 : 0;
          stmt.bindLong(4, _tmp_3);
          final int _tmp_4 = _tmp_2.isProfessionalMonitoringEnabled() ? 1 : 0;
          stmt.bindLong(5, _tmp_4);
          final String _tmp_5 = __converters.fromListOfStringsToString(_tmp_2.getEnabledLights());
          if (_tmp_5 == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmp_5);
          }
          // The int duration is widened to a long for binding.
          stmt.bindLong(7, _tmp_2.getDurationSeconds());
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
        // Automation settings use columns 8 to 11 in the same layout as the manual settings in
        // columns 4 to 7.
        final EmergencySettingsRoomEntity.PanicSettings _tmp_6 = value.getAutomationPanic();
        if (_tmp_6 != null) {
          final int _tmp_7 = _tmp_6.isSirensEnabled() ? 1 : 0;
          stmt.bindLong(8, _tmp_7);
          final int _tmp_8 = _tmp_6.isProfessionalMonitoringEnabled() ? 1 : 0;
          stmt.bindLong(9, _tmp_8);
          final String _tmp_9 = __converters.fromListOfStringsToString(_tmp_6.getEnabledLights());
          if (_tmp_9 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_9);
          }
          stmt.bindLong(11, _tmp_6.getDurationSeconds());
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
  }

  @Override
  public Object saveEmergencySettings(final EmergencySettingsRoomEntity settings,
      final Continuation<? super Unit> completion) {
    // Passing true makes Room run this write on its transaction executor; the Unit result is
    // delivered through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction in the finally block commits only when setTransactionSuccessful was
        // reached, so if insert throws the row change is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfEmergencySettingsRoomEntity.insert(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, completion);
  }

  @Override
  public Object getEmergencySettings(final String locationId,
      final Continuation<? super EmergencySettingsRoomEntity> completion) {
    final String _sql = "SELECT * FROM EmergencySettings WHERE locationId = ?";
    // Acquired with room for one argument; it is released in the finally block at the end of the
    // read so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ID binds NULL, and in SQL "locationId = NULL" matches no row, so that call returns
    // null.
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    // Lets cancellation of the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EmergencySettingsRoomEntity>() {
      @Override
      public EmergencySettingsRoomEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are resolved by name, so the order of the columns returned by SELECT * does
          // not matter; a missing column throws here before any row is read.
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfSirensDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "sirens_durationSeconds");
          final int _cursorIndexOfSirensSirenDevices = CursorUtil.getColumnIndexOrThrow(_cursor, "sirens_sirenDevices");
          final int _cursorIndexOfManualIsSirensEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_isSirensEnabled");
          final int _cursorIndexOfManualIsProfessionalMonitoringEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_isProfessionalMonitoringEnabled");
          final int _cursorIndexOfManualEnabledLights = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_enabledLights");
          final int _cursorIndexOfManualDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_durationSeconds");
          final int _cursorIndexOfAutomationIsSirensEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_isSirensEnabled");
          final int _cursorIndexOfAutomationIsProfessionalMonitoringEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_isProfessionalMonitoringEnabled");
          final int _cursorIndexOfAutomationEnabledLights = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_enabledLights");
          final int _cursorIndexOfAutomationDurationSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "automation_durationSeconds");
          final EmergencySettingsRoomEntity _result;
          // Only the first row is used; when no row matches, the result is null, for example for
          // an unknown locationId.
          if (_cursor.moveToFirst()) {
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final EmergencySettingsRoomEntity.SirensSettings _tmpSirens;
            final int _tmpDurationSeconds;
            // Read as a primitive with no NULL check, unlike the string columns.
            _tmpDurationSeconds = _cursor.getInt(_cursorIndexOfSirensDurationSeconds);
            final List<String> _tmpSirenDevices;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSirensSirenDevices)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSirensSirenDevices);
            }
            // The converter receives null when the column is NULL and decides what list, if any,
            // that becomes.
            _tmpSirenDevices = __converters.fromStringToListOfStrings(_tmp);
            // The sirens object is always built, even when both of its columns are NULL.
            _tmpSirens = new EmergencySettingsRoomEntity.SirensSettings(_tmpDurationSeconds,_tmpSirenDevices);
            final EmergencySettingsRoomEntity.PanicSettings _tmpManualPanic;
            final boolean _tmpIsSirensEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfManualIsSirensEnabled);
            // Any non-zero value is true, so a stored 1 or 2 both give true and only 0 gives
            // false.
            _tmpIsSirensEnabled = _tmp_1 != 0;
            final boolean _tmpIsProfessionalMonitoringEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfManualIsProfessionalMonitoringEnabled);
            _tmpIsProfessionalMonitoringEnabled = _tmp_2 != 0;
            final List<String> _tmpEnabledLights;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfManualEnabledLights)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfManualEnabledLights);
            }
            _tmpEnabledLights = __converters.fromStringToListOfStrings(_tmp_3);
            final int _tmpDurationSeconds_1;
            _tmpDurationSeconds_1 = _cursor.getInt(_cursorIndexOfManualDurationSeconds);
            // Arguments follow the PanicSettings constructor order: sirens flag, monitoring flag,
            // lights, duration.
            _tmpManualPanic = new EmergencySettingsRoomEntity.PanicSettings(_tmpIsSirensEnabled,_tmpIsProfessionalMonitoringEnabled,_tmpEnabledLights,_tmpDurationSeconds_1);
            final EmergencySettingsRoomEntity.PanicSettings _tmpAutomationPanic;
            final boolean _tmpIsSirensEnabled_1;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfAutomationIsSirensEnabled);
            _tmpIsSirensEnabled_1 = _tmp_4 != 0;
            final boolean _tmpIsProfessionalMonitoringEnabled_1;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAutomationIsProfessionalMonitoringEnabled);
            _tmpIsProfessionalMonitoringEnabled_1 = _tmp_5 != 0;
            final List<String> _tmpEnabledLights_1;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfAutomationEnabledLights)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfAutomationEnabledLights);
            }
            _tmpEnabledLights_1 = __converters.fromStringToListOfStrings(_tmp_6);
            final int _tmpDurationSeconds_2;
            _tmpDurationSeconds_2 = _cursor.getInt(_cursorIndexOfAutomationDurationSeconds);
            // Built from the automation_ columns exactly as the manual settings were built from
            // the manual_ columns.
            _tmpAutomationPanic = new EmergencySettingsRoomEntity.PanicSettings(_tmpIsSirensEnabled_1,_tmpIsProfessionalMonitoringEnabled_1,_tmpEnabledLights_1,_tmpDurationSeconds_2);
            // Combines the location ID with the three nested settings objects read above.
            _result = new EmergencySettingsRoomEntity(_tmpLocationId,_tmpSirens,_tmpManualPanic,_tmpAutomationPanic);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even when reading or converting throws, so the cursor is never left open and the
          // statement is always released.
          _cursor.close();
          _statement.release();
        }
      }
    }, completion);
  }

  // Returns an empty list: the only converter this class uses is the Converters instance it
  // creates itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
