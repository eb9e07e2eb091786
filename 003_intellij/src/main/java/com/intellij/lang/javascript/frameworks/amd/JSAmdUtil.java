/*
 * Finds the directories that AMD module paths resolve against, and compares how close two files
 * are to a context file. Candidates come first from data-main entries of HTML files, then from
 * baseUrl entries of config scripts resolved relative to HTML files that include them. Both phases
 * share closestHtmlFileDir, so a closer source clears the directories kept from a farther one,
 * while equally close sources accumulate. A quoted literal that is a valid file name also yields
 * the nearest bower_components directory of that name. The key constants are shared with the
 * indexing handler and the module reference.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.ide.highlighter.HtmlFileType;
import com.intellij.lang.javascript.index.JSCustomSingleEntriesIndex;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.include.FileIncludeManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PathUtil;
import com.intellij.util.indexing.FileBasedIndex;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JSAmdUtil {
  public static final String REQUIRE_DATA_MAIN_KEY = "js.require.data.main";
  public static final String REQUIRE_BASE_URL_KEY = "js.require.base.url";
  public static final String REQUIRE_PATH_ALIASES = "js.require.path.aliases";

  @NotNull
  public static Collection<PsiDirectory> getBaseDirectories(@NotNull final PsiElement context) {
    // Scope and virtual file are taken from the original file, so a copy of the file is looked up
    // through the original.
    PsiFile psiFile = context.getContainingFile().getOriginalFile();
    Collection<PsiDirectory> results = new ArrayList<PsiDirectory>();
    final VirtualFile contextVirtualFile = psiFile.getVirtualFile();
    final PsiManager manager = psiFile.getManager();
    GlobalSearchScope scope = JSResolveUtil.getResolveScope(psiFile);

    // Without a virtual file, no lookup runs, including the bower search, and the result is empty.
    if (contextVirtualFile == null) {
      // in-memory file
      return Collections.emptyList();
    }

    // as html file
    final Ref<ArrayList<PsiDirectory>> candidateBasePaths = Ref.create(new ArrayList<PsiDirectory>());
    // Holds the file whose candidates are currently kept; a later source is weighed against it
    // with compareClosenessesToContext.
    final Ref<VirtualFile> closestHtmlFileDir = Ref.create(null);

    FileBasedIndex.getInstance().processValues(
      JSCustomSingleEntriesIndex.INDEX_ID,
      REQUIRE_DATA_MAIN_KEY,
      null,
      new FileBasedIndex.ValueProcessor<String>() {
        @Override
        public boolean process(VirtualFile file, String value) {
          boolean search = true;
          boolean overwriteIfFound = false;
          VirtualFile closest = closestHtmlFileDir.get();
          if (closest != null) {
            int compare = compareClosenessesToContext(file, closest, contextVirtualFile);
            if (compare < 0) {
              overwriteIfFound = true;
            }
            else if (compare > 0) {
              search = false;
            }
          }

          if (search) {
            // The data-main value is resolved as a script relative to the HTML file, so "js/main"
            // becomes js/main.js, and that script's directory becomes a base.
            if (!value.endsWith(".js")) {
              value = value + ".js";
            }
            VirtualFile path = file.getParent().findFileByRelativePath(value);
            if (path != null) {
              PsiDirectory directory = manager.findDirectory(path.getParent());
              if (directory != null) {
                closestHtmlFileDir.set(file);
                if (overwriteIfFound) {
                  candidateBasePaths.get().clear();
                }
                candidateBasePaths.get().add(directory);
              }
            }
          }
          // Returning true keeps every indexed data-main entry under consideration.
          return true;
        }
      }, scope);

    // parse js, look for require.config?
    Map<VirtualFile, String> baseUrls = new THashMap<VirtualFile, String>();
    FileBasedIndex.getInstance().processValues(
      JSCustomSingleEntriesIndex.INDEX_ID,
      REQUIRE_BASE_URL_KEY,
      null,
      new FileBasedIndex.ValueProcessor<String>() {
        @Override
        public boolean process(VirtualFile file, String value) {
          baseUrls.put(file, value);
          return true;
        }
      }, scope);

    for (Map.Entry<VirtualFile, String> entry : baseUrls.entrySet()) {
      VirtualFile file = entry.getKey();
      String value = entry.getValue();

      boolean overwriteIfFound = false;
      VirtualFile closest = closestHtmlFileDir.get();
      if (closest != null) {
        int compare = compareClosenessesToContext(file, closest, contextVirtualFile);
        if (compare < 0) {
          overwriteIfFound = true;
        }
        else if (compare > 0) {
          continue;
        }
      }

      // The baseUrl is resolved relative to each HTML page that includes the config script. For
      // example, baseUrl "js" with /app/index.html gives /app/js.
      VirtualFile[] includingFiles = FileIncludeManager.getManager(context.getProject()).getIncludingFiles(file, false);
      for (VirtualFile includingFile : includingFiles) {
        if (includingFile.getFileType() != HtmlFileType.INSTANCE) {continue;}

        VirtualFile baseDir = includingFile.getParent().findFileByRelativePath(value);
        if (baseDir == null) {continue;}

        PsiDirectory directory = manager.findDirectory(baseDir);
        if (directory != null) {
          closestHtmlFileDir.set(file);
          if (overwriteIfFound) {
            candidateBasePaths.get().clear();
            // The flag is reset so further pages of the same config add to the list instead of
            // clearing what this config just added.
            overwriteIfFound = false;
          }
          candidateBasePaths.get().add(directory);
        }
      }
    }

    // todo file config?
    results.addAll(candidateBasePaths.get());

    // as bower component
    String componentName;
    // Only a quoted literal whose unquoted text is a valid file name triggers the bower search,
    // which walks up through content directories. The nearest bower_components/<name> found ends
    // the walk.
    if (context instanceof JSLiteralExpression
        && ((JSLiteralExpression)context).isQuotedLiteral()
        && PathUtil.isValidFileName((componentName = StringUtil.unquoteString(context.getText())))) {

      VirtualFile parentDir = contextVirtualFile.getParent();
      FileIndexFacade facade = FileIndexFacade.getInstance(psiFile.getProject());
      while ((parentDir != null) && facade.isInContent(parentDir)) {
        VirtualFile dir = parentDir.findChild("bower_components");
        if (dir != null) {
          dir = dir.findChild(componentName);
          if (dir != null) {
            PsiDirectory bowerDirectory = manager.findDirectory(dir);
            if (bowerDirectory != null) {
              results.add(bowerDirectory);
              break;
            }
          }
        }
        parentDir = parentDir.getParent();
      }
    }

    return results;
  }

  /**
   * Returns a negative value when dir1 is closer to context, positive when dir2 is, and 0
   * otherwise. Closeness is measured by how deep the common ancestor with context lies, and a file
   * with no common ancestor is farthest. For context /a/b/c.js, dir1 /a/x.html shares /a and dir2
   * /a/b/y.html shares /a/b. Since /a is a strict ancestor of /a/b, the result is 1.
   */
  static int compareClosenessesToContext(@NotNull final VirtualFile dir1, @NotNull final VirtualFile dir2,
                                         final @NotNull VirtualFile context) {
    VirtualFile ancestor1 = VfsUtilCore.getCommonAncestor(dir1, context);
    VirtualFile ancestor2 = VfsUtilCore.getCommonAncestor(dir2, context);

    if (ancestor1 == null) {
      return ancestor2 == null ? 0 : 1;
    }
    if (ancestor2 == null) {
      return -1;
    }

    return VfsUtilCore.isAncestor(ancestor1, ancestor2, true)
           ? 1
           : VfsUtilCore.isAncestor(ancestor2, ancestor1, true) ? -1 : 0;
  }
}
