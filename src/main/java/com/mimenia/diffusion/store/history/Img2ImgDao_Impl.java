/*
 * Stores and loads the img2img settings of a history in the img2img table, one Img2ImgEntity per
 * row across sixteen columns. Inserts and updates go through two statement adapters built once in
 * the constructor, and each write runs in its own transaction that commits only if the adapter
 * returns. getImg2ImgParam reads back one row for a history id, or null when there is none.
 * Nullable fields, path and the inpainting settings among them, are written as SQL NULL and read
 * back as null, while the numeric settings before them are bound directly. Booleans travel as 1 or
 * 0, and floats are bound as doubles and read back as floats.
 */
package com.mimenia.diffusion.store.history;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Img2ImgDao_Impl implements Img2ImgDao {
  // The database that every query and transaction here runs on; both adapters compile their
  // statements against it.
  private final RoomDatabase __db;

  // Holds the compiled insert statement, rebound for each entity.
  private final EntityInsertionAdapter<Img2ImgEntity> __insertionAdapterOfImg2ImgEntity;

  // Holds the compiled update statement used by update.
  private final EntityDeletionOrUpdateAdapter<Img2ImgEntity> __updateAdapterOfImg2ImgEntity;

  public Img2ImgDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE deletes any row that clashes on a key and writes the new one, so inserting
    // with an existing img2ImgId overwrites that row.
    this.__insertionAdapterOfImg2ImgEntity = new EntityInsertionAdapter<Img2ImgEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid: img2ImgId 0
        // makes a new row, while id 4 replaces row 4.
        return "INSERT OR REPLACE INTO `img2img` (`img2ImgId`,`denoisingStrength`,`resizeMode`,`scaleBy`,`width`,`height`,`cfgScale`,`path`,`historyId`,`maskPath`,`inpaint`,`maskBlur`,`maskInvert`,`inpaintingFill`,`inpaintingFullRes`,`inpaintingFullResPadding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Img2ImgEntity value) {
        // Bind positions 1 to 16 follow the column list in createQuery exactly; reordering either
        // side alone puts values in the wrong columns.
        stmt.bindLong(1, value.getImg2ImgId());
        // Floats are widened to double for binding; getImg2ImgParam narrows them back with
        // getFloat, so a value such as 0.75f comes back as 0.75f.
        stmt.bindDouble(2, value.getDenoisingStrength());
        // Int fields are bound through bindLong, which holds every int value.
        stmt.bindLong(3, value.getResizeMode());
        stmt.bindDouble(4, value.getScaleBy());
        stmt.bindLong(5, value.getWidth());
        stmt.bindLong(6, value.getHeight());
        stmt.bindDouble(7, value.getCfgScale());
        // A null path or mask path is written as SQL NULL rather than failing.
        if (value.getPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPath());
        }
        stmt.bindLong(9, value.getHistoryId());
        if (value.getMaskPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMaskPath());
        }
        // inpaint has three states: null is written as NULL, true as 1 and false as 0, so an unset
        // value stays distinct from false.
        final Integer _tmp;
        if (value.getInpaint() == null) {
          _tmp = null;
        } else {
          _tmp = value.getInpaint() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        // The nullable float maskBlur is bound as a double, or as NULL when unset.
        if (value.getMaskBlur() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getMaskBlur());
        }
        // Each nullable int setting is written as its value, or as NULL when unset.
        if (value.getMaskInvert() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMaskInvert());
        }
        if (value.getInpaintingFill() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getInpaintingFill());
        }
        if (value.getInpaintingFullRes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getInpaintingFullRes());
        }
        if (value.getInpaintingFullResPadding() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getInpaintingFullResPadding());
        }
      }
    };
    // UPDATE OR ABORT makes a constraint violation abort the statement and throw; an id that
    // matches no row changes nothing and raises no error.
    this.__updateAdapterOfImg2ImgEntity = new EntityDeletionOrUpdateAdapter<Img2ImgEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `img2img` SET `img2ImgId` = ?,`denoisingStrength` = ?,`resizeMode` = ?,`scaleBy` = ?,`width` = ?,`height` = ?,`cfgScale` = ?,`path` = ?,`historyId` = ?,`maskPath` = ?,`inpaint` = ?,`maskBlur` = ?,`maskInvert` = ?,`inpaintingFill` = ?,`inpaintingFullRes` = ?,`inpaintingFullResPadding` = ? WHERE `img2ImgId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Img2ImgEntity value) {
        stmt.bindLong(1, value.getImg2ImgId());
        stmt.bindDouble(2, value.getDenoisingStrength());
        stmt.bindLong(3, value.getResizeMode());
        stmt.bindDouble(4, value.getScaleBy());
        stmt.bindLong(5, value.getWidth());
        stmt.bindLong(6, value.getHeight());
        stmt.bindDouble(7, value.getCfgScale());
        if (value.getPath() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPath());
        }
        stmt.bindLong(9, value.getHistoryId());
        if (value.getMaskPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMaskPath());
        }
        final Integer _tmp;
        if (value.getInpaint() == null) {
          _tmp = null;
        } else {
          _tmp = value.getInpaint() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        if (value.getMaskBlur() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getMaskBlur());
        }
        if (value.getMaskInvert() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMaskInvert());
        }
        if (value.getInpaintingFill() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getInpaintingFill());
        }
        if (value.getInpaintingFullRes() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getInpaintingFullRes());
        }
        if (value.getInpaintingFullResPadding() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getInpaintingFullResPadding());
        }
        // Parameter 17 is the WHERE key; parameter 1 sets the same id, so the row's id never
        // changes.
        stmt.bindLong(17, value.getImg2ImgId());
      }
    };
  }

  @Override
  public void insert(final Img2ImgEntity img2ImgEntity) {
    // Room's guard against running this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfImg2ImgEntity.insert(img2ImgEntity);
      // Marks success only after the insert returns; if it throws, endTransaction rolls back
      // instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Img2ImgEntity img2ImgEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle's count of changed rows is dropped, so a missing row is not reported to the caller.
      __updateAdapterOfImg2ImgEntity.handle(img2ImgEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Img2ImgEntity getImg2ImgParam(final long historyId) {
    // SQLite matches table names without regard to case, so Img2Img reads the img2img table; LIMIT
    // 1 returns one row, and with several rows for the same history, which one is not fixed.
    final String _sql = "SELECT * FROM Img2Img WHERE historyId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // historyId is a primitive long, so there is no null case to bind.
    _statement.bindLong(_argIndex, historyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name and throw at once if missing, so the table's column order does
      // not matter here.
      final int _cursorIndexOfImg2ImgId = CursorUtil.getColumnIndexOrThrow(_cursor, "img2ImgId");
      final int _cursorIndexOfDenoisingStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "denoisingStrength");
      final int _cursorIndexOfResizeMode = CursorUtil.getColumnIndexOrThrow(_cursor, "resizeMode");
      final int _cursorIndexOfScaleBy = CursorUtil.getColumnIndexOrThrow(_cursor, "scaleBy");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfCfgScale = CursorUtil.getColumnIndexOrThrow(_cursor, "cfgScale");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
      final int _cursorIndexOfMaskPath = CursorUtil.getColumnIndexOrThrow(_cursor, "maskPath");
      final int _cursorIndexOfInpaint = CursorUtil.getColumnIndexOrThrow(_cursor, "inpaint");
      final int _cursorIndexOfMaskBlur = CursorUtil.getColumnIndexOrThrow(_cursor, "maskBlur");
      final int _cursorIndexOfMaskInvert = CursorUtil.getColumnIndexOrThrow(_cursor, "maskInvert");
      final int _cursorIndexOfInpaintingFill = CursorUtil.getColumnIndexOrThrow(_cursor, "inpaintingFill");
      final int _cursorIndexOfInpaintingFullRes = CursorUtil.getColumnIndexOrThrow(_cursor, "inpaintingFullRes");
      final int _cursorIndexOfInpaintingFullResPadding = CursorUtil.getColumnIndexOrThrow(_cursor, "inpaintingFullResPadding");
      final Img2ImgEntity _result;
      // No row for the history returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpImg2ImgId;
        _tmpImg2ImgId = _cursor.getLong(_cursorIndexOfImg2ImgId);
        final float _tmpDenoisingStrength;
        // Float columns are read with getFloat, narrowing the stored double back to the entity's
        // Float.
        _tmpDenoisingStrength = _cursor.getFloat(_cursorIndexOfDenoisingStrength);
        final int _tmpResizeMode;
        _tmpResizeMode = _cursor.getInt(_cursorIndexOfResizeMode);
        final float _tmpScaleBy;
        _tmpScaleBy = _cursor.getFloat(_cursorIndexOfScaleBy);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final float _tmpCfgScale;
        _tmpCfgScale = _cursor.getFloat(_cursorIndexOfCfgScale);
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final long _tmpHistoryId;
        _tmpHistoryId = _cursor.getLong(_cursorIndexOfHistoryId);
        final String _tmpMaskPath;
        if (_cursor.isNull(_cursorIndexOfMaskPath)) {
          _tmpMaskPath = null;
        } else {
          _tmpMaskPath = _cursor.getString(_cursorIndexOfMaskPath);
        }
        final Boolean _tmpInpaint;
        final Integer _tmp;
        // A NULL inpaint column stays null; otherwise 0 reads as false and any other value as
        // true.
        if (_cursor.isNull(_cursorIndexOfInpaint)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfInpaint);
        }
        if (_tmp == null) {
          _tmpInpaint = null;
        } else {
          _tmpInpaint = _tmp != 0;
        }
        // Each nullable column is checked with isNull first, because getFloat or getInt would turn
        // NULL into 0.
        final Float _tmpMaskBlur;
        if (_cursor.isNull(_cursorIndexOfMaskBlur)) {
          _tmpMaskBlur = null;
        } else {
          _tmpMaskBlur = _cursor.getFloat(_cursorIndexOfMaskBlur);
        }
        final Integer _tmpMaskInvert;
        if (_cursor.isNull(_cursorIndexOfMaskInvert)) {
          _tmpMaskInvert = null;
        } else {
          _tmpMaskInvert = _cursor.getInt(_cursorIndexOfMaskInvert);
        }
        final Integer _tmpInpaintingFill;
        if (_cursor.isNull(_cursorIndexOfInpaintingFill)) {
          _tmpInpaintingFill = null;
        } else {
          _tmpInpaintingFill = _cursor.getInt(_cursorIndexOfInpaintingFill);
        }
        final Integer _tmpInpaintingFullRes;
        if (_cursor.isNull(_cursorIndexOfInpaintingFullRes)) {
          _tmpInpaintingFullRes = null;
        } else {
          _tmpInpaintingFullRes = _cursor.getInt(_cursorIndexOfInpaintingFullRes);
        }
        final Integer _tmpInpaintingFullResPadding;
        if (_cursor.isNull(_cursorIndexOfInpaintingFullResPadding)) {
          _tmpInpaintingFullResPadding = null;
        } else {
          _tmpInpaintingFullResPadding = _cursor.getInt(_cursorIndexOfInpaintingFullResPadding);
        }
        // Arguments follow the entity's constructor order; swapping two of the same type, such as
        // width and height, would compile but mix the values.
        _result = new Img2ImgEntity(_tmpImg2ImgId,_tmpDenoisingStrength,_tmpResizeMode,_tmpScaleBy,_tmpWidth,_tmpHeight,_tmpCfgScale,_tmpPath,_tmpHistoryId,_tmpMaskPath,_tmpInpaint,_tmpMaskBlur,_tmpMaskInvert,_tmpInpaintingFill,_tmpInpaintingFullRes,_tmpInpaintingFullResPadding);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, including a throw, so the cursor is closed and the pooled query
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a primitive, a boxed primitive or a String, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
