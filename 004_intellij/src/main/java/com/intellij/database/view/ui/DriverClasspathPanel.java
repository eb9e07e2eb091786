/*
 * Shows and edits a list of class path entries. They are loaded from the data source's own entries
 * when a data source is given, otherwise from the driver. The list model holds the panel's only
 * state: the add button appends the entries made from each chosen file's URL and the remove button
 * deletes the selected ones. Both then run the callback set with setOnUpdate, so the owner can
 * read getClasspath. updateClasspath reloads the model and discards edits that were not saved.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class path of a driver's files: of the data source when one is given (its own entries), else of the driver.
 * "+" adds jar files or folders, "-" removes the selected entries.
 */
public class DriverClasspathPanel implements Disposable {
  private final Project myProject;
  private final DatabaseDriver myDriver;
  private final LocalDataSource myDataSource;
  private final DataSourceEditorController myController;
  private final DefaultListModel<SimpleClasspathElement> myModel = new DefaultListModel<SimpleClasspathElement>();
  private final JList<SimpleClasspathElement> myList = new JList<SimpleClasspathElement>(myModel);
  /**
   * This callback is optional. While it is null, fireUpdate does nothing.
   */
  private Runnable myOnUpdate;

  public DriverClasspathPanel(@NotNull Project project, @Nullable DatabaseDriver driver, @Nullable LocalDataSource dataSource,
                              @Nullable DataSourceEditorController controller) {
    myProject = project;
    myDriver = driver;
    myDataSource = dataSource;
    myController = controller;
  }

  /** The panel: the entries under a title, the list shown when expanded is true or there are entries. */
  @NotNull
  public JPanel createComponent(boolean expanded) {
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
        // Every item in the model is a SimpleClasspathElement, so the cast holds.
        SimpleClasspathElement element = (SimpleClasspathElement)value;
        return super.getListCellRendererComponent(list, element.getPresentableName(), index, selected, focused);
      }
    });
    JButton add = new JButton("+");
    add.setToolTipText("Add driver files");
    add.addActionListener(e -> chooseFiles());
    JButton remove = new JButton("-");
    remove.setToolTipText("Remove the selected files");
    remove.addActionListener(e -> {
      // The selection is copied into a list first, so removing items from the model inside the
      // loop doesn't disturb the iteration.
      for (SimpleClasspathElement element : myList.getSelectedValuesList()) myModel.removeElement(element);
      // The callback fires even when nothing was selected.
      fireUpdate();
    });
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    buttons.add(add);
    buttons.add(remove);
    JPanel panel = new JPanel(new BorderLayout());
    // The title tells the data source's extra files apart from the driver's own.
    panel.setBorder(IdeBorderFactory.createTitledBorder(myDataSource != null ? "Additional driver files" : "Driver files"));
    panel.add(buttons, BorderLayout.NORTH);
    panel.add(ScrollPaneFactory.createScrollPane(myList), BorderLayout.CENTER);
    // The entries are loaded before the visibility check, so the check sees the loaded list rather
    // than an empty one.
    updateClasspath();
    // With expanded false and no entries, the list is hidden and only the buttons show. Adding
    // files shows it again.
    myList.setVisible(expanded || !myModel.isEmpty());
    return panel;
  }

  private void chooseFiles() {
    FileChooserDescriptor descriptor = new FileChooserDescriptor(true, true, true, true, false, true);
    descriptor.setTitle("Choose Driver Files");
    FileChooser.chooseFiles(descriptor, myProject, null, files -> {
      for (VirtualFile file : files) {
        // One chosen file can yield several entries, and all of them are appended.
        for (SimpleClasspathElement element : SimpleClasspathElementFactory.createElements(file.getUrl())) myModel.addElement(element);
      }
      // Showing the list here makes new entries visible even when it was hidden at creation.
      myList.setVisible(true);
      fireUpdate();
    });
  }

  public void setOnUpdate(@Nullable Runnable onUpdate) {
    myOnUpdate = onUpdate;
  }

  private void fireUpdate() {
    if (myOnUpdate != null) myOnUpdate.run();
  }

  /** The entries as the list holds them now. */
  @NotNull
  public List<SimpleClasspathElement> getClasspath() {
    List<SimpleClasspathElement> result = new ArrayList<SimpleClasspathElement>();
    // Returns a copy, so later edits in the list don't change a result already handed out.
    for (int i = 0; i < myModel.size(); i++) result.add(myModel.get(i));
    return result;
  }

  /** Fills the list again from the data source's own entries, or the driver's. */
  public void updateClasspath() {
    // Clearing first makes a repeated call replace the entries instead of appending to them.
    myModel.clear();
    // The data source's own entries take priority, then the driver's, and with neither the list is
    // left empty.
    List<SimpleClasspathElement> elements = myDataSource != null ? myDataSource.getOwnClasspath()
                                            : myDriver != null ? myDriver.getClasspathElements() : new ArrayList<SimpleClasspathElement>();
    // Reloading does not run the update callback.
    for (SimpleClasspathElement element : elements) myModel.addElement(element);
  }

  @Override
  public void dispose() {
  }
}
