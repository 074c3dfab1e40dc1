/*
 * Stores and reads feed events, per-day calendar markers and per-location filter records in three
 * SQLite tables through Room. The constructor prepares insert and update adapters and shared
 * delete statements once. Each write then runs on a coroutine inside its own transaction. Reads
 * come in four shapes: one-shot suspend queries, blocking counts and lists, Flows that re-run when
 * their table changes, and PagingSources over the event table. Event rows are written through one
 * fixed 31-column order and read back by column name, with four media columns folded into an
 * optional MediaMeta.
 */
package com.lansalor.feed.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lansalor.feed.database.model.CalendarEvent;
import com.lansalor.feed.database.model.Event;
import com.lansalor.feed.database.model.Filter;
import com.lansalor.feed.database.model.MediaMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO implementation for the event, CalendarEvent and filter tables. Suspend methods run
 * through CoroutinesRoom and observed queries return Flows. The plain int and List methods block
 * the calling thread.
 */
@SuppressWarnings("unchecked")
public final class FeedDatabaseDao_Impl implements FeedDatabaseDao {
  /**
   * The single database that every adapter, shared statement and query in this class runs against.
   * Each transaction opened here is begun and ended on it.
   */
  private final RoomDatabase db;

  /**
   * Writes whole Event objects with INSERT OR REPLACE. Both insertEvent and insertAll go through
   * it, so both overwrite on a key conflict instead of failing.
   */
  private final EntityInsertionAdapter<Event> __insertionAdapterOfEvent;

  /**
   * Writes CalendarEvent rows for insertAllCalendarEvents. A row that clashes on a key replaces
   * the existing one.
   */
  private final EntityInsertionAdapter<CalendarEvent> __insertionAdapterOfCalendarEvent;

  /**
   * Writes Filter rows for insertFilter. Its SQL turns an id of 0 into NULL before storing.
   */
  private final EntityInsertionAdapter<Filter> __insertionAdapterOfFilter;

  /**
   * Rewrites every Event column of the row whose feedId equals the object's own feedId. Used by
   * updateEvent.
   */
  private final EntityDeletionOrUpdateAdapter<Event> __updateAdapterOfEvent;

  /**
   * Rewrites the Filter row matched by id. Used by updateFilter.
   */
  private final EntityDeletionOrUpdateAdapter<Filter> __updateAdapterOfFilter;

