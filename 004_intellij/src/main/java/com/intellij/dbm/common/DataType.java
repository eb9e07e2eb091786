package com.intellij.dbm.common;

import java.sql.Types;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The data type of a column, argument or attribute, as the database spells it: "NUMBER(10,2)", "VARCHAR2(20 CHAR)",
 * "character varying(40)", "timestamp(6) with time zone", or a user type "SCOTT.ADDRESS_T". Its text (toString) is
 * what is saved, and of(String) reads it back to an equal type.
 */
public final class DataType {
  public static final DataType UNKNOWN = new DataType(null, "?", -1, 0, null, null, false, false);

  /** Schema of a user-defined type; null for a built-in type. */
  @Nullable public final String schemaName;
  @NotNull public final String typeName;
  /** Length or precision; -1 when the type has none. */
  public final int precision;
  public final int scale;
  @Nullable public final SizeUnit units;
  /** Words after the size, such as "with time zone". */
  @Nullable public final String suffix;
  /** Whether the size unit is written out ("20 CHAR"). */
  public final boolean explicitUnits;
  /** Whether it is a user-defined type, to be found in the model. */
  public final boolean custom;

  private DataType(@Nullable String schemaName, @NotNull String typeName, int precision, int scale, @Nullable SizeUnit units,
                   @Nullable String suffix, boolean explicitUnits, boolean custom) {
    this.schemaName = schemaName;
    this.typeName = typeName;
    this.precision = precision;
    this.scale = scale;
    this.units = units;
    this.suffix = suffix;
    this.explicitUnits = explicitUnits;
    this.custom = custom;
  }

  @NotNull
  public static DataType of(@Nullable String schemaName, @NotNull String typeName, int precision, int scale,
                            @Nullable SizeUnit units, @Nullable String suffix, boolean explicitUnits, boolean custom) {
    return new DataType(schemaName, typeName, precision, scale, units, suffix, explicitUnits, custom);
  }

  private static final Pattern QUALIFIED = Pattern.compile("(\"[^\"]+\"|[^\".\\s]+)\\.(.+)");
  private static final Pattern SIZE = Pattern.compile("\\s*(\\d+)\\s*(?:,\\s*(-?\\d+)\\s*)?(?:(BYTE|CHAR)\\s*)?", Pattern.CASE_INSENSITIVE);

  /**
   * Reads the text of a type: the name, an optional size "(p[,s] [BYTE|CHAR])" and the words after it. A name
   * qualified by a schema ("S.T") is a user-defined type. Text in parentheses that is no size stays in the name.
   */
  @NotNull
  public static DataType of(@NotNull String spec) {
    String text = spec.trim();
    if (text.isEmpty()) throw new IllegalArgumentException("Not a data type: \"" + spec + "\"");
    String head = text;
    int precision = -1;
    int scale = 0;
    SizeUnit units = null;
    String suffix = null;
    int open = text.indexOf('(');
    int close = open >= 0 ? text.indexOf(')', open) : -1;
    if (close > open) {
      Matcher size = SIZE.matcher(text.substring(open + 1, close));
      if (size.matches()) {
        head = text.substring(0, open).trim();
        precision = Integer.parseInt(size.group(1));
        scale = size.group(2) != null ? Integer.parseInt(size.group(2)) : 0;
        units = SizeUnit.of(size.group(3));
        String rest = text.substring(close + 1).trim();
        suffix = rest.isEmpty() ? null : rest;
      }
    }
    String schemaName = null;
    Matcher qualified = QUALIFIED.matcher(head);
    if (qualified.matches()) {
      schemaName = qualified.group(1);
      head = qualified.group(2);
    }
    return new DataType(schemaName, head, precision, scale, units, suffix, units != null, schemaName != null);
  }

  @NotNull
  public String getSqlType() {
    return schemaName != null ? schemaName + '.' + typeName : typeName;
  }

  /** The java.sql.Types code of a built-in type by its name; OTHER for user types and names not known. */
  public int getJdbcType() {
    if (custom) return Types.OTHER;
    String name = typeName.toLowerCase(Locale.ROOT);
    if (name.endsWith("[]")) return Types.ARRAY;
    switch (name) {
      case "char": case "nchar": case "character": case "bpchar": return Types.CHAR;
      case "varchar": case "varchar2": case "nvarchar2": case "character varying": case "text": return Types.VARCHAR;
      case "clob": case "nclob": return Types.CLOB;
      case "number": case "numeric": case "decimal": return Types.NUMERIC;
      case "integer": case "int": case "int4": return Types.INTEGER;
      case "smallint": case "int2": return Types.SMALLINT;
      case "bigint": case "int8": return Types.BIGINT;
      case "real": case "float4": case "binary_float": return Types.REAL;
      case "float": case "float8": case "double precision": case "binary_double": return Types.DOUBLE;
      case "boolean": case "bool": return Types.BOOLEAN;
      case "date": return Types.DATE;
      case "time": return Types.TIME;
      case "timestamp": return Types.TIMESTAMP;
      case "blob": case "bytea": case "raw": return Types.BLOB;
      default: return Types.OTHER;
    }
  }

  /** A type whose text ends with "not null" (a PL/SQL subtype) holds no nulls. */
  public boolean isNullable() {
    return suffix == null || !suffix.toLowerCase(Locale.ROOT).endsWith("not null");
  }

  public int getLength() {
    return Math.max(precision, 0);
  }

  public int getPrecision() {
    return Math.max(precision, 0);
  }

  public int getScale() {
    return scale;
  }

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder(getSqlType());
    if (precision >= 0) {
      b.append('(').append(precision);
      if (scale != 0) b.append(',').append(scale);
      if (explicitUnits && units != null) b.append(' ').append(units.name());
      b.append(')');
    }
    if (suffix != null) b.append(suffix.startsWith("[") ? "" : " ").append(suffix);
    return b.toString();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DataType && toString().equals(o.toString()) && custom == ((DataType)o).custom;
  }

  @Override
  public int hashCode() {
    return Objects.hash(toString(), custom);
  }
}
