/*
 * Foreign key on a table that points at a DbmKey through refKey. The target is found by the
 * schema's key resolver, so it may sit in another table. The referenced table, schema, catalog and
 * columns all come from that key. When the key is not available, those methods return null or an
 * empty array. Update and delete cascade rules start as restrict and map to the info interface's
 * RuleAction. Deferrability is taken from the base class flags.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmForeignKey extends DbmConstraint implements DatabaseForeignKeyInfo {
  /**
   * Target key reference, owned by this foreign key and resolved through the schema-wide key
   * resolver rather than this table's keys.
   */
  @StateProperty @NotNull public final ObjectRef<DbmKey> refKey;
  @StateProperty @NotNull private CascadeRule myCascadeUpdateRule = CascadeRule.restrict;
  @StateProperty @NotNull private CascadeRule myCascadeDeleteRule = CascadeRule.restrict;

  public DbmForeignKey(@NotNull DbmTable table, @Nullable String name) {
    super(table, name);
    refKey = new ObjectRef<>(this, table.schema().keyResolver());
  }

  @Override
  protected DomObjectsRef<DbmLikeColumn> createColumnsRef(@NotNull DbmLikeTable table) {
    return new DomOrderedObjectsRef<>(table.columnResolver);
  }

  @Override
  public @NotNull DbmObject parent() {
    return table;
  }

  @Override
  public final @NotNull ObjectKind kind() {
    return ObjectKind.FOREIGN_KEY;
  }

  public void resolve() {
    refKey.resolve();
  }

  public @NotNull CascadeRule getCascadeUpdateRule() {
    return myCascadeUpdateRule;
  }

  public void setCascadeUpdateRule(@NotNull CascadeRule cascadeUpdateRule) {
    myCascadeUpdateRule = cascadeUpdateRule;
  }

  public @NotNull CascadeRule getCascadeDeleteRule() {
    return myCascadeDeleteRule;
  }

  public void setCascadeDeleteRule(@NotNull CascadeRule cascadeDeleteRule) {
    myCascadeDeleteRule = cascadeDeleteRule;
  }

  @Override
  protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates) {
    super.collectState(stateBuilder, surrogates);
    putState(stateBuilder, "ref-identity", refKey.getIdentity());
    // Restrict is the default, so it is left out of the state; a key with default rules produces
    // no cascade entries at all.
    if (myCascadeUpdateRule != CascadeRule.restrict) {
      putState(stateBuilder, "cascade_update", myCascadeUpdateRule.name());
    }
    if (myCascadeDeleteRule != CascadeRule.restrict) {
      putState(stateBuilder, "cascade_delete", myCascadeDeleteRule.name());
    }
  }

  @Override
  public boolean isUnique() {
    return false;
  }

  @Override
  public @Nullable DbmLikeTable getRefTable() {
    // This is the referenced key's table, not this foreign key's own table.
    DbmKey rKey = refKey.getObject();
    return rKey != null ? rKey.table : null;
  }

  @Override
  public String getRefTableName() {
    DbmLikeTable refTable = getRefTable();
    return refTable != null ? refTable.getName() : null;
  }

  @Override
  public String getRefTableSchema() {
    DbmLikeTable refTable = getRefTable();
    return refTable != null ? refTable.getSchema() : null;
  }

  @Override
  public String getRefTableCatalog() {
    DbmLikeTable refTable = getRefTable();
    return refTable != null ? refTable.getCatalog() : null;
  }

  @Override
  public String[] getRefColumnNames() {
    DbmKey key = refKey.getObject();
    // Returns an empty array rather than null when the key is not available, so callers can
    // iterate without a check.
    return key != null ? key.getColumnNames() : ArrayUtil.EMPTY_STRING_ARRAY;
  }

  @Override
  public @Nullable DatabaseColumnInfo getRefColumn(int index) {
    DbmKey key = refKey.getObject();
    return key != null ? key.getColumn(index) : null;
  }

  @Override
  public DatabaseForeignKeyInfo.RuleAction getUpdateRule() {
    return myCascadeUpdateRule.action;
  }

  @Override
  public DatabaseForeignKeyInfo.RuleAction getDeleteRule() {
    return myCascadeDeleteRule.action;
  }

  @Override
  public DatabaseForeignKeyInfo.Deferrability getDeferrability() {
    // Example: deferrable and initially deferred gives INITIALLY_DEFERRED. Deferrable alone gives
    // INITIALLY_IMMEDIATE. Not deferrable gives NOT_DEFERRABLE whatever the other flag says.
    return isDeferrable() ? isInitiallyDeferred() ? DatabaseForeignKeyInfo.Deferrability.INITIALLY_DEFERRED
                                                  : DatabaseForeignKeyInfo.Deferrability.INITIALLY_IMMEDIATE
                          : DatabaseForeignKeyInfo.Deferrability.NOT_DEFERRABLE;
  }

  @Override
  public String toString() {
    String str = getName();
    String rId = refKey.getIdentity();
    // Example: with name fk1 and target identity primary_key this gives "fk1 -> primary_key"; the
    // arrow part is dropped when the identity is null.
    if (rId != null) str += " -> " + rId;
    return str;
  }
}
