package com.intellij.database.psi;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A kind of database object (schema, table, column, ...), with the kind it sits in.
 */
public class DbElementType {
  public static final DbElementType ANY = new DbElementType("element", null);
  public static final DbElementType UNKNOWN = new DbElementType("unknown", null);
  public static final DbElementType DATABASE = new DbElementType("database", null);
  public static final DbElementType CATALOG = new DbElementType("catalog", null);
  public static final DbElementType SCHEMA = new DbElementType("schema", CATALOG);
  public static final DbElementType MODULE = new DbElementType("package", SCHEMA);
  public static final DbElementType TABLE = new DbElementType("table", SCHEMA);
  public static final DbElementType COLUMN = new DbElementType("column", TABLE);
  public static final DbElementType INDEX = new DbElementType("index", SCHEMA);
  public static final DbElementType CONSTRAINT = new DbElementType("constraint", TABLE);
  public static final DbElementType TRIGGER = new DbElementType("trigger", SCHEMA);
  public static final DbElementType SEQUENCE = new DbElementType("sequence", SCHEMA);
  public static final DbElementType PROCEDURE = new DbElementType("procedure", SCHEMA);
  public static final DbElementType FUNCTION = new DbElementType("function", SCHEMA);
  public static final DbElementType ANY_CALLABLE = new DbElementType("routine", SCHEMA);
  public static final DbElementType PARAMETER = new DbElementType("parameter", ANY_CALLABLE);
  public static final DbElementType VARIABLE = new DbElementType("variable", null);
  public static final DbElementType CURSOR = new DbElementType("cursor", null);
  public static final DbElementType LABEL = new DbElementType("label", null);
  public static final DbElementType LOCAL_ALIAS = new DbElementType("alias", null);
  public static final DbElementType TYPE = new DbElementType("type", SCHEMA);
  public static final DbElementType DOMAIN = new DbElementType("domain", SCHEMA);
  public static final DbElementType SYNONYM = new DbElementType("synonym", SCHEMA);
  public static final DbElementType OPERATOR = new DbElementType("operator", SCHEMA);
  public static final DbElementType INDEXTYPE = new DbElementType("indextype", SCHEMA);
  public static final DbElementType CLUSTER = new DbElementType("cluster", SCHEMA);
  public static final DbElementType ASSERTION = new DbElementType("assertion", SCHEMA);
  public static final DbElementType CHARSET = new DbElementType("character set", SCHEMA);
  public static final DbElementType COLLATION = new DbElementType("collation", SCHEMA);
  public static final DbElementType TRANSLATION = new DbElementType("translation", SCHEMA);
  public static final DbElementType PARTITION = new DbElementType("partition", TABLE);
  public static final DbElementType GENERIC_AT_LINK = new DbElementType("database link", null);
  public static final DbElementType USER = new DbElementType("user", null);
  public static final DbElementType ROLE = new DbElementType("role", null);
  public static final DbElementType PROFILE = new DbElementType("profile", null);
  public static final DbElementType TABLESPACE = new DbElementType("tablespace", null);
  public static final DbElementType DIRECTORY = new DbElementType("directory", null);
  public static final DbElementType SAVEPOINT = new DbElementType("savepoint", null);

  private final String myName;
  private final DbElementType myParent;
  private final Icon myDefaultIcon;

  protected DbElementType(@NonNls @NotNull String name, @Nullable DbElementType parent) {
    this(name, parent, null);
  }

  /** A kind of element that views show with the icon. */
  protected DbElementType(@NonNls @NotNull String name, @Nullable DbElementType parent, @Nullable Icon defaultIcon) {
    myName = name;
    myParent = parent;
    myDefaultIcon = defaultIcon;
  }

  /** The name of the kind as the user reads it, e.g. "table". */
  @NotNull
  public String getName() {
    return myName;
  }

  /** The kind that objects of this kind sit in, or null when they sit in none. */
  @Nullable
  public DbElementType getParent() {
    return myParent;
  }

  /** The icon elements of this kind are shown with when they have none of their own. */
  @Nullable
  public Icon getDefaultIcon() {
    return myDefaultIcon;
  }

  /**
   * Whether an element of the kind can stand where one of this kind is expected: the same kind,
   * any kind where ANY is expected, a function or procedure where a routine is.
   */
  public boolean accepts(@Nullable DbElementType type) {
    return this == type || this == ANY || this == ANY_CALLABLE && (type == FUNCTION || type == PROCEDURE);
  }

  /** Whether the kind names no kind of object of its own (any element, an unknown one), so that messages name no kind. */
  public boolean isSynthetic() {
    return this == ANY || this == UNKNOWN;
  }

  @Override
  public String toString() {
    return myName;
  }
}
