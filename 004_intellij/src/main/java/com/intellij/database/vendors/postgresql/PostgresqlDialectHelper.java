/*
 * Builds PostgreSQL DDL text for one table by querying the system catalogs over a JDBC connection,
 * with the table found by its name and schema. getTableDefinition first reads the columns and
 * writes a CREATE TABLE body with types, an inline primary key, NOT NULL and defaults; while doing
 * so it fills maps from attnum to column name and from column to comment. It then appends a
 * composite primary key and foreign keys, closes the statement, and adds CREATE INDEX statements
 * for indexes that are not primary. generateComments finishes with COMMENT ON statements. All text
 * goes through one DdlBuilder set to the PostgreSQL dialect with qualified references, and a table
 * with no column rows skips the foreign keys and indexes.
 */
package com.intellij.database.vendors.postgresql;

import com.intellij.database.dialects.PostgresqlDialect;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PostgresqlDialectHelper {
  /**
   * Catalog lookups match the name and schema exactly, as relname and nspname. Any SQLException
   * from the queries propagates to the caller, and the result is the builder's accumulated
   * statement text.
   */
  public static String getTableDefinition(DatabaseTableLongInfo table, Connection connection) throws SQLException {
    String tableName = table.getName();
    String schemaName = table.getSchema();
    // One row per column in attnum order; the pg_index join adds the primary key's indkey to every
    // row, and only user columns that are not dropped are listed.
    String columnsQuery =
      "select " +
      " att.*, " +
      " def.*, " +
      " pg_catalog.pg_get_expr(def.adbin, def.adrelid) as defval, " +
      " case when att.attndims > 0 then 1 else 0 end as isarray, " +
      " format_type(ty.oid, NULL) as typname, " +
      " format_type(ty.oid, att.atttypmod) as displaytypname, " +
      " tn.nspname as typnspname, " +
      " et.typname as elemtypname, " +
      " ty.typstorage as defaultstorage, " +
      " cl.relname, " +
      " na.nspname, " +
      " att.attstattarget,  description, " +
      " cs.relname as sername, " +
      " ns.nspname as serschema, " +
      " (select " +
      "    count(1) " +
      "  from pg_type t2 where t2.typname = ty.typname" +
      ") > 1 as isdup, " +
      " indkey, " +
      " coll.collname, " +
      " nspc.nspname as collnspname, " +
      " attoptions,  " +
      " EXISTS( " +
      "     select " +
      "       1 " +
      "     from pg_constraint where conrelid = att.attrelid and contype = 'f' and att.attnum = any (conkey)" +
      ") as isfk, " +
      " (select " +
      "    array_agg(label) " +
      "  from pg_seclabels sl1 where sl1.objoid = att.attrelid and sl1.objsubid = att.attnum" +
      ") as labels, " +
      " (select " +
      "    array_agg(provider) " +
      "  from pg_seclabels sl2 where sl2.objoid = att.attrelid and sl2.objsubid = att.attnum" +
      ") as providers" +
      " from pg_attribute att " +
      " join pg_type ty on ty.oid = atttypid " +
      " join pg_namespace tn on tn.oid = ty.typnamespace " +
      " join pg_class cl on cl.oid = att.attrelid " +
      " join pg_namespace na on na.oid = cl.relnamespace " +
      " left outer join pg_type et on et.oid = ty.typelem " +
      " left outer join pg_attrdef def on adrelid = att.attrelid and adnum = att.attnum " +
      " left outer join pg_description des on des.objoid = att.attrelid and des.objsubid = att.attnum " +
      " left outer join (pg_depend join pg_class cs on objid = cs.oid and cs.relkind = \'S\') on refobjid = att.attrelid and refobjsubid = att.attnum " +
      " left outer join pg_namespace ns on ns.oid = cs.relnamespace " +
      " left outer join pg_index pi on pi.indrelid = att.attrelid and indisprimary " +
      " left outer join pg_collation coll on att.attcollation = coll.oid " +
      " left outer join pg_namespace nspc on coll.collnamespace = nspc.oid " +
      "where     cl.relname = ? " +
      "     and na.nspname = ? " +
      "     and att.attnum > 0 and not att.attisdropped " +
      "order by att.attnum";
    // qualifyReferences makes qualifiedRef write the schema-qualified name; extra configuration
    // applies only when the table is also a DbElement.
    DdlBuilder builder = new DdlBuilder().withDialect(PostgresqlDialect.INSTANCE).qualifyReferences(true);

    if (table instanceof DbElement) {
      builder.configureFor((DbElement)table);
    }
    PreparedStatement statement = connection.prepareStatement(columnsQuery);
    statement.setString(1, tableName);
    statement.setString(2, schemaName);
    ResultSet rs = statement.executeQuery();
    // i is the 1-based position of the column row; map translates each column's attnum to its name
    // so attnum lists from indkey, conkey and the index query can be resolved.
    int spaces = 2;
    int i = 1;
    Map<String, String> map = ContainerUtil.newHashMap();
    // Linked map, so the COMMENT ON COLUMN statements come out in column order.
    Map<String, String> columnsComments = ContainerUtil.newLinkedHashMap();
    // Every row carries the same primary key indkey, so this ordered set holds each key attnum
    // once, in key order; for example indkey "1 3" gives {"1", "3"}.
    Set<String> pkIndices = ContainerUtil.newLinkedHashSet();
    // Both markers are overwritten on each row, so after the loop they point at the last column's
    // comma and newline; lastCommented tells whether that column ended with a -- comment.
    DdlBuilder.Marker marker = null;
    DdlBuilder.Marker newLineMarker = null;
    boolean lastCommented = false;
    builder.keywords("create", "table").space().qualifiedRef(table).space().symbol("(").newLine();
    while (rs.next()) {
      String attname = rs.getString("attname");
      String attnum = String.valueOf(rs.getInt("attnum"));
      map.put(attnum, attname);
      // displaytypname includes the type modifier, so a length or precision is kept.
      builder.space(spaces).identifier(attname).space().type(rs.getString("displaytypname"));
      String indkey = rs.getString("indkey");
      if (indkey != null) {
        // indkey arrives as attnums separated by spaces.
        List<String> indKeys = StringUtil.split(indkey, " ");
        pkIndices.addAll(indKeys);
      }
      // The inline key is used only for a single-column primary key. The set is already filled
      // from the first row, so with indkey "2" only the column with attnum 2 gets "primary key".
      if (pkIndices.size() == 1 && pkIndices.contains(attnum)) {
        builder.space().keywords("primary", "key");
      }
      if (rs.getBoolean("attnotnull")) {
        builder.space().keywords("not", "null");
      }
      String defval = rs.getString("defval");
      if (defval != null) {
        // defval is the default expression text from pg_get_expr, written as given.
        builder.space().keywords("default").space().literal(defval);
      }
      if (i > 0) {
        // The mark comes before the comma so the comma after the last column can be removed later.
        marker = builder.mark();
        builder.symbol(",");
      }
      String comment = rs.getString("description");
      if (comment != null) {
        columnsComments.put(attname, comment);
        // \R matches any line break, so a multi-line comment stays on one -- line and cannot spill
        // into the next column.
        builder.space().comment("-- " + comment.replaceAll("\\R", " "));
      }
      lastCommented = comment != null;
      if (i > 0) {
        newLineMarker = builder.mark();
        builder.newLine();
      }
      ++i;
    }
    statement.close();
    // Drops the first comma after the last column and, unless a line comment ends it, the trailing
    // newline, so the closing parenthesis or a table constraint follows cleanly.
    if (newLineMarker != null && !lastCommented) {
      // The newline is kept after a -- comment because otherwise the text that follows would land
      // inside that comment.
      newLineMarker.replace("");
    }
    if (marker != null) {
      // The last column's separator is dropped because every later constraint writes its own
      // leading comma.
      marker.replace(marker.extract().replaceFirst(",", ""));
    }
    // Composite keys become a table-level constraint; the order follows the key order, and a
    // number without a mapped column is written as is.
    if (pkIndices.size() > 1) {
      // The composite key starts with its own comma on a new line, replacing the separator removed
      // above.
      builder.symbol(",").newLine().space(spaces).keywords("primary", "key").space().symbol("(");
      boolean first = true;
      for (String pk : pkIndices) {
        if (first) {
          first = false;
        }
        else {
          builder.symbol(",").space();
        }
        builder.constraintRef(ObjectUtils.notNull(map.get(pk), pk));
      }
      builder.symbol(")");
    }
    // i still equals 1 only when no column row came back; the statement is then closed at once,
    // and only the comments are added.
    if (i == 1) {
      builder.newLine().symbol(")").symbol(";");
      generateComments(table, connection, tableName, schemaName, builder, columnsComments);
      return builder.getStatement();
    }
    String foreignKeysQuery =
      "select " +
      " ct.oid, " +
      " conname, " +
      " condeferrable, " +
      " condeferred, " +
      " confupdtype, " +
      " confdeltype, " +
      " confmatchtype, " +
      " array_to_string(conkey, ' ', '') as conkey, " +
      " array_to_string(confkey, ' ', '') as confkey, " +
      " confrelid, " +
      " nl.nspname as fknsp, " +
      " cl.relname as fktab, " +
      " nr.nspname as refnsp, " +
      " cr.relname as reftab, " +
      " description, "+
      " convalidated "+
      "from pg_constraint ct " +
        " join pg_class cl on cl.oid = conrelid " +
        " join pg_namespace nl on nl.oid = cl.relnamespace " +
        " join pg_class cr on cr.oid = confrelid " +
        " join pg_namespace nr on nr.oid = cr.relnamespace " +
        " left outer join pg_description des on des.objoid = ct.oid " +
      "where contype = 'f' " +
      "     and cl.relname = ? " +
      "     and nl.nspname = ? " +
      "order by conname";
    // Foreign key rows are gathered first because the writing loop below reuses statement and rs
    // for per-column lookups.
    List<ForeignKeyWrapper> fkws = new ArrayList<>(0);
    statement = connection.prepareStatement(foreignKeysQuery);
    statement.setString(1, tableName);
    statement.setString(2, schemaName);
    rs = statement.executeQuery();
    while (rs.next()) {
      // array_to_string makes conkey and confkey lists of attnums separated by spaces.
      String conkey = rs.getString("conkey");
      String confkey = rs.getString("confkey");
      String reftab = rs.getString("reftab");
      String refnsp = rs.getString("refnsp");
      String confrelid = rs.getString("confrelid");
      String update = rs.getString("confupdtype");
      String delete = rs.getString("confdeltype");
      String match = rs.getString("confmatchtype");
      fkws.add(new ForeignKeyWrapper(conkey, confkey, reftab, refnsp, confrelid, update, delete, match));
    }
    statement.close();
    for (ForeignKeyWrapper f : fkws) {
      String conkey = f.myConkey;
      String confkey = f.myConfkey;
      String reftab = f.myReftab;
      String refnsp = f.myRefnsp;
      String confrelid = f.myConfrelid;
      String update = f.myUpdate;
      String delete = f.myDelete;
      String match = f.myMatch;
      // Each foreign key becomes a comma-led clause on its own line inside the table body.
      builder.symbol(",").newLine().space(spaces).keywords("foreign", "key").space().symbol("(");
      if (conkey != null) {
        List<String> split = StringUtil.split(conkey, " ");
        boolean first = true;
        for (String id : split) {
          if (first) {
            first = false;
          }
          else {
            builder.symbol(",").space();
          }
          // Local key columns resolve through map; an attnum that is not in map is written as the
          // number itself.
          builder.identifier(ObjectUtils.notNull(map.get(id), id));
        }
      }
      // The referenced table is written as schema.table, with a missing part written as an empty
      // string.
      builder.symbol(")").space().keyword("references").space().identifier(StringUtil.notNullize(refnsp)).symbol(".").identifier(StringUtil.notNullize(reftab)).space().symbol("(");
      if (confkey != null) {
        List<String> split = StringUtil.split(confkey, " ");
        boolean first = true;
        for (String id : split) {
          // Referenced columns belong to another table, so map cannot resolve them and each attnum
          // gets its own pg_attribute query; an attnum that returns no row is skipped without
          // adding a comma.
          String attrQuery = "select * from pg_catalog.pg_attribute where attrelid = " + confrelid + " AND attnum = " + id;
          statement = connection.prepareStatement(attrQuery);
          rs = statement.executeQuery();
          if (rs.next()) {
            String attname = rs.getString("attname");
            if (first) {
              first = false;
            }
            else {
              builder.symbol(",").space();
            }
            builder.identifier(attname);
          }
          statement.close();
        }
      }
      builder.symbol(")");
      // The MATCH, ON UPDATE and ON DELETE options follow on a separate indented line.
      builder.newLine().space(spaces).keyword("match").space();
      // 'f' is full; 's' (and 'u' of old servers) simple; any other match type code is written as "Unknown".
      builder.keyword("f".equals(match) ? "full" : "u".equals(match) || "s".equals(match) ? "simple" : "Unknown");
      // getAction turns the single-letter update and delete codes into keywords.
      builder.space().keywords("on", "update").space().keyword(getAction(update));
      builder.space().keywords("on", "delete").space().keyword(getAction(delete));
    }
    // Closes the CREATE TABLE; the index statements below come after it.
    builder.newLine().symbol(")").symbol(";");
    String indexQuery =
      "select " +
      " ind_name.relname, " +
      " am.amname, " +
      " * " +
      "from pg_catalog.pg_index ind " +
      " join pg_catalog.pg_class rel on rel.oid = ind.indrelid " +
      " join pg_namespace na on na.oid = rel.relnamespace " +
      " join pg_catalog.pg_class ind_name on ind_name.oid = ind.indexrelid " +
      " join pg_catalog.pg_am am on am.oid=ind_name.relam " +
      "where ind.indisprimary = false and rel.relname = ? " + "and na.nspname = ?";
    // Non-primary indexes come after the CREATE TABLE statement, each as its own statement on the
    // qualified table name.
    statement = connection.prepareStatement(indexQuery);
    statement.setString(1, tableName);
    statement.setString(2, schemaName);
    rs = statement.executeQuery();
    while (rs.next()) {
      builder.newLine().keyword("create");
      // indisunique adds UNIQUE; primary key indexes were excluded by the query.
      boolean isUnique = rs.getBoolean("indisunique");
      if (isUnique) {
        builder.space().keyword("unique");
      }
      String indexName = rs.getString("relname");
      builder.space().keyword("index").space().identifier(indexName).space().keyword("on").space();
      builder.qualifiedRef(table);
      // amname is the index access method, written as the USING keyword.
      builder.space().keyword("using").space().keyword(rs.getString("amname")).space().symbol("(");
      String indkey = rs.getString("indkey");
      if (indkey != null) {
        // Index columns resolve through the same attnum map as the table columns, and an unmapped
        // number is written as is.
        List<String> split = StringUtil.split(indkey, " ");
        boolean first = true;
        for (String id : split) {
          if (first) {
            first = false;
          }
          else {
            builder.symbol(",").space();
          }
          builder.identifier(ObjectUtils.notNull(map.get(id), id));
        }
      }
      builder.symbol(")").symbol(";");
    }
    statement.close();
    // The comment statements come last, after every index.
    generateComments(table, connection, tableName, schemaName, builder, columnsComments);
    return builder.getStatement();
  }

  private static void generateComments(DatabaseTableLongInfo table,
                                       Connection connection,
                                       String tableName,
                                       String schemaName,
                                       DdlBuilder builder,
                                       Map<String, String> columnsComments) throws SQLException {
    // obj_description gives the table's own comment; when there is no row or the value is null, no
    // COMMENT ON TABLE is written.
    String commentQuery = "select " +
                          " obj_description(cl.oid) as description " +
                          "from pg_class cl " +
                          " join pg_namespace na on na.oid = cl.relnamespace " +
                          "where     cl.relname = ? " +
                          "      and na.nspname = ?";
    PreparedStatement statement = connection.prepareStatement(commentQuery);
    statement.setString(1, tableName);
    statement.setString(2, schemaName);
    ResultSet commentRs = statement.executeQuery();
    String description = null;
    if (commentRs.next()) {
      description = commentRs.getString("description");
    }
    statement.close();
    if (description != null) {
      // The description is escaped with DbImplUtil.escapeStr and wrapped in single quotes to form
      // the string literal.
      builder.newLine().keywords("comment", "on", "table").space().qualifiedRef(table).space().keyword("is").space().literal("'" +
                                                                                                                             DbImplUtil.escapeStr(
                                                                                                                               description) +
                                                                                                                             "'").symbol(
        ";");
    }

    for (Map.Entry<String, String> entry : columnsComments.entrySet()) {
      // Each column comment becomes one statement on table.column, in the order the columns were
      // read.
      builder.newLine().keywords("comment", "on", "column").space().qualifiedRef(table).symbol(".").identifier(entry.getKey()).space()
        .keyword("is").space().literal("'" + DbImplUtil.escapeStr(entry.getValue()) + "'").symbol(";");
    }
  }

  @NotNull
  private static String getAction(@Nullable String delete) {
    String unknown = "Unknown";
    if (delete == null) return unknown;
    return delete.equals("a") ? "no action" :
           delete.equals("r") ? "restrict" :
           delete.equals("c") ? "cascade" :
           delete.equals("d") ? "set default" :
           delete.equals("n") ? "set null" : unknown;
  }

  /**
   * Holds one foreign key row's values as raw strings, any of which may be null, so they can be
   * written after the foreign key query's statement is closed.
   */
  static class ForeignKeyWrapper {

    @Nullable
    private final String myConkey;
    @Nullable
    private final String myConfkey;
    @Nullable
    private final String myReftab;
    @Nullable
    private final String myRefnsp;
    @Nullable
    private final String myConfrelid;
    @Nullable
    private final String myUpdate;
    @Nullable
    private final String myDelete;
    @Nullable
    private final String myMatch;

    public ForeignKeyWrapper(@Nullable String conkey,
                             @Nullable String confkey,
                             @Nullable String reftab,
                             @Nullable String refnsp,
                             @Nullable String confrelid,
                             @Nullable String update,
                             @Nullable String delete,
                             @Nullable String match) {
      myConkey = conkey;
      myConfkey = confkey;
      myReftab = reftab;
      myRefnsp = refnsp;
      myConfrelid = confrelid;
      myUpdate = update;
      myDelete = delete;
      myMatch = match;
    }
  }
}
