/*
 * Shows a dialog for picking one color for a group of database elements and for choosing where
 * database colors appear. The constructor builds the Swing layout and puts a color picker into a
 * placeholder panel. It then presets the checkboxes and the picker from the project's local color
 * state and from the first element's current color. OK and the extra No Color button both end in
 * one private apply routine. That routine copies the four display flags back into the state, then
 * writes the chosen color name (null for No Color) onto every element while holding a write-action
 * lock.
 */
package com.intellij.database.view.ui;

import com.intellij.database.psi.DbElement;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.ColorUtil;
import com.intellij.ui.FileColorManager;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.tabs.ColorSelectionComponent;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignColorDialog extends DialogWrapper {
  /**
   * Every element receives the chosen color, but only the first one is read to preset the picker
   * and the Shared box.
   */
  private final Collection<DbElement> myElements;
  private final ColorSelectionComponent myColorComponent;
  @NotNull
  private final Project myProject;
  /**
   * These Swing fields are created by $$$setupUI$$$, which must run before setupComponents or the
   * placeholder is used; until then they are null.
   */
  private JPanel myMainPanel;
  private JCheckBox mySharedCheckBox;
  private JPanel myColorPlaceHolder;
  private JCheckBox mySetRecursivelyCheckBox;
  private JCheckBox myEnableColorsCheckBox;
  private JCheckBox myUseInEditorTabsCheckBox;
  private JCheckBox myUseInDatabaseViewCheckBox;
  private JCheckBox myUseInConsoleCheckBox;
  /**
   * Created in setupComponents and read by createActions, so it must exist before init() runs.
   */
  private AbstractAction myClearAction;

  public AssignColorDialog(@NotNull Project project, @NotNull Collection<DbElement> elements) {
    super(project, true);
    myProject = project;
    // Must come before the placeholder is used and before setupComponents, since it creates
    // myColorPlaceHolder and every checkbox.
    $$$setupUI$$$();
    setTitle("Database Color Settings");
    myElements = elements;
    myColorComponent = new ColorSelectionComponent();
    LabeledComponent<ColorSelectionComponent> panel = LabeledComponent.create(myColorComponent, "Color:");
    panel.setLabelLocation(BorderLayout.WEST);
    // Fills the picker with the color choices known to the project's FileColorManager.
    panel.getComponent().initDefault(FileColorManager.getInstance(project), null);
    myColorPlaceHolder.add(panel, BorderLayout.CENTER);
    setupComponents();
    // Runs last because DialogWrapper builds the center panel and the buttons from init(), and the
    // button list needs myClearAction from setupComponents.
    init();
  }

  private void setupComponents() {
    // This is the live state object of the project's local color manager; its four flags preset
    // the appearance checkboxes.
    DatabaseColorManager.LocalColors localColors = DatabaseColorManager.getLocalColorManager(myProject).getState();
    // Starts false and is passed to getColorName, and its value afterwards becomes the Shared
    // box's initial state.
    Ref<Boolean> sharedRef = Ref.create(false);
    String curColorName = DatabaseColorManager.getColorName(ContainerUtil.getFirstItem(myElements), sharedRef);
    myEnableColorsCheckBox.setSelected(localColors.useColors);
    myUseInEditorTabsCheckBox.setSelected(localColors.inEditorTabs);
    myUseInDatabaseViewCheckBox.setSelected(localColors.inDatabaseView);
    myUseInConsoleCheckBox.setSelected(localColors.useInToolbars);
    mySharedCheckBox.setSelected(sharedRef.get());
    // Set recursively is checked on every opening; it is not read from stored state.
    mySetRecursivelyCheckBox.setSelected(true);
    Color color = null;
    // Any exception from hex parsing, including one from a null or non-hex name, is swallowed and
    // leaves color null.
    try {color = ColorUtil.fromHex(curColorName);} catch (Exception ignored) {}
    // A null or non-hex name is handed to the picker to be selected by name; a name that parsed as
    // hex sets the custom-color button instead.
    if (curColorName == null || color == null) {
      myColorComponent.setSelectedColor(curColorName);
    }
    else {
      myColorComponent.setCustomButtonColor(color);
    }
    // No Color applies the dialog like OK but with clear=true, so the elements get a null color
    // name while the appearance checkboxes are still saved.
    myClearAction = new AbstractAction("No Color") {
      @Override
      public void actionPerformed(ActionEvent e) {
        doOKAction(true);
      }
    };
  }

  @NotNull
  @Override
  protected String getDimensionServiceKey() {
    // Keys the stored size and position of the dialog by the class name.
    return this.getClass().getName();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    // No particular component is asked for as the initial focus.
    return null;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myMainPanel;
  }

  @NotNull
  @Override
  protected Action[] createActions() {
    // Buttons appear in the order OK, Cancel, No Color.
    return new Action[] {getOKAction(), getCancelAction(), myClearAction};
  }

  @Override
  protected void doOKAction() {
    doOKAction(false);
  }

  private void doOKAction(boolean clear) {
    // The dialog is closed through DialogWrapper first; the state and element updates below still
    // run afterwards in this same call.
    super.doOKAction();
    DatabaseColorManager<DatabaseColorManager.LocalColors> colorManager = DatabaseColorManager.getLocalColorManager(myProject);
    // The flags are assigned straight onto the object returned by getState, with no separate save
    // call here.
    colorManager.getState().useColors = myEnableColorsCheckBox.isSelected();
    colorManager.getState().inEditorTabs = myUseInEditorTabsCheckBox.isSelected();
    colorManager.getState().inDatabaseView = myUseInDatabaseViewCheckBox.isSelected();
    colorManager.getState().useInToolbars = myUseInConsoleCheckBox.isSelected();
    // A null name is how clearing is passed on to setColorName.
    String colorName = clear ? null : myColorComponent.getSelectedColorName();
    // Element colors change only inside the write-action lock; finish() sits in finally so the
    // lock is released even if setColorName throws.
    AccessToken token = ApplicationManager.getApplication().acquireWriteActionLock(getClass());
    try {
      for (DbElement element : myElements) {
        // The recursive and shared choices are the same for every element in the loop.
        DatabaseColorManager.setColorName(element, colorName, mySetRecursivelyCheckBox.isSelected(), mySharedCheckBox.isSelected());
      }
    }
    finally {
      token.finish();
    }
  }

  /**
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    // Single-column grid of five rows: color picker in row 0, Shared and Set recursively in row 1,
    // separator in row 2, appearance checkboxes in row 3, and a vertical spacer in row 4 that
    // takes the extra height.
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(5, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myColorPlaceHolder = new JPanel();
    myColorPlaceHolder.setLayout(new BorderLayout(0, 0));
    myMainPanel.add(myColorPlaceHolder, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                                                            null, null, null));
    final JPanel panel1 = new JPanel();
    // One row of three columns: Shared at column 0, Set recursively at column 1, and a growing
    // spacer at column 2 that pushes both boxes left.
    panel1.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myMainPanel.add(panel1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    mySetRecursivelyCheckBox = new JCheckBox();
    mySetRecursivelyCheckBox.setText("Set recursively");
    panel1.add(mySetRecursivelyCheckBox, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer1 = new Spacer();
    panel1.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
    mySharedCheckBox = new JCheckBox();
    mySharedCheckBox.setText("Shared");
    panel1.add(mySharedCheckBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer2 = new Spacer();
    myMainPanel.add(spacer2, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
    final JPanel panel2 = new JPanel();
    // Two rows by four columns: Enable database colors spans columns 0 and 1 of row 0, with a
    // spacer at column 3, and the three Use in boxes fill columns 0 to 2 of row 1.
    panel2.setLayout(new GridLayoutManager(2, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel2.putClientProperty("html.disable", Boolean.TRUE);
    myMainPanel.add(panel2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myEnableColorsCheckBox = new JCheckBox();
    myEnableColorsCheckBox.setText("Enable database colors");
    panel2.add(myEnableColorsCheckBox, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final Spacer spacer3 = new Spacer();
    panel2.add(spacer3, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, 1, null, null, null));
    myUseInEditorTabsCheckBox = new JCheckBox();
    myUseInEditorTabsCheckBox.setText("Use in editor tabs");
    panel2.add(myUseInEditorTabsCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myUseInDatabaseViewCheckBox = new JCheckBox();
    myUseInDatabaseViewCheckBox.setText("Use in database view");
    panel2.add(myUseInDatabaseViewCheckBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    // Labelled Use in toolbars; setupComponents and doOKAction tie it to the useInToolbars state
    // flag.
    myUseInConsoleCheckBox = new JCheckBox();
    myUseInConsoleCheckBox.setText("Use in toolbars");
    panel2.add(myUseInConsoleCheckBox, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText("Appearance Settings");
    myMainPanel.add(titledSeparator1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    // Returns the same main panel that createCenterPanel shows.
    return myMainPanel;
  }
}
