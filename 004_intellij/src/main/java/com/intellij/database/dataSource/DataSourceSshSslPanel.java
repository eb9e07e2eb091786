/*
 * Builds the SSH tab and writes it back. The constructor lays out a checkbox and labelled host,
 * port, user and password rows on one grid-bag panel. It fills them from the data source's SSH
 * configuration and the stored SSH credentials, and keeps the four fields enabled only while the
 * checkbox is selected. saveData turns the fields into a new SSH configuration, or clears it, and
 * stores the password through the configurable's secret service.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.ui.components.JBTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The SSH tab of a data source's page: whether its connections go through an SSH host, the host, port and user, and
 * the user's password (kept with the data source's credentials).
 */
public class DataSourceSshSslPanel {
  private final Project myProject;
  private final DataSourceConfigurable myConfigurable;
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private final JBCheckBox myUseSsh = new JBCheckBox("Use SSH tunnel");
  private final JTextField myHost = new JBTextField();
  private final JTextField myPort = new JBTextField();
  private final JTextField myUser = new JBTextField();
  private final JPasswordField myPassword = new JPasswordField();

  public DataSourceSshSslPanel(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull DataSourceConfigurable configurable) {
    myProject = project;
    myConfigurable = configurable;
    // One constraints object is shared by every add. REMAINDER makes the checkbox fill its row,
    // and addRow leaves gridwidth at REMAINDER and weightx at 1 for whatever is added next.
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(5, 5, 5, 5);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    myPanel.add(myUseSsh, c);
    addRow("Proxy host:", myHost, c);
    addRow("Port:", myPort, c);
    addRow("Proxy user:", myUser, c);
    addRow("Password:", myPassword, c);
    // An empty panel with vertical weight 1 takes the spare height, so the rows stay packed at the
    // top under the NORTHWEST anchor.
    c.weighty = 1;
    myPanel.add(new JPanel(), c);
    configurable.registerSecretField(myPassword);
    myUseSsh.addChangeListener(e -> updateEnabled());

    LocalDataSource.SshConfiguration ssh = dataSource.getSshConfiguration();
    myUseSsh.setSelected(ssh != null);
    myHost.setText(ssh == null ? "" : ssh.getHost());
    // With no SSH configuration the port field shows 22, the usual SSH port.
    myPort.setText(ssh == null ? "22" : String.valueOf(ssh.getPort()));
    myUser.setText(ssh == null ? "" : StringUtil.notNullize(ssh.getUser()));
    Pair<String, String> credentials = configurable.getSecretService().getSshCredentials(project, dataSource);
    myPassword.setText(StringUtil.notNullize(credentials.second));
    // Called directly because setSelected fires no change event when the state stays the same, as
    // when it stays unselected.
    updateEnabled();
  }

  private void addRow(String label, JComponent field, GridBagConstraints c) {
    JLabel jLabel = new JLabel(label);
    jLabel.setLabelFor(field);
    // The label takes the next-to-last cell with no extra width, and the field then closes the row
    // and takes the extra width.
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.weightx = 0;
    myPanel.add(jLabel, c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.weightx = 1;
    myPanel.add(field, c);
  }

  private void updateEnabled() {
    boolean on = myUseSsh.isSelected();
    myHost.setEnabled(on);
    myPort.setEnabled(on);
    myUser.setEnabled(on);
    myPassword.setEnabled(on);
  }

  @NotNull
  public JComponent getComponent() {
    return myPanel;
  }

  /** Writes the tab's values into the data source; the password goes to its credentials. */
  public void saveData(@NotNull LocalDataSource dataSource) {
    String host = myHost.getText().trim();
    // An unchecked box or a blank host removes the configuration; the stored credentials are left
    // as they are.
    if (!myUseSsh.isSelected() || host.isEmpty()) {
      dataSource.setSshConfiguration(null);
      return;
    }
    // A blank user is stored as null, both in the configuration and in the credentials.
    String user = StringUtil.nullize(myUser.getText().trim());
    // Port text that does not parse as a number, such as "abc", falls back to 22.
    dataSource.setSshConfiguration(new LocalDataSource.SshConfiguration(host, StringUtil.parseInt(myPort.getText(), 22), user));
    myConfigurable.getSecretService().setSshCredentials(myProject, dataSource, user, new String(myPassword.getPassword()));
  }
}
