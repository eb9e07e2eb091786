package com.intellij.dbm.common;

import com.intellij.database.model.info.DatabaseCatalogInfo;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database (catalog) of a model and its schemas.
 */
public class DbmDatabase extends DbmObject implements DatabaseCatalogInfo {
  /** When the last introspection began, by the server's clock; the next incremental one reads what changed since. */
  @StateProperty
  @Nullable
  private Date myIntrospectionTimestamp;

  private final Family<DbmSchema> mySchemas;

  protected DbmDatabase(@NotNull DbmModel model, @Nullable String name) {
    super(model, name);
    mySchemas = Family.of(this, ObjectKind.SCHEMA);
    assignFamilies(mySchemas);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.DATABASE;
  }

  @Nullable
  @Override
  public DbmObject parent() {
    return null;
  }

  @NotNull
  public Family<? extends DbmSchema> schemas() {
    return mySchemas;
  }

  @Nullable
  public Date getIntrospectionTimestamp() {
    return myIntrospectionTimestamp == null ? null : new Date(myIntrospectionTimestamp.getTime());
  }

  public void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp) {
    myIntrospectionTimestamp = introspectionTimestamp == null ? null : new Date(introspectionTimestamp.getTime());
  }

  /** Compares two names of objects of this database as the database does: with or without case. */
  public boolean catalogNamesAreEqual(@Nullable String a, @Nullable String b) {
    if (a == null || b == null) return a == b;
    return model.isCatalogNamesCaseSensitive() ? a.equals(b) : a.equalsIgnoreCase(b);
  }
}
