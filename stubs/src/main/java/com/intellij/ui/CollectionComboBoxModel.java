// Stand-in for the host platform's CollectionComboBoxModel: a combo box model over a list.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import java.util.ArrayList;
import java.util.List;

public class CollectionComboBoxModel<T> extends AbstractListModel<T> implements ComboBoxModel<T> {
  private final List<T> myItems;
  private Object mySelection;

  public CollectionComboBoxModel(@NotNull List<T> items) {
    myItems = new ArrayList<>(items);
    mySelection = items.isEmpty() ? null : items.get(0);
  }

  @Override
  public int getSize() {
    return myItems.size();
  }

  @Override
  public T getElementAt(int index) {
    return myItems.get(index);
  }

  @Override
  public void setSelectedItem(@Nullable Object item) {
    mySelection = item;
    fireContentsChanged(this, -1, -1);
  }

  @Override
  public @Nullable Object getSelectedItem() {
    return mySelection;
  }
}
