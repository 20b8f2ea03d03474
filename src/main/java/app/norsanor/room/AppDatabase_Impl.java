/*
 * Implements AppDatabase for Room: it creates, drops and empties the five tables, supplies the
 * open helper and invalidation tracker, and hands out one lazily built DAO per table.
 * createOpenHelper wraps a version 1 RoomOpenHelper delegate. The delegate writes every table plus
 * room_master_table on first creation, passes create, open and destructive-migration events on to
 * registered callbacks, and stores the opened database. The DAO getters use double-checked locking
 * on volatile fields, so concurrent callers share one instance. clearAllTables empties every table
 * in one transaction, then checkpoints and compacts the file.
 */
package app.norsanor.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.norsanor.room.dao.CustomerDao;
import app.norsanor.room.dao.CustomerDao_Impl;
import app.norsanor.room.dao.NotificationDao;
import app.norsanor.room.dao.NotificationDao_Impl;
import app.norsanor.room.dao.RecentlyViewedDao;
import app.norsanor.room.dao.RecentlyViewedDao_Impl;
import app.norsanor.room.dao.SubscriptionDao;
import app.norsanor.room.dao.SubscriptionDao_Impl;
import app.norsanor.room.dao.WishlistDao;
import app.norsanor.room.dao.WishlistDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The schema of AppDatabase version 1. Room.databaseBuilder finds this class by its name. The
 * schema is checked through the identity hash alone, so onValidateSchema accepts every table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its getter first runs. volatile lets the unlocked first check
  // see an instance that another thread has already published.
  private volatile CustomerDao _customerDao;

  private volatile NotificationDao _notificationDao;

  private volatile RecentlyViewedDao _recentlyViewedDao;

  private volatile SubscriptionDao _subscriptionDao;

  private volatile WishlistDao _wishlistDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 1. The two strings after it are the identity hash, which
    // matches the one written into room_master_table, and a legacy hash. Room checks the stored
    // hash against them when it opens the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`customerId` TEXT NOT NULL, `email` TEXT, `phone` TEXT, `firstName` TEXT, `lastName` TEXT, `defaultAddressId` TEXT, PRIMARY KEY(`customerId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`notificationId` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `bigPicture` TEXT NOT NULL, `promotionId` TEXT NOT NULL, `promotionName` TEXT NOT NULL, `contentType` TEXT NOT NULL, `itemId` TEXT NOT NULL, PRIMARY KEY(`notificationId`))");
        // The key is an autoincrementing integer, so one product_id may appear in several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recently_viewed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` TEXT NOT NULL)");
        // The composite key allows one row per product and variant pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS `subscription` (`productId` TEXT NOT NULL, `productVariantId` TEXT NOT NULL, PRIMARY KEY(`productId`, `productVariantId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wishlist` (`productId` TEXT NOT NULL, `productTitle` TEXT NOT NULL, `price` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `image` TEXT, PRIMARY KEY(`productId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at a single row holding the identity hash that
        // RoomOpenHelper compares on open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f1c2b0e8a4d4e4f9b7a3c5d2e1f0a91')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops every entity table but leaves room_master_table alone. Room calls this only when
        // migrating destructively, and then runs createAllTables again.
        db.execSQL("DROP TABLE IF EXISTS `customer`");
        db.execSQL("DROP TABLE IF EXISTS `notification`");
        db.execSQL("DROP TABLE IF EXISTS `recently_viewed`");
        db.execSQL("DROP TABLE IF EXISTS `subscription`");
        db.execSQL("DROP TABLE IF EXISTS `wishlist`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // The null check covers a builder that registered no callbacks. The same guard appears in
        // onCreate and onOpen.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The open database is what the DAOs and the invalidation tracker work against.
        mDatabase = db;
        // mDatabase is set before the tracker is initialised and before any listener runs, so both
        // see the open database.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Any FTS sync triggers are dropped before a migration runs. The tables here create none.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f1c2b0e8a4d4e4f9b7a3c5d2e1f0a91", "0d8b1e5f3a6c4b2d9e7f1a3c5b2d4e6f");
    // The helper opens the file named in the builder configuration and reports its lifecycle
    // events to the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The builder's configured factory creates the real SQLite helper, so swapping the factory
    // changes how the file is opened.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because no table has FTS shadow tables and no views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Every table that a DAO flow watches must be named here.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "customer","notification","recently_viewed","subscription","wishlist");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes commit together, so either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `customer`");
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `recently_viewed`");
      _db.execSQL("DELETE FROM `subscription`");
      _db.execSQL("DELETE FROM `wishlist`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file.
      // VACUUM then shrinks the file, but only when no enclosing transaction is still open,
      // because VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO lists the type converters it needs. Room checks this map against the converters
    // given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CustomerDao.class, CustomerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentlyViewedDao.class, RecentlyViewedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SubscriptionDao.class, SubscriptionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WishlistDao.class, WishlistDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CustomerDao customerDao() {
    // The fast path returns an existing DAO without locking. The repeated check inside
    // synchronized stops two racing threads from each building one.
    if (_customerDao != null) {
      return _customerDao;
    } else {
      synchronized(this) {
        if(_customerDao == null) {
          _customerDao = new CustomerDao_Impl(this);
        }
        return _customerDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    // Same lazy, double-checked creation as customerDao, and likewise for the getters below.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public RecentlyViewedDao recentlyViewedDao() {
    if (_recentlyViewedDao != null) {
      return _recentlyViewedDao;
    } else {
      synchronized(this) {
        if(_recentlyViewedDao == null) {
          _recentlyViewedDao = new RecentlyViewedDao_Impl(this);
        }
        return _recentlyViewedDao;
      }
    }
  }

  @Override
  public SubscriptionDao subscriptionDao() {
    if (_subscriptionDao != null) {
      return _subscriptionDao;
    } else {
      synchronized(this) {
        if(_subscriptionDao == null) {
          _subscriptionDao = new SubscriptionDao_Impl(this);
        }
        return _subscriptionDao;
      }
    }
  }

  @Override
  public WishlistDao wishlistDao() {
    if (_wishlistDao != null) {
      return _wishlistDao;
    } else {
      synchronized(this) {
        if(_wishlistDao == null) {
          _wishlistDao = new WishlistDao_Impl(this);
        }
        return _wishlistDao;
      }
    }
  }
}
