/*
 * Stores and reads the product ids a user has viewed, backed by the recently_viewed table through
 * Room. Writes go through one reusable insertion adapter inside an explicit transaction. Reads
 * return coroutine Flows that re-run their query whenever Room reports a change to
 * recently_viewed. Each database call is wrapped in a Sentry child span under the current span,
 * when one exists, so its timing shows under the operation name db.sql.room.
 */
package app.norsanor.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.norsanor.room.entity.RecentlyViewedEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyViewedDao_Impl implements RecentlyViewedDao {
  // The database that every query, transaction and the insertion adapter run against; it is set
  // once by the constructor.
  private final RoomDatabase __db;

  // Holds the insert statement for reuse across calls, so insertRecentProduct only binds and
  // executes instead of building SQL each time.
  private final EntityInsertionAdapter<RecentlyViewedEntity> __insertionAdapterOfRecentlyViewedEntity;

  public RecentlyViewedDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentlyViewedEntity = new EntityInsertionAdapter<RecentlyViewedEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity built with id 0 leaves the id to SQLite
        // instead of storing 0; any other id is written as given, and OR REPLACE replaces a row
        // that conflicts with it.
        return "INSERT OR REPLACE INTO `recently_viewed` (`id`,`product_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
                          final RecentlyViewedEntity entity) {
        // Positions follow the column list: 1 is id and 2 is product_id.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getProductId());
      }
    };
  }

  @Override
  public void insertRecentProduct(final RecentlyViewedEntity recentlyViewedEntity) {
    // No span is opened when no Sentry span is active, so every span call below is null-guarded.
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.RecentlyViewedDao");
    }
    final ISpan _sentry_span = span;
      // Room rejects this blocking call from inside a suspending transaction, and checking first
      // surfaces that misuse before any work starts.
      __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecentlyViewedEntity.insert(recentlyViewedEntity);
      // Success is marked only after insert returns; if insert throws, endTransaction in finally
      // rolls back and the span is finished without an OK status.
      __db.setTransactionSuccessful();
      if (_sentry_span != null) {
        _sentry_span.setStatus(SpanStatus.OK);
      }
    } finally {
      __db.endTransaction();
      if (_sentry_span != null) {
        _sentry_span.finish();
      }
    }
  }

  @Override
  public Flow<List<RecentlyViewedEntity>> fetchRecentProducts(final int limit) {
    // Highest ids come first: with ids 1 to 8 stored and a limit of 3, the Flow emits the entities
    // 8, 7 and 6.
    final String _sql = "Select * FROM recently_viewed ORDER BY id DESC LIMIT ?";
    // The statement is bound once here and reused on every re-run of the Flow, so the limit stays
    // fixed for the Flow's lifetime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // The false argument means the query is not wrapped in a transaction; the table list makes
    // Room call the callable again and emit a fresh list after each write to recently_viewed.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"recently_viewed"}, new Callable<List<RecentlyViewedEntity>>() {
      @Override
      public List<RecentlyViewedEntity> call() throws Exception {
        final ISpan parentSpan = Sentry.getSpan();
        ISpan span = null;
        if (parentSpan != null) {
          span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.RecentlyViewedDao");
        }
        final ISpan _sentry_span = span;
        // Column indexes are looked up by name, so a missing column throws instead of reading the
        // wrong field.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          // Sized from the row count so the list need not grow while it fills.
          final List<RecentlyViewedEntity> _result = new ArrayList<RecentlyViewedEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentlyViewedEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _item = new RecentlyViewedEntity(_tmpId,_tmpProductId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the span finished on both a normal return and an exception.
          _cursor.close();
          if (_sentry_span != null) {
            _sentry_span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement returns to Room's pool only when this callable is garbage
        // collected, because the Flow may still call it until then.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<RecentlyViewedEntity> fetchRecentProduct() {
    // Same ordering as fetchRecentProducts with the limit fixed at 1, so only the highest-id row
    // is read.
    final String _sql = "Select * FROM recently_viewed ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"recently_viewed"}, new Callable<RecentlyViewedEntity>() {
      @Override
      public RecentlyViewedEntity call() throws Exception {
        final ISpan parentSpan = Sentry.getSpan();
        ISpan span = null;
        if (parentSpan != null) {
          span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.RecentlyViewedDao");
        }
        final ISpan _sentry_span = span;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final RecentlyViewedEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            _result = new RecentlyViewedEntity(_tmpId,_tmpProductId);
          } else {
            // An empty table yields null, and the Flow emits that null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          if (_sentry_span != null) {
            _sentry_span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // No type converters are needed because both columns map directly to int and String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
