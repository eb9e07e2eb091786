/*
 * Builds the SELECT statement behind a table-editor grid and loads it, adding a WHERE clause from
 * the filter field, an ORDER BY from the grid's sort order and, for tables without a primary key
 * in some database families, a row-identifier column inserted after the "*". loadTableData builds
 * the query with createFilteredQuery and hands it to loadInner. Per-column initial properties (an
 * enabled flag and a content language) are looked up by column name. They are cleared right after
 * each setColumns call, so they do not carry over to later column sets.
 */
package com.intellij.database.editor;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.run.ConsoleDataConsumer;
import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EditorTableResultPanel extends TableResultPanel {
  /**
   * Keyed by column name. It is empty until setInitialColumnProperties is called and is emptied
   * again after every setColumns.
   */
  private Map<String, InitialColumnProperties> myInitialColumnProperties = Collections.emptyMap();

  public EditorTableResultPanel(Project project, DataBus.Consuming messageBus, DatabaseTableLongInfo table) {
    super(project, messageBus, ConsoleDataConsumer.getPopupActions());
    setDatabaseTable(table);
    // With this on, createFilteredQuery turns the grid's sort order map into an ORDER BY clause.
    setSortViaOrderBy(true);
  }

  @Override
  public void setColumns(@NotNull DataRequest.Context context, int index, DataConsumer.Column[] columns, int rowNum) {
    super.setColumns(context, index, columns, rowNum);
    // Cleared after the superclass call, so properties set through setInitialColumnProperties
    // apply only to the column set loaded next.
    myInitialColumnProperties = Collections.emptyMap();
  }

  public ActionCallback loadTableData(final int offset) {
    String query = createFilteredQuery();
    // The visible query text is replaced only when it is empty, so text already there is kept;
    // loadInner still runs the freshly built query.
    if (StringUtil.isEmpty(getQueryText())) {
      setQueryText(query);
    }
    return loadInner(query, offset, true, query);
  }

  @Override
  protected String createFilteredQuery() {
    DbDataSourceElement ds = getDataSource();
    DatabaseDialectEx dialect = ds != null ? DbImplUtil.getDatabaseDialect(ds) : GenericDialect.INSTANCE;
    DatabaseTableLongInfo table = getDatabaseTable();
    // Without a table there is nothing to select from, so the superclass query is used.
    if (table == null) {
      return super.createFilteredQuery();
    }

    DdlBuilder statement = DbImplUtil.createSelectAllQuery(table, dialect);

    // The filter is trimmed and used verbatim; a missing field or blank text adds no WHERE. For
    // example, "id > 5" turns "SELECT * FROM t" into "SELECT * FROM t WHERE id > 5".
    String text = myFiltersField != null ? StringUtil.trim(myFiltersField.getText()) : null;
    if (StringUtil.isNotEmpty(text)) {
      statement.space().keyword("WHERE");
      statement.space().plain(text);
    }
    List<DataConsumer.Column> columns = getColumns();
    // The first sorted column emits "ORDER BY" and each later one a comma. A negative getSortOrder
    // gives ASC, any other value DESC, so columns a (negative) and b (positive) yield "ORDER BY a
    // ASC, b DESC".
    if (!columns.isEmpty() && isSortViaOrderBy()) {
      boolean isFirst = true;
      Collection<DataConsumer.Column> cc = getSortOrderMap().values();
      for (DataConsumer.Column c : cc) {
        if (isFirst) {
          statement.space().keywords("ORDER", "BY");
          isFirst = false;
        }
        else {
          statement.symbol(",");
        }
        statement.space().columnRef(c.name).space().keyword(getSortOrder(c) < 0 ? "ASC" : "DESC");
      }
    }

    DatabaseFamilyId family = dialect.getFamilyId();
    String st = statement.getStatement();
    // Reset on every build so the flag describes only the query just produced.
    myLastColumnIsRowId = false;
    String version = ds == null ? "" : StringUtil.notNullize(ds.getDatabaseProductVersion());
    // tables without a primary key get the database's row identifier appended as the last column
    if (TableType.isTable(table.getTableType())) {
      if (table.getPrimaryKey() == null) {
        if (family.isOracle()) {
          // Inserted right after the first "*", so "SELECT * FROM t" becomes "SELECT *, ROWID FROM
          // t".
          st = new StringBuilder(st).insert(st.indexOf("*") + 1, ", ROWID").toString();
          myLastColumnIsRowId = true;
        }
        else if (family.isDb2()) {
          // The alias is quoted so the result column is named exactly like the call.
          String call = "RID(t) as \"RID(t)\"";
          st  = new StringBuilder(st).insert(st.indexOf("*") + 1, ", " + call).toString();
          myLastColumnIsRowId = true;
        }
        else if (family.isPostgresql() && !version.contains("8.0.2")) {
          st = new StringBuilder(st).insert(st.indexOf("*") + 1, ", CTID").toString();
          myLastColumnIsRowId = true;
        }
      }
    }
    return st;
  }

  @Override
  public boolean isFilteringSupported() {
    return true;
  }

  @Override
  public boolean isSortViaOrderBySupported() {
    return true;
  }

  @NotNull
  public List<String> getFiltersHistory() {
    // Returns an immutable copy of the history, or an empty list when there is none.
    Object result = myFilterHistory == null ? ContainerUtil.<String>emptyList() : ContainerUtil.immutableList(myFilterHistory);
    return (List<String>)result;
  }

  public void setFiltersHistory(@NotNull List<String> value) {
    // Copies the given list, so later changes to the caller's list do not touch the history, and
    // then trims it.
    myFilterHistory = ContainerUtil.newArrayList(value);
    trimFilterHistory();
  }

  /**
   * True only when the trimmed filter text equals the trimmed first history entry; if either is
   * null, the result is false.
   */
  public boolean isFilterApplied() {
    boolean result = false;
    final String filtersFieldText = StringUtil.trim(myFiltersField.getText());
    final String firstFilterHistoryEntry = StringUtil.trim(ContainerUtil.getFirstItem(myFilterHistory));
    if (filtersFieldText != null) {
      if (firstFilterHistoryEntry != null) {
        result = Comparing.equal(filtersFieldText, firstFilterHistoryEntry);
      }
    }
    return result;
  }

  @Override
  protected boolean isInitiallyDisabled(@NotNull DataConsumer.Column column) {
    // A column starts disabled if the superclass says so or its entry has enabled set to false;
    // columns with no entry follow the superclass.
    if (super.isInitiallyDisabled(column)) return true;

    final InitialColumnProperties columnProperties = myInitialColumnProperties.get(column.name);
    if (columnProperties != null && !columnProperties.enabled) return true;

    return false;
  }

  @Override
  protected Language getInitialContentLanguage(@NotNull DataConsumer.Column column) {
    final InitialColumnProperties columnProperties = myInitialColumnProperties.get(column.name);
    final Language fromInitialProperties = columnProperties != null ? columnProperties.language : Language.ANY;
    // Language.ANY means no preference, as does a missing entry, and both defer to the superclass.
    return fromInitialProperties == Language.ANY ? super.getInitialContentLanguage(column) : fromInitialProperties;
  }

  void setInitialColumnProperties(@NotNull Map<String, InitialColumnProperties> properties) {
    myInitialColumnProperties = properties;
  }

  /**
   * Immutable pair of the initial enabled state and content language for one column.
   */
  static class InitialColumnProperties {
    public final boolean enabled;
    public final Language language;

    public InitialColumnProperties(boolean enabled, @NotNull Language language) {
      this.enabled = enabled;
      this.language = language;
    }
  }
}
