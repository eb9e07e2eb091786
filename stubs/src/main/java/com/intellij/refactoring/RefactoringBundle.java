// Stand-in for the host platform's RefactoringBundle: the texts of the refactorings, from
// messages/RefactoringBundle.properties.
package com.intellij.refactoring;

import org.jetbrains.annotations.NotNull;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class RefactoringBundle {
  private RefactoringBundle() {
  }

  public static @NotNull String message(@NotNull String key, Object @NotNull ... params) {
    // A missing key throws MissingResourceException in this stub, unlike the platform's bundle,
    // which returns the key marked as missing.
    String pattern = ResourceBundle.getBundle("messages.RefactoringBundle").getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }

  public static @NotNull String getCannotRefactorMessage(@NotNull String message) {
    return message("cannot.perform.refactoring") + "\n" + message;
  }
}
