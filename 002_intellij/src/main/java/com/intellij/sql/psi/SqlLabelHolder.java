package com.intellij.sql.psi;

import java.util.List;

/**
 * A block that holds labels of its statements.
 */
public interface SqlLabelHolder extends SqlElement {
  List<? extends SqlDefinition> getLabels();
}
