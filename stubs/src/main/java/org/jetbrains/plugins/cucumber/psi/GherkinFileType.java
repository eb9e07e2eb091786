// Stand-in for the Cucumber plug-in's GherkinFileType: the type of .feature files.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public final class GherkinFileType extends LanguageFileType {
  public static final GherkinFileType INSTANCE = new GherkinFileType();

  private GherkinFileType() {
    super(GherkinLanguage.INSTANCE);
  }

  @Override
  public @NotNull String getName() {
    return "Cucumber";
  }

  @Override
  public @NotNull String getDescription() {
    return "Cucumber scenario files";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "feature";
  }

  @Override
  public Icon getIcon() {
    // No icon in this stub, unlike the plug-in, which shows its Cucumber icon for .feature files.
    return null;
  }
}
