// Stand-in for the Cucumber plug-in's GherkinFile: a .feature file.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GherkinFile extends PsiFile {
  @NotNull List<GherkinFeature> getFeatures();
}
