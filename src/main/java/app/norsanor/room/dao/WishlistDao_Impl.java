/*
 * Carries out WishlistDao on Room, with a Sentry child span around each call when a parent span is
 * active. Inserts and deletes by productId run synchronously in their own transactions, using an
 * insertion adapter and a shared DELETE statement created once in the constructor.
 * getWishlistItems returns a Flow that re-reads the whole table in rowid order whenever the
 * wishlist table changes.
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

import app.norsanor.room.entity.WishlistEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WishlistDao_Impl implements WishlistDao {
  // Database used for transactions, statements and the invalidation events that drive the Flow.
  private final RoomDatabase __db;

  // INSERT OR REPLACE on productId, so adding a product already in the wishlist overwrites its
  // title, price, currency and image.
  private final EntityInsertionAdapter<WishlistEntity> __insertionAdapterOfWishlistEntity;

  // Compiled once; each delete borrows it with acquire and hands it back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWishlistItem;

  public WishlistDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWishlistEntity = new EntityInsertionAdapter<WishlistEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `wishlist` (`productId`,`productTitle`,`price`,`currencyCode`,`image`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final WishlistEntity entity) {
        // productId, productTitle, price and currencyCode are non-null in the entity and bound
        // directly; only image may be bound as NULL.
        statement.bindString(1, entity.getProductId());
        statement.bindString(2, entity.getProductTitle());
        statement.bindString(3, entity.getPrice());
        statement.bindString(4, entity.getCurrencyCode());
        if (entity.getImage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImage());
        }
      }
    };
    this.__preparedStmtOfDeleteWishlistItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM wishlist WHERE productId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertWishlistItem(final WishlistEntity wishlistEntity) {
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.WishlistDao");
    }
    final ISpan _sentry_span = span;
      // Throws when called from a suspending transaction, since this method blocks.
      __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWishlistEntity.insert(wishlistEntity);
      // Skipped if the insert throws, so endTransaction rolls back and no OK status is set.
      __db.setTransactionSuccessful();
      if (_sentry_span != null) {
        _sentry_span.setStatus(SpanStatus.OK);
      }
    } finally {
      // Ends the transaction before the span, so the span's timing includes the commit.
      __db.endTransaction();
      if (_sentry_span != null) {
        _sentry_span.finish();
      }
    }
  }

  @Override
  public void deleteWishlistItem(final String productId) {
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.WishlistDao");
    }
    final ISpan _sentry_span = span;
      __db.assertNotSuspendingTransaction();
    // Borrowed from the shared statement; the outer finally releases it whatever the transaction
    // does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWishlistItem.acquire();
    int _argIndex = 1;
    // The single placeholder takes productId; an id that is not stored changes no rows and raises
    // no error.
    _stmt.bindString(_argIndex, productId);
    try {
      __db.beginTransaction();
      try {
        // Removes at most one row, as productId is the primary key.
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
      __preparedStmtOfDeleteWishlistItem.release(_stmt);
    }
  }

  @Override
  public Flow<List<WishlistEntity>> getWishlistItems() {
    final String _sql = "SELECT * FROM wishlist ORDER BY rowid";
    // No arguments; the query stays held until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means no transaction around the read; listing wishlist makes Room re-run the Callable
    // after insertWishlistItem or deleteWishlistItem commits.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"wishlist"}, new Callable<List<WishlistEntity>>() {
      @Override
      public List<WishlistEntity> call() throws Exception {
        final ISpan parentSpan = Sentry.getSpan();
        ISpan span = null;
        if (parentSpan != null) {
          span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.WishlistDao");
        }
        final ISpan _sentry_span = span;
        // Each emission reads through a new cursor, giving a fresh snapshot.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfProductTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "productTitle");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          // Pre-sized to the row count; with no rows the Flow emits an empty list.
          final List<WishlistEntity> _result = new ArrayList<WishlistEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Rows are appended in cursor order, keeping ascending rowid; only image is checked
            // for NULL.
            _result.add(new WishlistEntity(_cursor.getString(_cursorIndexOfProductId),
                _cursor.getString(_cursorIndexOfProductTitle),
                _cursor.getString(_cursorIndexOfPrice),
                _cursor.getString(_cursorIndexOfCurrencyCode),
                _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage)));
          }
          return _result;
        } finally {
          // The cursor is closed and the span finished even when mapping throws; reads never set
          // an OK status.
          _cursor.close();
          if (_sentry_span != null) {
            _sentry_span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled query back when the Callable is garbage collected.
        _statement.release();
      }
    });
  }

  // WishlistEntity holds only Strings, so Room needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
