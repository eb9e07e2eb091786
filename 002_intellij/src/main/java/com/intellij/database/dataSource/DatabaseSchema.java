/*
 * Immutable catalog and name pair that identifies a schema, where empty strings are turned into
 * null, so "" and null mean the same. Ordering is by catalog first, then by name.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;

public class DatabaseSchema implements DatabaseSchemaInfo, Comparable<DatabaseSchema> {
  private final String myCatalog;
  private final String myName;

  public DatabaseSchema(String catalog, String name) {
    // nullize maps "" to null, so new DatabaseSchema("", "s") equals new DatabaseSchema(null, "s")
    // and has the same hash.
    myCatalog = StringUtil.nullize(catalog);
    myName = StringUtil.nullize(name);
  }

  @Override
  public String getCatalog() {
    return myCatalog;
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    DatabaseSchema schema = (DatabaseSchema)o;

    if (myCatalog != null ? !myCatalog.equals(schema.myCatalog) : schema.myCatalog != null) return false;
    if (myName != null ? !myName.equals(schema.myName) : schema.myName != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = myCatalog != null ? myCatalog.hashCode() : 0;
    result = 31 * result + (myName != null ? myName.hashCode() : 0);
    return result;
  }

  @Override
  public int compareTo(DatabaseSchema o) {
    // Null catalogs are compared as "", so a schema without a catalog sorts like one with an empty
    // catalog; names are passed on as they are, possibly null.
    int result = Comparing.compare(StringUtil.notNullize(myCatalog), StringUtil.notNullize(o.getCatalog()));
    if (result != 0) {
      return result;
    }
    return Comparing.compare(myName, o.getName());
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("DatabaseSchema");
    sb.append("{myCatalog='").append(myCatalog).append('\'');
    sb.append(", myName='").append(myName).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
