/*
 * Diagram node for exactly one table. The table is the node's identifying element, which the data
 * model uses to find, label and link nodes. Tooltip and icon come from the table.
 */
package com.intellij.database.diagram;

import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.diagram.DiagramNodeBase;
import com.intellij.diagram.DiagramProvider;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class DbDiagramNode extends DiagramNodeBase<DbElement> {

  private final DbTableElement myElement;

  public DbDiagramNode(DbTableElement element, DiagramProvider<DbElement> provider) {
    super(provider);
    myElement = element;
  }

  @Override
  public String getTooltip() {
    return myElement.getName();
  }

  @Override
  public Icon getIcon() {
    return myElement.getIcon();
  }

  @Override
  @NotNull
  public DbTableElement getIdentifyingElement() {
    return myElement;
  }
}
