// Stand-in for the host platform's EnvironmentVariablesTextFieldWithBrowseButton: environment variables as NAME=VALUE
// pairs separated by ';' in a field, and whether the parent's environment is passed on.
package com.intellij.execution.configuration;

import com.intellij.openapi.ui.ComponentWithBrowseButton;
import org.jetbrains.annotations.NotNull;

import javax.swing.JTextField;
import java.util.LinkedHashMap;
import java.util.Map;

public class EnvironmentVariablesTextFieldWithBrowseButton extends ComponentWithBrowseButton<JTextField> {
  private boolean myPassParentEnvs = true;

  public EnvironmentVariablesTextFieldWithBrowseButton() {
    // The browse button gets no action listener in this stub, unlike the platform's field, whose
    // button opens a dialog for editing the variables.
    super(new JTextField(), null);
  }

  public @NotNull Map<String, String> getEnvs() {
    Map<String, String> envs = new LinkedHashMap<>();
    for (String pair : getChildComponent().getText().split(";")) {
      int eq = pair.indexOf('=');
      if (eq > 0) envs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
    }
    return envs;
  }

  public void setEnvs(@NotNull Map<String, String> envs) {
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> entry : envs.entrySet()) {
      if (text.length() > 0) text.append(';');
      text.append(entry.getKey()).append('=').append(entry.getValue());
    }
    getChildComponent().setText(text.toString());
  }

  public boolean isPassParentEnvs() {
    return myPassParentEnvs;
  }

  public void setPassParentEnvs(boolean passParentEnvs) {
    myPassParentEnvs = passParentEnvs;
  }
}
