/*
 * Builds a context-menu group of quick filter actions for a data grid when exactly one cell is
 * selected. getChildren takes the selected row and column and runs each template's prepare to
 * build a one-line expression: column, operator, value. Each non-null result is wrapped in an
 * action; templates that reject the column, or that produce multi-line text, are skipped. The menu
 * has three sections: IS NULL checks, then comparisons and LIKE against the cell value, then the
 * same operators with the value left blank for the user to type. Running an action puts the text
 * into the grid's filter field and applies it only when nothing is left to fill in.
 */
package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataConsumer.Row;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.SelectionModel;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseDataKeys.DATA_GRID_KEY;
import static com.intellij.database.util.DbImplUtil.createBuilderForUIExec;
import static com.intellij.database.util.JdbcUtil.isNumberType;
import static com.intellij.database.util.JdbcUtil.isStringType;

public class ColumnFiltersGroup extends ActionGroup {
  private static final FilterTemplate[] NULL_FILTER_TEMPLATES = {new NullFilterTemplate(false), new NullFilterTemplate(true)};
  private static final FilterTemplate[] FILTER_TEMPLATES = {new FilterTemplate("="), new FilterTemplate("<>"),
    new FilterTemplate(">"), new FilterTemplate("<"), new LikeFilterTemplate(false), new LikeFilterTemplate(true)};

  @Override
  public void update(AnActionEvent e) {
    DataGrid dataGrid = DATA_GRID_KEY.getData(e.getDataContext());
    // The whole group is hidden, not just disabled, when there is no grid or the grid cannot
    // filter.
    boolean enabled = dataGrid != null && dataGrid.isFilteringSupported();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  @NotNull
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    DataGrid dataGrid = e == null ? null : DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid == null) return EMPTY_ARRAY;

    SelectionModel<DataConsumer.Row, DataConsumer.Column> selectionModel = dataGrid.getSelectionModel();
    // Filters take their value from a single cell, so any selection other than one row by one
    // column gives an empty menu.
    if (selectionModel.getSelectedColumnCount() != 1 || selectionModel.getSelectedRowCount() != 1) return EMPTY_ARRAY;

    Row row = dataGrid.getDataModel().getRow(selectionModel.getSelectedRow());
    Column column = dataGrid.getDataModel().getColumn(selectionModel.getSelectedColumn());
    if (row == null || column == null) return EMPTY_ARRAY;

    List<AnAction> children = new ArrayList<>();

    addActions(NULL_FILTER_TEMPLATES, children, dataGrid, row, column);
    children.add(new Separator());
    addActions(FILTER_TEMPLATES, children, dataGrid, row, column);
    children.add(new Separator());
    // A null row makes every value-based template leave its value blank and record a completion
    // offset, giving entries like "name = ..." instead of a concrete comparison.
    addActions(FILTER_TEMPLATES, children, dataGrid, null, column);

