/*
 * Keeps a local set of subscription rows, each pairing a product id with a product variant id, in
 * the subscription table through Room. Inserts use a reusable insertion adapter. The two deletes
 * use shared prepared statements that are acquired, bound, run in a transaction and released on
 * every path. Reads return coroutine Flows that re-query whenever the subscription table changes,
 * giving either the full list or the first row for one variant id. Every call opens a Sentry child
 * span when a parent span is active.
 */
package app.norsanor.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.norsanor.room.entity.SubscriptionEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SubscriptionDao_Impl implements SubscriptionDao {
  // The database that every statement, transaction and Flow here runs against; it is set once by
  // the constructor.
  private final RoomDatabase __db;

  // Reused for every insertSubscription call, so only binding and execution happen per call.
  private final EntityInsertionAdapter<SubscriptionEntity> __insertionAdapterOfSubscriptionEntity;

  // One shared statement for clearing the table; each use must acquire it and then release it, so
  // that later callers can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSubscription;

  // Shared delete statement whose single parameter is bound again on each call before it runs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByProductVariantId;

  public SubscriptionDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubscriptionEntity = new EntityInsertionAdapter<SubscriptionEntity>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, an insert that breaks a uniqueness constraint on the table replaces the
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `subscription` (`productId`,`productVariantId`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
                          final SubscriptionEntity entity) {
        // Positions follow the column list: 1 is productId and 2 is productVariantId, both bound
        // as strings.
        statement.bindString(1, entity.getProductId());
        statement.bindString(2, entity.getProductVariantId());
      }
    };
    this.__preparedStmtOfDeleteAllSubscription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subscription";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByProductVariantId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subscription WHERE productVariantId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSubscription(final SubscriptionEntity subscriptionEntity) {
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.SubscriptionDao");
    }
    final ISpan _sentry_span = span;
      // This is the same guard against a call from inside a suspending transaction that every
      // blocking write here performs first.
      __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert runs inside the transaction, so a failure rolls back in the finally block and
      // the span gets no OK status.
      __insertionAdapterOfSubscriptionEntity.insert(subscriptionEntity);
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
  public void deleteAllSubscription() {
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.SubscriptionDao");
    }
    final ISpan _sentry_span = span;
      __db.assertNotSuspendingTransaction();
    // The statement is acquired before the outer try, so release runs only for a statement
    // actually obtained; the outer finally returns it even if the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSubscription.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes all rows in one statement; on an empty table it affects zero rows. Flows from
        // getAllSubscription then re-query and emit an empty list.
        _stmt.executeUpdateDelete();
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
    } finally {
      __preparedStmtOfDeleteAllSubscription.release(_stmt);
    }
  }

  @Override
  public void deleteByProductVariantId(final String variantId) {
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.SubscriptionDao");
    }
    final ISpan _sentry_span = span;
      __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByProductVariantId.acquire();
    int _argIndex = 1;
    // The variant id is bound before the transaction starts and compared exactly, so a variant id
    // with no rows changes nothing.
    _stmt.bindString(_argIndex, variantId);
    try {
      __db.beginTransaction();
      try {
        // Deletes every row carrying that variant id, not just the first.
        _stmt.executeUpdateDelete();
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
    } finally {
      __preparedStmtOfDeleteByProductVariantId.release(_stmt);
    }
  }

  @Override
  public Flow<List<SubscriptionEntity>> getAllSubscription() {
    // The query has no ORDER BY, so the list comes back in whatever order SQLite returns.
    final String _sql = "SELECT * FROM subscription";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument skips a wrapping transaction; listing subscription makes Room re-run call
    // after each insert or delete on that table.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"subscription"}, new Callable<List<SubscriptionEntity>>() {
      @Override
      public List<SubscriptionEntity> call() throws Exception {
        final ISpan parentSpan = Sentry.getSpan();
        ISpan span = null;
        if (parentSpan != null) {
          span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.SubscriptionDao");
        }
        final ISpan _sentry_span = span;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "productVariantId");
          // Sized from the row count so the list does not grow while it fills.
          final List<SubscriptionEntity> _result = new ArrayList<SubscriptionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SubscriptionEntity _item;
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpProductVariantId;
            _tmpProductVariantId = _cursor.getString(_cursorIndexOfProductVariantId);
            _item = new SubscriptionEntity(_tmpProductId,_tmpProductVariantId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the span finished whether mapping succeeds or throws.
          _cursor.close();
          if (_sentry_span != null) {
            _sentry_span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to Room only when this callable is garbage collected,
        // since the Flow may run it again until then.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<SubscriptionEntity> getSubscription(final String id) {
    // If several rows share a variant id, LIMIT 1 with no ORDER BY leaves unspecified which one is
    // returned.
    final String _sql = "SELECT * FROM subscription WHERE productVariantId = ? LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, so every re-run of this Flow looks up the same variant id.
    _statement.bindString(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"subscription"}, new Callable<SubscriptionEntity>() {
      @Override
      public SubscriptionEntity call() throws Exception {
        final ISpan parentSpan = Sentry.getSpan();
        ISpan span = null;
        if (parentSpan != null) {
          span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.SubscriptionDao");
        }
        final ISpan _sentry_span = span;
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "productVariantId");
          final SubscriptionEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpProductVariantId;
            _tmpProductVariantId = _cursor.getString(_cursorIndexOfProductVariantId);
            _result = new SubscriptionEntity(_tmpProductId,_tmpProductVariantId);
          } else {
            // No matching row yields null, and the Flow emits it; a later insert for that variant
            // makes the Flow emit the new row.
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
        // The statement is released when this callable is garbage collected, after which the Flow
        // can no longer run it.
        _statement.release();
      }
    });
  }

  // No type converters are needed because both columns map directly to String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
