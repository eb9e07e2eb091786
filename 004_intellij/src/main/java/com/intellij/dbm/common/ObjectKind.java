package com.intellij.dbm.common;

import java.util.Locale;

/**
 * Kinds of database model objects, each mapped to a lowercase hyphenated code that both toString
 * and of use.
 */
public enum ObjectKind implements Comparable<ObjectKind> {

  NONE,

  DATABASE,
  SCHEMA,

  // top-level objects
  SEQUENCE,

  // domestic objects (belong to table)
  TABLE,
    COLUMN,
    INDEX,
    KEY,
    FOREIGN_KEY,
  RULE,
  CLUSTER,
  VIEW,
  MATER_VIEW,
  CHECK,
  TRIGGER,

  PACKAGE,
  OBJECT_TYPE,
  OBJECT_ATTRIBUTE,
  COLLECTION_TYPE,
  BODY,
  ROUTINE,
  ARGUMENT,

  OPERATOR,
  VARIABLE,
  SYNONYM,

  DB_LINK,

  COMMENT,

  DOMESTIC_COLUMN_REF,

  UNKNOWN_OBJECT;

  public static ObjectKind of(final String code) {
    // Reverses code(): "foreign-key" becomes FOREIGN_KEY. An unknown name makes valueOf throw
    // IllegalArgumentException. Locale.ENGLISH keeps case mapping independent of the default
    // locale.
    final String javaName = code.replace('-', '_').toUpperCase(Locale.ENGLISH);
    return Enum.valueOf(ObjectKind.class, javaName);
  }

  public String code() {
    // MATER_VIEW gives "mater-view".
    return name().toLowerCase(Locale.ENGLISH).replace('_', '-');
  }

  @Override public String toString() {
    return code();
  }

}
