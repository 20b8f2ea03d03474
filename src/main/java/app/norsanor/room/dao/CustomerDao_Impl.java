/*
 * Carries out CustomerDao on Room's RoomDatabase, wrapping each call in a Sentry child span when
 * Sentry reports a current span. insertCustomer and deleteCustomer run synchronously, each in its
 * own transaction on the caller's thread, and finish their span only after the transaction ends.
 * getCustomer returns a Flow whose Callable Room re-runs whenever the customer table changes. The
 * insertion adapter and the shared DELETE statement are built once in the constructor and reused
 * by every call.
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

import app.norsanor.room.entity.CustomerEntity;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDao_Impl implements CustomerDao {
  // Database that every statement and transaction here runs against; it is also the source of the
  // table-invalidation events that drive the Flow.
  private final RoomDatabase __db;

  // Binds a CustomerEntity into INSERT OR REPLACE, so inserting a customer whose customerId is
  // already stored overwrites that row instead of failing.
  private final EntityInsertionAdapter<CustomerEntity> __insertionAdapterOfCustomerEntity;

  // One compiled DELETE that each deleteCustomer call borrows with acquire and hands back with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCustomer;

  public CustomerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomerEntity = new EntityInsertionAdapter<CustomerEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `customer` (`customerId`,`email`,`phone`,`firstName`,`lastName`,`defaultAddressId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final CustomerEntity entity) {
        // customerId is the primary key and is bound with no null check, because the entity
        // declares it non-null.
        statement.bindString(1, entity.getCustomerId());
        // Nullable columns are bound as NULL when the field is null.
        if (entity.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEmail());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPhone());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getLastName());
        }
        if (entity.getDefaultAddressId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDefaultAddressId());
        }
      }
    };
    this.__preparedStmtOfDeleteCustomer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customer";
        return _query;
      }
    };
  }

  @Override
  public void insertCustomer(final CustomerEntity customerEntity) {
    // A span is opened only when Sentry has a current span; otherwise _sentry_span stays null and
    // every tracing step below is skipped.
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.CustomerDao");
    }
    final ISpan _sentry_span = span;
      // Throws if this blocking call is made from within a suspending transaction.
      __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomerEntity.insert(customerEntity);
      // Reached only when the insert did not throw; otherwise endTransaction rolls the insert back
      // and the span never gets an OK status.
      __db.setTransactionSuccessful();
      if (_sentry_span != null) {
        _sentry_span.setStatus(SpanStatus.OK);
      }
    } finally {
      // Runs whether the insert succeeded or not, committing or rolling back, and the span is
      // finished after the transaction closes so its timing includes the commit.
      __db.endTransaction();
      if (_sentry_span != null) {
        _sentry_span.finish();
      }
    }
  }

  @Override
  public void deleteCustomer() {
    final ISpan parentSpan = Sentry.getSpan();
    ISpan span = null;
    if (parentSpan != null) {
      span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.CustomerDao");
    }
    final ISpan _sentry_span = span;
      __db.assertNotSuspendingTransaction();
    // Borrows the shared statement; the outer finally returns it even when the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCustomer.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row, so the next run of getCustomer's Callable emits null.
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
      __preparedStmtOfDeleteCustomer.release(_stmt);
    }
  }

  @Override
  public Flow<CustomerEntity> getCustomer() {
    final String _sql = "SELECT * FROM customer LIMIT 1";
    // No bind arguments; the pooled query stays held until the Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read is not wrapped in a transaction; listing customer makes Room re-run the
    // Callable after any committed change to that table, such as insertCustomer or deleteCustomer.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"customer"}, new Callable<CustomerEntity>() {
      @Override
      public CustomerEntity call() throws Exception {
        final ISpan parentSpan = Sentry.getSpan();
        ISpan span = null;
        if (parentSpan != null) {
          span = parentSpan.startChild("db.sql.room", "app.norsanor.room.dao.CustomerDao");
        }
        final ISpan _sentry_span = span;
        // Each emission reads through a fresh cursor, and the span covers only this read.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so a schema lacking one of them throws here instead of
          // reading the wrong column.
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerId");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfDefaultAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultAddressId");
          final CustomerEntity _result;
          // No signed-in customer emits null.
          if (_cursor.moveToFirst()) {
            // customerId is read without an isNull check, matching its non-null primary key; the
            // other five columns turn SQL NULL back into a Kotlin null.
            _result = new CustomerEntity(_cursor.getString(_cursorIndexOfCustomerId),
                _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail),
                _cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone),
                _cursor.isNull(_cursorIndexOfFirstName) ? null : _cursor.getString(_cursorIndexOfFirstName),
                _cursor.isNull(_cursorIndexOfLastName) ? null : _cursor.getString(_cursorIndexOfLastName),
                _cursor.isNull(_cursorIndexOfDefaultAddressId) ? null : _cursor.getString(_cursorIndexOfDefaultAddressId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs even if mapping throws: the cursor is closed and the span finished, and reads
          // never set an OK status.
          _cursor.close();
          if (_sentry_span != null) {
            _sentry_span.finish();
          }
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when the Callable, and so the Flow holding it, is garbage
        // collected.
        _statement.release();
      }
    });
  }

  // CustomerEntity has only String fields, so Room needs no type converters for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
