package com.intellij.database.util;

import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.openapi.application.ApplicationManager;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the database screens: work that must run on the event thread, and the choice of a data source.
 */
public class DbUIUtil {
  private DbUIUtil() {
  }

  public static void invokeLater(@NotNull Runnable runnable) {
    ApplicationManager.getApplication().invokeLater(runnable);
  }

  /** Runs at once on the event thread, later from any other thread. */
  public static void invokeLaterIfNeeded(@NotNull Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else invokeLater(runnable);
  }

  /**
   * Makes the combo box offer the data sources, shown by their names, after an empty choice when none may be chosen.
   */
  public static void configureDataSourceComboBox(@NotNull JComboBox comboBox, @NotNull List<DbDataSourceElement> dataSources, boolean allowNone) {
    DefaultComboBoxModel<DbDataSourceElement> model = new DefaultComboBoxModel<DbDataSourceElement>();
    if (allowNone) model.addElement(null);
    for (DbDataSourceElement dataSource : dataSources) model.addElement(dataSource);
    comboBox.setModel(model);
    comboBox.setRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        String name = value instanceof DbDataSourceElement ? ((DbDataSourceElement)value).getName() : "<none>";
        return super.getListCellRendererComponent(list, name, index, selected, focused);
      }
    });
  }
}
