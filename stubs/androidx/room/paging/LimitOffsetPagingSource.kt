// Stand-in for room-paging's LimitOffsetPagingSource (the registry serves room-paging only as 2.8.4,
// which needs Room 2.8; the app's Room is 2.6.1). Pages a Room query with LIMIT and OFFSET and turns
// invalid when one of its tables changes.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, Value>() {

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    init {
        // The observer is registered as soon as the source is constructed, whereas the library
        // registers it on the first load.
        db.invalidationTracker.addWeakObserver(observer)
    }

    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> = withContext(Dispatchers.IO) {
        val offset = params.key ?: 0
        val limit = params.loadSize
        val argCount = sourceQuery.argCount
        val query = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
        query.copyArgumentsFrom(sourceQuery)
        query.bindLong(argCount + 1, limit.toLong())
        query.bindLong(argCount + 2, offset.toLong())
        val rows = try {
            db.query(query).use { convertRows(it) }
        } finally {
            query.release()
        }
        if (invalid) {
            LoadResult.Invalid()
        } else {
            // No count query is run, so pages carry no itemsBefore or itemsAfter and placeholders
            // stay off, unlike the library.
            LoadResult.Page(
                data = rows,
                prevKey = if (offset <= 0) null else maxOf(0, offset - limit),
                nextKey = if (rows.size < limit) null else offset + rows.size
            )
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
}
