/*
 * Runs the SQL for the TransactionalLogEvent table through Room. One insertion adapter and three
 * shared delete statements are built once in the constructor and reused on every call, while the
 * three reads acquire a pooled query per call. Each method hands a Callable to
 * CoroutinesRoom.execute, and each write wraps its work in beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception rolls it back. The two list reads
 * map every cursor row into a TransactionalLogEventEntity and return rows ordered by id.
 * insertEventsWithLimit alone goes through withTransaction to the interface's default body instead
 * of running SQL here.
 */
package com.lansalor.transactionallog.data.local.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the TransactionalLogEvent table; the SQL comes from TransactionalLogDao's
 * annotations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransactionalLogDao_Impl implements TransactionalLogDao {
  // The database every statement and transaction here runs against; the adapter and shared
  // statements below are bound to it at construction.
  private final RoomDatabase __db;

  // Compiles the INSERT once and binds one entity per row; insertEvents uses it for a whole array.
  private final EntityInsertionAdapter<TransactionalLogEventEntity> __insertionAdapterOfTransactionalLogEventEntity;

  // A SharedSQLiteStatement hands out its compiled statement through acquire and takes it back
  // through release, which each delete method does in an outer finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;

  // Backs deleteOldestEvents; its single parameter becomes the LIMIT of the id subquery.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldestEvents;

  // Backs deleteEventsWithTransactionId; its single parameter is compared with transactionId using
  // =.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEventsWithTransactionId;

  public TransactionalLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    __insertionAdapterOfTransactionalLogEventEntity = new EntityInsertionAdapter<TransactionalLogEventEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE drops a row whose id clashes with a stored one. An id of 0 binds NULL, so
        // SQLite assigns the next id.
        return "INSERT OR IGNORE INTO `TransactionalLogEvent` (`id`,`logLevelName`,`time`,`message`,`transactionId`,`tag`,`customerId`,`serialNumber`,`eventType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final TransactionalLogEventEntity value) {
        // Placeholder indexes follow the column list: 1 id, 2 logLevelName, 3 time, 4 message, 5
        // transactionId, 6 tag, 7 customerId, 8 serialNumber, 9 eventType. id and time are
        // primitives and are always bound as numbers.
        stmt.bindLong(1, value.getId());
        // Each nullable String column binds NULL instead of text when the property is null, so
        // null survives the round trip and reads back as null in the list queries.
        if (value.getLogLevelName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLogLevelName());
        }
        stmt.bindLong(3, value.getTime());
        if (value.getMessage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessage());
        }
        if (value.getTransactionId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTransactionId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTag());
        }
        if (value.getCustomerId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCustomerId());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSerialNumber());
        }
        if (value.getEventType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getEventType());
        }
      }
    };
    __preparedStmtOfDeleteAllEvents = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "Delete From TransactionalLogEvent";
        return _query;
      }
    };
    __preparedStmtOfDeleteOldestEvents = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The subquery picks the lowest ids first. Example: with ids 5 to 14 stored, a limit of 3
        // deletes 5, 6 and 7. A limit of 0 deletes nothing, and a negative limit removes every row
        // because SQLite treats it as no limit.
        final String _query = "Delete From TransactionalLogEvent Where id in (Select id From TransactionalLogEvent Order By id Limit ?)";
        return _query;
      }
    };
    __preparedStmtOfDeleteEventsWithTransactionId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Equality with a bound NULL is never true in SQL, so a null transactionId deletes no
        // rows.
        final String _query = "Delete From TransactionalLogEvent Where transactionId=?";
        return _query;
      }
    };
  }

  @Override
  public Object insertEvents(final TransactionalLogEventEntity[] events,
      final Continuation<? super Unit> $completion) {
    // true marks the block as a transactional write, so Room runs it on its transaction dispatcher
    // instead of the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole array is inserted in one transaction. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the call.
        // Rows dropped by OR IGNORE do not throw, so they do not abort the batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfTransactionalLogEventEntity.insert(events);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertEventsWithLimit(final long maxEntitiesCount,
      final TransactionalLogEventEntity[] eventsToInsert,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default body in one transaction, so the count, the delete and the
    // insert see the same rows.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
      // Passes this DAO as the receiver, so any DAO calls the default body makes go through the
      // methods of this class and join the surrounding transaction.
      return TransactionalLogDao.DefaultImpls.insertEventsWithLimit(TransactionalLogDao_Impl.this, maxEntitiesCount, eventsToInsert, __cont);
    }, $completion);
  }

  @Override
  public Object deleteAllEvents(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the shared slot whether the delete commits or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEvents.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows is discarded. An empty table still completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllEvents.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOldestEvents(final long eventsToDeleteCount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldestEvents.acquire();
        int _argIndex = 1;
        // The limit is bound before the try, and its value reaches the subquery's LIMIT; see the
        // query above for how 0 and negative values behave.
        _stmt.bindLong(_argIndex, eventsToDeleteCount);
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
          __preparedStmtOfDeleteOldestEvents.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEventsWithTransactionId(final String transactionId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEventsWithTransactionId.acquire();
        int _argIndex = 1;
        // null binds NULL, which matches no rows, so the call completes with nothing deleted.
        if (transactionId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, transactionId);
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
          __preparedStmtOfDeleteEventsWithTransactionId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllEvents(final Continuation<? super List<TransactionalLogEventEntity>> $completion) {
    final String _sql = "Select * From TransactionalLogEvent Order By id";
    // Takes a pooled query with no arguments. It is returned with release in the finally below,
    // after the cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancellation of the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a plain read that is not run as a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TransactionalLogEventEntity>>() {
      @Override
      @NonNull
      public List<TransactionalLogEventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws
          // IllegalArgumentException instead of silently reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "logLevelName");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          // Sized from the row count; an empty table gives an empty list, never null.
          final List<TransactionalLogEventEntity> _result = new ArrayList<TransactionalLogEventEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TransactionalLogEventEntity _item;
            final long _tmpId;
            // id and time are read with getLong and are not null-checked, unlike the String
            // columns below.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLogLevelName;
            if (_cursor.isNull(_cursorIndexOfLogLevelName)) {
              _tmpLogLevelName = null;
            } else {
              _tmpLogLevelName = _cursor.getString(_cursorIndexOfLogLevelName);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpTransactionId;
            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
              _tmpTransactionId = null;
            } else {
              _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            }
            final String _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getString(_cursorIndexOfTag);
            }
            final String _tmpCustomerId;
            if (_cursor.isNull(_cursorIndexOfCustomerId)) {
              _tmpCustomerId = null;
            } else {
              _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
            }
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            // The constructor argument order matches the column order used by the insert, so a row
            // read back carries the same field values it was written with.
            _item = new TransactionalLogEventEntity(_tmpId,_tmpLogLevelName,_tmpTime,_tmpMessage,_tmpTransactionId,_tmpTag,_tmpCustomerId,_tmpSerialNumber,_tmpEventType);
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

  @Override
  public Object getEventsCount(final Continuation<? super Long> $completion) {
    // Count(id) counts rows whose id is not NULL; on an empty table it still yields one row
    // holding 0.
    final String _sql = "Select Count(id) From TransactionalLogEvent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An aggregate returns one row, so the 0L branch covers only a cursor that comes back
          // with none.
          if (_cursor.moveToFirst()) {
            final long _tmp;
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getEventsWithTransactionId(final String transactionId,
      final Continuation<? super List<TransactionalLogEventEntity>> $completion) {
    // Order By id gives the same oldest-first order that getAllEvents uses, restricted to one
    // transaction id.
    final String _sql = "Select * From TransactionalLogEvent Where transactionId=? Order By id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound now, at call time, before the query is scheduled. A null argument
    // matches no rows and yields an empty list.
    if (transactionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TransactionalLogEventEntity>>() {
      @Override
      @NonNull
      public List<TransactionalLogEventEntity> call() throws Exception {
        // Same per-row mapping as getAllEvents, applied only to the filtered cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogLevelName = CursorUtil.getColumnIndexOrThrow(_cursor, "logLevelName");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTransactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionId");
          final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
          final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final List<TransactionalLogEventEntity> _result = new ArrayList<TransactionalLogEventEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TransactionalLogEventEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpLogLevelName;
            if (_cursor.isNull(_cursorIndexOfLogLevelName)) {
              _tmpLogLevelName = null;
            } else {
              _tmpLogLevelName = _cursor.getString(_cursorIndexOfLogLevelName);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final String _tmpTransactionId;
            if (_cursor.isNull(_cursorIndexOfTransactionId)) {
              _tmpTransactionId = null;
            } else {
              _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            }
            final String _tmpTag;
            if (_cursor.isNull(_cursorIndexOfTag)) {
              _tmpTag = null;
            } else {
              _tmpTag = _cursor.getString(_cursorIndexOfTag);
            }
            final String _tmpCustomerId;
            if (_cursor.isNull(_cursorIndexOfCustomerId)) {
              _tmpCustomerId = null;
            } else {
              _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
            }
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final String _tmpEventType;
            if (_cursor.isNull(_cursorIndexOfEventType)) {
              _tmpEventType = null;
            } else {
              _tmpEventType = _cursor.getString(_cursorIndexOfEventType);
            }
            _item = new TransactionalLogEventEntity(_tmpId,_tmpLogLevelName,_tmpTime,_tmpMessage,_tmpTransactionId,_tmpTag,_tmpCustomerId,_tmpSerialNumber,_tmpEventType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor and the pooled query are both freed whether the mapping finished or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because the entity's columns are all long or String, so no type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
