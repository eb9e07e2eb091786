/*
 * Wraps one table's loaded metadata record as a database tree element and turns its columns, keys,
 * indices and triggers into child elements on first request. Each child list sits in a clearable
 * lazy value. Every child getter runs checkValid first, so the cached children are dropped and
 * rebuilt after the model's modification count moves past the last value seen. processDbChildren
 * walks the children in a fixed order. Documentation is built in two stages: a quick part with
 * remarks and a generated definition, and a slower part that needs a connection and adds row
 * counts, table properties, preview rows and the stored definition.
 */
package com.intellij.database.psi;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.DatabaseTriggerInfo;
import com.intellij.database.run.ui.DataGridDocumentationProvider;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.util.AtomicClearableLazyValue;
import com.intellij.openapi.util.ClearableLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbTableElementImpl extends DbElementImpl implements DbTableElement {
  private final DbSchemaElement myParent;
  private final DatabaseTableLongInfo myTableData;
  /**
   * Cached in a plain nullable field rather than a lazy value, so null means either not built yet
   * or no primary key; a table without a primary key re-reads the info on every call.
   */
  private DbDatabaseTableKeyImpl myPrimaryKey;
  private final ClearableLazyValue<List<DbColumnElementImpl>> myColumns;
  private final ClearableLazyValue<List<DbDatabaseForeignKeyImpl>> myForeignKeys;
  private final ClearableLazyValue<List<DbDatabaseTableKeyImpl>> myExportedKeys;
  private final ClearableLazyValue<List<DbDatabaseTableKeyImpl>> myIndices;
  private final ClearableLazyValue<List<DbTriggerElementImpl>> myTriggers;
  /**
   * Starts at 0, so the first checkValid that sees a positive count records it and drops caches
   * that are still empty.
   */
  private long myModificationStamp;

  protected DbTableElementImpl(DbSchemaElement parent, DatabaseTableLongInfo tableInfo) {
    myParent = parent;
    myTableData = tableInfo;
    // Each column element gets its zero-based position in the info list; for example, the third
    // column info becomes a column element with index 2.
    myColumns = new AtomicClearableLazyValue<List<DbColumnElementImpl>>() {
      @NotNull
      @Override
      protected List<DbColumnElementImpl> compute() {
        List<? extends DatabaseColumnInfo> infos = myTableData.getColumns();
        ArrayList<DbColumnElementImpl> result = new ArrayList<DbColumnElementImpl>(infos.size());
        for (int i = 0; i < infos.size(); i++) {
          result.add(new DbColumnElementImpl(DbTableElementImpl.this, infos.get(i), i));
        }
        return result;
      }
    };
    myForeignKeys = new AtomicClearableLazyValue<List<DbDatabaseForeignKeyImpl>>() {
      @NotNull
      @Override
      protected List<DbDatabaseForeignKeyImpl> compute() {
        return ContainerUtil.map2List(
          myTableData.getForeignKeys(),
          new Function<DatabaseForeignKeyInfo, DbDatabaseForeignKeyImpl>() {
            @NotNull
            @Override
            public DbDatabaseForeignKeyImpl fun(DatabaseForeignKeyInfo info) {
              return new DbDatabaseForeignKeyImpl(DbTableElementImpl.this, info);
            }
          });
      }
    };
    myExportedKeys = new AtomicClearableLazyValue<List<DbDatabaseTableKeyImpl>>() {
      @NotNull
      @Override
      protected List<DbDatabaseTableKeyImpl> compute() {
        return ContainerUtil.map2List(myTableData.getExportedKeys(), new Function<DatabaseTableKeyInfo, DbDatabaseTableKeyImpl>() {
          @NotNull
          @Override
          public DbDatabaseTableKeyImpl fun(DatabaseTableKeyInfo info) {
            return new DbDatabaseTableKeyImpl<DbTableElementImpl>(DbTableElementImpl.this, info);
          }
        });
      }
    };
    myIndices = new AtomicClearableLazyValue<List<DbDatabaseTableKeyImpl>>() {
      @NotNull
      @Override
      protected List<DbDatabaseTableKeyImpl> compute() {
        return ContainerUtil.map2List(myTableData.getIndices(), new Function<DatabaseTableKeyInfo, DbDatabaseTableKeyImpl>() {
          @NotNull
          @Override
          public DbDatabaseTableKeyImpl fun(DatabaseTableKeyInfo info) {
            return new DbDatabaseTableKeyImpl<DbTableElementImpl>(DbTableElementImpl.this, info);
          }
        });
      }
    };
    myTriggers = new AtomicClearableLazyValue<List<DbTriggerElementImpl>>() {
      @NotNull
      @Override
      protected List<DbTriggerElementImpl> compute() {
        return ContainerUtil.map2List(myTableData.getTriggers(), new Function<DatabaseTriggerInfo, DbTriggerElementImpl>() {
          @NotNull
          @Override
          public DbTriggerElementImpl fun(DatabaseTriggerInfo info) {
            return new DbTriggerElementImpl(DbTableElementImpl.this, info);
          }
        });
      }
    };
  }

  // Drops the cached children once the model's modification count has moved on.
  @Override
  protected void checkValid() {
    super.checkValid();
    long newStamp = ((DbPsiManagerSpi)getDbManager()).getModificationTracker(this).getModificationCount();
    // A strict comparison: an equal count keeps every cache, and a count lower than the stored
    // stamp also leaves everything in place.
    if (myModificationStamp < newStamp) {
      myModificationStamp = newStamp;
      // Resetting to null makes the next getPrimaryKey call build a new key element from the table
      // info.
      myPrimaryKey = null;
      myColumns.drop();
      myForeignKeys.drop();
      myExportedKeys.drop();
      myIndices.drop();
      myTriggers.drop();
    }
  }

  @Override
  public boolean processDbChildren(@NotNull Processor<? super DbElement> processor) {
    // Children are visited in this order: columns, primary key, foreign keys, indices, triggers.
    // Exported keys are not visited. The walk stops and returns false as soon as the processor
    // returns false.
    if (!ContainerUtil.process(getColumns(), processor)) return false;
    DbTableKey primaryKey = getPrimaryKey();
    if (primaryKey != null && !processor.process(primaryKey)) return false;
    if (!ContainerUtil.process(getForeignKeys(), processor)) return false;
    if (!ContainerUtil.process(getIndices(), processor)) return false;
    if (!ContainerUtil.process(getTriggers(), processor)) return false;
    return true;
  }

  @NotNull
  @Override
  public DbElementType getType() {
    return DbElementType.TABLE;
  }

  @Override
  public DbSchemaElement getDbParent() {
    return myParent;
  }

  @Override
  public String getName() {
    return myTableData.getName();
  }

  @Override
  public String getSchema() {
    return myTableData.getSchema();
  }

  @Override
  public String getCatalog() {
    return myTableData.getCatalog();
  }

  @Override
  public String getTypeName() {
    return getTableType().getTitle();
  }

  @Nullable
  @Override
  public Icon getIcon() {
    TableType type = getTableType();
    // Checks run in this order: view, then sequence, then index. Any other table type gets the
    // plain table icon.
    if (TableType.isView(type)) return DatabaseIcons.View;
    if (type == TableType.SEQUENCE) return DatabaseIcons.Sequence;
    if (TableType.isIndex(type)) return DatabaseIcons.Index;
    return DatabaseIcons.Table;
  }

  @NotNull
  @Override
  public TableType getTableType() {
    return myTableData.getTableType();
  }

  @Override
  public String getRemarks() {
    return myTableData.getRemarks();
  }

  @NotNull
  @Override
  public List<DbColumnElementImpl> getColumns() {
    checkValid();
    return myColumns.getValue();
  }

  @Override
  public DbTableKey getPrimaryKey() {
    checkValid();
    if (myPrimaryKey == null) {
      DatabaseTableKeyInfo primaryKey = myTableData.getPrimaryKey();
      if (primaryKey != null) {
        myPrimaryKey = new DbDatabasePrimaryKeyImpl(this, primaryKey);
      }
    }
    return myPrimaryKey;
  }

  @Override
  public DbColumnElement findColumn(String name) {
    return (DbColumnElement)DbUtil.findColumn(this, name);
  }

  @NotNull
  @Override
  public List<DbDatabaseForeignKeyImpl> getForeignKeys() {
    checkValid();
    return myForeignKeys.getValue();
  }

  @NotNull
  @Override
  public List<DbDatabaseTableKeyImpl> getExportedKeys() {
    checkValid();
    return myExportedKeys.getValue();
  }

  @NotNull
  @Override
  public List<DbDatabaseTableKeyImpl> getIndices() {
    checkValid();
    return myIndices.getValue();
  }

  @NotNull
  @Override
  public List<? extends DbTriggerElement> getTriggers() {
    checkValid();
    return myTriggers.getValue();
  }

  @Override
  public DatabaseTableLongInfo getDelegate() {
    return myTableData;
  }

  @NotNull
  @Override
  public StringBuilder getDocumentation() {
    // The colored DDL builder writes into the same StringBuilder as the direct appends, so
    // remarks, markers and the definition appear in the order they are written here.
    StringBuilder sb = super.getDocumentation();
    DdlBuilder.Colored colored = createDocBuilder(sb);
    String remarks = getRemarks();
    if (StringUtil.isNotEmpty(remarks)) {
      colored.plain("<br>").plain("-- " + remarks, DefaultLanguageHighlighterColors.LINE_COMMENT);
    }
    TableType type = getTableType();
    // Synonyms and sequences get no generated definition block, only the base documentation and
    // any remarks.
    if (type != TableType.SYNONYM && type != TableType.SEQUENCE) {
      sb.
        append("<br>").
        append("<!-- async-doc-cut -->").
        append("<code><pre>");
      colored.comment("-- auto-generated definition").newLine();
      colored.element(this);

      sb.
        append("</pre></code>");
    }
    // The slow stage is scheduled only under these conditions, which match the two branches of
    // loadSlowDocumentationInner: data tables get rows and properties, and elements with a stored
    // definition get that definition.
    if (DbImplUtil.canConnectTo(this) && (DbImplUtil.isDataTable(this) || DatabaseEditorHelper.isDefinitionAvailable(this))) {
      scheduleAsyncDocumentationUpdate(sb);
    }
    return sb;
  }

  @Override
  protected void loadSlowDocumentationInner(@NotNull CharOut sb, @NotNull ConnectionProvider provider) throws Exception {
    if (DbImplUtil.isDataTable(this)) {
      // An empty default means a failed info load still leaves a rows line reading "~0" and prints
      // no extra properties.
      Map<String, Object> infoMap = Collections.emptyMap();
      try {
        infoMap = DbImplUtil.tryLoadTableInfo(provider, this);
      }
      catch (Exception e) {
        // ignore
      }
      int previewRows = DatabaseSettings.getSettings().getPreviewRows();
      String tableQuery = DbImplUtil.createSelectAllQuery(this, DbImplUtil.getTableDialect(this), previewRows).getStatement();
      // The row count is shown as approximate: an info map with rows=1200 yields "~1200", and a
      // missing value yields "~0". generateCountCommand wraps that text into the count command.
      sb.append("<b>rows:</b> " +
                DataGridDocumentationProvider.
                  generateCountCommand(getProject(), this, "~" + ObjectUtils.notNull(infoMap.get("rows"), "0")) +
                "<br>");
      // Every other property whose value is non-null and not blank is printed as a bold name
      // followed by its value. "rows" is skipped because it was already shown above.
      for (String prop : infoMap.keySet()) {
        Object obj = infoMap.get(prop);
        String s = obj == null ? null : String.valueOf(obj);
        if (!StringUtil.isEmptyOrSpaces(s) && !"rows".equals(prop)) {
          sb.append("<b>" + prop + ":</b> " + s + "<br>");
        }
      }
      // A preview row setting of 0 or less turns off both the preview and the empty-table message.
      if (previewRows > 0) {
        sb.append("<br>");
        // The length is recorded before loading so the code can tell afterwards whether any
        // preview text was added.
        long curLength = sb.length();
        try {
          // The connection is held only around the row loading. release runs in finally, so it is
          // called even when loading throws.
          if (provider.acquire()) {
            DbImplUtil.tryLoadFirstNRows("<b>First %d rows:</b><br>", provider.getConnection(), tableQuery, sb, previewRows);
          }
        }
        finally {
          provider.release();
        }
        // If nothing was appended, for example because the table has no rows or the provider could
        // not be acquired, a message such as "Table is empty" is written instead, using the
        // capitalized type title.
        if (sb.length() == curLength) {
          sb.append("<b>").append(StringUtil.capitalize(getTableType().getTitle())).append(" is empty</b><br>");
        }
      }
    }
    // The definition is loaded into a separate builder and then converted to HTML using this
    // table's SQL dialect before being appended.
    if (DatabaseEditorHelper.isDefinitionAvailable(this)) {
      sb.append("<br>");
      sb.append("<b>Definition:</b><br><code><pre>");
      StringBuilder builder = new StringBuilder();
      DatabaseEditorHelper.loadDefinition(provider, this, builder);
      sb.append(DbSqlUtil.sql2Html(getProject(), DbSqlUtil.getSqlDialect(this), builder));
      sb.append("</pre></code>");
    }
  }
}
