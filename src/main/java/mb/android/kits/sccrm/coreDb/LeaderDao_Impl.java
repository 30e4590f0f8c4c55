/*
 * Maps Leader objects to and from the `Leaders` table through one RoomDatabase handle. The
 * constructor builds three reusable SQL writers: an ignore-on-conflict insert, a
 * replace-on-conflict insert and an update keyed on primaryId. It also builds a shared delete-all
 * statement. Every write method wraps its single adapter or statement call in its own transaction,
 * so a list is written all-or-nothing. loadAllLeaders reads every row back into new Leader
 * objects.
 */
package mb.android.kits.sccrm.coreDb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mb.android.kits.sccrm.checkin.entities.Leader;

@SuppressWarnings("unchecked")
public final class LeaderDao_Impl extends LeaderDao {
  /**
   * Database that all adapters and statements below are bound to; also supplies the transaction
   * calls each method makes.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Leader> __insertionAdapterOfLeader;

  private final EntityInsertionAdapter<Leader> __insertionAdapterOfLeader_1;

  private final EntityDeletionOrUpdateAdapter<Leader> __updateAdapterOfLeader;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public LeaderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLeader = new EntityInsertionAdapter<Leader>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound primaryId of 0 into NULL, so a Leader whose key is still 0 is
        // inserted without an explicit key value. A row that conflicts with an existing one is
        // skipped rather than failing.
        return "INSERT OR IGNORE INTO `Leaders` (`primaryId`,`groupCreatorId`,`uid`,`fname`,`preferredName`,`lname`,`email`,`secondaryEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Leader value) {
        // Bind positions 1 to 8 follow the column list in the query above; reordering either one
        // alone would store fields in the wrong columns.
        stmt.bindLong(1, value.getPrimaryId());
        stmt.bindLong(2, value.getGroupCreatorId());
        stmt.bindLong(3, value.getUid());
        stmt.bindString(4, value.getFname());
        stmt.bindString(5, value.getPreferredName());
        stmt.bindString(6, value.getLname());
        stmt.bindString(7, value.getEmail());
        stmt.bindString(8, value.getSecondaryEmail());
      }
    };
    this.__insertionAdapterOfLeader_1 = new EntityInsertionAdapter<Leader>(__db) {
      @Override
      protected String createQuery() {
        // Same column order and nullif(?, 0) key handling as the ignore adapter, but a conflicting
        // existing row is removed and the new one written in its place.
        return "INSERT OR REPLACE INTO `Leaders` (`primaryId`,`groupCreatorId`,`uid`,`fname`,`preferredName`,`lname`,`email`,`secondaryEmail`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Leader value) {
        stmt.bindLong(1, value.getPrimaryId());
        stmt.bindLong(2, value.getGroupCreatorId());
        stmt.bindLong(3, value.getUid());
        stmt.bindString(4, value.getFname());
        stmt.bindString(5, value.getPreferredName());
        stmt.bindString(6, value.getLname());
        stmt.bindString(7, value.getEmail());
        stmt.bindString(8, value.getSecondaryEmail());
      }
    };
    this.__updateAdapterOfLeader = new EntityDeletionOrUpdateAdapter<Leader>(__db) {
      @Override
      protected String createQuery() {
        // Every column is overwritten, matched on the current primaryId; a Leader whose key
        // matches no row changes nothing.
        return "UPDATE OR ABORT `Leaders` SET `primaryId` = ?,`groupCreatorId` = ?,`uid` = ?,`fname` = ?,`preferredName` = ?,`lname` = ?,`email` = ?,`secondaryEmail` = ? WHERE `primaryId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Leader value) {
        stmt.bindLong(1, value.getPrimaryId());
        stmt.bindLong(2, value.getGroupCreatorId());
        stmt.bindLong(3, value.getUid());
        stmt.bindString(4, value.getFname());
        stmt.bindString(5, value.getPreferredName());
        stmt.bindString(6, value.getLname());
        stmt.bindString(7, value.getEmail());
        stmt.bindString(8, value.getSecondaryEmail());
        // Position 9 is the WHERE key, so the primaryId is bound a second time.
        stmt.bindLong(9, value.getPrimaryId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Leaders";
        return _query;
      }
    };
  }

  @Override
  public void insertAllLeaders(List<Leader> leaders) {
    // Stops this blocking call from running while a suspending Room transaction holds the database
    // on this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch shares one transaction: if any row throws, endTransaction runs without
      // setTransactionSuccessful and every row of the batch is rolled back.
      __insertionAdapterOfLeader.insert(leaders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(Leader item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR IGNORE, a skipped conflicting row yields -1 instead of a row id.
      long _result = __insertionAdapterOfLeader.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(List<Leader> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per input item in input order, with -1 for each item skipped on conflict; e.g.
      // three items where the second conflicts give [id, -1, id].
      List<Long> _result = __insertionAdapterOfLeader.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrReplace(Leader item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the newly written row, including when it replaced an older one.
      long _result = __insertionAdapterOfLeader_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrReplace(List<Leader> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfLeader_1.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Leader item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the OR ABORT update; a constraint failure throws, and the transaction is then ended
      // without being marked successful.
      __updateAdapterOfLeader.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<Leader> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLeader.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken here and handed back in the outer finally, so it returns for
    // reuse even if the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<Leader> loadAllLeaders() {
    final String _sql = "SELECT * FROM Leaders";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws here instead
      // of giving wrong reads per row.
      final int _cursorIndexOfPrimaryId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryId");
      final int _cursorIndexOfGroupCreatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupCreatorId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfFname = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
      final int _cursorIndexOfPreferredName = CursorUtil.getColumnIndexOrThrow(_cursor, "preferredName");
      final int _cursorIndexOfLname = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfSecondaryEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "secondaryEmail");
      // Sized from the row count up front; an empty table gives an empty list, never null.
      final List<Leader> _result = new ArrayList<Leader>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Leader _item;
        final long _tmpPrimaryId;
        _tmpPrimaryId = _cursor.getLong(_cursorIndexOfPrimaryId);
        final int _tmpGroupCreatorId;
        // groupCreatorId and uid are read back with getInt although the writers bind them with
        // bindLong.
        _tmpGroupCreatorId = _cursor.getInt(_cursorIndexOfGroupCreatorId);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpFname;
        _tmpFname = _cursor.getString(_cursorIndexOfFname);
        final String _tmpPreferredName;
        _tmpPreferredName = _cursor.getString(_cursorIndexOfPreferredName);
        final String _tmpLname;
        _tmpLname = _cursor.getString(_cursorIndexOfLname);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpSecondaryEmail;
        _tmpSecondaryEmail = _cursor.getString(_cursorIndexOfSecondaryEmail);
        _item = new Leader(_tmpPrimaryId,_tmpGroupCreatorId,_tmpUid,_tmpFname,_tmpPreferredName,_tmpLname,_tmpEmail,_tmpSecondaryEmail);
        _result.add(_item);
      }
      // Rows come back in cursor order; e.g. a table of three rows yields a three-element list.
      return _result;
    } finally {
      // Cursor close and statement release run even if a row read throws, so neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, as every field maps to a plain long, int or String column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
