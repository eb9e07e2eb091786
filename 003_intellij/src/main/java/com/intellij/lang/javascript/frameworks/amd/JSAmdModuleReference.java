/*
 * Resolves AMD module names in file references. A bare, single-segment name is first looked up in
 * the paths aliases indexed from config calls, and the result is resolved against HTML pages that
 * include the config script. Among config files the one closest to the referencing file wins, with
 * ties merged. If no alias resolves, normal file resolution runs, and then a directory child whose
 * name before its first dot equals the module name is accepted. The template name and soft flag
 * are only stored and exposed to callers.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.javascript.JSModuleReference;
import com.intellij.lang.javascript.index.JSCustomSingleEntriesIndex;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.refactoring.BasicJavascriptNamesValidator;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.SmartList;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JSAmdModuleReference extends JSModuleReference {

  private final String myNewFileTemplateName;
  private final boolean myIsSoft;

  public JSAmdModuleReference(String text, int baseIndex, TextRange range, FileReferenceSet referenceSet, String newFileTemplateName,
                              boolean isSoft) {
    super(text, baseIndex, range, referenceSet);
    myNewFileTemplateName = newFileTemplateName;
    myIsSoft = isSoft;
  }

  public String getNewFileTemplateName() {
    return myNewFileTemplateName;
  }

  public boolean isSoft() {
    return myIsSoft;
  }


  @Override
  protected void innerResolveInContext(@NotNull String moduleName,
                                       @NotNull PsiFileSystemItem psiFileSystemItem,
                                       Collection<ResolveResult> resolveResults, boolean strict) {
    // Alias lookup is attempted only for names the validator accepts as properties and for
    // references with exactly one path segment, such as "jquery" but not "lib/jquery".
    if (BasicJavascriptNamesValidator.isProperty(moduleName)) {
      if (getFileReferenceSet().getAllReferences().length == 1) {
        // could be a module defined in config as path
        PsiElement element = getElement();

        PsiManager manager = element.getManager();
        GlobalSearchScope scope = JSResolveUtil.getResolveScope(element);

        VirtualFile contextVirtualFile = element.getContainingFile().getVirtualFile();
        Map<VirtualFile, String> pathAliases = new THashMap<VirtualFile, String>();

        // Passing null as the file collects the serialized alias map of every file in scope, keyed
        // by the config file.
        FileBasedIndex.getInstance().processValues(
          JSCustomSingleEntriesIndex.INDEX_ID,
          JSAmdUtil.REQUIRE_PATH_ALIASES,
          null,
          new FileBasedIndex.ValueProcessor<String>() {
            @Override
            public boolean process(VirtualFile file, String value) {
              pathAliases.put(file, value);
              return true;
            }
          }, scope);

        String moduleAlias = StringUtil.unquoteString(moduleName);
        VirtualFile closest = null;
        Collection<PsiElement> candidateResults = new SmartList<PsiElement>();
        for (Map.Entry<VirtualFile, String> entry : pathAliases.entrySet()) {
          String serializedAliasesMap = entry.getValue();
          // This is a cheap substring filter; it can match inside a value, such as "a" in "lib/a",
          // so the exact key lookup below still decides.
          if (!serializedAliasesMap.contains(moduleAlias)) {
            continue;
          }

          VirtualFile file = entry.getKey();
          // A file closer to the context than the current best replaces the kept candidates, but
          // only once it actually resolves something. A farther file is skipped, and an equally
          // close one adds to the list.
          boolean overwriteIfFound = false;
          if (closest != null) {
            int compare = JSAmdUtil.compareClosenessesToContext(file, closest, contextVirtualFile);
            if (compare < 0) {
              overwriteIfFound = true;
            }
            else if (compare > 0) {
              continue;
            }
          }

          Map<String, String> aliases = JSAmdIndexingHandler.deserializeMap(serializedAliasesMap);
          String alias = aliases.get(moduleAlias);
          if (alias != null) {
            // The alias value is treated as an extension-less script path, so "lib/jquery" becomes
            // "lib/jquery.js".
            String path = alias + ".js";
            VirtualFile[] includingFilesArray =
              FileIncludeManager.getManager(element.getProject()).getIncludingFiles(file, false);
            // The config file itself is checked along with the files that include it, but only
            // HTML files serve as anchors.
            List<VirtualFile> includingFiles = new ArrayList<VirtualFile>(includingFilesArray.length + 1);
            includingFiles.add(file);
            includingFiles.addAll(Arrays.asList(includingFilesArray));
            for (VirtualFile includingFile : includingFiles) {
              if (includingFile.getFileType() != HtmlFileType.INSTANCE) {
                continue;
              }
              final Ref<String> dataMainValue = Ref.create(null);
              // Only the first data-main value of the page is used; returning false stops
              // processing.
              FileBasedIndex.getInstance().processValues(
                JSCustomSingleEntriesIndex.INDEX_ID,
                JSAmdUtil.REQUIRE_DATA_MAIN_KEY,
                includingFile,
                new FileBasedIndex.ValueProcessor<String>() {
                  @Override
                  public boolean process(VirtualFile file, String value) {
                    dataMainValue.set(value);
                    return false; // todo if more than one main?
                  }
                }, scope);

              // Paths resolve from the HTML file's directory unless data-main names an existing
              // script. For example, data-main "scripts/main" with scripts/main.js present makes
              // scripts/ the base.
              VirtualFile baseFileDir = includingFile.getParent();
              if (!dataMainValue.isNull()) {
                String dataMainPath = dataMainValue.get() + ".js";
                VirtualFile mainFilePath = includingFile.getParent().findFileByRelativePath(dataMainPath);
                if (mainFilePath != null) {
                  baseFileDir = mainFilePath.getParent();
                }
              }

              if (baseFileDir == null) {
                continue;
              }

              VirtualFile referencedFile = baseFileDir.findFileByRelativePath(path);
              PsiFile psiFile;
              if (referencedFile != null && (psiFile = manager.findFile(referencedFile)) != null) {
                // closest changes only on a successful match, so a closer config whose alias
                // resolves nowhere does not displace earlier results.
                closest = file;
                if (overwriteIfFound) {
                  candidateResults.clear();
                  overwriteIfFound = false;
                }
                candidateResults.add(psiFile);
              }
            }
          }
        }

        if (!candidateResults.isEmpty()) {
          for (PsiElement result : candidateResults) {
            resolveResults.add(new PsiElementResolveResult(result));
          }
          // Alias hits bypass the default resolution entirely.
          return;
        }
      }
    }

    // The size is recorded so the fallback below runs only when super added nothing.
    int size = resolveResults.size();
    super.innerResolveInContext(moduleName, psiFileSystemItem, resolveResults, strict);
    if (resolveResults.size() == size && psiFileSystemItem instanceof PsiDirectory) {
      for (PsiElement element : psiFileSystemItem.getChildren()) {
        if (element instanceof PsiFile) {
          String name = ((PsiFile)element).getName();
          // The name is cut at its first dot, so "foo.min.js" yields "foo". A name starting with a
          // dot (pos 0) is kept whole, and only the first match is added.
          int pos = name.indexOf('.');
          name = pos > 0 ? name.substring(0, pos) : name;
          if (moduleName.equals(name)) {
            resolveResults.add(new PsiElementResolveResult(element));
            return;
          }
        }
      }
    }
  }
}
