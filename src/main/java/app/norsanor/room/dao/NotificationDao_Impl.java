/*
 * Carries out NotificationDao on Room, tracing each call as a Sentry child span whenever a parent
 * span exists. insertNotification writes synchronously in its own transaction through an insertion
 * adapter built once in the constructor. getNotifications hands back a Flow whose Callable
 * re-reads the whole table, highest rowid first, each time the notification table is invalidated.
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

import app.norsanor.room.entity.NotificationEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // Source of transactions, compiled statements and the invalidation events that re-run the Flow.
  private final RoomDatabase __db;

  // INSERT OR REPLACE keyed on notificationId: inserting a notification whose id is already stored
  // overwrites the old row.
  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  public NotificationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `notification` (`notificationId`,`title`,`description`,`bigPicture`,`promotionId`,`promotionName`,`contentType`,`itemId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final NotificationEntity entity) {
        // All eight columns are bound with bindString and no null check, since every
        // NotificationEntity field is a non-null String.
        statement.bindString(1, entity.getNotificationId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getDescription());
        statement.bindString(4, entity.getBigPicture());
        statement.bindString(5, entity.getPromotionId());
        statement.bindString(6, entity.getPromotionName());
        statement.bindString(7, entity.getContentType());
        statement.bindString(8, entity.getItemId());
      }
    };
  }

  @Override
  public void insertNotification(final NotificationEntity notificationEntity) {
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.NotificationDao");
    }
    final ISpan _sentry_span = span;
      // Throws if called inside a suspending transaction, because this method blocks its thread.
      __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationEntity.insert(notificationEntity);
      // Reached only if the insert did not throw; otherwise endTransaction below rolls back and
      // the span gets no OK status.
      __db.setTransactionSuccessful();
      if (_sentry_span != null) {
        _sentry_span.setStatus(SpanStatus.OK);
      }
    } finally {
      // Commits or rolls back first, then finishes the span so its timing covers the whole
      // transaction.
      __db.endTransaction();
      if (_sentry_span != null) {
        _sentry_span.finish();
      }
    }
  }

  @Override
  public Flow<List<NotificationEntity>> getNotifications() {
    final String _sql = "SELECT * FROM notification ORDER BY rowid DESC";
    // No arguments; the pooled query stays held for the life of the Flow and is released in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Not wrapped in a transaction (false); the table list makes Room re-run the Callable after
    // any committed change to notification, such as insertNotification.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"notification"}, new Callable<List<NotificationEntity>>() {
      @Override
      public List<NotificationEntity> call() throws Exception {
        final ISpan parentSpan = Sentry.getSpan();
        ISpan span = null;
        if (parentSpan != null) {
          span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.NotificationDao");
        }
        final ISpan _sentry_span = span;
        // A fresh cursor per emission, so each emitted list is a new snapshot of the table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Name lookups throw if a column is absent rather than mapping the wrong one.
          final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfBigPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "bigPicture");
          final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
          final int _cursorIndexOfPromotionName = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionName");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<NotificationEntity> _result = new ArrayList<NotificationEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Plain getString for every column, since all are non-null in the entity; appending in
            // cursor order keeps the rowid DESC sequence from the query.
            _result.add(new NotificationEntity(_cursor.getString(_cursorIndexOfNotificationId),
                _cursor.getString(_cursorIndexOfTitle),
                _cursor.getString(_cursorIndexOfDescription),
                _cursor.getString(_cursorIndexOfBigPicture),
                _cursor.getString(_cursorIndexOfPromotionId),
                _cursor.getString(_cursorIndexOfPromotionName),
                _cursor.getString(_cursorIndexOfContentType),
                _cursor.getString(_cursorIndexOfItemId)));
          }
          return _result;
        } finally {
          // Runs even if mapping throws, closing the cursor and ending the span without an OK
          // status.
          _cursor.close();
          if (_sentry_span != null) {
            _sentry_span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to Room's pool once the Callable is garbage collected.
        _statement.release();
      }
    });
  }

  // NotificationEntity holds only Strings, so no type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
