/*
 * Builds clipboard copy actions for grid selections, one per extractor kind or one per extractor
 * in the settings. Each action keeps a type and a settings factory. When it runs, it takes the
 * first configured extractor of its type, or fresh settings from its factory when none matches.
 * Those settings become a DataExtractor that writes the selected rows and columns into a string,
 * which goes to the system clipboard. Separated values are written here line by line; all other
 * settings go to the HTML extractor.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.HtmlValuesExtractor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Copying the selected cells of a grid as text, in the format of a kind of extractor (values separated: CSV, TSV; an
 * HTML table), as the first of the user's extractors of that kind is set.
 */
public class CopyAction extends DumbAwareAction {
  private final String myType;
  private final Supplier<DatabaseSettings.BaseState> myStateFactory;

  private CopyAction(@NotNull String text, @NotNull String type, @NotNull Supplier<DatabaseSettings.BaseState> stateFactory) {
    super(text);
    myType = type;
    myStateFactory = stateFactory;
  }

  /** A copy action of each kind of extractor. */
  @NotNull
  public static List<CopyAction> getAllCopyActions() {
    List<CopyAction> actions = new ArrayList<>();
    actions.add(new CopyAction("Comma-separated (CSV)", "CSV", DatabaseSettings.XsvState::new));
    actions.add(new CopyAction("Tab-separated (TSV)", "TSV", () -> {
      DatabaseSettings.XsvState state = new DatabaseSettings.XsvState();
      // The separator is kept escaped, as the settings store it; xsvLine turns it into a real tab
      // character.
      state.valueSeparator = "\\t";
      return state;
    }));
    actions.add(new CopyAction("HTML Table", "HTML", DatabaseSettings.StdState::new));
    return actions;
  }

  /** A copy action of each of the user's extractors (the settings' data extractors), named as the extractor. */
  @NotNull
  public static List<CopyAction> getCopyActions() {
    List<CopyAction> actions = new ArrayList<>();
    for (DatabaseSettings.BaseState state : DatabaseSettings.getSettings().getExtractors()) {
      // Entries without a name or a type are skipped. The factory clones the stored settings, so
      // createState names and types a copy and leaves the settings as they are.
      if (state.name != null && state.type != null) actions.add(new CopyAction(state.name, state.type, state::clone));
    }
    return actions;
  }

  /** The name of the extractor chosen for the project (ChooseExtractorAction keeps it), else of the first one. */
  @NotNull
  public static String getCurrentCopyActionName(@NotNull Project project) {
    String name = PropertiesComponent.getInstance(project).getValue("Console.TableResult.DefaultCopyAction");
    List<CopyAction> actions = getCopyActions();
    for (CopyAction action : actions) {
      // The stored name counts only while an extractor of that name exists. Otherwise the first
      // extractor's name is used, or an empty string when there are none.
      if (action.getTemplatePresentation().getText().equals(name)) return name;
    }
    return actions.isEmpty() ? "" : actions.get(0).getTemplatePresentation().getText();
  }

  /** New settings of this kind of extractor, named as the action. */
  @NotNull
  public DatabaseSettings.BaseState createState() {
    DatabaseSettings.BaseState state = myStateFactory.get();
    state.name = getTemplatePresentation().getText();
    state.type = myType;
    return state;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    e.getPresentation().setEnabled(DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext()) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (grid == null) return;
    StringBuilder sb = new StringBuilder();
    DatabaseSettings.BaseState state = createState();
    // The first configured extractor of the same type wins, so its options, not the defaults,
    // decide the output.
    for (DatabaseSettings.BaseState configured : DatabaseSettings.getSettings().getExtractors()) {
      if (myType.equals(configured.type)) {
        state = configured;
        break;
      }
    }
    extractSelectedValues(grid, createExtractor(state), CharOut.Util.newSink(sb));
    // The clipboard gets no owner, so nothing is told when its contents are replaced.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
  }

  /** The extractor the settings describe. */
  @NotNull
  public static DataExtractor createExtractor(@NotNull DatabaseSettings.BaseState state) {
    ObjectFormatter formatter = new ObjectFormatter();
    if (state instanceof DatabaseSettings.XsvState) {
      DatabaseSettings.XsvState xsv = (DatabaseSettings.XsvState)state;
      return (out, dialect, columns, rows) -> {
        if (xsv.columnNames) {
          List<String> names = new ArrayList<>();
          for (DataConsumer.Column column : columns) names.add(column.getName());
          // With row numbers on, the header starts with "#" and each row starts with its number,
          // counted from 1.
          xsvLine(out, xsv, xsv.rowNumber ? "#" : null, names);
        }
        int number = 0;
        for (DataConsumer.Row row : rows) {
          List<String> values = new ArrayList<>();
          for (DataConsumer.Column column : columns) values.add(formatter.objectToString(column.getValue(row), column, dialect, false));
          xsvLine(out, xsv, xsv.rowNumber ? String.valueOf(++number) : null, values);
        }
      };
    }
    // Any settings other than XsvState give the HTML extractor, and only a StdState sets its
    // column-name and row-number options.
    HtmlValuesExtractor html = new HtmlValuesExtractor(formatter);
    if (state instanceof DatabaseSettings.StdState) {
      html.setIncludeColumnNames(((DatabaseSettings.StdState)state).columnNames);
      html.setIncludeRowNumbers(((DatabaseSettings.StdState)state).rowNumber);
    }
    return html;
  }

  private static void xsvLine(CharOut out, DatabaseSettings.XsvState xsv, String number, List<String> values) {
    // Stored separators are escaped, so a stored \t becomes a real tab here, as does the line
    // separator below.
    String separator = StringUtil.unescapeStringCharacters(xsv.valueSeparator);
    out.append(xsv.linePrefix);
    if (number != null) out.append(number).append(separator);
    for (int i = 0; i < values.size(); i++) {
      // A null value is written as an empty field.
      String value = values.get(i) == null ? "" : values.get(i);
      if (i > 0) out.append(separator);
      // A value is quoted when quoting is forced or when it holds the separator, the opening quote
      // or a newline, and closing quotes inside it are doubled. With " as both quotes, say "hi"
      // becomes "say ""hi""".
      boolean quote = xsv.alwaysQuote || value.contains(separator) || value.contains(xsv.openingQuote) || value.contains("\n");
      out.append(quote ? xsv.openingQuote + value.replace(xsv.closingQuote, xsv.closingQuote + xsv.closingQuote) + xsv.closingQuote : value);
    }
    out.append(xsv.lineSuffix).append(StringUtil.unescapeStringCharacters(xsv.lineSeparator));
  }

  /** The rows selected in the grid, in grid order. */
  @NotNull
  public static List<DataConsumer.Row> getSelectedRows(@NotNull DataGrid grid) {
    List<DataConsumer.Row> rows = grid.getDataModel().getRows();
    List<DataConsumer.Row> result = new ArrayList<>();
    for (int index : grid.getSelectionModel().getSelectedRows().asArray()) {
      // Selected indices that fall outside the model's rows are dropped.
      if (index >= 0 && index < rows.size()) result.add(rows.get(index));
    }
    return result;
  }

  /** Writes the selected cells with the extractor. */
  public static void extractSelectedValues(@NotNull DataGrid grid, @NotNull DataExtractor extractor, @NotNull CharOut out) {
    // Only the selected columns are passed, as their indices, together with the selected rows.
    ExtractorsUtil.extract(out, grid.getDatabaseDialect(), false, grid.getDataModel().getColumns(), extractor, getSelectedRows(grid),
                           grid.getSelectionModel().getSelectedColumns().asArray());
  }
}
