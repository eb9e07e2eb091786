// Stand-in for the host platform's CodeStyle: the default code style settings and those of each project, read from
// the project's scheme .idea/codeStyles/Project.xml when it has one.
package com.intellij.application.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;

/**
 * Project settings are built once under a class-wide lock and kept in the project's user data; the
 * scheme's root is read if named code_scheme, else that child.
 */
public final class CodeStyle {
  private static final CodeStyleSettings DEFAULT = new CodeStyleSettings();
  private static final Key<CodeStyleSettings> PROJECT_SETTINGS = Key.create("CodeStyle.projectSettings");

  private CodeStyle() {
  }

  public static @NotNull CodeStyleSettings getDefaultSettings() {
    return DEFAULT;
  }

  public static synchronized @NotNull CodeStyleSettings getSettings(@NotNull Project project) {
    CodeStyleSettings settings = project.getUserData(PROJECT_SETTINGS);
    if (settings == null) {
      settings = new CodeStyleSettings();
      File scheme = new File(project.getBasePath(), ".idea/codeStyles/Project.xml");
      if (scheme.isFile()) {
        try {
          Element root = new SAXBuilder().build(scheme).getRootElement();
          Element codeScheme = root.getName().equals("code_scheme") ? root : root.getChild("code_scheme");
          if (codeScheme != null) settings.readExternal(codeScheme);
        }
        catch (JDOMException | IOException e) {
          throw new IllegalStateException("cannot read the code style of " + scheme + ": " + e.getMessage(), e);
        }
      }
      project.putUserData(PROJECT_SETTINGS, settings);
    }
    return settings;
  }
}
