/*
 * Edits one database driver definition inside a settings UI. The form reads the real driver on
 * reset and writes back to it only on apply. Change checks compare it with a working copy that
 * saveDriver refreshes from the form on every call. Drivers that cannot be instantiated get only a
 * name field. The others also get a Settings tab and an Advanced tab. Classpath changes on the
 * Settings tab reset the class combo box and start a scan whose results are added to it on the UI
 * thread.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverImpl;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.util.ClassInheritorsScanner;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.BaseConfigurableWithChangeSupport;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ComboBoxFieldPanel;
import com.intellij.ui.FieldPanel;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElementFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Driver;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DatabaseDriverConfigurable extends BaseConfigurableWithChangeSupport implements Disposable {
  /**
   * Joins URL templates into a single text field and splits them back apart, e.g. ["a","b"] is
   * shown as "a,b".
   */
  private static final String URL_SEPARATOR = ",";

  private final Project myProject;
  private final DatabaseDriverImpl myDriver;
  private final DataSourceEditorController myController;
  /**
   * Working copy that saveDriver overwrites from the form; isModified compares it with the real
   * driver.
   */
  private final DatabaseDriverImpl myTempDriver;
  /**
   * Null for non-instantiable drivers; when present it is a child disposable of this configurable.
   */
  private final ClassInheritorsScanner myScanner;
  private ComboBoxFieldPanel myClassField;
  private FieldPanel myUrlField;
  private FieldPanel myDefaultPortField;
  private ComboBoxFieldPanel myDialectField;
  private JCheckBox myAuthCheckBox;
  private JCheckBox myLocalCheckBox;
  private JCheckBox myAutoCommitCheckBox;
  private JCheckBox myAutoSyncCheckBox;
  private DriverClasspathPanel myClasspathPanel;
  private DatabaseDriverPropertiesPanel myPropertiesPanel;
  private FieldPanel myNameField;

  DatabaseDriverConfigurable(@NotNull final Project project, @NotNull DatabaseDriverImpl driver, @NotNull DataSourceEditorController controller) {
    myProject = project;
    myDriver = driver;
    myTempDriver = driver.copy();
    myController = controller;
    // The scanner looks for implementations of java.sql.Driver, and only drivers that can be
    // instantiated get one.
    myScanner = myDriver.isInstantiable() ? new ClassInheritorsScanner(project, Driver.class) : null;
    if (myScanner != null) Disposer.register(this, myScanner);
  }

  @Nls
  public String getDisplayName() {
    // Reads the live name field, so it needs createComponent to have run first.
    return myNameField.getText();
  }

  @Nullable
  public String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Nullable
  public JComponent createComponent() {
    final JPanel rootPanel = new JPanel(new BorderLayout(0, 5));
    myNameField = new FieldPanel("Name:", null, null, null);
    // Each edit to the name fires a state change, so the settings UI re-asks isModified.
    myNameField.setChangeListener(new Runnable() {
      public void run() {
        fireStateChanged();
      }
    });
    rootPanel.add(myNameField, BorderLayout.NORTH);

    // Without this branch, the class, URL, port, dialect, check box and classpath fields stay
    // null; saveDriver and reset test for null before using them.
    if (myDriver.isInstantiable()) {
      final JBTabbedPane tabbedPane = new JBTabbedPane();
      createGeneralOptionsTab(tabbedPane);
      createDriverPropertiesTab(tabbedPane);

      rootPanel.add(tabbedPane, BorderLayout.CENTER);
    }
    // Fills the freshly built fields from the real driver before the panel is shown.
    reset();
    return rootPanel;
  }

  public DatabaseDriverImpl getTempDriver() {
    // Writes the current form state into the copy on every call, so the returned object always
    // reflects what is on screen.
    saveDriver(myTempDriver);
    return myTempDriver;
  }

  private void createDriverPropertiesTab(JTabbedPane tabbedPane) {
    myPropertiesPanel = new DatabaseDriverPropertiesPanel(myProject, myDriver.getDriverProperties(), myDriver.getVmOptions(), this, myController);
    tabbedPane.add("Advanced", myPropertiesPanel.getComponent());
  }

  private void createGeneralOptionsTab(JTabbedPane tabbedPane) {
    final JPanel wrapperPanel = new JPanel(new BorderLayout());
    final JPanel generalOptionsPanel = new JPanel(new GridBagLayout());
    final GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.BASELINE;
    gbc.weightx = 1.0;
    // REMAINDER gives each component its own grid row unless the setting is changed.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(5, 5, 5, 5);

    myClassField = new ComboBoxFieldPanel(ArrayUtil.EMPTY_STRING_ARRAY, "Class name:", null, null, null);
    generalOptionsPanel.add(myClassField, gbc);
    myUrlField = new FieldPanel("URL template:", "URL Template", null, null);
    generalOptionsPanel.add(myUrlField, gbc);
    // RELATIVE leaves the port field one cell short of the row end, so the dialect combo box added
    // next shares its row.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    myDefaultPortField = new FieldPanel("Default port:", null, null, null);
    generalOptionsPanel.add(myDefaultPortField, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    // Splits the shared row more evenly between the port field and the dialect box.
    gbc.weightx = 0.5;
    myDialectField = new ComboBoxFieldPanel(ArrayUtil.EMPTY_STRING_ARRAY, "Dialect:", null, null, null);
    myDialectField.getComboBox().setEditable(false);
    DbImplUtil.initLanguageComboBox(myDialectField.getComboBox(), true);
    generalOptionsPanel.add(myDialectField, gbc);
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    myAuthCheckBox = new JCheckBox("Requires authentication");
    generalOptionsPanel.add(myAuthCheckBox, gbc);

    myLocalCheckBox = new JCheckBox("Local database");
    generalOptionsPanel.add(myLocalCheckBox, gbc);

    myAutoCommitCheckBox = new JCheckBox("Auto commit");
    generalOptionsPanel.add(myAutoCommitCheckBox, gbc);

    myAutoSyncCheckBox = new JCheckBox("Auto sync");
    generalOptionsPanel.add(myAutoSyncCheckBox, gbc);

    myClassField.getComboBox().setEditable(false);

    // Predefined drivers keep their URL templates and port: the fields become read-only and get
    // the panel background to look inactive.
    if (myDriver.isPredefined()) {
      myUrlField.setEditable(false);
      myDefaultPortField.setEditable(false);
      Color inactive = UIUtil.getPanelBackground();
      myUrlField.getComponent().setBackground(inactive);
      myDefaultPortField.getComponent().setBackground(inactive);
    }

    myAuthCheckBox.setEnabled(!myDriver.isPredefined());
    myLocalCheckBox.setEnabled(!myDriver.isPredefined());

    if (myDriver.isInstantiable()) {
      myClasspathPanel = new DriverClasspathPanel(myProject, myDriver, null, myController);
      Disposer.register(this, myClasspathPanel);

      // On every classpath update, the class list is cleared back to the driver's own class, then
      // the new classpath is rescanned. myScanner exists here because the constructor creates it
      // under the same isInstantiable condition.
      myClasspathPanel.setOnUpdate(new Runnable(){
        public void run() {
          resetClassField();
          myScanner.scanClasses(SimpleClasspathElementFactory.convertToFiles(myClasspathPanel.getClasspath()), newClassConsumer());
        }
      });

      // The classpath panel fills both directions and gets double vertical weight. The settings
      // are restored afterwards so that any later component is not stretched too.
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 2.0;
      generalOptionsPanel.add(myClasspathPanel.createComponent(true), gbc);
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weighty = 1.0;
    }

    // Placing the grid at NORTH keeps it at its preferred height at the top of the tab instead of
    // spreading it over the whole tab.
    wrapperPanel.add(generalOptionsPanel, BorderLayout.NORTH);
    tabbedPane.add("Settings", wrapperPanel);
  }

  protected Consumer<String> newClassConsumer() {
    // The modality is captured when the consumer is created, so queued additions still run while
    // the modal settings dialog is open.
    final ModalityState state = ModalityState.current();
    return new Consumer<String>() {
      public void consume(final String className) {
        // Each class name is handed to invokeLater, so the combo box is only changed on the UI
        // thread.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          public void run() {
            JComboBox box = myClassField.getComboBox();
            // Skips names already in the list, so a class found twice appears once.
            if (((DefaultComboBoxModel)box.getModel()).getIndexOf(className) < 0) {
              box.addItem(className);
            }
          }
        }, state);
      }
    };
  }

  private boolean isNewDriver() {
    // A driver not yet known to the manager counts as new.
    return !DatabaseDriverManager.getInstance().getAllDrivers().contains(myDriver);
  }

  /**
   * The copy is refreshed first, then the real driver is written and handed to the manager, so
   * later change checks see the two as equal.
   */
  public void apply() throws ConfigurationException {
    saveDriver(myTempDriver);
    saveDriver(myDriver);
    DatabaseDriverManager.getInstance().updateDriver(myDriver);
  }

  private void saveDriver(DatabaseDriverImpl driver) {
    driver.setName(myNameField.getText());
    // The class field exists only for drivers that can be instantiated, so the other form fields
    // are written only in that case.
    if (myClassField != null) {
      driver.setDriverClass(myClassField.getText());
      // Text such as "a,b" becomes the templates "a" and "b".
      driver.setURLTemplates(StringUtil.split(myUrlField.getText(), URL_SEPARATOR));
      driver.setDefaultPort(myDefaultPortField.getText());
      final Object dialect = myDialectField.getComboBox().getSelectedItem();
      // Stores the selected language's ID, or null when the selection is not a Language, e.g.
      // nothing selected.
      driver.setDialect(dialect instanceof Language ? ((Language)dialect).getID() : null);
      driver.setOption(DatabaseDriver.OPTION_AUTH_SUPPORTED, myAuthCheckBox.isSelected());
      driver.setOption(DatabaseDriver.OPTION_LOCAL, myLocalCheckBox.isSelected());
      driver.setOption(DatabaseDriver.OPTION_AUTO_COMMIT, myAutoCommitCheckBox.isSelected());
      driver.setOption(DatabaseDriver.OPTION_AUTO_SYNC, myAutoSyncCheckBox.isSelected());
      myPropertiesPanel.saveProperties(driver.getDriverProperties());

      driver.setVmOptions(myPropertiesPanel.getVmOptions());
    }
    if (myClasspathPanel != null) {
      driver.setClasspathElements(myClasspathPanel.getClasspath());
    }
  }

  /**
   * Reloads every field from the real driver, dropping unapplied edits. The working copy is not
   * touched until the next saveDriver.
   */
  public void reset() {
    myNameField.setText(myDriver.getName());
    if (myClassField != null) {
      resetClassField();
      myUrlField.setText(StringUtil.join(myDriver.getUrlTemplates(), URL_SEPARATOR));
      myDefaultPortField.setText(myDriver.getDefaultPort());
      final String driverDialect = myDriver.getDialect();
      // Turns the stored dialect ID back into a Language so the combo box can select it.
      myDialectField.getComboBox().setSelectedItem(Language.findLanguageByID(driverDialect));
      myAuthCheckBox.setSelected(myDriver.getOption(DatabaseDriver.OPTION_AUTH_SUPPORTED));
      myLocalCheckBox.setSelected(myDriver.getOption(DatabaseDriver.OPTION_LOCAL));
      myAutoCommitCheckBox.setSelected(myDriver.getOption(DatabaseDriver.OPTION_AUTO_COMMIT));
      myAutoSyncCheckBox.setSelected(myDriver.getOption(DatabaseDriver.OPTION_AUTO_SYNC));
      myPropertiesPanel.setVmOptions(myDriver.getVmOptions());
    }

    if (myDriver.isInstantiable()) {
      // Refreshing the classpath panel may trigger its update callback, which resets the class
      // list and rescans.
      myClasspathPanel.updateClasspath();
    }
  }

  protected void resetClassField() {
    // Removes the scanned class names as well, leaving only the driver's configured class shown.
    myClassField.getComboBox().removeAllItems();
    myClassField.addItemSetText(myDriver.getDriverClass());
  }

  public void disposeUIResources() {
    // Disposing this configurable also disposes its registered children, the scanner and the
    // classpath panel.
    Disposer.dispose(this);
  }

  public void dispose() {

  }


  public boolean isModified() {
    // A new driver always reports a change, so apply runs and registers it even when the form is
    // untouched.
    if (isNewDriver()) return true;
    // Goes through getTempDriver so the comparison uses the current form state, not an older copy.
    DatabaseDriverImpl tempDriver = getTempDriver();

    return !tempDriver.equalConfiguration(myDriver);
  }
}
