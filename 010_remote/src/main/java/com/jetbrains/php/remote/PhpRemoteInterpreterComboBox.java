/*
 * Combo box that lists only remote interpreters, those whose additional data is
 * PhpRemoteSdkAdditionalData. Its button opens the interpreter settings dialog. When the dialog is
 * confirmed, it looks the previous selection up again by id to catch a rename, updates the
 * project's selected interpreter name to match, and reloads the list with that name.
 */
package com.jetbrains.php.remote;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.jetbrains.php.config.PhpProjectConfigurationFacade;
import com.jetbrains.php.config.interpreters.PhpInterpreterComboBox;
import com.jetbrains.php.config.interpreters.PhpInterpretersConfigurable;
import com.jetbrains.php.config.interpreters.PhpInterpretersManager;
import com.jetbrains.php.config.interpreters.PhpSdkAdditionalData;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;
import com.jetbrains.php.ui.PhpUiUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PhpRemoteInterpreterComboBox extends PhpInterpreterComboBox{

  /**
   * Filter passed to the superclass; null data fails the instanceof check and is excluded.
   */
  private final static Condition<PhpSdkAdditionalData> myRemoteInterpreter = new Condition<PhpSdkAdditionalData>() {
    @Override
    public boolean value(PhpSdkAdditionalData data) {
      return data instanceof PhpRemoteSdkAdditionalData;
    }
  };

  public PhpRemoteInterpreterComboBox(@NotNull final Project project, @Nullable String interpreterName) {
    super(myRemoteInterpreter);
    reset(interpreterName);
    getButton().addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        final String name = getSelectedItemName();
        // The id is taken before the dialog opens because the name may change while editing, while
        // the id is used afterwards to find the new name.
        String interpreterId = PhpInterpretersManager.getInstance().findInterpreterId(name);
        final PhpInterpretersConfigurable interpretersConfigurable = new PhpInterpretersConfigurable(project, PhpRemoteInterpreterComboBox.this, getSelectedItemName());
        boolean isOk = PhpUiUtil.editConfigurable(project, interpretersConfigurable);
        // If the dialog is cancelled, neither the project setting nor the combo box changes.
        if (isOk) {
          final String newInterpreterName = PhpInterpretersManager.getInstance().findInterpreterName(interpreterId);
          // If the selected "php7" was renamed to "php8", the project setting moves from "php7" to
          // "php8" and reset then selects "php8".
          PhpProjectConfigurationFacade.getInstance(project).updateSelectedInterpreterName(name, newInterpreterName);
          reset(newInterpreterName);
        }
      }
    });
  }

}
