/*
 * Stores dashboards and their ordered widgets in SQLite through Room, and reads them back. Each
 * write wraps an insertion adapter, the update adapter or the shared delete statement in a
 * transaction and runs it through CoroutinesRoom.execute. Each read binds its argument to a pooled
 * RoomSQLiteQuery, maps cursor rows into DashboardRoomItem or WidgetRoomItem objects, then
 * releases the query. Widget size and characteristic are kept as enum name strings, converted both
 * ways by the private helpers at the bottom. The adapters and the delete statement are built once
 * in the constructor and shared by every call made on this instance.
 */
package com.lansalor.dashboard.database;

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

import com.lansalor.dashboard.data.WidgetCharacteristic;
import com.lansalor.dashboard.data.WidgetSize;
import com.lansalor.dashboard.data.storage.DashboardRoomItem;
import com.lansalor.dashboard.data.storage.WidgetRoomItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DashboardDatabaseDao_Impl implements DashboardDatabaseDao {
  // Database every adapter, statement and query of this instance runs against; transactions are
  // begun and ended on it.
  private final RoomDatabase __db;

  // Compiled once and reused for each dashboard insert; it binds fields in the column order of its
  // SQL.
  private final EntityInsertionAdapter<DashboardRoomItem> __insertionAdapterOfDashboardRoomItem;

  private final EntityInsertionAdapter<WidgetRoomItem> __insertionAdapterOfWidgetRoomItem;

  // Issues one UPDATE per item, matching rows by widgetId.
  private final EntityDeletionOrUpdateAdapter<WidgetRoomItem> __updateAdapterOfWidgetRoomItem;

  // One compiled DELETE shared between calls; a caller must acquire it, bind, execute and release
  // it so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWidgetsOnDashboard;

  // Builds every adapter against the same database, so all of them share its connection pool and
  // transactions.
  public DashboardDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDashboardRoomItem = new EntityInsertionAdapter<DashboardRoomItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on a unique or primary key is deleted and the new
        // row written in its place, so re-inserting a dashboard overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `Dashboard` (`dashboardId`,`uuid`,`locationId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DashboardRoomItem value) {
        // bindString cannot take a null, so each nullable field is bound as SQL NULL instead;
        // positions 1 to 3 must match the column list in the query above.
        if (value.getDashboardId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDashboardId());
        }
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocationId());
        }
      }
    };
    this.__insertionAdapterOfWidgetRoomItem = new EntityInsertionAdapter<WidgetRoomItem>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict rule as the dashboard insert; `index` is backquoted because
        // INDEX is an SQL keyword.
        return "INSERT OR REPLACE INTO `Widgets` (`widgetId`,`dashboardId`,`index`,`deviceUniqueId`,`size`,`characteristic`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetRoomItem value) {
        if (value.getWidgetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWidgetId());
        }
        if (value.getDashboardId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDashboardId());
        }
        // The index is a primitive int, so it needs no null branch and is bound as a long.
        stmt.bindLong(3, value.getIndex());
        if (value.getDeviceUniqueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceUniqueId());
        }
        if (value.getSize() == null) {
          stmt.bindNull(5);
        } else {
          // Enums are stored as their constant names, so WidgetSize.SMALL_WIDE is written as the
          // text "SMALL_WIDE"; renaming a constant leaves old rows unreadable.
          stmt.bindString(5, __WidgetSize_enumToString(value.getSize()));
        }
        if (value.getCharacteristic() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, __WidgetCharacteristic_enumToString(value.getCharacteristic()));
        }
      }
    };
    this.__updateAdapterOfWidgetRoomItem = new EntityDeletionOrUpdateAdapter<WidgetRoomItem>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE deletes any other row whose unique key would clash with the new values
        // instead of aborting the update.
        return "UPDATE OR REPLACE `Widgets` SET `widgetId` = ?,`dashboardId` = ?,`index` = ?,`deviceUniqueId` = ?,`size` = ?,`characteristic` = ? WHERE `widgetId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WidgetRoomItem value) {
        if (value.getWidgetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWidgetId());
        }
        if (value.getDashboardId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDashboardId());
        }
        stmt.bindLong(3, value.getIndex());
        if (value.getDeviceUniqueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDeviceUniqueId());
        }
        if (value.getSize() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, __WidgetSize_enumToString(value.getSize()));
        }
        if (value.getCharacteristic() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, __WidgetCharacteristic_enumToString(value.getCharacteristic()));
        }
        // Position 7 is the WHERE argument and receives widgetId again, so SET and WHERE use the
        // same id; this path can update a widget's fields but cannot change its id.
        if (value.getWidgetId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getWidgetId());
        }
      }
    };
    this.__preparedStmtOfDeleteWidgetsOnDashboard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A dashboardId bound as NULL matches no rows here, because `= NULL` is never true in SQL.
        final String _query = "DELETE FROM Widgets where dashboardId = ?";
        return _query;
      }
    };
  }

  // Seen from Java, this suspend function returns either Unit or the coroutine suspension marker;
  // the true argument asks Room to run the block as a transaction.
  @Override
  public Object insertDashboard(final DashboardRoomItem dashboard, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The order matters: endTransaction commits only if setTransactionSuccessful ran, so an
        // exception from insert skips that call and the write rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDashboardRoomItem.insert(dashboard);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts one widget with the same transaction pattern as insertDashboard.
  @Override
  public Object insertWidget(final WidgetRoomItem widget, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWidgetRoomItem.insert(widget);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts a whole list inside a single transaction.
  @Override
  public Object insertWidgets(final List<WidgetRoomItem> widget, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows go in one transaction: if any row fails, none of the list is kept; an empty
          // list commits with no change.
          __insertionAdapterOfWidgetRoomItem.insert(widget);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Updates each item by its widgetId within one transaction.
  @Override
  public Object updateWidgets(final List<WidgetRoomItem> items, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per item; an item whose widgetId matches no row
          // changes nothing, and the count of affected rows is discarded.
          __updateAdapterOfWidgetRoomItem.handleMultiple(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteWidgetsOnDashboard(final String dashboardId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction opens and is released
        // in the finally block, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWidgetsOnDashboard.acquire();
        int _argIndex = 1;
        if (dashboardId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dashboardId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction so the statement is not handed to another caller while
          // this transaction is still open.
          __preparedStmtOfDeleteWidgetsOnDashboard.release(_stmt);
        }
      }
    }, continuation);
  }

  // Looks up one dashboard by id, returning null when no row matches.
  @Override
  public Object getDashboard(final String dashboardId, Continuation<? super DashboardRoomItem> continuation) {
    final String _sql = "SELECT * FROM Dashboard WHERE dashboardId = ?";
    // Takes a query from Room's pool with room for exactly one argument; it must be released once
    // reading ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dashboardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dashboardId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DashboardRoomItem>() {
      @Override
      public DashboardRoomItem call() throws Exception {
        // The false argument tells DBUtil not to copy the cursor into memory first; rows are read
        // straight from it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name, so a result missing one of these columns throws
          // before any row is read.
          final int _cursorIndexOfDashboardId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardId");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final DashboardRoomItem _result;
          // Only the first row is used: no row yields null, and extra matching rows are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpDashboardId;
            if (_cursor.isNull(_cursorIndexOfDashboardId)) {
              _tmpDashboardId = null;
            } else {
              _tmpDashboardId = _cursor.getString(_cursorIndexOfDashboardId);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            // The constructor takes the fields in the order dashboardId, uuid, locationId.
            _result = new DashboardRoomItem(_tmpDashboardId,_tmpUuid,_tmpLocationId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query returned to the pool even when mapping throws; the
          // query must not be used after this.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Same mapping as getDashboard but filtered by locationId; if two dashboards share a locationId,
  // only the first row SQLite returns is given back.
  @Override
  public Object getDashboardByLocationId(final String locationId,
      Continuation<? super DashboardRoomItem> continuation) {
    final String _sql = "SELECT * FROM Dashboard WHERE locationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DashboardRoomItem>() {
      @Override
      public DashboardRoomItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDashboardId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardId");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final DashboardRoomItem _result;
          if(_cursor.moveToFirst()) {
            final String _tmpDashboardId;
            if (_cursor.isNull(_cursorIndexOfDashboardId)) {
              _tmpDashboardId = null;
            } else {
              _tmpDashboardId = _cursor.getString(_cursorIndexOfDashboardId);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            _result = new DashboardRoomItem(_tmpDashboardId,_tmpUuid,_tmpLocationId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reads every widget of one dashboard as a list, empty when none match.
  @Override
  public Object getWidgetsAtDashboard(final String dashboardId,
      Continuation<? super List<WidgetRoomItem>> continuation) {
    // Sorting on `index` makes list order follow the stored position: rows with indexes 2, 0, 1
    // come back as 0, 1, 2; equal indexes have no fixed order between them.
    final String _sql = "SELECT * FROM Widgets WHERE dashboardId = ? ORDER BY `index` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dashboardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dashboardId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WidgetRoomItem>>() {
      @Override
      public List<WidgetRoomItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
          final int _cursorIndexOfDashboardId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardId");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfDeviceUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUniqueId");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfCharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "characteristic");
          // The list is sized from the row count so adding the rows does not grow it.
          final List<WidgetRoomItem> _result = new ArrayList<WidgetRoomItem>(_cursor.getCount());
          // moveToNext starts before the first row, so each row is visited once and an empty
          // result leaves the list empty.
          while(_cursor.moveToNext()) {
            final WidgetRoomItem _item;
            final String _tmpWidgetId;
            if (_cursor.isNull(_cursorIndexOfWidgetId)) {
              _tmpWidgetId = null;
            } else {
              _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
            }
            final String _tmpDashboardId;
            if (_cursor.isNull(_cursorIndexOfDashboardId)) {
              _tmpDashboardId = null;
            } else {
              _tmpDashboardId = _cursor.getString(_cursorIndexOfDashboardId);
            }
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final String _tmpDeviceUniqueId;
            if (_cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
              _tmpDeviceUniqueId = null;
            } else {
              _tmpDeviceUniqueId = _cursor.getString(_cursorIndexOfDeviceUniqueId);
            }
            final WidgetSize _tmpSize;
            // A stored size string that is not one of the known names makes the helper throw
            // IllegalArgumentException, which fails the whole read, not just this row.
            _tmpSize = __WidgetSize_stringToEnum(_cursor.getString(_cursorIndexOfSize));
            final WidgetCharacteristic _tmpCharacteristic;
            _tmpCharacteristic = __WidgetCharacteristic_stringToEnum(_cursor.getString(_cursorIndexOfCharacteristic));
            _item = new WidgetRoomItem(_tmpWidgetId,_tmpDashboardId,_tmpIndex,_tmpDeviceUniqueId,_tmpSize,_tmpCharacteristic);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns a Flow that re-runs the query and emits a fresh list each time Room reports the
  // Widgets table changed.
  @Override
  public Flow<List<WidgetRoomItem>> getWidgetsAtDashboardLive(final String dashboardId) {
    final String _sql = "SELECT * FROM Widgets WHERE dashboardId = ? ORDER BY `index` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (dashboardId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dashboardId);
    }
    // Only Widgets is observed, so writes to the Dashboard table alone trigger no new emission;
    // the callable runs once per invalidation.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"Widgets"}, new Callable<List<WidgetRoomItem>>() {
      @Override
      public List<WidgetRoomItem> call() throws Exception {
        // The query is not released after each run because the Flow reruns the same bound
        // statement on every change.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
          final int _cursorIndexOfDashboardId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardId");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfDeviceUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUniqueId");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfCharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "characteristic");
          final List<WidgetRoomItem> _result = new ArrayList<WidgetRoomItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WidgetRoomItem _item;
            final String _tmpWidgetId;
            if (_cursor.isNull(_cursorIndexOfWidgetId)) {
              _tmpWidgetId = null;
            } else {
              _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
            }
            final String _tmpDashboardId;
            if (_cursor.isNull(_cursorIndexOfDashboardId)) {
              _tmpDashboardId = null;
            } else {
              _tmpDashboardId = _cursor.getString(_cursorIndexOfDashboardId);
            }
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final String _tmpDeviceUniqueId;
            if (_cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
              _tmpDeviceUniqueId = null;
            } else {
              _tmpDeviceUniqueId = _cursor.getString(_cursorIndexOfDeviceUniqueId);
            }
            final WidgetSize _tmpSize;
            _tmpSize = __WidgetSize_stringToEnum(_cursor.getString(_cursorIndexOfSize));
            final WidgetCharacteristic _tmpCharacteristic;
            _tmpCharacteristic = __WidgetCharacteristic_stringToEnum(_cursor.getString(_cursorIndexOfCharacteristic));
            _item = new WidgetRoomItem(_tmpWidgetId,_tmpDashboardId,_tmpIndex,_tmpDeviceUniqueId,_tmpSize,_tmpCharacteristic);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because it stays bound
      // for every rerun of the Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads all widgets of all dashboards, with the same row mapping as getWidgetsAtDashboard.
  @Override
  public Object getWidgets(Continuation<? super List<WidgetRoomItem>> continuation) {
    // No ORDER BY here, so the list comes back in whatever order SQLite yields, not sorted by
    // dashboard or index.
    final String _sql = "SELECT * FROM Widgets";
    // Zero argument slots, as this query binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<WidgetRoomItem>>() {
      @Override
      public List<WidgetRoomItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetId");
          final int _cursorIndexOfDashboardId = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardId");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
          final int _cursorIndexOfDeviceUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceUniqueId");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfCharacteristic = CursorUtil.getColumnIndexOrThrow(_cursor, "characteristic");
          final List<WidgetRoomItem> _result = new ArrayList<WidgetRoomItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WidgetRoomItem _item;
            final String _tmpWidgetId;
            if (_cursor.isNull(_cursorIndexOfWidgetId)) {
              _tmpWidgetId = null;
            } else {
              _tmpWidgetId = _cursor.getString(_cursorIndexOfWidgetId);
            }
            final String _tmpDashboardId;
            if (_cursor.isNull(_cursorIndexOfDashboardId)) {
              _tmpDashboardId = null;
            } else {
              _tmpDashboardId = _cursor.getString(_cursorIndexOfDashboardId);
            }
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final String _tmpDeviceUniqueId;
            if (_cursor.isNull(_cursorIndexOfDeviceUniqueId)) {
              _tmpDeviceUniqueId = null;
            } else {
              _tmpDeviceUniqueId = _cursor.getString(_cursorIndexOfDeviceUniqueId);
            }
            final WidgetSize _tmpSize;
            _tmpSize = __WidgetSize_stringToEnum(_cursor.getString(_cursorIndexOfSize));
            final WidgetCharacteristic _tmpCharacteristic;
            _tmpCharacteristic = __WidgetCharacteristic_stringToEnum(_cursor.getString(_cursorIndexOfCharacteristic));
            _item = new WidgetRoomItem(_tmpWidgetId,_tmpDashboardId,_tmpIndex,_tmpDeviceUniqueId,_tmpSize,_tmpCharacteristic);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because the enum columns are handled by the private helpers below rather
  // than by separate converter classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each WidgetSize constant to its exact name; null maps to null, and the default branch
  // throws only if the enum holds a constant not listed here.
  private String __WidgetSize_enumToString(final WidgetSize _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case X_LARGE: return "X_LARGE";
      case LARGE: return "LARGE";
      case MEDIUM: return "MEDIUM";
      case SMALL: return "SMALL";
      case SMALL_WIDE: return "SMALL_WIDE";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Same name mapping for WidgetCharacteristic; a constant added to the enum without a case here
  // throws when written.
  private String __WidgetCharacteristic_enumToString(final WidgetCharacteristic _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case CAMERA_STREAMING: return "CAMERA_STREAMING";
      case CAMERA_STATUS: return "CAMERA_STATUS";
      case ACCESS: return "ACCESS";
      case MOTION: return "MOTION";
      case WATER_LEAK: return "WATER_LEAK";
      case BRIGHTNESS: return "BRIGHTNESS";
      case SMOKE: return "SMOKE";
      case TEMPERATURE: return "TEMPERATURE";
      case AIR_QUALITY: return "AIR_QUALITY";
      case HUMIDITY: return "HUMIDITY";
      case LIGHT: return "LIGHT";
      case FLOODLIGHT: return "FLOODLIGHT";
      case DOOR_LOCK: return "DOOR_LOCK";
      case GARAGE_DOOR: return "GARAGE_DOOR";
      case THERMOSTAT: return "THERMOSTAT";
      case SIREN: return "SIREN";
      case KEYPAD: return "KEYPAD";
      case CUSTOM: return "CUSTOM";
      case UNKNOWN: return "UNKNOWN";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Matching is exact and case-sensitive: "SMALL" gives WidgetSize.SMALL, while "small" or any
  // other unlisted text throws IllegalArgumentException; null gives null.
  private WidgetSize __WidgetSize_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "X_LARGE": return WidgetSize.X_LARGE;
      case "LARGE": return WidgetSize.LARGE;
      case "MEDIUM": return WidgetSize.MEDIUM;
      case "SMALL": return WidgetSize.SMALL;
      case "SMALL_WIDE": return WidgetSize.SMALL_WIDE;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reverse of the characteristic writer with the same exact, case-sensitive rule, so every name
  // written above reads back to the same constant.
  private WidgetCharacteristic __WidgetCharacteristic_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case "CAMERA_STREAMING": return WidgetCharacteristic.CAMERA_STREAMING;
      case "CAMERA_STATUS": return WidgetCharacteristic.CAMERA_STATUS;
      case "ACCESS": return WidgetCharacteristic.ACCESS;
      case "MOTION": return WidgetCharacteristic.MOTION;
      case "WATER_LEAK": return WidgetCharacteristic.WATER_LEAK;
      case "BRIGHTNESS": return WidgetCharacteristic.BRIGHTNESS;
      case "SMOKE": return WidgetCharacteristic.SMOKE;
      case "TEMPERATURE": return WidgetCharacteristic.TEMPERATURE;
      case "AIR_QUALITY": return WidgetCharacteristic.AIR_QUALITY;
      case "HUMIDITY": return WidgetCharacteristic.HUMIDITY;
      case "LIGHT": return WidgetCharacteristic.LIGHT;
      case "FLOODLIGHT": return WidgetCharacteristic.FLOODLIGHT;
      case "DOOR_LOCK": return WidgetCharacteristic.DOOR_LOCK;
      case "GARAGE_DOOR": return WidgetCharacteristic.GARAGE_DOOR;
      case "THERMOSTAT": return WidgetCharacteristic.THERMOSTAT;
      case "SIREN": return WidgetCharacteristic.SIREN;
      case "KEYPAD": return WidgetCharacteristic.KEYPAD;
      case "CUSTOM": return WidgetCharacteristic.CUSTOM;
      case "UNKNOWN": return WidgetCharacteristic.UNKNOWN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