    return children.toArray(new AnAction[children.size()]);
  }

  private static void addActions(FilterTemplate[] templates,
                                 List<AnAction> actions,
                                 DataGrid grid,
                                 Row row,
                                 Column column) {
    for (FilterTemplate template : templates) {
      // Templates that return null are dropped, so a section can end up empty while its separator
      // stays.
      ContainerUtil.addIfNotNull(actions, createFilterAction(template, grid, row, column));
    }
  }

  private static ColumnFilterAction createFilterAction(FilterTemplate template, DataGrid grid, Row row, Column column) {
    PreparedColumnFilterExpression preparedExpression = template.prepare(grid, row, column);
    return preparedExpression == null ? null : new ColumnFilterAction(preparedExpression);
  }

  /**
   * Holds a finished filter text plus the position where the user's value goes, or -1 when the
   * expression needs no further input.
   */
  private static class PreparedColumnFilterExpression {
    private final String myText;
    private final int myCompletionOffset;

    public PreparedColumnFilterExpression(String text, int completionOffset) {
      myText = text;
      myCompletionOffset = completionOffset;
    }

    public String getText() {
      return myText;
    }

    public int getCompletionOffset() {
      return myCompletionOffset;
    }

    public String getPresentableText() {
      // The ellipsis marks the gap to fill. For example, text "name = " with offset 7 shows as
      // "name = ...", and a blank LIKE shows as "name LIKE '%...%'".
      String fullPresentableText =
        myCompletionOffset == -1 ? myText : myText.substring(0, myCompletionOffset) + "..." +
                                            myText.substring(myCompletionOffset, myText.length());

      // Menu labels are cut to at most 50 characters, with an ellipsis appended when cut.
      return StringUtil.first(fullPresentableText, 50, true);
    }
  }

  /**
   * Produces "<column> <operator> <prefix><value><suffix>". Subclasses override which columns and
   * rows it applies to and how the value literal is made.
   */
  private static class FilterTemplate {
    private final String myOperator;
    private final String myValuePrefix;
    private final String myValueSuffix;

    public FilterTemplate(String operator) {
      this(operator, "", "");
    }

    protected FilterTemplate(String operator, String valuePrefix, String valueSuffix) {
      myOperator = operator;
      myValuePrefix = valuePrefix;
      myValueSuffix = valueSuffix;
    }

    @Nullable
    public PreparedColumnFilterExpression prepare(DataGrid grid, Row row, Column column) {
      if (!isAvailableFor(row, column)) return null;

      DatabaseDialectEx dialect = grid.getDatabaseDialect();

      int completionOffset = -1;
      DdlBuilder builder = createBuilderForUIExec(dialect);
      // The column name goes through the dialect's builder as an identifier, so quoting follows
      // the database dialect.
      builder.identifier(column.name).space().plain(myOperator).space();
      builder.plain(myValuePrefix);
      String valueLiteral = getValueLiteral(grid, column, row);
      if (valueLiteral != null) {
        builder.plain(valueLiteral);
      }
      else {
        // With no value, the offset is the builder length right after the prefix, so for LIKE the
        // caret lands between the two % signs.
        completionOffset = builder.length();
      }
      builder.plain(myValueSuffix);

      String filterExpressionText = builder.getStatement();

      // An expression spanning several lines, for instance from a cell value containing a newline,
      // yields no action at all.
      return filterExpressionText.contains("\n") ? null : new PreparedColumnFilterExpression(filterExpressionText, completionOffset);
    }

    protected boolean isAvailableFor(Row row, Column column) {
      // Without a row every column qualifies; with a row, a cell holding null offers no value
      // comparisons.
      return row == null || row.values[column.columnNum] != null;
    }

    @Nullable("null means the value is yet to be entered")
    protected String getValueLiteral(final DataGrid grid, final Column column, final Row row) {
      String unquoted = row == null ? null : grid.getObjectFormatter().getValueLiteral(row, column, grid.getDatabaseDialect(), false);

      if (unquoted == null) return null;

      // Non-numeric values get single quotes, so abc becomes 'abc' while 42 in a numeric column
      // stays 42; MySQL BIT columns are also left unquoted.
      boolean shouldQuote = !isNumberType(column.getJdbcType());
      if (grid.getDatabaseDialect().getFamilyId().isMysql() && column.getJdbcType() == Types.BIT) {
        shouldQuote = false;
      }
      return shouldQuote ? ('\'' + unquoted + '\'') : unquoted;
    }
  }

  private static class LikeFilterTemplate extends FilterTemplate {
    public LikeFilterTemplate(boolean isNotLike) {
      // The prefix and suffix already supply the quotes and % wildcards, so the plain value is
      // inserted as is: x gives name LIKE '%x%'.
      super((isNotLike ? "NOT " : "") + "LIKE", "'%", "%'");
    }

    @Override
    @Nullable
    protected String getValueLiteral(final DataGrid grid, final Column column, final Row row) {
      return row == null ? null : grid.getObjectFormatter().getPlainValue(column, row, grid.getDatabaseDialect());
    }

    @Override
    protected boolean isAvailableFor(Row row, Column column) {
      // Offered only for string-typed columns, and only when the cell is non-null or no row is
      // given.
      return super.isAvailableFor(row, column) && isStringType(column.getJdbcType());
    }
  }

  private static class NullFilterTemplate extends FilterTemplate {
    public NullFilterTemplate(boolean isNotNull) {
      super("IS" + (isNotNull ? " NOT" : ""));
    }

    @Override
    @Nullable
    protected String getValueLiteral(final DataGrid grid, final Column column, final Row row) {
      // Always returns a literal, so IS NULL and IS NOT NULL expressions are complete and apply
      // immediately.
      return "NULL";
    }

    @Override
    protected boolean isAvailableFor(Row row, Column column) {
      // Depends only on the column being nullable; the row and the cell's value are ignored.
      return column.isNullable();
    }
  }

  private static class ColumnFilterAction extends AnAction {
    private final PreparedColumnFilterExpression myPreparedExpression;

    private ColumnFilterAction(PreparedColumnFilterExpression expression) {
      super(expression.getPresentableText());
      myPreparedExpression = expression;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      DataGrid dataGrid = DATA_GRID_KEY.getData(e.getDataContext());
      if (dataGrid == null) return;

      int completionOffset = myPreparedExpression.getCompletionOffset();
      // An incomplete expression is placed in the filter field with its offset but not applied,
      // leaving the user to type the value.
      dataGrid.setFilterText(myPreparedExpression.getText(), completionOffset);
      if (completionOffset == -1) dataGrid.applyFilter();
    }
  }
}
