/*
 * Wraps a DatabaseColumnInfo as a column element of a DbTableElement, and passes most column
 * properties straight through to that info object. getDocumentation uses the parent table's
 * primary key, foreign keys and indices to list, under the column's own DDL, every key that names
 * this column. The static getIcon picks an icon from the primary, foreign, not-null and in-index
 * flags. getWeight orders primary-key columns before foreign-key columns, and both before the
 * rest.
 */
package com.intellij.database.psi;

import com.intellij.database.dataSource.DatabaseTableKey;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbColumnElementImpl extends DbElementImpl implements DbColumnElement {
  private final DbTableElement myParent;
  private final DatabaseColumnInfo myFieldData;
  /**
   * Position given by the creator; this class only stores it and returns it from getIndex.
   */
  private final int myIndex;

  public DbColumnElementImpl(DbTableElement parent, DatabaseColumnInfo fieldData, int index) {
    myParent = parent;
    myFieldData = fieldData;
    myIndex = index;
  }

  public int getIndex() {
    return myIndex;
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.COLUMN;
  }

  @NotNull
  @Override
  public StringBuilder getDocumentation() {
    // Starts from the base documentation and appends to that same builder, so the result holds
    // both parts.
    StringBuilder sb = super.getDocumentation();

    // The colored builder is made over sb, and the steps below alternate between it and direct
    // sb.append calls, so their order fixes the order of the generated HTML.
    DdlBuilder.Colored colored = createDocBuilder(sb);

    String remarks = getRemarks();
    // isNotEmpty is false for both null and empty remarks, so a column without remarks gets no
    // comment line.
    if (StringUtil.isNotEmpty(remarks)) {
      colored.plain("<br>").plain("-- " + remarks, DefaultLanguageHighlighterColors.LINE_COMMENT);
    }

    sb.append("<br><code><pre>");
    colored.element(this);

    // Keys are matched by column name, and each matching key gets its own line: the primary key
    // first, then foreign keys, then indices. A column in three keys therefore gets three extra
    // lines.
    DbTableKey primaryKey = myParent.getPrimaryKey();
    if (primaryKey != null && DatabaseTableKey.containsColumn(getName(), primaryKey.getColumnNames())) {
      colored.newLine();
      colored.key(primaryKey);
    }

    for (DbForeignKey key : myParent.getForeignKeys()) {
      if (DatabaseTableKey.containsColumn(getName(), key.getColumnNames())) {
        colored.newLine();
        colored.foreignKey(key);
      }
    }

    for (DbTableKey key : myParent.getIndices()) {
      if (DatabaseTableKey.containsColumn(getName(), key.getColumnNames())) {
        colored.newLine();
        colored.key(key);
      }
    }
    sb.append("</pre></code><br>");
    return sb;
  }

  @Override
  public DbTableElement getDbParent() {
    return myParent;
  }

  public String getName() {
    return myFieldData.getName();
  }

  @Nullable
  public Icon getIcon() {
    return getIcon(myFieldData);
  }

  /**
   * Static so that callers holding only a DatabaseColumnInfo get the same icon. For example, an
   * indexed NOT NULL column that is both a primary and a foreign key gets ColGoldBlueKeyDotIndex,
   * while a nullable, unindexed, non-key column gets Col.
   */
  public static Icon getIcon(@NotNull DatabaseColumnInfo columnInfo) {
    // An invalid PSI-backed info returns the plain icon before any of its flags are read.
    if (columnInfo instanceof PsiElement && !((PsiElement)columnInfo).isValid()) return DatabaseIcons.Col;
    // Pinned means NOT NULL, and it selects the Dot variants below.
    boolean pinned = !columnInfo.isNullable();
    boolean inIndex = isInIndex(columnInfo);
    boolean pk = columnInfo.isPrimary();
    boolean fk = columnInfo.isForeign();
    if (pk && fk) {
      if (pinned) {
        return inIndex ? DatabaseIcons.ColGoldBlueKeyDotIndex : DatabaseIcons.ColGoldBlueKeyDot;
      }
      else {
        return inIndex ? DatabaseIcons.ColGoldBlueKeyIndex : DatabaseIcons.ColGoldBlueKey;
      }
    }
    if (pk) {
      if (pinned) {
        return inIndex ? DatabaseIcons.ColGoldKeyDotIndex : DatabaseIcons.ColGoldKeyDot;
      }
      else {
        return inIndex ? DatabaseIcons.ColGoldKeyIndex : DatabaseIcons.ColGoldKey;
      }
    }
    if (fk) {
      if (pinned) {
        return inIndex ? DatabaseIcons.ColBlueKeyDotIndex : DatabaseIcons.ColBlueKeyDot;
      }
      else {
        return inIndex ? DatabaseIcons.ColBlueKeyIndex : DatabaseIcons.ColBlueKey;
      }
    }
    if (pinned) {
      return inIndex ? DatabaseIcons.ColDotIndex : DatabaseIcons.ColDot;
    }
    else {
      return inIndex ? DatabaseIcons.ColIndex : DatabaseIcons.Col;
    }
  }

  /**
   * Checks the column's name against each index of the info's own table; a column whose table is
   * null counts as not indexed.
   */
  private static boolean isInIndex(DatabaseColumnInfo columnInfo) {
    DatabaseTableLongInfo table = columnInfo.getTable();
    if (table == null) return false;
    for (DatabaseTableKeyInfo index : table.getIndices()) {
      if (DatabaseTableKey.containsColumn(columnInfo.getName(), index.getColumnNames())) return true;
    }
    return false;
  }

  public DbTableElement getTable() {
    return myParent;
  }

  @NotNull
  public String getSqlType() {
    return myFieldData.getSqlType();
  }

  public int getJdbcType() {
    return myFieldData.getJdbcType();
  }

  public boolean isPrimary() {
    return myFieldData.isPrimary();
  }

  public boolean isForeign() {
    return myFieldData.isForeign();
  }

  public boolean isNullable() {
    return myFieldData.isNullable();
  }

  public boolean isAutoIncrement() {
    return myFieldData.isAutoIncrement();
  }

  public boolean isInsertable() {
    return myFieldData.isInsertable();
  }

  public boolean isUpdatable() {
    return myFieldData.isUpdatable();
  }

  public String getRemarks() {
    return myFieldData.getRemarks();
  }

  public int getLength() {
    return myFieldData.getLength();
  }

  public int getPrecision() {
    return myFieldData.getPrecision();
  }

  public int getScale() {
    return myFieldData.getScale();
  }

  public String getDefault() {
    return myFieldData.getDefault();
  }

  public DatabaseColumnInfo getDelegate() {
    return myFieldData;
  }

  /**
   * Primary gives 10, foreign 20, anything else 30. A column that is both primary and foreign gets
   * 10 because primary is tested first.
   */
  @Override
  public int getWeight() {
    if (myFieldData.isPrimary()) return 10;
    if (myFieldData.isForeign()) return 20;
    return 30;
  }
}
