/*
 * Runs the edit form for one local database connection. It builds a tabbed Swing form and keeps
 * every edit in a private copy of the data source. The real data source changes only when apply
 * runs. Form values flow through saveGeneralSettings and saveData into that copy, which
 * testConnection, isModified and the driver checks then read. The host, port, file or path and
 * database fields and the URL field update each other through the shared myUrlParameters map, and
 * myEditUrl records which side is active. The widget fields stay null until createComponent builds
 * them, so it must run before reset, beforeShowNotify or apply. Disposing runs a schema sync when
 * one is pending.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.ui.DatabaseDriverPropertiesPanel;
import com.intellij.database.view.ui.DriverClasspathPanel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringHash;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.ComboBoxFieldPanel;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.FieldPanel;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.DialogUtil;
import com.intellij.util.ui.ThreeStateCheckBox;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.DatabaseMessages.message;

public class DataSourceConfigurable extends AbstractDataSourceConfigurable<DefaultDbPsiManager, LocalDataSource> implements Disposable {
  /**
   * Stores the title of the last selected tab, not its index, in the controller's user data, so a
   * form opened later on the same controller starts on that tab.
   */
  private static final Key<String> SELECTED_TAB_KEY = Key.create("DataSourceConfigurable.defaultTabIndex");
  /**
   * These titles are both the tab labels and the values kept under SELECTED_TAB_KEY; a renamed tab
   * makes a stored title unknown, and getDefaultTabIndex then falls back to the first tab.
   */
  private static final String TAB_GENERAL = "Database";
  private static final String TAB_SSH_SSL = "SSH/SSL";
  private static final String TAB_SCHEMAS_AND_TABLES = "Schemas & Tables";
  private static final String TAB_ADVANCED = "Advanced";

  private JPanel myPanel;
  private FieldPanel myName;
  private FieldPanel myURL;
  private FieldPanel myUserField;
  private FieldPanel myPasswordField;
  private ThreeStateCheckBox myRememberCheckBox;
  private ComboBoxFieldPanel myLevelComboField;

  private JTabbedPane myTabbedPane;

  private JBCheckBox myAutoCommitCheckBox;
  private JBCheckBox myAutoSyncCheckBox;
  private JCheckBox myDomainAuthCheckBox;
  private JCheckBox myReadOnlyCheckBox;
  private DriverClasspathPanel myClasspathPanel;

  /**
   * Copy taken in the constructor; form edits are saved into it, and myDataSource receives them
   * only in apply.
   */
  private final LocalDataSource myTempDataSource;
  private DatabaseDriverPropertiesPanel myAdvancedPanel;
  private DataSourceSchemasAndTablesPanel mySchemasAndTablesPanel;
  private DataSourceSshSslPanel mySshSslPanel;
  private AbstractAction myTestAction;

  /**
   * Parameter name to value, refilled either from the parameter fields by updateURLFromParameters
   * or by parsing the URL in updateParametersFromURL; generateNameFromParameters reads its
   * "database" and "host" entries.
   */
  private final Map<String, String> myUrlParameters = ContainerUtil.newLinkedHashMap();
  /**
   * Keyed by parameter name ("host", "port", "file" or "path", "database") in form order; it stays
   * empty when the driver supports none of these, and the URL field then gets the plain "URL:"
   * label.
   */
  private final Map<String, FieldPanel> myFieldPanels = ContainerUtil.newLinkedHashMap();

  /**
   * Set by any text change in a field passed to registerSecretField, which makes isModified report
   * true; reset and apply clear it.
   */
  private boolean mySecretsChanged;
  /**
   * True while the URL field, rather than the parameter fields, is the side being edited; it
   * starts false, so an early setUrlFieldActive(false) changes no colours.
   */
  private boolean myEditUrl;

  /**
   * Computed once when the object is built, so the user, password and remember widgets are created
   * or omitted for the whole life of this form.
   */
  private boolean myAuthSupported = DbImplUtil.isAuthSupported(myDataSource);
  /**
   * Starts true when the data source cannot be connected to at open time; apply ORs in later
   * schema changes, and syncSchemaOnClose reads it.
   */
  private boolean mySyncOnClose = !DbImplUtil.canConnectTo(myDataSource);

  public DataSourceConfigurable(DefaultDbPsiManager manager, LocalDataSource dataSource, Project project) {
    super(manager, dataSource, project);
    myTempDataSource = dataSource.copy(project, false);
  }

  // Builds a key of the connection-relevant settings; equal keys allow reusing loaded database info.
  Object createKey(@NotNull LocalDataSource dataSource) {
    // Each classpath element adds its collection of root URLs followed by ';', so a change to any
    // root changes the key.
    StringBuilder cpString = new StringBuilder();
    for (SimpleClasspathElement cpe : dataSource.getClasspathElements()) {
      cpString.append(cpe.getClassesRootUrls()).append(";");
    }
    String cre;
    if (myAuthSupported) {
      Pair<String, String> credentials;
      // For the working copy the credentials come from the live fields, which may not be saved
      // yet; any other data source reads them from the secret service.
      if (dataSource == myTempDataSource) {
        credentials = Pair.create(myUserField.getText(), myPasswordField.getText());
      }
      else {
        credentials = getSecretService().getCredentials(myProject, dataSource);
      }
      // Only a hash of the password enters the key, and a null password hashes as the empty
      // string; user "sa" gives "sa@" followed by that hash.
      cre = credentials.first + "@" + StringHash.calc(StringUtil.notNullize(credentials.second));
    }
    else {
      // Without auth support the key leaves credentials out and depends only on driver, URL,
      // classpath and VM options.
      cre = "";
    }

    return "auth:" + cre + ";" +
           "driver:" + dataSource.getDriverClass() + "; " +
           "url:" + dataSource.getUrl() + "; " +
           "cp:" + cpString + "; " +
           "vm-options: " + dataSource.getVmOptions();
  }

  void checkDriverPresence() {
    // Works only while the first (general) tab is shown; on other tabs the current notification is
    // left as it is.
    if (myTabbedPane.getSelectedIndex() != 0) return;
    // Saves the general settings into the working copy first, so the connect check below sees the
    // current form.
    onUserActivity();
    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    // Missing files are reported only for a driver with an artifact name; the update check comes
    // second, and if neither applies the notification is cleared by passing null.
    if (driver != null && !DbImplUtil.canConnectTo(myTempDataSource) && StringUtil.isNotEmpty(driver.getArtifactName())) {
      showErrorNotification(driver, "Driver files missing");
    }
    else if (driver != null && updateRequired(driver)) {
      showErrorNotification(driver, "Driver files update required");
    }
    else {
      myController.showErrorNotification(this, null);
    }
  }

  /**
   * The notification's fix downloads the driver, using the tab pane as parent, and its callback
   * fires a state change and reruns checkDriverPresence, which clears the notice once the files
   * are present.
   */
  private void showErrorNotification(@NotNull final DatabaseDriver driver, String title) {
    String message = "<font size=\"3\"><a href=\"create\">Download</a> " + driver.getFullName() + " driver files</font>";
    Runnable fix = new Runnable() {
      @Override
      public void run() {
        driver.downloadDriver(myTabbedPane, new Runnable() {
          @Override
          public void run() {
            fireStateChanged();
            checkDriverPresence();
          }
        });
      }
    };
    myController.showErrorNotification(this, title, message, fix);
  }

  private boolean updateRequired(@NotNull DatabaseDriver driver) {
    // Applies only with domain authentication ticked; it returns true unless some classpath root
    // URL of the driver contains the jar name checked below.
    if (!myDomainAuthCheckBox.isSelected()) return false;
    for (SimpleClasspathElement element : driver.getClasspathElements()) {
      for (String url : element.getClassesRootUrls()) {
        if (url.contains("sqlserver-win-auth.jar")) {
          return false;
        }
      }
    }
    return true;
  }

  String getUserNameText() {
    // Without auth support myUserField is never created, so an empty name is returned instead.
    return myAuthSupported ? myUserField.getText() : "";
  }

  void updateDatabaseInfo() {
    // Database info passes between the two data sources only when their keys match, which means
    // the info loaded through the working copy was loaded with the settings now saved.
    if (Comparing.equal(createKey(myTempDataSource), createKey(myDataSource))) {
      myDataSource.copyDatabaseInfo(myTempDataSource);
    }
  }

  @Override
  @NotNull
  public LocalDataSource getTempDataSource() {
    // Every call first writes the whole form into the copy, including the credentials handed to
    // the secret service, so callers always see current values.
    saveData(myTempDataSource);
    return myTempDataSource;
  }

  private boolean testConnection() {
    final LocalDataSource tempDataSource = getTempDataSource();
    // A blank URL shows an error dialog, moves focus to the URL field and returns false without
    // trying to connect.
    if (StringUtil.isEmptyOrSpaces(tempDataSource.getUrl())) {
      Messages.showErrorDialog(message("message.text.specify.database.url"), "Connect to Database...");
      myURL.requestFocus();
      return false;
    }
    // On success the loaded info is passed on and the credential fields are reloaded from storage;
    // on failure the driver files are checked again. The return value is the callback's done state
    // at the moment it is read.
    return DataSourceUiUtil.refreshDatasource(myProject, myPanel, new LoaderContext(tempDataSource)).
      doWhenDone(new Runnable() {
        @Override
        public void run() {
          updateDatabaseInfo();
          updateUserPassword(myTempDataSource);
        }
      }).doWhenRejected(new Runnable() {
        @Override
        public void run() {
          checkDriverPresence();
        }
      }).isDone();
  }

  protected JComponent createCenterPanel() {
    myPanel = new JPanel(new BorderLayout(0, 5));

    final JPanel topPanel = new JPanel(new BorderLayout(5, 0));
    myName = new FieldPanel("Name:", null, null, null);
    // Runs on every edit of the name: a taken name shows an error, otherwise the driver check
    // runs, and a state change fires in both cases.
    myName.setChangeListener(new Runnable() {
      @Override
      public void run() {
        String name = getNameValue();
        String uniqueName = createUniqueName(name);

        // The name counts as taken when createUniqueName returns a different name at least as long
        // as the typed one.
        if (!Comparing.equal(uniqueName, name) && uniqueName.length() >= name.length()) {
          myController.showErrorNotification(
            DataSourceConfigurable.this, message("message.title.invalid.datasource"),
            message("error.text.datasource.0.exists", name), null);
        }
        else {
          checkDriverPresence();
        }
        fireStateChanged();
      }
    });
    // Index 0 is project scope and index 1 is global; saveGeneralSettings and reset rely on this
    // order.
    String[] levelValues = new String[]{message("text.datasource.level.project"), message("text.datasource.level.global")};
    myLevelComboField = new ComboBoxFieldPanel(levelValues, "Scope:", null, null, null);
    myLevelComboField.getComboBox().setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    myLevelComboField.getComboBox().setEditable(false);
    topPanel.add(myName, BorderLayout.CENTER);
    topPanel.add(myLevelComboField, BorderLayout.EAST);
    myPanel.add(topPanel, BorderLayout.NORTH);

    myTabbedPane = new JBTabbedPane();
    myPanel.add(myTabbedPane, BorderLayout.CENTER);

    mySchemasAndTablesPanel = new DataSourceSchemasAndTablesPanel(this);
    myAdvancedPanel = new DatabaseDriverPropertiesPanel(myProject, myDataSource.getDriverProperties(), myDataSource.getVmOptions(), this, myController);

    myTabbedPane.addTab(TAB_GENERAL, createGeneralOptionsTab());
    // Local file-based sources get no SSH/SSL tab and mySshSslPanel stays null, which saveData
    // checks; the later tabs then move down by one, which is why the remembered tab is stored by
    // title.
    if (!DbImplUtil.isLocalFileBased(myDataSource)) {
      mySshSslPanel = new DataSourceSshSslPanel(getProject(), myDataSource, this);
      myTabbedPane.addTab(TAB_SSH_SSL, mySshSslPanel.getComponent());
    }
    myTabbedPane.addTab(TAB_SCHEMAS_AND_TABLES, mySchemasAndTablesPanel.getComponent());
    myTabbedPane.addTab(TAB_ADVANCED, myAdvancedPanel.getComponent());
    // The selection is set before the change listener is added, so restoring it does not overwrite
    // the stored title.
    myTabbedPane.setSelectedIndex(getDefaultTabIndex());

    myTabbedPane.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(@NotNull ChangeEvent e) {
        updateDefaultTabIndex();
      }
    });

    return myPanel;
  }

  @Override
  public void beforeShowNotify() {
    super.beforeShowNotify();
    // Applies the stored tab again, because another form using the same controller may have stored
    // a different title after this one was built.
    myTabbedPane.setSelectedIndex(getDefaultTabIndex());
    checkDriverPresence();
  }

  @Override
  public void onUserActivity() {
    saveGeneralSettings(myTempDataSource);
    // Test Connection is enabled only when the working copy, just refreshed from the form, can be
    // connected to.
    myTestAction.setEnabled(DbImplUtil.canConnectTo(myTempDataSource));
  }

  private int getDefaultTabIndex() {
    // indexOfTab gives -1 for an unknown or missing title, and Math.max turns that into the first
    // tab.
    return Math.max(0, myTabbedPane.indexOfTab(myController.getUserData(SELECTED_TAB_KEY)));
  }

  private void updateDefaultTabIndex() {
    // With no tab selected the index is -1, which is clamped to 0 so the first tab's title is
    // stored.
    myController.putUserData(SELECTED_TAB_KEY, myTabbedPane.getTitleAt(Math.max(0, myTabbedPane.getSelectedIndex())));
  }

  private String getNameValue() {
    // Trimmed, so leading or trailing spaces never reach the saved name, the title or the name
    // comparisons.
    return myName.getText().trim();
  }

  private String getUrlValue() {
    return myURL.getText().trim();
  }

  @NotNull
  private JComponent createGeneralOptionsTab() {
    final JPanel wrapperPanel = new JPanel(new BorderLayout());
    final JPanel generalOptionsPanel = new JPanel(new GridBagLayout());
    createConnectionPropertiesPanel(generalOptionsPanel);

    GridBagConstraints cbc = new GridBagConstraints();
    cbc.gridwidth = GridBagConstraints.REMAINDER;
    cbc.anchor = GridBagConstraints.NORTHWEST;
    myDomainAuthCheckBox = new JBCheckBox("Use Windows domain authentication");
    myDomainAuthCheckBox.setMnemonic('W');

    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    // The box is always created because saveGeneralSettings, reset and updateRequired read it, but
    // it is added to the form only for the driver id or class checked below and is visible only on
    // Windows.
    myDomainAuthCheckBox.setVisible(SystemInfo.isWindows);

    if (driver != null) {
      String id = driver.getId();
      String className = driver.getDriverClass();
      if ("sqlserver.ms".equals(id) || "com.microsoft.sqlserver.jdbc.SQLServerDriver".equals(className)) {
        generalOptionsPanel.add(myDomainAuthCheckBox, cbc);
        // Ticking domain authentication hides the user, password and remember widgets, then reruns
        // the driver check, which can now report that an update is needed.
        myDomainAuthCheckBox.addChangeListener(new ChangeListener() {
          @Override
          public void stateChanged(@NotNull ChangeEvent e) {
            boolean selected = myDomainAuthCheckBox.isSelected();
            myUserField.setVisible(!selected);
            myPasswordField.setVisible(!selected);
            myRememberCheckBox.setVisible(!selected);
            checkDriverPresence();
          }
        });
      }
    }

    final Insets insets = new Insets(5, 5, 5, 5);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.BASELINE;
    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = insets;

    // The credential widgets exist only with auth support; otherwise the three fields stay null.
    if (myAuthSupported) {
      myUserField = new FieldPanel(new JBTextField(30), message("label.text.edit.datasources.user.name"), null, null, null);
      myPasswordField = new FieldPanel(new JPasswordField(30), message("label.text.edit.datasources.password"), null, null, null);
      // Typing a password marks the secrets as changed, so isModified reports true.
      registerSecretField(myPasswordField.getTextField());

      // RELATIVE then REMAINDER puts user and password on one row.
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      gbc.insets = new Insets(5, 5, 0, 5);
      generalOptionsPanel.add(myUserField, gbc);
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      generalOptionsPanel.add(myPasswordField, gbc);

      // Its three states map to three storage types in getSecretStorageType and back again in
      // reset.
      myRememberCheckBox = new ThreeStateCheckBox(message("save.on.disk.with.master.key"));
      myRememberCheckBox.setFont(UIUtil.getLabelFont(UIUtil.FontSize.MINI));
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.anchor = GridBagConstraints.FIRST_LINE_END;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(0, 5, 5, 5);
      generalOptionsPanel.add(myRememberCheckBox, gbc);

      // Restores the row defaults changed above for the button and classpath rows that follow.
      gbc.anchor = GridBagConstraints.BASELINE;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = insets;
    }

    final JPanel buttonsPanel = new JPanel(new BorderLayout());
    myTestAction = new AbstractAction(message("button.test.connection")) {
      @Override
      public void actionPerformed(@NotNull ActionEvent e) {
        testConnection();
      }
    };
    buttonsPanel.add(new JButton(myTestAction), BorderLayout.EAST);
    generalOptionsPanel.add(buttonsPanel, gbc);

    myClasspathPanel = new DriverClasspathPanel(myProject, driver, myDataSource, myController);
    // Registered as a child, so the classpath panel is disposed together with this form.
    Disposer.register(this, myClasspathPanel);

    JPanel classpath = myClasspathPanel.createComponent(!myDataSource.getOwnClasspath().isEmpty());
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 2;
    generalOptionsPanel.add(classpath, gbc);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The listener is registered with this form as parent, so it is removed on dispose;
    // driverUpdated goes through driverFilesDownloaded, which resaves the working copy and clears
    // the notification.
    DatabaseDriverManager.getInstance().addDriverListener(new DatabaseDriverListener.Adapter() {
      @Override
      public void driverUpdated(DatabaseDriver driver) {
        driverFilesDownloaded(driver);
      }

      @Override
      public void driverFilesDownloaded(DatabaseDriver driver) {
        getTempDataSource();
        if (myController != null) {
          myController.showErrorNotification(DataSourceConfigurable.this, null);
        }
      }
    }, this);
    // Classpath edits mark the form as changed and rerun the driver check, which can add or clear
    // the missing-files notice.
    myClasspathPanel.setOnUpdate(new Runnable() {
      @Override
      public void run() {
        fireStateChanged();
        checkDriverPresence();
      }
    });
    wrapperPanel.add(generalOptionsPanel, BorderLayout.NORTH);

    final JPanel statusPanel = new JPanel(new GridBagLayout());
    gbc = new GridBagConstraints();
    gbc.insets = insets;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.BASELINE;
    gbc.gridwidth = 8;
    // The tables and procedures count label takes the spare width, while the check boxes after it
    // get weight 0.
    gbc.weightx = 6;
    JLabel loadedTablesLabel = new JLabel(message("label.text.edit.datasources.tables.count.text",
                                                  myDataSource.getTables().size(),
                                                  myDataSource.getProcedures().size()));
    statusPanel.add(loadedTablesLabel, gbc);
    gbc.weightx = 0;
    myReadOnlyCheckBox = new JCheckBox("Read-only");
    statusPanel.add(myReadOnlyCheckBox, gbc);
    myAutoCommitCheckBox = new JBCheckBox("Auto &commit");
    DialogUtil.registerMnemonic(myAutoCommitCheckBox, '&');
    statusPanel.add(myAutoCommitCheckBox, gbc);
    myAutoSyncCheckBox = new JBCheckBox("Auto &sync");
    DialogUtil.registerMnemonic(myAutoSyncCheckBox, '&');
    statusPanel.add(myAutoSyncCheckBox, gbc);
    wrapperPanel.add(statusPanel, BorderLayout.SOUTH);

    final JScrollPane scroll = ScrollPaneFactory.createScrollPane(wrapperPanel);
    // With no horizontal bar, wide content is squeezed to the viewport width and never scrolls
    // sideways.
    scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    scroll.getVerticalScrollBar().setUnitIncrement(10);
    scroll.setBorder(null);
    return scroll;
  }

  void registerSecretField(final @NotNull JTextField field) {
    // Any change, including setText from reset, sets the flag; reset clears it again after filling
    // the fields.
    field.getDocument().addDocumentListener(new DocumentAdapter() {
      protected void textChanged(DocumentEvent e) {
        mySecretsChanged = true;
      }
    });
  }

  private void createConnectionPropertiesPanel(JPanel generalOptionsPanel) {
    Insets insets = new Insets(5, 5, 5, 5);
    GridBagConstraints gbc = new GridBagConstraints();

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.BASELINE;
    gbc.weightx = 1;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = insets;


    // Rebuilds the URL only while one of the parameter fields has focus, that is, while the user
    // types there; text set in code from updateParametersFromURL therefore does not loop back into
    // the URL.
    Runnable paramChangeListener = new Runnable() {
      @Override
      public void run() {
        for (FieldPanel panel : myFieldPanels.values()) {
          if (panel.getComponent().isFocusOwner()) {
            updateURLFromParameters();
            setUrlFieldActive(false);
            break;
          }
        }
        fireStateChanged();
      }
    };

    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    boolean isLocal = DbImplUtil.isLocalFileBased(myDataSource);

    // A null driver supports no parameters, so only the URL field is built.
    Collection<String> supportedParameters = driver == null ? Collections.<String>emptyList() : driver.getSupportedParameters();
    // Host and port are not offered for local file-based sources.
    boolean hasPort = !isLocal && supportedParameters.contains("port");
    boolean hasHost = !isLocal && supportedParameters.contains("host");
    if (hasHost || hasPort) {
      JPanel p = new JPanel(new GridBagLayout());
      generalOptionsPanel.add(p, gbc);
      if (hasHost) {
        final FieldPanel panel = new FieldPanel(new JBTextField(), "Host:", null, null, null);
        ((JBTextField)panel.getComponent()).getEmptyText().setText("<database host>");
        panel.setChangeListener(paramChangeListener);
        // Host and port share one row: the gap of 5 appears only between them, and host takes
        // weight 4 against 1 for port.
        gbc.insets = new Insets(0, 0, 0, hasPort ? 5 : 0);
        gbc.weightx = 4;
        gbc.gridwidth = hasPort ? GridBagConstraints.RELATIVE : GridBagConstraints.REMAINDER;
        p.add(panel, gbc);
        myFieldPanels.put("host", panel);
      }
      if (hasPort) {
        FieldPanel panel = new FieldPanel(new JBTextField(), "Port:", null, null, null);
        ((JBTextField)panel.getComponent()).getEmptyText().setText("<port>");
        panel.setChangeListener(paramChangeListener);
        gbc.insets = new Insets(0, hasHost ? 5 : 0, 0, 0);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        p.add(panel, gbc);
        myFieldPanels.put("port", panel);
      }
    }
    // Resets the constraints changed by the host and port row for the full-width rows below.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.insets = insets;
    boolean hasFile = supportedParameters.contains("file");
    boolean hasPath = supportedParameters.contains("path");
    if (hasFile || hasPath) {
      final JBTextField textField = new JBTextField();
      ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(@NotNull ActionEvent e) {
          VirtualFile curFile = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(textField.getText()));
          // The first two flags choose files when "file" is supported and folders when "path" is.
          FileChooserDescriptor descriptor = new FileChooserDescriptor(hasFile, hasPath, false, false, false, false) {
            @Override
            public boolean isFileVisible(VirtualFile file, boolean showHiddenFiles) {
              // Hidden files are shown whatever the setting passed in.
              return super.isFileVisible(file, true);
            }
          };
          descriptor.setHideIgnored(false);
          descriptor.setTitle("Choose Database " + (hasFile ? "File": "Path"));
          VirtualFile file = FileChooser.chooseFile(descriptor, myPanel, myProject, curFile);
          if (file != null) {
            textField.setText(file.getPath());
            // Picking a file leaves focus on the browse button, so the field's change listener
            // would not rebuild the URL; it is rebuilt here directly.
            updateURLFromParameters();
          }
        }
      };
      // When both "file" and "path" are supported, the label, placeholder and map key all use
      // "file".
      FieldPanel panel = new FieldPanel(textField, hasFile ? "File:" : "Path:", null, actionListener, null);
      ((JBTextField)panel.getComponent()).getEmptyText().setText(hasFile ? "<database file>" : "<database directory>");
      panel.setChangeListener(paramChangeListener);
      generalOptionsPanel.add(panel, gbc);
      myFieldPanels.put(hasFile ? "file" : "path", panel);
    }
    if (supportedParameters.contains("database")) {
      JBTextField portTextField = new JBTextField();
      portTextField.getEmptyText().setText("<database name>");
      FieldPanel panel = new FieldPanel(portTextField, "Database:", null, null, null);
      panel.setChangeListener(paramChangeListener);
      generalOptionsPanel.add(panel, gbc);
      myFieldPanels.put("database", panel);
    }


    // The longer label, which says the URL can be edited to override, is used only when parameter
    // fields exist.
    boolean noFields = myFieldPanels.isEmpty();
    myURL = new FieldPanel(noFields ? "URL:" : "The following URL will be used to connect, edit to override:", null, null, null);
    if (!noFields) {
      myURL.getFieldLabel().setFont(UIUtil.getLabelFont(UIUtil.FontSize.MINI));
      myURL.getFieldLabel().setIcon(UIUtil.getBalloonInformationIcon());
      // Focus in the URL field makes it the active side; on leaving, the parameter fields become
      // active again only if there is no driver or the URL is well formed, so a broken URL stays
      // highlighted.
      myURL.getComponent().addFocusListener(new FocusListener() {
        @Override
        public void focusGained(@NotNull FocusEvent e) {
          setUrlFieldActive(true);
        }

        @Override
        public void focusLost(@NotNull FocusEvent e) {
          if (driver == null || driver.isUrlWellFormed(getUrlValue())) {
            setUrlFieldActive(false);
          }
        }
      });
      // Re-parses the URL only while the user types in it. The name is replaced when it still
      // equals the old generated name and the generated name has changed, or when it is blank; &&
      // binds tighter than ||.
      myURL.setChangeListener(new Runnable() {
        @Override
        public void run() {
          String oldName = generateNameFromParameters();
          if (myURL.getComponent().isFocusOwner()) {
            updateParametersFromURL();
          }
          String newName = generateNameFromParameters();
          if (!Comparing.equal(oldName, newName) && Comparing.equal(oldName, getNameValue()) ||
            StringUtil.isEmptyOrSpaces(myName.getText())) {
            myName.setText(newName);
          }
          fireStateChanged();
        }
      });
    }
    generalOptionsPanel.add(myURL, gbc);

    // The URL starts as the active side when there is no driver or its URL is not well formed.
    setUrlFieldActive(driver == null || !driver.isUrlWellFormed(getUrlValue()));
  }

  private void setUrlFieldActive(boolean urlActive) {
    // No-op when the state is unchanged; otherwise the active side gets the text-field background
    // and the other side gets the panel background.
    if (myEditUrl == urlActive) return;
    myEditUrl = urlActive;
    Color inactive = UIUtil.getPanelBackground();
    Color active = UIUtil.getTextFieldBackground();
    myURL.getComponent().setBackground(urlActive ? active : inactive);
    Color color = urlActive ? inactive : active;
    for (FieldPanel panel : myFieldPanels.values()) {
      panel.getComponent().setBackground(color);
    }
  }

  private void updateURLFromParameters() {
    if (myDataSource.getDatabaseDriver() == null) return;

    // The old generated name is taken before the map is refilled, so the check below can tell
    // whether the user has renamed the connection.
    String oldName = generateNameFromParameters();

    myUrlParameters.clear();
    for (String prop : myFieldPanels.keySet()) {
      myUrlParameters.put(prop, myFieldPanels.get(prop).getText());
    }

    String newURL = myDataSource.getDatabaseDriver().generateUrl(myUrlParameters);
    // An empty generated URL leaves the URL field unchanged.
    if (!StringUtil.isEmpty(newURL)) {
      myURL.setText(newURL);
    }
    // The name follows the parameters only while it equals the previously generated name or is
    // blank, so a name typed by the user is kept.
    if (Comparing.equal(oldName, getNameValue()) || StringUtil.isEmptyOrSpaces(getNameValue())) {
      myName.setText(generateNameFromParameters());
    }
  }

  private void updateParametersFromURL() {
    // Cleared first, so with no driver the map stays empty and generateNameFromParameters gets no
    // host or database part.
    myUrlParameters.clear();
    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    if (driver != null) {
      String text = getUrlValue();
      myUrlParameters.putAll(driver.parseUrlProperties(text));
      boolean isWellFormed = driver.isUrlWellFormed(text);
      for (String prop : myFieldPanels.keySet()) {
        // For a URL that is not well formed every field is blanked, although the map still holds
        // whatever parseUrlProperties returned.
        myFieldPanels.get(prop).setText(StringUtil.notNullize(isWellFormed ? myUrlParameters.get(prop) : null));
      }
      // While the user is typing in the URL it stays the active side; the focus listener decides
      // once focus leaves.
      if (!myURL.getComponent().isFocusOwner()) {
        setUrlFieldActive(!isWellFormed);
      }
    }
  }

  private String generateNameFromParameters() {
    StringBuilder name = new StringBuilder();

    DatabaseDriver driver = myDataSource.getDatabaseDriver();
    // Example: driver name "D", database "/data/app.db", host "h" gives "D - app.db@h" before
    // uniquing, since File.getName keeps only the last path segment; with neither value it is "D -
    // ".
    if (driver instanceof DatabaseDriverImpl) {
      name.append(((DatabaseDriverImpl)driver).getTopName());
    }
    else if (driver != null) {
      name.append(driver.getName());
    }
    else {
      name.append("Unknown");
    }

    name.append(" - ");

    String databaseName = myUrlParameters.get("database");
    String hostName = myUrlParameters.get("host");

    if (!StringUtil.isEmpty(databaseName)) {
      name.append(new File(databaseName).getName());
    }
    if (!StringUtil.isEmpty(hostName)) {
      name.append("@").append(hostName);
    }
    return createUniqueName(name.toString());
  }

  public void saveData(@NotNull LocalDataSource dataSource) {
    // The general settings come first, then each tab panel that exists; the SSH/SSL panel is null
    // for local file sources.
    saveGeneralSettings(dataSource);
    if (mySchemasAndTablesPanel != null) mySchemasAndTablesPanel.saveData(dataSource);
    if (myAdvancedPanel != null) {
      myAdvancedPanel.saveProperties(dataSource.getDriverProperties());
      // Blank VM options are stored as null.
      dataSource.setVmOptions(StringUtil.nullize(myAdvancedPanel.getVmOptions()));
    }
    if (mySshSslPanel != null) mySshSslPanel.saveData(dataSource);
  }

  public void saveGeneralSettings(@NotNull LocalDataSource dataSource) {
    dataSource.setName(getNameValue());
    // Index 1 of the scope combo means global.
    dataSource.setGlobal(myLevelComboField.getComboBox().getSelectedIndex() == 1);
    dataSource.setUrl(getUrlValue());

    if (myAuthSupported) {
      DatabaseCredentials.StorageType prevStorageType = dataSource.getSecretStorage();
      DatabaseCredentials.StorageType newStorageType = getSecretStorageType(myRememberCheckBox);
      // When the storage type changes, the credentials are removed from the old storage before
      // being written under the new one.
      if (prevStorageType != newStorageType) {
        getSecretService().removeCredentials(myProject, dataSource, prevStorageType);
      }
      dataSource.setSecretStorage(newStorageType);
      getSecretService().setCredentials(myProject, dataSource, myUserField.getText(), myPasswordField.getText());
    }

    dataSource.setAutoCommit(myAutoCommitCheckBox.isSelected());
    dataSource.setAutoSynchronize(myAutoSyncCheckBox.isSelected());
    dataSource.setReadOnly(myReadOnlyCheckBox.isSelected());
    dataSource.setClasspathElements(myClasspathPanel.getClasspath());
    dataSource.setDomainAuthentication(myDomainAuthCheckBox.isSelected());
    // A new data source with an undecided first sync is set to YES.
    if (dataSource.getFirstSync() == ThreeState.UNSURE && isNewDataSource()) {
      dataSource.setFirstSync(ThreeState.YES);
    }
  }

  @NotNull
  static DatabaseCredentials.StorageType getSecretStorageType(@NotNull ThreeStateCheckBox checkBox) {
    ThreeStateCheckBox.State state = checkBox.getState();
    // DONT_CARE maps to EMBEDDED, SELECTED to MASTER_KEY, and any other state to MEMORY; reset
    // applies the reverse mapping.
    return state == ThreeStateCheckBox.State.DONT_CARE ? DatabaseCredentials.StorageType.EMBEDDED :
           state == ThreeStateCheckBox.State.SELECTED ? DatabaseCredentials.StorageType.MASTER_KEY : DatabaseCredentials.StorageType.MEMORY;
  }

  public JComponent getPreferredFocusedComponent() {
    return myName.getTextField();
  }

  protected String getDimensionServiceKey() {
    return "com.intellij.database.dataSource.DataSourceConfigurable";
  }

  @Override
  @Nls
  public String getDisplayName() {
    // The title follows the trimmed name as typed, before it is saved.
    return getNameValue();
  }

  @Override
  @Nullable
  public String getHelpTopic() {
    return "reference.tools.datasource.properties";
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    return createCenterPanel();
  }

  @Override
  public void apply() throws ConfigurationException {
    saveData(myTempDataSource);
    // The only check is for a missing driver class; answering anything but Yes returns before
    // myDataSource is touched.
    final String error = StringUtil.isEmpty(myTempDataSource.getDriverClass()) ? message("error.text.database.driver.not.configured") : null;
    if (error != null) {
      int ret = Messages.showYesNoDialog(
        message("confirmation.text.error.occured.save.datasource", error),
        message("message.title.invalid.datasource"),
        Messages.getErrorIcon());

      if (ret != Messages.YES) return;
    }

    // Both flags compare the working copy with myDataSource before saveData overwrites it, so this
    // order must be kept.
    boolean resetConnections = !Comparing.equal(myTempDataSource.getDriverClass(), myDataSource.getDriverClass()) ||
      !myTempDataSource.getClasspathElements().equals(myDataSource.getClasspathElements()) ||
      !Comparing.equal(myTempDataSource.getSshConfiguration(), myDataSource.getSshConfiguration());

    // Because && binds tighter than ||, a schema sync is needed when auto sync was just turned on,
    // or when the credentials, URL, schema pattern or table pattern differ.
    boolean schemaChanged = myTempDataSource.isAutoSynchronize() && !myDataSource.isAutoSynchronize() ||
      !equalCredentials(myTempDataSource, myDataSource) ||
      !Comparing.strEqual(myTempDataSource.getUrl(), myDataSource.getUrl()) ||
      !Comparing.strEqual(myTempDataSource.getSchemaPattern(), myDataSource.getSchemaPattern()) ||
      !Comparing.strEqual(myTempDataSource.getTablePattern(), myDataSource.getTablePattern());
    saveData(myDataSource);
    // Runs after the save, so the keys now match and the info loaded during a test connection
    // moves over.
    updateDatabaseInfo();

    if (resetConnections) {
      // A changed driver class, classpath or SSH setup releases the existing driver so that new
      // connections use the new settings.
      JdbcDriverManager.getDriverManager(myProject).releaseDriver(myDataSource, null);
    }

    if (isNewDataSource()) {
      myManager.processAddOrRemove(myDataSource, true);
    }
    else {
      myManager.fireDataSourceUpdated(myDataSource);
    }
    // ORed in so that a sync needed by an earlier apply is kept until close.
    mySyncOnClose |= schemaChanged;
    mySecretsChanged = false;
  }

  private void syncSchemaOnClose() {
    // No sync when the data source has been removed in the controller; otherwise it needs a
    // pending change, auto sync and a connectable source.
    if (myController.isObjectRemoved(myDataSource)) return;
    if (mySyncOnClose && myDataSource.isAutoSynchronize() && DbImplUtil.canConnectTo(myDataSource)) {
      DataSourceUiUtil.refreshDatasource(myProject, true, true, LoaderContext.loadAll(myDataSource));
    }
  }

  @Override
  public void reset() {
    myName.setText(myDataSource.getName());

    JComboBox levelCombo = myLevelComboField.getComboBox();
    // Fills the widgets from myDataSource; the working copy is not touched here.
    levelCombo.setSelectedIndex(myDataSource.isGlobal() ? 1 : 0);

    myURL.setText(myDataSource.getUrl());

    if (myAuthSupported) {
      updateUserPassword(myDataSource);
      DatabaseCredentials.StorageType storageType = myDataSource.getSecretStorage();
      // EMBEDDED storage can be shown only by the third state, so that state is enabled only for
      // it.
      boolean thirdState = storageType == DatabaseCredentials.StorageType.EMBEDDED;
      myRememberCheckBox.setThirdStateEnabled(thirdState);
      if (thirdState) {
        myRememberCheckBox.setState(ThreeStateCheckBox.State.DONT_CARE);
      }
      else {
        myRememberCheckBox.setSelected(storageType == DatabaseCredentials.StorageType.MASTER_KEY);
      }
    }

    myClasspathPanel.updateClasspath();
    myAutoCommitCheckBox.setSelected(myDataSource.isAutoCommit());
    myAutoSyncCheckBox.setSelected(myDataSource.isAutoSynchronize());
    myReadOnlyCheckBox.setSelected(myDataSource.isReadOnly());
    myDomainAuthCheckBox.setSelected(myDataSource.isDomainAuthentication());
    // Runs after the URL is set, so the parameter fields and the map reflect the stored URL; an
    // empty stored name is then replaced by a generated one.
    updateParametersFromURL();
    if (StringUtil.isEmpty(myDataSource.getName())) {
      myName.setText(generateNameFromParameters());
    }
    // Cleared last, because setting the password text above fires the secret-field listener.
    mySecretsChanged = false;
  }

  private void updateUserPassword(LocalDataSource dataSource) {
    if (!myAuthSupported) return;
    Pair<String, String> credentials = getSecretService().getCredentials(myProject, dataSource);
    // Null user or password parts are shown as empty text.
    myUserField.setText(StringUtil.notNullize(credentials.first));
    myPasswordField.setText(StringUtil.notNullize(credentials.second));
  }

  @Override
  public void disposeUIResources() {
    // Disposing this form runs dispose, and so the close-time sync, and disposes its children: the
    // classpath panel and the driver listener.
    Disposer.dispose(this);
  }

  @Override
  public boolean isModified() {
    // A new data source always counts as modified.
    if (isNewDataSource()) return true;
    // Saves the form into the working copy, credentials included, before comparing; name,
    // configuration, the secrets flag and the stored credentials are each checked.
    final LocalDataSource tempDataSource = getTempDataSource();
    if (!StringUtil.equals(tempDataSource.getName(), myDataSource.getName())) return true;
    return !tempDataSource.equalConfiguration(myDataSource) || mySecretsChanged || !equalCredentials(myTempDataSource, myDataSource);
  }

  private boolean equalCredentials(LocalDataSource d1, LocalDataSource d2) {
    // Always equal without auth support; different storage types are unequal without reading any
    // secrets.
    if (!myAuthSupported) return true;
    DatabaseCredentials cre = getSecretService();
    if (d1.getSecretStorage() != d2.getSecretStorage()) return false;
    Pair<String, String> c1 = cre.getCredentials(myProject, d1);
    Pair<String, String> c2 = cre.getCredentials(myProject, d2);
    if (!c1.equals(c2)) return false;

    Pair<String, String> ssh1 = cre.getSshCredentials(myProject, d1);
    Pair<String, String> ssh2 = cre.getSshCredentials(myProject, d2);
    // SSH credentials must match as well as the database user and password.
    return ssh1.equals(ssh2);
  }

  public void showErrorNotification(Exception ex) {
    // Forwards the exception to the controller's notification for this form.
    myController.showErrorNotification(this, ex);
  }

  public void dispose() {
    // Called through Disposer when the UI is disposed, so closing the form can start a schema
    // sync.
    syncSchemaOnClose();
  }
}