  /**
   * Each SharedSQLiteStatement holds one compiled statement that callers acquire, bind, execute
   * and release. While one caller holds it, a second acquire gets a separately compiled statement,
   * so every acquire must be paired with a release to let the cached one be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCalendarEvents;

  /**
   * Parameterised delete; the deviceId is bound afresh on each call before executing.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCalendarEventsByDeviceId;

  /**
   * Parameterless delete, so it is executed straight after acquire with no binding step.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCalendarEventsWithEmptyDeviceId;

  /**
   * Deletes by feedId; bound per call in deleteEvent.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEvent;

  /**
   * Clears the event table only; CalendarEvent and filter rows are kept.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds every adapter and shared statement over the given database without running any SQL.
   * Each createQuery only supplies the text that Room compiles when the statement is first
   * acquired.
   */
  public FeedDatabaseDao_Impl(RoomDatabase database) {
    this.db = database;
    // Binds an Event to the 31 placeholders in the column order of createQuery. Position n in bind
    // must refer to the same column as the n-th name in that list; if they drift apart, values
    // land in the wrong columns with no error raised.
    this.__insertionAdapterOfEvent = new EntityInsertionAdapter<Event>(database) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes with an existing row on a primary or unique
        // key deletes the old row and inserts this one, so re-inserting a known event overwrites
        // it.
        return "INSERT OR REPLACE INTO `event` (`feedId`,`eventId`,`locationId`,`utcCreatedDate`,`localCreatedDate`,`date`,`timeZone`,`deviceId`,`modelId`,`type`,`name`,`activeMode`,`state`,`degreeC`,`profile`,`duration`,`objCategory`,`contentType`,`contentSize`,`contentUrl`,`thumbnailType`,`thumbnailSize`,`thumbnailUrl`,`hideForMe`,`hideForOthers`,`xCloudId`,`donated`,`bitRate`,`codecTagString`,`height`,`width`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable reference goes through either bindNull or a typed bind, because a null
      // cannot be passed to bindString or bindLong. Strings use bindString and the nullable
      // numbers use bindLong.
      @Override
      public void bind(SupportSQLiteStatement statement, Event value) {
        // feedId heads the column list and is also the column that updateEvent, deleteEvent,
        // deleteEvents and getEvent match on.
        if (value.getFeedId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFeedId());
        }
        if (value.getEventId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getEventId());
        }
        if (value.getLocationId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLocationId());
        }
        // utcCreatedDate is a primitive long on Event, so it is bound unconditionally and never
        // stored as NULL. The read paths likewise use getLong without a null test.
        statement.bindLong(4, value.getUtcCreatedDate());
        if (value.getLocalCreatedDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getLocalCreatedDate());
        }
        if (value.getDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getDate());
        }
        if (value.getTimeZone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTimeZone());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getDeviceId());
        }
        if (value.getModelId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getModelId());
        }
        if (value.getType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getType());
        }
        if (value.getName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getName());
        }
        if (value.getActiveMode() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getActiveMode());
        }
        if (value.getState() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getState());
        }
        if (value.getDegreeC() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getDegreeC());
        }
        if (value.getProfile() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getProfile());
        }
        if (value.getDuration() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getDuration());
        }
        if (value.getObjCategory() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getObjCategory());
        }
        if (value.getContentType() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getContentType());
        }
        // contentSize is a nullable number written with bindLong. On the way back, every read path
        // fetches it with getInt into an Integer.
        if (value.getContentSize() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.getContentSize());
        }
        if (value.getContentUrl() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getContentUrl());
        }
        if (value.getThumbnailType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getThumbnailType());
        }
        if (value.getThumbnailSize() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, value.getThumbnailSize());
        }
        if (value.getThumbnailUrl() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.getThumbnailUrl());
        }
        // The nullable Booleans are stored as integers: true becomes 1, false becomes 0 and null
        // stays NULL. For example, hideForMe = false binds 0 at position 24. The read paths turn
        // any nonzero integer back into true.
        final Integer _tmp;
        if (value.getHideForMe() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHideForMe() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp);
        }
        final Integer _tmp_1;
        if (value.getHideForOthers() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHideForOthers() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_1);
        }
        if (value.getXCloudId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, value.getXCloudId());
        }
        // donated follows the same 1, 0 or NULL rule as the two hide flags, at position 27.
        final Integer _tmp_2;
        if (value.getDonated() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDonated() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_2);
        }
        // The embedded MediaMeta fills columns 28 to 31. A null MediaMeta writes NULL into all
        // four, and so does a MediaMeta whose four fields are all null. The read paths cannot tell
        // these two apart and return a null MediaMeta for both.
        final MediaMeta _tmpMediaMeta = value.getMediaMeta();
        if (_tmpMediaMeta != null) {
          if (_tmpMediaMeta.getBitRate() == null) {
            statement.bindNull(28);
          } else {
            statement.bindLong(28, _tmpMediaMeta.getBitRate());
          }
          if (_tmpMediaMeta.getCodecTagString() == null) {
            statement.bindNull(29);
          } else {
            statement.bindString(29, _tmpMediaMeta.getCodecTagString());
          }
          if (_tmpMediaMeta.getHeight() == null) {
            statement.bindNull(30);
          } else {
            statement.bindLong(30, _tmpMediaMeta.getHeight());
          }
          if (_tmpMediaMeta.getWidth() == null) {
            statement.bindNull(31);
          } else {
            statement.bindLong(31, _tmpMediaMeta.getWidth());
          }
        } else {
          // All four slots are set to NULL explicitly rather than skipped. insert over a list
          // reuses one statement, and bindings stay until rebound, so an event without media must
          // not inherit the previous event's media values.
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
        }
      }
    };
    // Writes the three CalendarEvent columns. Null values are stored as NULL, not as empty
    // strings.
    this.__insertionAdapterOfCalendarEvent = new EntityInsertionAdapter<CalendarEvent>(database) {
      // CalendarEvent insert adapter. Its bind writes positions 1 to 3 in the order day, deviceId,
      // locationId.
      @Override
      public String createQuery() {
        // OR REPLACE makes a repeated row replace the one it clashes with on a key, so inserting
        // the same markers twice does not fail with a constraint error.
        return "INSERT OR REPLACE INTO `CalendarEvent` (`day`,`deviceId`,`locationId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CalendarEvent value) {
        if (value.getDay() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getDay());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getDeviceId());
        }
        if (value.getLocationId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLocationId());
        }
      }
    };
    // Filter insert adapter. It shares its column order with the update adapter below, minus the
    // WHERE key.
    this.__insertionAdapterOfFilter = new EntityInsertionAdapter<Filter>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) yields NULL when the bound id is 0 and yields the id itself otherwise. For
        // example, a Filter with id 0 is written with a NULL id, leaving the value to the table's
        // own rule for NULL keys. A Filter with id 7 is written as 7 and replaces any row that
        // clashes with it.
        return "INSERT OR REPLACE INTO `filter` (`id`,`locationId`,`timestamp`,`data`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Filter value) {
        // id and timestamp are primitives on Filter and are always bound. Only locationId and data
        // can become NULL.
        statement.bindLong(1, value.getId());
        if (value.getLocationId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getLocationId());
        }
        statement.bindLong(3, value.getTimestamp());
        if (value.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getData());
        }
      }
    };
    // UPDATE OR ABORT makes a constraint failure abort this statement and throw. The enclosing
    // transaction in updateEvent then rolls back.
    this.__updateAdapterOfEvent = new EntityDeletionOrUpdateAdapter<Event>(database) {
      @Override
      public String createQuery() {
        // There are 32 placeholders: positions 1 to 31 are the new column values in the same order
        // as the insert, and position 32 is the feedId in the WHERE clause.
        return "UPDATE OR ABORT `event` SET `feedId` = ?,`eventId` = ?,`locationId` = ?,`utcCreatedDate` = ?,`localCreatedDate` = ?,`date` = ?,`timeZone` = ?,`deviceId` = ?,`modelId` = ?,`type` = ?,`name` = ?,`activeMode` = ?,`state` = ?,`degreeC` = ?,`profile` = ?,`duration` = ?,`objCategory` = ?,`contentType` = ?,`contentSize` = ?,`contentUrl` = ?,`thumbnailType` = ?,`thumbnailSize` = ?,`thumbnailUrl` = ?,`hideForMe` = ?,`hideForOthers` = ?,`xCloudId` = ?,`donated` = ?,`bitRate` = ?,`codecTagString` = ?,`height` = ?,`width` = ? WHERE `feedId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Event value) {
        // The SET bindings repeat the insert adapter's mapping one for one. A column added or
        // renamed must be changed in both adapters and in every read path together.
        if (value.getFeedId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getFeedId());
        }
        if (value.getEventId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getEventId());
        }
        if (value.getLocationId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getLocationId());
        }
        statement.bindLong(4, value.getUtcCreatedDate());
        if (value.getLocalCreatedDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getLocalCreatedDate());
        }
        if (value.getDate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getDate());
        }
        if (value.getTimeZone() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTimeZone());
        }
        if (value.getDeviceId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getDeviceId());
        }
        if (value.getModelId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getModelId());
        }
        if (value.getType() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getType());
        }
        if (value.getName() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getName());
        }
        if (value.getActiveMode() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getActiveMode());
        }
        if (value.getState() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getState());
        }
        if (value.getDegreeC() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getDegreeC());
        }
        if (value.getProfile() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getProfile());
        }
        if (value.getDuration() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getDuration());
        }
        if (value.getObjCategory() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getObjCategory());
        }
        if (value.getContentType() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getContentType());
        }
        if (value.getContentSize() == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.getContentSize());
        }
        if (value.getContentUrl() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getContentUrl());
        }
        if (value.getThumbnailType() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.getThumbnailType());
        }
        if (value.getThumbnailSize() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, value.getThumbnailSize());
        }
        if (value.getThumbnailUrl() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.getThumbnailUrl());
        }
        final Integer _tmp;
        if (value.getHideForMe() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHideForMe() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp);
        }
        final Integer _tmp_1;
        if (value.getHideForOthers() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHideForOthers() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_1);
        }
        if (value.getXCloudId() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, value.getXCloudId());
        }
        final Integer _tmp_2;
        if (value.getDonated() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getDonated() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_2);
        }
        final MediaMeta _tmpMediaMeta = value.getMediaMeta();
        if (_tmpMediaMeta != null) {
          if (_tmpMediaMeta.getBitRate() == null) {
            statement.bindNull(28);
          } else {
            statement.bindLong(28, _tmpMediaMeta.getBitRate());
          }
          if (_tmpMediaMeta.getCodecTagString() == null) {
            statement.bindNull(29);
          } else {
            statement.bindString(29, _tmpMediaMeta.getCodecTagString());
          }
          if (_tmpMediaMeta.getHeight() == null) {
            statement.bindNull(30);
          } else {
            statement.bindLong(30, _tmpMediaMeta.getHeight());
          }
          if (_tmpMediaMeta.getWidth() == null) {
            statement.bindNull(31);
          } else {
            statement.bindLong(31, _tmpMediaMeta.getWidth());
          }
        } else {
          statement.bindNull(28);
          statement.bindNull(29);
          statement.bindNull(30);
          statement.bindNull(31);
        }
        // The WHERE key comes from the same getFeedId as position 1, so this adapter cannot move a
        // row to a new feedId. An Event whose feedId is in no row updates nothing. A null feedId
        // also matches no row, because NULL = NULL is not true in SQL.
        if (value.getFeedId() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, value.getFeedId());
        }
      }
    };
    // Filter update adapter, keyed on the Filter's own id.
    this.__updateAdapterOfFilter = new EntityDeletionOrUpdateAdapter<Filter>(database) {
      @Override
      public String createQuery() {
        // Positions 1 to 4 set the columns and position 5 is the WHERE id. Unlike the insert, an
        // id of 0 is not turned into NULL here, so it only updates a row whose id really is 0.
        return "UPDATE OR ABORT `filter` SET `id` = ?,`locationId` = ?,`timestamp` = ?,`data` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Filter value) {
        statement.bindLong(1, value.getId());
        if (value.getLocationId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getLocationId());
        }
        statement.bindLong(3, value.getTimestamp());
        if (value.getData() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getData());
        }
        // id is bound twice, as the new value and as the key, so an update always writes back the
        // same id it matched on.
        statement.bindLong(5, value.getId());
      }
    };
    // Removes every CalendarEvent row. Used only by the blocking deleteAllCalendarEvents().
    this.__preparedStmtOfDeleteAllCalendarEvents = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CalendarEvent";
        return _query;
      }
    };
    // Device-scoped CalendarEvent delete. Its single placeholder is bound in
    // deleteAllCalendarEvents(String).
    this.__preparedStmtOfDeleteAllCalendarEventsByDeviceId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CalendarEvent WHERE deviceId = ?";
        return _query;
      }
    };
    // Removes CalendarEvent rows whose deviceId compares equal to an empty value. Rows with a NULL
    // deviceId are not removed, because an equality test involving NULL is never true.
    this.__preparedStmtOfDeleteAllCalendarEventsWithEmptyDeviceId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CalendarEvent WHERE deviceId = \"\" ";
        return _query;
      }
    };
    // Deletes the event row or rows whose feedId equals the bound value.
    this.__preparedStmtOfDeleteEvent = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event WHERE feedId = ?";
        return _query;
      }
    };
    // Full event-table delete with no WHERE clause and no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event";
        return _query;
      }
    };
  }

  /**
   * The true flag hands the callable to Room's transaction dispatcher. Inside, the sequence begin,
   * setTransactionSuccessful, endTransaction commits only when insert returns normally. An
   * exception skips setTransactionSuccessful, so endTransaction rolls the insert back and the
   * exception reaches the suspended caller.
   */
  @Override
  public Object insertEvent(final Event event, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfEvent.insert(event);
          db.setTransactionSuccessful();
          // Unit.INSTANCE is the value the suspend function completes with; the inserted row id is
          // not returned.
          return Unit.INSTANCE;
        } finally {
          // endTransaction sits in finally so it runs on both success and failure. Without it, a
          // thrown insert would leave the transaction open on this connection.
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * The whole list is written in one transaction. If the third of five events fails, the two
   * already inserted are rolled back and none remain. An empty list commits an empty transaction.
   */
  @Override
  public Object insertAll(final List<Event> events, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // insert over an Iterable reuses one compiled statement for every element. This is why
          // bind rebinds all 31 positions for each event.
          __insertionAdapterOfEvent.insert(events);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * All CalendarEvent rows go in under one transaction, so a failure part way leaves the table
   * exactly as it was before the call.
   */
  @Override
  public Object insertAllCalendarEvents(final List<CalendarEvent> dates,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfCalendarEvent.insert(dates);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Inserts a single Filter in its own transaction. With id 0, the row receives a NULL id through
   * nullif in the adapter's SQL.
   */
  @Override
  public Object insertFilter(final Filter filter, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfFilter.insert(filter);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * handle returns the number of rows changed, but that count is dropped here. An update that
   * matches no feedId therefore completes normally with no signal to the caller.
   */
  @Override
  public Object updateEvent(final Event event, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __updateAdapterOfEvent.handle(event);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Same shape as updateEvent but matched on id. A Filter whose id is in no row changes nothing
   * and raises no error.
   */
  @Override
  public Object updateFilter(final Filter filter, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __updateAdapterOfFilter.handle(filter);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking variant that removes every CalendarEvent row. It must not be called on the main
   * thread, and must not be called inside a suspending Room transaction.
   */
  @Override
  public void deleteAllCalendarEvents() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally after endTransaction, so the
    // shared statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCalendarEvents.acquire();
    db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed. That count is unused, so an
      // already empty table looks the same as a full one to the caller.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAllCalendarEvents.release(_stmt);
    }
  }

  /**
   * Deletes only the rows of one device, in a transaction on Room's transaction dispatcher.
   */
  @Override
  public Object deleteAllCalendarEvents(final String deviceId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts. A null deviceId is
        // bound as NULL, and deviceId = NULL is never true in SQL, so such a call removes no rows;
        // it does not fall back to deleting everything.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCalendarEventsByDeviceId.acquire();
        int _argIndex = 1;
        if (deviceId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, deviceId);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Released after endTransaction in both outcomes, so the cached compiled statement
          // becomes available to the next caller.
          __preparedStmtOfDeleteAllCalendarEventsByDeviceId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Takes no arguments, so the acquired statement is executed as-is inside its own transaction.
   */
  @Override
  public Object deleteAllCalendarEventsWithEmptyDeviceId(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCalendarEventsWithEmptyDeviceId.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteAllCalendarEventsWithEmptyDeviceId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes the rows whose feedId equals the argument. A null feedId binds NULL and removes
   * nothing.
   */
  @Override
  public Object deleteEvent(final String feedId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEvent.acquire();
        int _argIndex = 1;
        if (feedId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, feedId);
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteEvent.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Removes every event row, including '_NoEvent' rows. CalendarEvent and filter are not touched.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Follows the same acquire, transaction and release order as the other shared deletes, with
    // nothing to bind.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * The RoomSQLiteQuery is taken from Room's pool and bound on the calling thread, then the query
   * runs on Room's query dispatcher. The cancellation signal lets a cancelled coroutine abort the
   * running query.
   */
  @Override
  public Object getEvent(final String id, final Continuation<? super Event> $completion) {
    final String _sql = "SELECT * FROM event WHERE feedId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means no transaction is opened for this single read.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Event>() {
      @Override
      public Event call() throws Exception {
        // The false argument asks DBUtil not to copy the cursor into memory, so rows are read
        // straight from the query result.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, so the table's physical column
          // order does not matter here. A missing column makes getColumnIndexOrThrow throw
          // IllegalArgumentException instead of reading the wrong column.
          final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfUtcCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "utcCreatedDate");
          final int _cursorIndexOfLocalCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedDate");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActiveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "activeMode");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfDegreeC = CursorUtil.getColumnIndexOrThrow(_cursor, "degreeC");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfObjCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "objCategory");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
          final int _cursorIndexOfThumbnailType = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailType");
          final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSize");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfHideForMe = CursorUtil.getColumnIndexOrThrow(_cursor, "hideForMe");
          final int _cursorIndexOfHideForOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "hideForOthers");
          final int _cursorIndexOfXCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "xCloudId");
          final int _cursorIndexOfDonated = CursorUtil.getColumnIndexOrThrow(_cursor, "donated");
          final int _cursorIndexOfBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitRate");
          final int _cursorIndexOfCodecTagString = CursorUtil.getColumnIndexOrThrow(_cursor, "codecTagString");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final Event _result;
          // Only the first row is read. When no row has this feedId, the method completes with
          // null rather than throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpFeedId;
            if (_cursor.isNull(_cursorIndexOfFeedId)) {
              _tmpFeedId = null;
            } else {
              _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
            }
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final long _tmpUtcCreatedDate;
            _tmpUtcCreatedDate = _cursor.getLong(_cursorIndexOfUtcCreatedDate);
            final String _tmpLocalCreatedDate;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedDate)) {
              _tmpLocalCreatedDate = null;
            } else {
              _tmpLocalCreatedDate = _cursor.getString(_cursorIndexOfLocalCreatedDate);
            }
            // date follows the same NULL-to-null rule as the strings, but is read with getInt into
            // the Integer that Event expects.
            final Integer _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getInt(_cursorIndexOfDate);
            }
            final String _tmpTimeZone;
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpTimeZone = null;
            } else {
              _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpActiveMode;
            if (_cursor.isNull(_cursorIndexOfActiveMode)) {
              _tmpActiveMode = null;
            } else {
              _tmpActiveMode = _cursor.getString(_cursorIndexOfActiveMode);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpDegreeC;
            if (_cursor.isNull(_cursorIndexOfDegreeC)) {
              _tmpDegreeC = null;
            } else {
              _tmpDegreeC = _cursor.getString(_cursorIndexOfDegreeC);
            }
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpObjCategory;
            if (_cursor.isNull(_cursorIndexOfObjCategory)) {
              _tmpObjCategory = null;
            } else {
              _tmpObjCategory = _cursor.getString(_cursorIndexOfObjCategory);
            }
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            final Integer _tmpContentSize;
            if (_cursor.isNull(_cursorIndexOfContentSize)) {
              _tmpContentSize = null;
            } else {
              _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
            }
            final String _tmpContentUrl;
            if (_cursor.isNull(_cursorIndexOfContentUrl)) {
              _tmpContentUrl = null;
            } else {
              _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
            }
            final String _tmpThumbnailType;
            if (_cursor.isNull(_cursorIndexOfThumbnailType)) {
              _tmpThumbnailType = null;
            } else {
              _tmpThumbnailType = _cursor.getString(_cursorIndexOfThumbnailType);
            }
            final Integer _tmpThumbnailSize;
            if (_cursor.isNull(_cursorIndexOfThumbnailSize)) {
              _tmpThumbnailSize = null;
            } else {
              _tmpThumbnailSize = _cursor.getInt(_cursorIndexOfThumbnailSize);
            }
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            // This reverses the bind mapping: NULL stays null, 0 becomes false, and any other
            // integer, such as 1 or 2, becomes true.
            final Boolean _tmpHideForMe;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHideForMe)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHideForMe);
            }
            if (_tmp == null) {
              _tmpHideForMe = null;
            } else {
              _tmpHideForMe = _tmp != 0;
            }
            final Boolean _tmpHideForOthers;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHideForOthers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHideForOthers);
            }
            if (_tmp_1 == null) {
              _tmpHideForOthers = null;
            } else {
              _tmpHideForOthers = _tmp_1 != 0;
            }
            final String _tmpXCloudId;
            if (_cursor.isNull(_cursorIndexOfXCloudId)) {
              _tmpXCloudId = null;
            } else {
              _tmpXCloudId = _cursor.getString(_cursorIndexOfXCloudId);
            }
            final Boolean _tmpDonated;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDonated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfDonated);
            }
            if (_tmp_2 == null) {
              _tmpDonated = null;
            } else {
              _tmpDonated = _tmp_2 != 0;
            }
            final MediaMeta _tmpMediaMeta;
            // MediaMeta is built when at least one of its four columns is non-NULL. For example,
            // bitRate NULL, codecTagString NULL, height 720 and width NULL yield MediaMeta(null,
            // null, 720, null). All four NULL yield a null MediaMeta.
            if (!(_cursor.isNull(_cursorIndexOfBitRate) && _cursor.isNull(_cursorIndexOfCodecTagString) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfWidth))) {
              final Integer _tmpBitRate;
              if (_cursor.isNull(_cursorIndexOfBitRate)) {
                _tmpBitRate = null;
              } else {
                _tmpBitRate = _cursor.getInt(_cursorIndexOfBitRate);
              }
              final String _tmpCodecTagString;
              if (_cursor.isNull(_cursorIndexOfCodecTagString)) {
                _tmpCodecTagString = null;
              } else {
                _tmpCodecTagString = _cursor.getString(_cursorIndexOfCodecTagString);
              }
              final Integer _tmpHeight;
              if (_cursor.isNull(_cursorIndexOfHeight)) {
                _tmpHeight = null;
              } else {
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
              }
              final Integer _tmpWidth;
              if (_cursor.isNull(_cursorIndexOfWidth)) {
                _tmpWidth = null;
              } else {
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
              }
              _tmpMediaMeta = new MediaMeta(_tmpBitRate,_tmpCodecTagString,_tmpHeight,_tmpWidth);
            } else {
              _tmpMediaMeta = null;
            }
            // The constructor takes mediaMeta before xCloudId and donated, which differs from the
            // bind order of the columns. Arguments here must follow the Event constructor, not the
            // table layout.
            _result = new Event(_tmpFeedId,_tmpEventId,_tmpLocationId,_tmpUtcCreatedDate,_tmpLocalCreatedDate,_tmpDate,_tmpTimeZone,_tmpDeviceId,_tmpModelId,_tmpType,_tmpName,_tmpActiveMode,_tmpState,_tmpDegreeC,_tmpProfile,_tmpDuration,_tmpObjCategory,_tmpContentType,_tmpContentSize,_tmpContentUrl,_tmpThumbnailType,_tmpThumbnailSize,_tmpThumbnailUrl,_tmpHideForMe,_tmpHideForOthers,_tmpMediaMeta,_tmpXCloudId,_tmpDonated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query object goes back to the pool. After release, the
          // RoomSQLiteQuery can be handed to another query and must not be touched again.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Emits the newest event by utcCreatedDate whose type is not '_NoEvent', or null when there is
   * none. Rows whose type is NULL are skipped too, since NULL != '_NoEvent' is not true. When two
   * events share the newest utcCreatedDate, the query does not fix which one is emitted.
   */
  @Override
  public Flow<Event> getLatestEvent() {
    // Acquired once and held for the Flow's lifetime, because every re-run of the callable below
    // uses this same bound query.
    final String _sql = "SELECT * FROM event WHERE type != '_NoEvent' ORDER BY utcCreatedDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes only the event table. Writes to CalendarEvent or filter do not trigger a new
    // emission.
    return CoroutinesRoom.createFlow(db, false, new String[] {"event"}, new Callable<Event>() {
      @Override
      public Event call() throws Exception {
        // Each run opens and closes its own cursor, while the query object stays bound and is not
        // released here.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Names are resolved again on every re-run of the Flow, costing a lookup per column each
          // time the event table changes.
          final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfUtcCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "utcCreatedDate");
          final int _cursorIndexOfLocalCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedDate");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActiveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "activeMode");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfDegreeC = CursorUtil.getColumnIndexOrThrow(_cursor, "degreeC");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfObjCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "objCategory");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
          final int _cursorIndexOfThumbnailType = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailType");
          final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSize");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfHideForMe = CursorUtil.getColumnIndexOrThrow(_cursor, "hideForMe");
          final int _cursorIndexOfHideForOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "hideForOthers");
          final int _cursorIndexOfXCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "xCloudId");
          final int _cursorIndexOfDonated = CursorUtil.getColumnIndexOrThrow(_cursor, "donated");
          final int _cursorIndexOfBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitRate");
          final int _cursorIndexOfCodecTagString = CursorUtil.getColumnIndexOrThrow(_cursor, "codecTagString");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final Event _result;
          // When the last qualifying event is deleted, the cursor is empty and the Flow emits
          // null, so collectors must accept a null Event.
          if (_cursor.moveToFirst()) {
            final String _tmpFeedId;
            if (_cursor.isNull(_cursorIndexOfFeedId)) {
              _tmpFeedId = null;
            } else {
              _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
            }
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            // utcCreatedDate is this query's sort key and is read as a plain long.
            final long _tmpUtcCreatedDate;
            _tmpUtcCreatedDate = _cursor.getLong(_cursorIndexOfUtcCreatedDate);
            final String _tmpLocalCreatedDate;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedDate)) {
              _tmpLocalCreatedDate = null;
            } else {
              _tmpLocalCreatedDate = _cursor.getString(_cursorIndexOfLocalCreatedDate);
            }
            final Integer _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getInt(_cursorIndexOfDate);
            }
            final String _tmpTimeZone;
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpTimeZone = null;
            } else {
              _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpActiveMode;
            if (_cursor.isNull(_cursorIndexOfActiveMode)) {
              _tmpActiveMode = null;
            } else {
              _tmpActiveMode = _cursor.getString(_cursorIndexOfActiveMode);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpDegreeC;
            if (_cursor.isNull(_cursorIndexOfDegreeC)) {
              _tmpDegreeC = null;
            } else {
              _tmpDegreeC = _cursor.getString(_cursorIndexOfDegreeC);
            }
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpObjCategory;
            if (_cursor.isNull(_cursorIndexOfObjCategory)) {
              _tmpObjCategory = null;
            } else {
              _tmpObjCategory = _cursor.getString(_cursorIndexOfObjCategory);
            }
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            final Integer _tmpContentSize;
            if (_cursor.isNull(_cursorIndexOfContentSize)) {
              _tmpContentSize = null;
            } else {
              _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
            }
            final String _tmpContentUrl;
            if (_cursor.isNull(_cursorIndexOfContentUrl)) {
              _tmpContentUrl = null;
            } else {
              _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
            }
            final String _tmpThumbnailType;
            if (_cursor.isNull(_cursorIndexOfThumbnailType)) {
              _tmpThumbnailType = null;
            } else {
              _tmpThumbnailType = _cursor.getString(_cursorIndexOfThumbnailType);
            }
            final Integer _tmpThumbnailSize;
            if (_cursor.isNull(_cursorIndexOfThumbnailSize)) {
              _tmpThumbnailSize = null;
            } else {
              _tmpThumbnailSize = _cursor.getInt(_cursorIndexOfThumbnailSize);
            }
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final Boolean _tmpHideForMe;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHideForMe)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHideForMe);
            }
            if (_tmp == null) {
              _tmpHideForMe = null;
            } else {
              _tmpHideForMe = _tmp != 0;
            }
            final Boolean _tmpHideForOthers;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHideForOthers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHideForOthers);
            }
            if (_tmp_1 == null) {
              _tmpHideForOthers = null;
            } else {
              _tmpHideForOthers = _tmp_1 != 0;
            }
            final String _tmpXCloudId;
            if (_cursor.isNull(_cursorIndexOfXCloudId)) {
              _tmpXCloudId = null;
            } else {
              _tmpXCloudId = _cursor.getString(_cursorIndexOfXCloudId);
            }
            final Boolean _tmpDonated;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDonated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfDonated);
            }
            if (_tmp_2 == null) {
              _tmpDonated = null;
            } else {
              _tmpDonated = _tmp_2 != 0;
            }
            final MediaMeta _tmpMediaMeta;
            if (!(_cursor.isNull(_cursorIndexOfBitRate) && _cursor.isNull(_cursorIndexOfCodecTagString) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfWidth))) {
              final Integer _tmpBitRate;
              if (_cursor.isNull(_cursorIndexOfBitRate)) {
                _tmpBitRate = null;
              } else {
                _tmpBitRate = _cursor.getInt(_cursorIndexOfBitRate);
              }
              final String _tmpCodecTagString;
              if (_cursor.isNull(_cursorIndexOfCodecTagString)) {
                _tmpCodecTagString = null;
              } else {
                _tmpCodecTagString = _cursor.getString(_cursorIndexOfCodecTagString);
              }
              final Integer _tmpHeight;
              if (_cursor.isNull(_cursorIndexOfHeight)) {
                _tmpHeight = null;
              } else {
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
              }
              final Integer _tmpWidth;
              if (_cursor.isNull(_cursorIndexOfWidth)) {
                _tmpWidth = null;
              } else {
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
              }
              _tmpMediaMeta = new MediaMeta(_tmpBitRate,_tmpCodecTagString,_tmpHeight,_tmpWidth);
            } else {
              _tmpMediaMeta = null;
            }
            // At most one row reaches this point, because of LIMIT 1, so at most one Event is
            // built per emission.
            _result = new Event(_tmpFeedId,_tmpEventId,_tmpLocationId,_tmpUtcCreatedDate,_tmpLocalCreatedDate,_tmpDate,_tmpTimeZone,_tmpDeviceId,_tmpModelId,_tmpType,_tmpName,_tmpActiveMode,_tmpState,_tmpDegreeC,_tmpProfile,_tmpDuration,_tmpObjCategory,_tmpContentType,_tmpContentSize,_tmpContentUrl,_tmpThumbnailType,_tmpThumbnailSize,_tmpThumbnailUrl,_tmpHideForMe,_tmpHideForOthers,_tmpMediaMeta,_tmpXCloudId,_tmpDonated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release is tied to this callable being garbage-collected, so the pooled query stays out of
      // the pool while the Flow's callable is still reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a source that loads pages of the full event list, newest first, including '_NoEvent'
   * rows. LimitOffsetPagingSource wraps this query with a LIMIT and OFFSET per page and
   * invalidates itself when the event table changes. A fresh source then has to come from calling
   * this method again.
   */
  @Override
  public PagingSource<Integer, Event> getAllEvents() {
    final String _sql = "SELECT * FROM event ORDER BY utcCreatedDate DESC";
    // The query is handed to the paging source, which uses it for every page. It is not released
    // in this method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name given here is the one whose changes invalidate this source; writes to
    // CalendarEvent or filter leave it valid.
    return new LimitOffsetPagingSource<Event>(_statement, db, "event") {
      @Override
      protected List<Event> convertRows(final Cursor cursor) {
        // Indexes are resolved once per page and then reused for every row of that page.
        final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
        final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(cursor, "locationId");
        final int _cursorIndexOfUtcCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "utcCreatedDate");
        final int _cursorIndexOfLocalCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "localCreatedDate");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfActiveMode = CursorUtil.getColumnIndexOrThrow(cursor, "activeMode");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
        final int _cursorIndexOfDegreeC = CursorUtil.getColumnIndexOrThrow(cursor, "degreeC");
        final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(cursor, "profile");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfObjCategory = CursorUtil.getColumnIndexOrThrow(cursor, "objCategory");
        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
        final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(cursor, "contentSize");
        final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(cursor, "contentUrl");
        final int _cursorIndexOfThumbnailType = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailType");
        final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailSize");
        final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
        final int _cursorIndexOfHideForMe = CursorUtil.getColumnIndexOrThrow(cursor, "hideForMe");
        final int _cursorIndexOfHideForOthers = CursorUtil.getColumnIndexOrThrow(cursor, "hideForOthers");
        final int _cursorIndexOfXCloudId = CursorUtil.getColumnIndexOrThrow(cursor, "xCloudId");
        final int _cursorIndexOfDonated = CursorUtil.getColumnIndexOrThrow(cursor, "donated");
        final int _cursorIndexOfBitRate = CursorUtil.getColumnIndexOrThrow(cursor, "bitRate");
        final int _cursorIndexOfCodecTagString = CursorUtil.getColumnIndexOrThrow(cursor, "codecTagString");
        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
        // Sized to the page's row count so the list does not need to grow while being filled.
        final List<Event> _result = new ArrayList<Event>(cursor.getCount());
        while(cursor.moveToNext()) {
          final Event _item;
          final String _tmpFeedId;
          if (cursor.isNull(_cursorIndexOfFeedId)) {
            _tmpFeedId = null;
          } else {
            _tmpFeedId = cursor.getString(_cursorIndexOfFeedId);
          }
          final String _tmpEventId;
          if (cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = cursor.getString(_cursorIndexOfEventId);
          }
          final String _tmpLocationId;
          if (cursor.isNull(_cursorIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = cursor.getString(_cursorIndexOfLocationId);
          }
          // Rows arrive in descending utcCreatedDate order within and across pages, because OFFSET
          // is applied to the ordered query.
          final long _tmpUtcCreatedDate;
          _tmpUtcCreatedDate = cursor.getLong(_cursorIndexOfUtcCreatedDate);
          final String _tmpLocalCreatedDate;
          if (cursor.isNull(_cursorIndexOfLocalCreatedDate)) {
            _tmpLocalCreatedDate = null;
          } else {
            _tmpLocalCreatedDate = cursor.getString(_cursorIndexOfLocalCreatedDate);
          }
          final Integer _tmpDate;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = cursor.getInt(_cursorIndexOfDate);
          }
          final String _tmpTimeZone;
          if (cursor.isNull(_cursorIndexOfTimeZone)) {
            _tmpTimeZone = null;
          } else {
            _tmpTimeZone = cursor.getString(_cursorIndexOfTimeZone);
          }
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          final String _tmpModelId;
          if (cursor.isNull(_cursorIndexOfModelId)) {
            _tmpModelId = null;
          } else {
            _tmpModelId = cursor.getString(_cursorIndexOfModelId);
          }
          final String _tmpType;
          if (cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = cursor.getString(_cursorIndexOfType);
          }
          final String _tmpName;
          if (cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          final String _tmpActiveMode;
          if (cursor.isNull(_cursorIndexOfActiveMode)) {
            _tmpActiveMode = null;
          } else {
            _tmpActiveMode = cursor.getString(_cursorIndexOfActiveMode);
          }
          final String _tmpState;
          if (cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = cursor.getString(_cursorIndexOfState);
          }
          final String _tmpDegreeC;
          if (cursor.isNull(_cursorIndexOfDegreeC)) {
            _tmpDegreeC = null;
          } else {
            _tmpDegreeC = cursor.getString(_cursorIndexOfDegreeC);
          }
          final String _tmpProfile;
          if (cursor.isNull(_cursorIndexOfProfile)) {
            _tmpProfile = null;
          } else {
            _tmpProfile = cursor.getString(_cursorIndexOfProfile);
          }
          final String _tmpDuration;
          if (cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = cursor.getString(_cursorIndexOfDuration);
          }
          final String _tmpObjCategory;
          if (cursor.isNull(_cursorIndexOfObjCategory)) {
            _tmpObjCategory = null;
          } else {
            _tmpObjCategory = cursor.getString(_cursorIndexOfObjCategory);
          }
          final String _tmpContentType;
          if (cursor.isNull(_cursorIndexOfContentType)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = cursor.getString(_cursorIndexOfContentType);
          }
          final Integer _tmpContentSize;
          if (cursor.isNull(_cursorIndexOfContentSize)) {
            _tmpContentSize = null;
          } else {
            _tmpContentSize = cursor.getInt(_cursorIndexOfContentSize);
          }
          final String _tmpContentUrl;
          if (cursor.isNull(_cursorIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = cursor.getString(_cursorIndexOfContentUrl);
          }
          final String _tmpThumbnailType;
          if (cursor.isNull(_cursorIndexOfThumbnailType)) {
            _tmpThumbnailType = null;
          } else {
            _tmpThumbnailType = cursor.getString(_cursorIndexOfThumbnailType);
          }
          final Integer _tmpThumbnailSize;
          if (cursor.isNull(_cursorIndexOfThumbnailSize)) {
            _tmpThumbnailSize = null;
          } else {
            _tmpThumbnailSize = cursor.getInt(_cursorIndexOfThumbnailSize);
          }
          final String _tmpThumbnailUrl;
          if (cursor.isNull(_cursorIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null;
          } else {
            _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
          }
          final Boolean _tmpHideForMe;
          final Integer _tmp;
          if (cursor.isNull(_cursorIndexOfHideForMe)) {
            _tmp = null;
          } else {
            _tmp = cursor.getInt(_cursorIndexOfHideForMe);
          }
          // Uses the same mapping as the single-row reads, written as a conditional expression:
          // NULL gives null, 0 gives false, anything else gives true.
          _tmpHideForMe = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpHideForOthers;
          final Integer _tmp_1;
          if (cursor.isNull(_cursorIndexOfHideForOthers)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getInt(_cursorIndexOfHideForOthers);
          }
          _tmpHideForOthers = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpXCloudId;
          if (cursor.isNull(_cursorIndexOfXCloudId)) {
            _tmpXCloudId = null;
          } else {
            _tmpXCloudId = cursor.getString(_cursorIndexOfXCloudId);
          }
          final Boolean _tmpDonated;
          final Integer _tmp_2;
          if (cursor.isNull(_cursorIndexOfDonated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getInt(_cursorIndexOfDonated);
          }
          _tmpDonated = _tmp_2 == null ? null : _tmp_2 != 0;
          final MediaMeta _tmpMediaMeta;
          // A row inserted with a null MediaMeta has NULL in all four media columns, so it comes
          // back here with a null MediaMeta as well.
          if (!(cursor.isNull(_cursorIndexOfBitRate) && cursor.isNull(_cursorIndexOfCodecTagString) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfWidth))) {
            final Integer _tmpBitRate;
            if (cursor.isNull(_cursorIndexOfBitRate)) {
              _tmpBitRate = null;
            } else {
              _tmpBitRate = cursor.getInt(_cursorIndexOfBitRate);
            }
            final String _tmpCodecTagString;
            if (cursor.isNull(_cursorIndexOfCodecTagString)) {
              _tmpCodecTagString = null;
            } else {
              _tmpCodecTagString = cursor.getString(_cursorIndexOfCodecTagString);
            }
            final Integer _tmpHeight;
            if (cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
            }
            final Integer _tmpWidth;
            if (cursor.isNull(_cursorIndexOfWidth)) {
              _tmpWidth = null;
            } else {
              _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
            }
            _tmpMediaMeta = new MediaMeta(_tmpBitRate,_tmpCodecTagString,_tmpHeight,_tmpWidth);
          } else {
            _tmpMediaMeta = null;
          }
          _item = new Event(_tmpFeedId,_tmpEventId,_tmpLocationId,_tmpUtcCreatedDate,_tmpLocalCreatedDate,_tmpDate,_tmpTimeZone,_tmpDeviceId,_tmpModelId,_tmpType,_tmpName,_tmpActiveMode,_tmpState,_tmpDegreeC,_tmpProfile,_tmpDuration,_tmpObjCategory,_tmpContentType,_tmpContentSize,_tmpContentUrl,_tmpThumbnailType,_tmpThumbnailSize,_tmpThumbnailUrl,_tmpHideForMe,_tmpHideForOthers,_tmpMediaMeta,_tmpXCloudId,_tmpDonated);
          // Rows are appended in cursor order, so the returned page keeps the newest-first order.
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Pages over one device's events, newest first. The deviceId is bound once, when the source is
   * created, and reused for every page. A null deviceId matches no rows and gives an empty list.
   */
  @Override
  public PagingSource<Integer, Event> getAllEventsByDeviceId(final String deviceId) {
    final String _sql = "SELECT * FROM event WHERE deviceId = ? ORDER BY utcCreatedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Invalidation watches the whole event table, so a change to another device's events also
    // invalidates this source.
    return new LimitOffsetPagingSource<Event>(_statement, db, "event") {
      @Override
      protected List<Event> convertRows(final Cursor cursor) {
        final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(cursor, "feedId");
        final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
        final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(cursor, "locationId");
        final int _cursorIndexOfUtcCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "utcCreatedDate");
        final int _cursorIndexOfLocalCreatedDate = CursorUtil.getColumnIndexOrThrow(cursor, "localCreatedDate");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
        final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(cursor, "timeZone");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
        final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(cursor, "modelId");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        final int _cursorIndexOfActiveMode = CursorUtil.getColumnIndexOrThrow(cursor, "activeMode");
        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
        final int _cursorIndexOfDegreeC = CursorUtil.getColumnIndexOrThrow(cursor, "degreeC");
        final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(cursor, "profile");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int _cursorIndexOfObjCategory = CursorUtil.getColumnIndexOrThrow(cursor, "objCategory");
        final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "contentType");
        final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(cursor, "contentSize");
        final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(cursor, "contentUrl");
        final int _cursorIndexOfThumbnailType = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailType");
        final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailSize");
        final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
        final int _cursorIndexOfHideForMe = CursorUtil.getColumnIndexOrThrow(cursor, "hideForMe");
        final int _cursorIndexOfHideForOthers = CursorUtil.getColumnIndexOrThrow(cursor, "hideForOthers");
        final int _cursorIndexOfXCloudId = CursorUtil.getColumnIndexOrThrow(cursor, "xCloudId");
        final int _cursorIndexOfDonated = CursorUtil.getColumnIndexOrThrow(cursor, "donated");
        final int _cursorIndexOfBitRate = CursorUtil.getColumnIndexOrThrow(cursor, "bitRate");
        final int _cursorIndexOfCodecTagString = CursorUtil.getColumnIndexOrThrow(cursor, "codecTagString");
        final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
        final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(cursor, "width");
        // Capacity comes from the page's cursor, not from the device's total event count.
        final List<Event> _result = new ArrayList<Event>(cursor.getCount());
        while(cursor.moveToNext()) {
          final Event _item;
          final String _tmpFeedId;
          if (cursor.isNull(_cursorIndexOfFeedId)) {
            _tmpFeedId = null;
          } else {
            _tmpFeedId = cursor.getString(_cursorIndexOfFeedId);
          }
          final String _tmpEventId;
          if (cursor.isNull(_cursorIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = cursor.getString(_cursorIndexOfEventId);
          }
          final String _tmpLocationId;
          if (cursor.isNull(_cursorIndexOfLocationId)) {
            _tmpLocationId = null;
          } else {
            _tmpLocationId = cursor.getString(_cursorIndexOfLocationId);
          }
          final long _tmpUtcCreatedDate;
          _tmpUtcCreatedDate = cursor.getLong(_cursorIndexOfUtcCreatedDate);
          final String _tmpLocalCreatedDate;
          if (cursor.isNull(_cursorIndexOfLocalCreatedDate)) {
            _tmpLocalCreatedDate = null;
          } else {
            _tmpLocalCreatedDate = cursor.getString(_cursorIndexOfLocalCreatedDate);
          }
          final Integer _tmpDate;
          if (cursor.isNull(_cursorIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = cursor.getInt(_cursorIndexOfDate);
          }
          final String _tmpTimeZone;
          if (cursor.isNull(_cursorIndexOfTimeZone)) {
            _tmpTimeZone = null;
          } else {
            _tmpTimeZone = cursor.getString(_cursorIndexOfTimeZone);
          }
          final String _tmpDeviceId;
          if (cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = cursor.getString(_cursorIndexOfDeviceId);
          }
          final String _tmpModelId;
          if (cursor.isNull(_cursorIndexOfModelId)) {
            _tmpModelId = null;
          } else {
            _tmpModelId = cursor.getString(_cursorIndexOfModelId);
          }
          final String _tmpType;
          if (cursor.isNull(_cursorIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = cursor.getString(_cursorIndexOfType);
          }
          final String _tmpName;
          if (cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = cursor.getString(_cursorIndexOfName);
          }
          final String _tmpActiveMode;
          if (cursor.isNull(_cursorIndexOfActiveMode)) {
            _tmpActiveMode = null;
          } else {
            _tmpActiveMode = cursor.getString(_cursorIndexOfActiveMode);
          }
          final String _tmpState;
          if (cursor.isNull(_cursorIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = cursor.getString(_cursorIndexOfState);
          }
          final String _tmpDegreeC;
          if (cursor.isNull(_cursorIndexOfDegreeC)) {
            _tmpDegreeC = null;
          } else {
            _tmpDegreeC = cursor.getString(_cursorIndexOfDegreeC);
          }
          final String _tmpProfile;
          if (cursor.isNull(_cursorIndexOfProfile)) {
            _tmpProfile = null;
          } else {
            _tmpProfile = cursor.getString(_cursorIndexOfProfile);
          }
          final String _tmpDuration;
          if (cursor.isNull(_cursorIndexOfDuration)) {
            _tmpDuration = null;
          } else {
            _tmpDuration = cursor.getString(_cursorIndexOfDuration);
          }
          final String _tmpObjCategory;
          if (cursor.isNull(_cursorIndexOfObjCategory)) {
            _tmpObjCategory = null;
          } else {
            _tmpObjCategory = cursor.getString(_cursorIndexOfObjCategory);
          }
          final String _tmpContentType;
          if (cursor.isNull(_cursorIndexOfContentType)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = cursor.getString(_cursorIndexOfContentType);
          }
          final Integer _tmpContentSize;
          if (cursor.isNull(_cursorIndexOfContentSize)) {
            _tmpContentSize = null;
          } else {
            _tmpContentSize = cursor.getInt(_cursorIndexOfContentSize);
          }
          final String _tmpContentUrl;
          if (cursor.isNull(_cursorIndexOfContentUrl)) {
            _tmpContentUrl = null;
          } else {
            _tmpContentUrl = cursor.getString(_cursorIndexOfContentUrl);
          }
          final String _tmpThumbnailType;
          if (cursor.isNull(_cursorIndexOfThumbnailType)) {
            _tmpThumbnailType = null;
          } else {
            _tmpThumbnailType = cursor.getString(_cursorIndexOfThumbnailType);
          }
          final Integer _tmpThumbnailSize;
          if (cursor.isNull(_cursorIndexOfThumbnailSize)) {
            _tmpThumbnailSize = null;
          } else {
            _tmpThumbnailSize = cursor.getInt(_cursorIndexOfThumbnailSize);
          }
          final String _tmpThumbnailUrl;
          if (cursor.isNull(_cursorIndexOfThumbnailUrl)) {
            _tmpThumbnailUrl = null;
          } else {
            _tmpThumbnailUrl = cursor.getString(_cursorIndexOfThumbnailUrl);
          }
          final Boolean _tmpHideForMe;
          final Integer _tmp;
          if (cursor.isNull(_cursorIndexOfHideForMe)) {
            _tmp = null;
          } else {
            _tmp = cursor.getInt(_cursorIndexOfHideForMe);
          }
          _tmpHideForMe = _tmp == null ? null : _tmp != 0;
          final Boolean _tmpHideForOthers;
          final Integer _tmp_1;
          if (cursor.isNull(_cursorIndexOfHideForOthers)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = cursor.getInt(_cursorIndexOfHideForOthers);
          }
          _tmpHideForOthers = _tmp_1 == null ? null : _tmp_1 != 0;
          final String _tmpXCloudId;
          if (cursor.isNull(_cursorIndexOfXCloudId)) {
            _tmpXCloudId = null;
          } else {
            _tmpXCloudId = cursor.getString(_cursorIndexOfXCloudId);
          }
          final Boolean _tmpDonated;
          final Integer _tmp_2;
          if (cursor.isNull(_cursorIndexOfDonated)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getInt(_cursorIndexOfDonated);
          }
          _tmpDonated = _tmp_2 == null ? null : _tmp_2 != 0;
          final MediaMeta _tmpMediaMeta;
          if (!(cursor.isNull(_cursorIndexOfBitRate) && cursor.isNull(_cursorIndexOfCodecTagString) && cursor.isNull(_cursorIndexOfHeight) && cursor.isNull(_cursorIndexOfWidth))) {
            final Integer _tmpBitRate;
            if (cursor.isNull(_cursorIndexOfBitRate)) {
              _tmpBitRate = null;
            } else {
              _tmpBitRate = cursor.getInt(_cursorIndexOfBitRate);
            }
            final String _tmpCodecTagString;
            if (cursor.isNull(_cursorIndexOfCodecTagString)) {
              _tmpCodecTagString = null;
            } else {
              _tmpCodecTagString = cursor.getString(_cursorIndexOfCodecTagString);
            }
            final Integer _tmpHeight;
            if (cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = cursor.getInt(_cursorIndexOfHeight);
            }
            final Integer _tmpWidth;
            if (cursor.isNull(_cursorIndexOfWidth)) {
              _tmpWidth = null;
            } else {
              _tmpWidth = cursor.getInt(_cursorIndexOfWidth);
            }
            _tmpMediaMeta = new MediaMeta(_tmpBitRate,_tmpCodecTagString,_tmpHeight,_tmpWidth);
          } else {
            _tmpMediaMeta = null;
          }
          // Built the same way as in getAllEvents, so both sources return identical Event objects
          // for the same row.
          _item = new Event(_tmpFeedId,_tmpEventId,_tmpLocationId,_tmpUtcCreatedDate,_tmpLocalCreatedDate,_tmpDate,_tmpTimeZone,_tmpDeviceId,_tmpModelId,_tmpType,_tmpName,_tmpActiveMode,_tmpState,_tmpDegreeC,_tmpProfile,_tmpDuration,_tmpObjCategory,_tmpContentType,_tmpContentSize,_tmpContentUrl,_tmpThumbnailType,_tmpThumbnailSize,_tmpThumbnailUrl,_tmpHideForMe,_tmpHideForOthers,_tmpMediaMeta,_tmpXCloudId,_tmpDonated);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  /**
   * Blocking count of events strictly newer than the argument, excluding '_NoEvent' rows and rows
   * whose type is NULL. For example, with rows at 1000, 1001 and 1500, a call with 1000 returns 2.
   */
  @Override
  public int countAllEventsSince(final long utcCreatedDate) {
    final String _sql = "SELECT COUNT(*) FROM event WHERE type != '_NoEvent' AND utcCreatedDate > ? ORDER BY utcCreatedDate DESC";
    // One argument slot, filled with the raw long and with no conversion.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, utcCreatedDate);
    // Room's guard against running this blocking read from inside a suspending Room transaction;
    // in that case it throws before any query runs.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, so the else branch returning 0 only covers a cursor that
      // unexpectedly has no rows.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, including when getInt throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts non-'_NoEvent' events in a half-open range, with the start inclusive and the end
   * exclusive. For example, start 100 and end 200 count rows at 100 and 199 but not at 200. When
   * start is not below end, the result is 0.
   */
  @Override
  public int countEventsBetweenDates(final long utcStartDate, final long utcEndDate) {
    final String _sql = "SELECT COUNT(*) FROM event WHERE type != '_NoEvent' AND utcCreatedDate >= ? AND utcCreatedDate < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, utcStartDate);
    // Arguments bind by position: the start fills the first placeholder (>=) and the end fills the
    // second (<). Swapping them gives 0 for any non-empty range.
    _argIndex = 2;
    _statement.bindLong(_argIndex, utcEndDate);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unlike the two counts above, this counts every event row, including '_NoEvent' and NULL-type
   * rows. An empty table returns 0.
   */
  @Override
  public int countAllEvents() {
    final String _sql = "SELECT COUNT(*) FROM event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the entire event table into one list, newest first, including '_NoEvent' rows. An empty
   * table completes with an empty list, never null. Memory use grows with the table, whereas
   * getAllEvents loads page by page.
   */
  @Override
  public Object getAllEventsIntoList(final Continuation<? super List<Event>> $completion) {
    final String _sql = "SELECT * FROM event ORDER BY utcCreatedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Uses the same dispatcher and cancellation path as getEvent. The query is released in the
    // finally below after its single use.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Event>>() {
      @Override
      public List<Event> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Names are resolved once for the whole result, then reused for every row.
          final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfUtcCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "utcCreatedDate");
          final int _cursorIndexOfLocalCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "localCreatedDate");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
          final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfActiveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "activeMode");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfDegreeC = CursorUtil.getColumnIndexOrThrow(_cursor, "degreeC");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfObjCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "objCategory");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSize");
          final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
          final int _cursorIndexOfThumbnailType = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailType");
          final int _cursorIndexOfThumbnailSize = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailSize");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          final int _cursorIndexOfHideForMe = CursorUtil.getColumnIndexOrThrow(_cursor, "hideForMe");
          final int _cursorIndexOfHideForOthers = CursorUtil.getColumnIndexOrThrow(_cursor, "hideForOthers");
          final int _cursorIndexOfXCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "xCloudId");
          final int _cursorIndexOfDonated = CursorUtil.getColumnIndexOrThrow(_cursor, "donated");
          final int _cursorIndexOfBitRate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitRate");
          final int _cursorIndexOfCodecTagString = CursorUtil.getColumnIndexOrThrow(_cursor, "codecTagString");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          // Sized to the total number of event rows, since this cursor covers the whole table.
          final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Event _item;
            final String _tmpFeedId;
            if (_cursor.isNull(_cursorIndexOfFeedId)) {
              _tmpFeedId = null;
            } else {
              _tmpFeedId = _cursor.getString(_cursorIndexOfFeedId);
            }
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final long _tmpUtcCreatedDate;
            _tmpUtcCreatedDate = _cursor.getLong(_cursorIndexOfUtcCreatedDate);
            final String _tmpLocalCreatedDate;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedDate)) {
              _tmpLocalCreatedDate = null;
            } else {
              _tmpLocalCreatedDate = _cursor.getString(_cursorIndexOfLocalCreatedDate);
            }
            final Integer _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getInt(_cursorIndexOfDate);
            }
            final String _tmpTimeZone;
            if (_cursor.isNull(_cursorIndexOfTimeZone)) {
              _tmpTimeZone = null;
            } else {
              _tmpTimeZone = _cursor.getString(_cursorIndexOfTimeZone);
            }
            final String _tmpDeviceId;
            if (_cursor.isNull(_cursorIndexOfDeviceId)) {
              _tmpDeviceId = null;
            } else {
              _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
            }
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpActiveMode;
            if (_cursor.isNull(_cursorIndexOfActiveMode)) {
              _tmpActiveMode = null;
            } else {
              _tmpActiveMode = _cursor.getString(_cursorIndexOfActiveMode);
            }
            final String _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getString(_cursorIndexOfState);
            }
            final String _tmpDegreeC;
            if (_cursor.isNull(_cursorIndexOfDegreeC)) {
              _tmpDegreeC = null;
            } else {
              _tmpDegreeC = _cursor.getString(_cursorIndexOfDegreeC);
            }
            final String _tmpProfile;
            if (_cursor.isNull(_cursorIndexOfProfile)) {
              _tmpProfile = null;
            } else {
              _tmpProfile = _cursor.getString(_cursorIndexOfProfile);
            }
            final String _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            }
            final String _tmpObjCategory;
            if (_cursor.isNull(_cursorIndexOfObjCategory)) {
              _tmpObjCategory = null;
            } else {
              _tmpObjCategory = _cursor.getString(_cursorIndexOfObjCategory);
            }
            final String _tmpContentType;
            if (_cursor.isNull(_cursorIndexOfContentType)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            }
            final Integer _tmpContentSize;
            if (_cursor.isNull(_cursorIndexOfContentSize)) {
              _tmpContentSize = null;
            } else {
              _tmpContentSize = _cursor.getInt(_cursorIndexOfContentSize);
            }
            final String _tmpContentUrl;
            if (_cursor.isNull(_cursorIndexOfContentUrl)) {
              _tmpContentUrl = null;
            } else {
              _tmpContentUrl = _cursor.getString(_cursorIndexOfContentUrl);
            }
            final String _tmpThumbnailType;
            if (_cursor.isNull(_cursorIndexOfThumbnailType)) {
              _tmpThumbnailType = null;
            } else {
              _tmpThumbnailType = _cursor.getString(_cursorIndexOfThumbnailType);
            }
            final Integer _tmpThumbnailSize;
            if (_cursor.isNull(_cursorIndexOfThumbnailSize)) {
              _tmpThumbnailSize = null;
            } else {
              _tmpThumbnailSize = _cursor.getInt(_cursorIndexOfThumbnailSize);
            }
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            final Boolean _tmpHideForMe;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfHideForMe)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfHideForMe);
            }
            _tmpHideForMe = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpHideForOthers;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHideForOthers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHideForOthers);
            }
            _tmpHideForOthers = _tmp_1 == null ? null : _tmp_1 != 0;
            final String _tmpXCloudId;
            if (_cursor.isNull(_cursorIndexOfXCloudId)) {
              _tmpXCloudId = null;
            } else {
              _tmpXCloudId = _cursor.getString(_cursorIndexOfXCloudId);
            }
            final Boolean _tmpDonated;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDonated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfDonated);
            }
            _tmpDonated = _tmp_2 == null ? null : _tmp_2 != 0;
            final MediaMeta _tmpMediaMeta;
            if (!(_cursor.isNull(_cursorIndexOfBitRate) && _cursor.isNull(_cursorIndexOfCodecTagString) && _cursor.isNull(_cursorIndexOfHeight) && _cursor.isNull(_cursorIndexOfWidth))) {
              final Integer _tmpBitRate;
              if (_cursor.isNull(_cursorIndexOfBitRate)) {
                _tmpBitRate = null;
              } else {
                _tmpBitRate = _cursor.getInt(_cursorIndexOfBitRate);
              }
              final String _tmpCodecTagString;
              if (_cursor.isNull(_cursorIndexOfCodecTagString)) {
                _tmpCodecTagString = null;
              } else {
                _tmpCodecTagString = _cursor.getString(_cursorIndexOfCodecTagString);
              }
              final Integer _tmpHeight;
              if (_cursor.isNull(_cursorIndexOfHeight)) {
                _tmpHeight = null;
              } else {
                _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
              }
              final Integer _tmpWidth;
              if (_cursor.isNull(_cursorIndexOfWidth)) {
                _tmpWidth = null;
              } else {
                _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
              }
              _tmpMediaMeta = new MediaMeta(_tmpBitRate,_tmpCodecTagString,_tmpHeight,_tmpWidth);
            } else {
              _tmpMediaMeta = null;
            }
            _item = new Event(_tmpFeedId,_tmpEventId,_tmpLocationId,_tmpUtcCreatedDate,_tmpLocalCreatedDate,_tmpDate,_tmpTimeZone,_tmpDeviceId,_tmpModelId,_tmpType,_tmpName,_tmpActiveMode,_tmpState,_tmpDegreeC,_tmpProfile,_tmpDuration,_tmpObjCategory,_tmpContentType,_tmpContentSize,_tmpContentUrl,_tmpThumbnailType,_tmpThumbnailSize,_tmpThumbnailUrl,_tmpHideForMe,_tmpHideForOthers,_tmpMediaMeta,_tmpXCloudId,_tmpDonated);
            // Rows are appended in cursor order, so the list keeps the descending utcCreatedDate
            // order.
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
   * Emits the day values for a location, newest first by text order. It re-emits on every
   * CalendarEvent change.
   */
  @Override
  public Flow<List<String>> getCalendarEventsForLocation(final String locationId) {
    // ORDER BY 1 sorts by the first selected column, which is day. When days are stored as text,
    // "9" sorts ahead of "10" in descending order, so day values only sort by time when they share
    // one fixed-width layout.
    final String _sql = "SELECT day FROM CalendarEvent WHERE locationId = ? ORDER BY 1 DESC";
    // One slot for locationId. A null locationId binds NULL, so the Flow keeps emitting empty
    // lists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    // The Flow reacts only to CalendarEvent changes. A change that leaves the result unchanged
    // still causes a new emission here.
    return CoroutinesRoom.createFlow(db, false, new String[] {"CalendarEvent"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        // day is the only selected column, so it is read at index 0 without a name lookup.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // A NULL day is kept as a null entry. Days repeated across several rows are also kept,
          // since the query has no DISTINCT.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released in finalize rather than in call(), because the Flow runs the query again on every
      // change to CalendarEvent using this same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Per-device counterpart of getCalendarEventsForLocation: it emits the day values for one
   * deviceId in descending order. If the same day is stored for this device under two locations,
   * that day appears twice.
   */
  @Override
  public Flow<List<String>> getCalendarEventsForDevice(final String deviceId) {
    final String _sql = "SELECT day FROM CalendarEvent WHERE deviceId = ? ORDER BY 1 DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    // Observes the whole CalendarEvent table, so writes for other devices also trigger a re-run
    // and a new emission.
    return CoroutinesRoom.createFlow(db, false, new String[] {"CalendarEvent"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query is shared by every re-run, so it is only handed back to the pool when this
      // callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking lookup of day values for several devices at once. The SQL is built per call with one
   * placeholder per id, so three ids give "deviceId in (?,?,?)". An empty list produces "in ()",
   * which SQLite accepts and which matches no rows. The result is one combined list in descending
   * day order, with repeats kept.
   */
  @Override
  public List<String> getCalendarEventsForDevices(final List<String> devicesIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT day FROM CalendarEvent WHERE deviceId in (");
    final int _inputSize = devicesIds.size();
    // The placeholder count must equal the number of values bound below. The loop binds exactly
    // devicesIds.size() values, starting at position 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY 1 DESC");
    final String _sql = _stringBuilder.toString();
    // There are no arguments besides the ids, so the pool slot count equals the list size.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (String _item : devicesIds) {
      // A null id binds NULL, which never makes the IN test true, so that entry contributes no
      // rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Same guard as the blocking counts. It throws if this runs inside a suspending Room
    // transaction.
    db.assertNotSuspendingTransaction();
    // Runs on the calling thread. Room rejects this on the main thread unless main-thread queries
    // were allowed when the database was built.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getString(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the filter row for one location, or null when there is none. The query has no ORDER BY,
   * so if several rows share the locationId, it does not fix which one comes first; only that
   * first row is read.
   */
  @Override
  public Object getFilterData(final String locationId, final Continuation<? super Filter> $completion) {
    final String _sql = "SELECT * FROM filter WHERE locationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Filter>() {
      @Override
      public Filter call() throws Exception {
        // This query object is used once and released in the finally below.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final Filter _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            // id and timestamp are primitives on Filter and are read without null checks; id is
            // read as an int and timestamp as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            // Constructor arguments follow the column order id, locationId, timestamp, data.
            _result = new Filter(_tmpId,_tmpLocationId,_tmpTimestamp,_tmpData);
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
   * Flow version of getFilterData. It re-queries whenever the filter table changes, including
   * changes to other locations' rows, so it can emit an unchanged Filter again. It emits null
   * while no row exists for the location.
   */
  @Override
  public Flow<Filter> getFilterDataAsFlow(final String locationId) {
    final String _sql = "SELECT * FROM filter WHERE locationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (locationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, locationId);
    }
    // The query is bound once and reused on each re-run; it is released only in finalize below.
    return CoroutinesRoom.createFlow(db, false, new String[] {"filter"}, new Callable<Filter>() {
      @Override
      public Filter call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "locationId");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
          final Filter _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getString(_cursorIndexOfLocationId);
            }
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpData;
            if (_cursor.isNull(_cursorIndexOfData)) {
              _tmpData = null;
            } else {
              _tmpData = _cursor.getString(_cursorIndexOfData);
            }
            _result = new Filter(_tmpId,_tmpLocationId,_tmpTimestamp,_tmpData);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Release happens only when this callable is garbage-collected, not when a collector stops.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes, in one transaction, every event whose feedId appears in the list. The SQL is
   * assembled inside the callable with one placeholder per id, so two ids give "feedId IN (?,?)".
   * It is compiled anew on each call, since a shared statement has fixed SQL and cannot vary its
   * placeholder count. An empty list deletes nothing.
   */
  @Override
  public Object deleteEvents(final List<String> feedIds, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL text carries only placeholders. The ids themselves never enter the string and
        // are bound as parameters below.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM event WHERE feedId IN (");
        StringUtil.appendPlaceholders(_stringBuilder, feedIds.size());
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement returns a statement for this exact SQL, used once by this call.
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        int _argIndex = 1;
        // Binding follows the list's iteration order from position 1. A null entry binds NULL and
        // matches nothing, and a repeated id deletes no extra rows.
        for (String _item : feedIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The transaction starts only after compilation and binding, so a failure in those steps
        // happens before any transaction is open.
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Delegates to the default body declared on FeedDatabaseDao, passing this DAO as the receiver.
   */
  @Override
  public Flow<List<String>> getLocationCalendarEventsUntilChanged(final String locationId) {
    return FeedDatabaseDao.DefaultImpls.getLocationCalendarEventsUntilChanged(this, locationId);
  }

  /**
   * Same delegation as the location variant, here with a deviceId.
   */
  @Override
  public Flow<List<String>> getDeviceCalendarEventsUntilChanged(final String deviceId) {
    return FeedDatabaseDao.DefaultImpls.getDeviceCalendarEventsUntilChanged(this, deviceId);
  }

  /**
   * Delegates the filter variant to the interface's default body in the same way.
   */
  @Override
  public Flow<Filter> getFilterDataAsFlowDistinct(final String locationId) {
    return FeedDatabaseDao.DefaultImpls.getFilterDataAsFlowDistinct(this, locationId);
  }

  /**
   * No TypeConverter classes are needed. Every column maps to a built-in string, integer or long
   * binding, and the Boolean fields are converted inline to 0 and 1.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
