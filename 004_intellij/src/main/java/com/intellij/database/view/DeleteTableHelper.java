/*
 * Orders tables for dropping using the foreign keys their metadata reports. getInsertionOrder
 * sorts tables into unattached, parents (only exported keys), sandwiches (both kinds) and children
 * (only imported), orders the sandwiches among themselves, and concatenates the groups.
 * getDeletionOrder reverses that order so referencing tables come first. It can also check that
 * every exported key of each table is matched by a foreign key declared within the list, and
 * throws UnsupportedOperationException otherwise.
 */
package com.intellij.database.view;

import com.intellij.database.dataSource.DatabaseSchemaLoader;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeleteTableHelper {
  @NotNull
  public static List<DatabaseTableLongInfo> getDeletionOrder(@NotNull List<DatabaseTableLongInfo> tables, boolean checkConstraints) {
    List<DatabaseTableLongInfo> insertionOrder = getInsertionOrder(tables);
    // Reversing puts referencing tables first: insertion [A parent, B child] becomes deletion [B,
    // A].
    Collections.reverse(insertionOrder);
    if (checkConstraints) {
      checkConstraints(insertionOrder);
    }
    return insertionOrder;
  }

  private static void checkConstraints(@NotNull List<DatabaseTableLongInfo> order) {
    // Every foreign key declared by a table in the list counts as removed along with its table.
    List<DatabaseForeignKeyInfo> droppedFk = new ArrayList<DatabaseForeignKeyInfo>(0);
    for (DatabaseTableLongInfo table : order) {
      for (DatabaseForeignKeyInfo key : table.getForeignKeys()) {
        droppedFk.add(key);
      }
    }
    for (DatabaseTableLongInfo table : order) {
      for (DatabaseTableKeyInfo exportKey : table.getExportedKeys()) {
        // Any exported key with no matching foreign key in the list means an outside table still
        // references this one, so the whole deletion is refused.
        if (!isDeleted(table, exportKey, droppedFk)) {
          String message = "Can not delete table " + table.getName() + ", because constraint " + StringUtil.notNullize(exportKey.getName()) +
                           " exists on " + "table " + StringUtil.notNullize(exportKey.getTableName()) + ".";
          throw new UnsupportedOperationException(message);
        }
      }
    }
  }

  private static boolean isDeleted(@NotNull final DatabaseTableLongInfo table,
                                   @NotNull final DatabaseTableKeyInfo exportedKey,
                                   @NotNull List<DatabaseForeignKeyInfo> fks) {
    DatabaseForeignKeyInfo deletedKey = ContainerUtil.find(fks, new Condition<DatabaseForeignKeyInfo>() {
      @Override
      public boolean value(@NotNull DatabaseForeignKeyInfo info) {
        // Constraint names must match exactly unless the exported key has a fake name, in which
        // case any name matches; the table, schema and catalog parts of the match are
        // case-insensitive.
        return (DatabaseSchemaLoader.isFakeName(exportedKey.getName()) || Comparing.strEqual(info.getName(), exportedKey.getName())) &&
               Comparing.strEqual(info.getRefTableName(), table.getName(), false) &&
               Comparing.strEqual(info.getRefTableSchema(), table.getSchema(), false) &&
               Comparing.strEqual(info.getRefTableCatalog(), table.getCatalog(), false) &&
               Comparing.strEqual(exportedKey.getTable().getName(), info.getTableName(), false) &&
               Comparing.strEqual(exportedKey.getTable().getSchema(), info.getTable().getSchema(), false) &&
               Comparing.strEqual(exportedKey.getTable().getCatalog(), info.getTable().getCatalog(), false);
      }
    });

    return deletedKey != null;
  }

  @NotNull
  public static List<DatabaseTableLongInfo> getInsertionOrder(@NotNull List<DatabaseTableLongInfo> tables) {
    List<DatabaseTableLongInfo> result = new ArrayList<DatabaseTableLongInfo>();
    List<DatabaseTableLongInfo> unattached = new ArrayList<DatabaseTableLongInfo>();
    List<DatabaseTableLongInfo> children = new ArrayList<DatabaseTableLongInfo>();
    List<DatabaseTableLongInfo> parents = new ArrayList<DatabaseTableLongInfo>();
    List<DatabaseTableLongInfo> sandwiches = new ArrayList<DatabaseTableLongInfo>();
    for (DatabaseTableLongInfo table : tables) {
      List<? extends DatabaseForeignKeyInfo> importedKeys = table.getForeignKeys();
      List<? extends DatabaseTableKeyInfo> exportedKeys = table.getExportedKeys();
      if (importedKeys.isEmpty() && exportedKeys.isEmpty()) {
        unattached.add(table);
      }
      else if (!exportedKeys.isEmpty()) {
        if (importedKeys.size() > 0) {
          sandwiches.add(table);
        }
        else {
          parents.add(table);
        }
      }
      else {
        children.add(table);
      }
    }
    // Only sandwiches are sorted; the other groups keep the input order.
    reorderTables(sandwiches);
    result.addAll(unattached);
    result.addAll(parents);
    result.addAll(sandwiches);
    result.addAll(children);
    return result;
  }

  private static void reorderTables(@NotNull List<DatabaseTableLongInfo> sandwiches) {
    Collections.sort(sandwiches, new Comparator<DatabaseTableLongInfo>() {
      @Override
      public int compare(@NotNull DatabaseTableLongInfo t1, @NotNull DatabaseTableLongInfo t2) {
        List<? extends DatabaseForeignKeyInfo> t1ImportedKeys = t1.getForeignKeys();
        for (DatabaseForeignKeyInfo info : t1ImportedKeys) {
          if (Comparing.strEqual(info.getRefTableName(), t2.getName())) {
            return 1;
          }
        }
        List<? extends DatabaseForeignKeyInfo> t2ImportedKeys = t2.getForeignKeys();
        for (DatabaseForeignKeyInfo info : t2ImportedKeys) {
          if (Comparing.strEqual(info.getRefTableName(), t1.getName())) {
            return -1;
          }
        }
        if (t1.getForeignKeys().size() > t2ImportedKeys.size()) {
          return 1;
        }
        if (t1.getForeignKeys().size() < t2ImportedKeys.size()) {
          return -1;
        }
        return 0;
      }
    });
  }
}
