/*
 * Holds one in-memory database model: its RDBMS, the list of object nodes and a map of string
 * properties, none of them null.
 */
package com.intellij.dbm.serialization;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dba.Rdbms;

final class DbmModelMem {
  @NotNull
  final Rdbms rdbms;
  @NotNull
  final List<DbmObjectMem> nodes;
  @NotNull
  final Map<String, String> properties;

  DbmModelMem(@NotNull Rdbms rdbms, @NotNull List<DbmObjectMem> nodes, @NotNull Map<String, String> properties) {
    this.rdbms = rdbms;
    this.nodes = nodes;
    this.properties = properties;
  }

  /**
   * Prints the RDBMS, then the node count, then each node after a dashed separator line; the
   * properties are not printed.
   */
  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("RDBMS: ").append(rdbms.toString()).append('\n');
    b.append(nodes.size()).append(" objects").append('\n');
    for (DbmObjectMem node : nodes) {
      b.append("-------------------------------------\n");
      b.append(node.toString());
    }
    return b.toString();
  }
}
