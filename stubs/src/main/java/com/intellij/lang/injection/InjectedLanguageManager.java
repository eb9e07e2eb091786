// Stand-in for the host platform's InjectedLanguageManager: the fragments of other languages in host elements, made by
// the registered multiHostInjector extensions: each fragment a file of its language over the text of its ranges
// (unescaped by the host's escaper), kept for the host, and its host found from it.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();
  private static final ExtensionPointName<MultiHostInjector> INJECTORS = ExtensionPointName.create("com.intellij.multiHostInjector");

  /** The fragments of each host, and the host of each fragment. */
  private final Map<PsiElement, List<Pair<PsiElement, TextRange>>> myFragments = Collections.synchronizedMap(new WeakHashMap<>());
  private final Map<PsiFile, PsiLanguageInjectionHost> myHosts = Collections.synchronizedMap(new WeakHashMap<>());

  public static @NotNull InjectedLanguageManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  /** The host of the fragment the element is in, or null when the element is in no fragment. */
  public @Nullable PsiLanguageInjectionHost getInjectionHost(@NotNull PsiElement injectedElement) {
    PsiFile file = injectedElement.getContainingFile();
    return file == null ? null : myHosts.get(file);
  }

  /** The file the fragment lives in; for a file that is no fragment, the file itself. */
  public @NotNull PsiFile getTopLevelFile(@NotNull PsiFile file) {
    PsiLanguageInjectionHost host = myHosts.get(file);
    return host == null ? file : getTopLevelFile(host.getContainingFile());
  }

  public boolean isInjectedFragment(@NotNull PsiFile file) {
    return myHosts.containsKey(file);
  }

  /** The fragments injected into the host, each with the range of the host it starts in; null when there are none. */
  public @Nullable List<Pair<PsiElement, TextRange>> getInjectedPsiFiles(@NotNull PsiElement host) {
    if (!(host instanceof PsiLanguageInjectionHost) || !((PsiLanguageInjectionHost)host).isValidHost()) return null;
    List<Pair<PsiElement, TextRange>> fragments = myFragments.get(host);
    if (fragments == null) {
      Registrar registrar = new Registrar(host.getProject());
      for (MultiHostInjector injector : INJECTORS.getExtensionList()) {
        for (Class<? extends PsiElement> hostClass : injector.elementsToInjectIn()) {
          if (hostClass.isInstance(host)) {
            injector.getLanguagesToInject(registrar, host);
            break;
          }
        }
      }
      fragments = registrar.myResult;
      myFragments.put(host, fragments);
    }
    return fragments.isEmpty() ? null : fragments;
  }

  private final class Registrar implements MultiHostRegistrar {
    private final Project myProject;
    private final List<Pair<PsiElement, TextRange>> myResult = new ArrayList<>();
    private Language myLanguage;
    private StringBuilder myText;
    private PsiLanguageInjectionHost myHost;
    private TextRange myFirstRange;

    private Registrar(@NotNull Project project) {
      myProject = project;
    }

    @Override
    public @NotNull MultiHostRegistrar startInjecting(@NotNull Language language) {
      myLanguage = language;
      myText = new StringBuilder();
      myHost = null;
      myFirstRange = null;
      return this;
    }

    @Override
    public @NotNull MultiHostRegistrar addPlace(@Nullable String prefix, @Nullable String suffix, @NotNull PsiLanguageInjectionHost host,
                                                @NotNull TextRange rangeInsideHost) {
      if (prefix != null) myText.append(prefix);
      if (!host.createLiteralTextEscaper().decode(rangeInsideHost, myText)) {
        myText.append(rangeInsideHost.substring(host.getText()));
      }
      if (suffix != null) myText.append(suffix);
      if (myHost == null) {
        myHost = host;
        myFirstRange = rangeInsideHost;
      }
      return this;
    }

    @Override
    public void doneInjecting() {
      if (myHost == null) return;
      PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("injected fragment", myLanguage, myText, false, false);
      if (file == null) return;
      myHosts.put(file, myHost);
      myResult.add(Pair.create(file, myFirstRange));
    }
  }

  /** Visits the files injected into the host, each with its range in the host. */
  public void enumerateEx(@NotNull PsiElement host, @NotNull PsiFile containingFile, boolean probeUp,
                          @NotNull PsiLanguageInjectionHost.InjectedPsiVisitor visitor) {
    List<Pair<PsiElement, TextRange>> fragments = getInjectedPsiFiles(host);
    if (fragments == null) return;
    for (Pair<PsiElement, TextRange> fragment : fragments) visitor.visit((PsiFile)fragment.getFirst(), List.of(fragment.getSecond()));
  }

  /** The element of an injected fragment at the offset of the host file; none, with no injection. */
  public @Nullable PsiElement findInjectedElementAt(@NotNull PsiFile hostFile, int hostDocumentOffset) {
    return null;
  }
}
