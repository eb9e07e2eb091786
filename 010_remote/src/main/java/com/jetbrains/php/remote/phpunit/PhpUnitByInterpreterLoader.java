/*
 * Plugs remote-interpreter PHPUnit settings into the settings loader mechanism. canLoad claims XML
 * nodes named by TAG, and load turns such a node into a PhpUnitByInterpreterSettings bean.
 * createHeader shows the bound interpreter read-only, and createNewInstance builds a new entry
 * from the interpreter picked in a dialog. A new entry is a copy of the first existing settings
 * that differs only in its interpreter id.
 */
package com.jetbrains.php.remote.phpunit;

import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializer;
import com.jetbrains.php.PhpBundle;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.phpunit.PhpUnitSettings;
import com.jetbrains.php.phpunit.PhpUnitSettingsLoader;
import com.jetbrains.php.remote.PhpRemoteInterpreterComboBox;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads and creates the PHPUnit settings of one remote interpreter.
 */
public class PhpUnitByInterpreterLoader extends PhpUnitSettingsLoader {
  /**
   * XML node name that marks stored settings of this kind; canLoad compares it exactly, so case
   * matters.
   */
  private static final String TAG = "phpunit_by_interpreter";

  @Override
  public boolean canLoad(@NotNull String nodeName) {
    return TAG.equals(nodeName);
  }

  @Override
  @Nullable
  public PhpUnitSettings load(@NotNull Element element) {
    // XmlSerializer fills the bean's fields from the element, so the result here is always a
    // PhpUnitByInterpreterSettings.
    return XmlSerializer.deserialize(element, PhpUnitByInterpreterSettings.class);
  }

  @Override
  @NotNull
  public String getPresentableType() {
    return "By Remote Interpreter";
  }

  /** The interpreter of the settings, in a combo box that cannot be changed. */
  @Override
  @Nullable
  public JComponent createHeader(@NotNull Project project, @NotNull PhpUnitSettings settings) {
    // Settings of any other kind get no header, so callers must accept null.
    if (!(settings instanceof PhpUnitByInterpreterSettings)) {
      return null;
    }
    PhpRemoteInterpreterComboBox comboBox = new PhpRemoteInterpreterComboBox(project, ((PhpUnitByInterpreterSettings)settings).getInterpreterName());
    // Only the inner combo box is disabled, so the interpreter of existing settings is shown but
    // cannot be switched here.
    comboBox.getComboBox().setEnabled(false);
    JLabel label = new JLabel(PhpBundle.message("phpunit.by.interpreter.dialog.label"));
    label.setLabelFor(comboBox);
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(label, BorderLayout.WEST);
    panel.add(comboBox, BorderLayout.CENTER);
    return panel;
  }

  /**
   * Asks for the interpreter; its settings take the local ones' values.
   */
  @Override
  @Nullable
  public PhpUnitSettings createNewInstance(@NotNull Project project, @NotNull List<PhpUnitSettings> existingSettings) {
    PhpUnitByInterpreterDialog dialog = new PhpUnitByInterpreterDialog(project, existingSettings);
    // A cancelled dialog returns null and nothing is added.
    if (!dialog.showAndGet()) {
      return null;
    }
    PhpUnitByInterpreterSettings settings = new PhpUnitByInterpreterSettings();
    // The first entry of the list is the source of every copied value; an empty list makes get(0)
    // throw.
    existingSettings.get(0).clone(settings);
    // The dialog yields a name, but the settings store the id that the interpreters manager finds
    // for that name.
    settings.setInterpreterId(PhpInterpretersManager.getInstance().findInterpreterId(dialog.getSelectedInterpreterName()));
    return settings;
  }
}
