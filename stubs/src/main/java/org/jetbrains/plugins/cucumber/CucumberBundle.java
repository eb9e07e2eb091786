// Stand-in for the Cucumber plug-in's CucumberBundle: its messages that the parts ask for, with texts of its own.
package org.jetbrains.plugins.cucumber;

import java.text.MessageFormat;
import java.util.Map;

public final class CucumberBundle {
  private static final Map<String, String> MESSAGES = Map.of(
    "cucumber.quick.fix.create.step.command.name.add", "Create step definition",
    "cucumber.quick.fix.create.step.command.name.create", "Create step definition file");

  private CucumberBundle() {
  }

  public static String message(String key, Object... params) {
    String pattern = MESSAGES.get(key);
    return pattern == null ? key : MessageFormat.format(pattern, params);
  }
}
