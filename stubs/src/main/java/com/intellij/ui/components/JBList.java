// Stand-in for the host platform's JBList: a Swing list.
package com.intellij.ui.components;

import javax.swing.JList;
import javax.swing.ListModel;

public class JBList<E> extends JList<E> {
  public JBList(ListModel<E> model) {
    super(model);
  }

  @SafeVarargs
  public JBList(E... listData) {
    super(listData);
  }

  public int getItemsCount() {
    return getModel().getSize();
  }
}
