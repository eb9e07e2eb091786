package com.intellij.database.run.actions;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.extractors.DataExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.util.CharOut;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Copying the selected cells of a grid as text.
 */
public class CopyAction {
  private CopyAction() {
  }

  /** The rows selected in the grid, in grid order. */
  @NotNull
  public static List<DataConsumer.Row> getSelectedRows(@NotNull DataGrid grid) {
    List<DataConsumer.Row> rows = grid.getDataModel().getRows();
    List<DataConsumer.Row> result = new ArrayList<>();
    for (int index : grid.getSelectionModel().getSelectedRows().asArray()) {
      if (index >= 0 && index < rows.size()) result.add(rows.get(index));
    }
    return result;
  }

  /** Writes the selected cells with the extractor. */
  public static void extractSelectedValues(@NotNull DataGrid grid, @NotNull DataExtractor extractor, @NotNull CharOut out) {
    ExtractorsUtil.extract(out, grid.getDatabaseDialect(), false, grid.getDataModel().getColumns(), extractor, getSelectedRows(grid),
                           grid.getSelectionModel().getSelectedColumns().asArray());
  }
}
