package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.util.CharOut;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Writes rows of data as text, one format per extractor.
 */
public interface DataExtractor {
  /** Writes the given rows, with the values of the given columns in their order. */
  void extract(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull List<DataConsumer.Column> columns,
               @NotNull List<DataConsumer.Row> rows);
}
