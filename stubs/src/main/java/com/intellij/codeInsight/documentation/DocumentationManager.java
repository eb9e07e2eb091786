// Stand-in for the host platform's DocumentationManager: shows the documentation of elements in the project's
// documentation component, which the documentation providers registered for the element's language fill.
package com.intellij.codeInsight.documentation;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentationManager {
  private static final Key<DocumentationManager> KEY = Key.create("DocumentationManager");
  private static final LanguageExtension<DocumentationProvider> PROVIDERS = new LanguageExtension<>("com.intellij.lang.documentationProvider");

  private final DocumentationComponent myComponent = new DocumentationComponent();

  public static synchronized @NotNull DocumentationManager getInstance(@NotNull Project project) {
    DocumentationManager manager = project.getUserData(KEY);
    if (manager == null) project.putUserData(KEY, manager = new DocumentationManager());
    return manager;
  }

  public @NotNull DocumentationComponent getDocComponent() {
    return myComponent;
  }

  /** Shows the documentation the providers give for the element. */
  public void showJavaDocInfo(@NotNull PsiElement element, @Nullable PsiElement original) {
    String text = null;
    for (DocumentationProvider provider : PROVIDERS.allForLanguage(element.getLanguage())) {
      text = provider.generateDoc(element, original);
      if (text != null) break;
    }
    myComponent.setData(element, text);
  }
}
