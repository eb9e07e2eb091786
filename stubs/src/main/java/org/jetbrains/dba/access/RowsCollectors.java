// Replacement for the database-access library org.jetbrains.dba, which can't be had: the usual row collectors.
package org.jetbrains.dba.access;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A row becomes a value of the given class: a string, number, boolean, char or date class takes the first column;
 * any other class is created by its no-argument constructor and each column is set into the field of the same name
 * (ignoring case). Columns with no such field are skipped.
 */
public final class RowsCollectors {
  private RowsCollectors() {
  }

  /** The first row; a query that gives no row fails. */
  @NotNull
  public static <R> DBRowsCollector<R> oneRow(@NotNull final Class<R> rowClass) {
    return rs -> {
      if (!rs.next()) throw new IllegalStateException("The query gave no row, one was expected");
      return new RowReader<>(rowClass, rs).read(rs);
    };
  }

  @NotNull
  public static <R> DBRowsCollector<List<R>> list(@NotNull final Class<R> rowClass) {
    return rs -> {
      List<R> result = new ArrayList<>();
      RowReader<R> reader = null;
      while (rs.next()) {
        if (reader == null) reader = new RowReader<>(rowClass, rs);
        result.add(reader.read(rs));
      }
      return result;
    };
  }

  private static final class RowReader<R> {
    private final Class<R> myClass;
    private final boolean mySimple;
    private Constructor<R> myConstructor;
    /** Field for each column (1-based), null where the row class has none. */
    private Field[] myFields;

    RowReader(Class<R> rowClass, ResultSet rs) throws SQLException {
      myClass = rowClass;
      mySimple = isSimple(rowClass);
      if (mySimple) return;
      try {
        myConstructor = rowClass.getDeclaredConstructor();
        myConstructor.setAccessible(true);
      }
      catch (NoSuchMethodException e) {
        throw new IllegalArgumentException("The row class " + rowClass.getName() + " has no constructor without arguments");
      }
      Map<String, Field> byName = new HashMap<>();
      for (Field f : rowClass.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
        f.setAccessible(true);
        byName.put(f.getName().toLowerCase(Locale.ROOT), f);
      }
      ResultSetMetaData md = rs.getMetaData();
      myFields = new Field[md.getColumnCount() + 1];
      for (int i = 1; i < myFields.length; i++) {
        myFields[i] = byName.get(md.getColumnLabel(i).toLowerCase(Locale.ROOT));
      }
    }

    R read(ResultSet rs) throws SQLException {
      if (mySimple) {
        @SuppressWarnings("unchecked") R value = (R)value(myClass, rs, 1);
        return value;
      }
      try {
        R row = myConstructor.newInstance();
        for (int i = 1; i < myFields.length; i++) {
          Field f = myFields[i];
          if (f == null) continue;
          Object v = value(f.getType(), rs, i);
          if (v != null || !f.getType().isPrimitive()) f.set(row, v);
        }
        return row;
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot fill a row of " + myClass.getName() + ": " + e, e);
      }
    }
  }

  private static boolean isSimple(Class<?> c) {
    return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class ||
           c == Character.class || Date.class.isAssignableFrom(c);
  }

  /** The value of column i converted to type t; null for SQL NULL (a primitive field keeps its default then). */
  @Nullable
  private static Object value(Class<?> t, ResultSet rs, int i) throws SQLException {
    if (t == String.class) return rs.getString(i);
    if (t == long.class || t == Long.class) return number(rs.getLong(i), rs, Long::valueOf);
    if (t == int.class || t == Integer.class) return number(rs.getInt(i), rs, Integer::valueOf);
    if (t == short.class || t == Short.class) return number(rs.getShort(i), rs, Short::valueOf);
    if (t == byte.class || t == Byte.class) return number(rs.getByte(i), rs, Byte::valueOf);
    if (t == double.class || t == Double.class) return number(rs.getDouble(i), rs, Double::valueOf);
    if (t == boolean.class || t == Boolean.class) {
      Object v = rs.getObject(i);
      if (v == null) return null;
      if (v instanceof Boolean) return v;
      if (v instanceof Number) return ((Number)v).doubleValue() != 0;
      String s = v.toString().trim().toUpperCase(Locale.ROOT);
      return s.startsWith("Y") || s.startsWith("T") || s.startsWith("+") || !s.isEmpty() && Character.isDigit(s.charAt(0)) && s.charAt(0) != '0';
    }
    if (t == char.class || t == Character.class) {
      String s = rs.getString(i);
      return s == null || s.isEmpty() ? null : s.charAt(0);
    }
    if (t == Timestamp.class || t == Date.class) return rs.getTimestamp(i);
    return rs.getObject(i);
  }

  private interface Boxer<N> {
    Object box(N n);
  }

  private static <N> Object number(N n, ResultSet rs, Boxer<N> boxer) throws SQLException {
    return rs.wasNull() ? null : boxer.box(n);
  }
}
