// Stand-in for the Cucumber plug-in's GherkinPystring: a """ doc string.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.PsiElement;

public interface GherkinPystring extends PsiElement {
}
