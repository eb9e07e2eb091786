/*
 * Supplies include information for ES6 JavaScript files: for each top-level import or export with
 * a from clause, it records the quoted module path, with ".js" appended, as an included file.
 * getIncludeInfos first returns the empty array for files whose detected dialect is not ECMA_6. It
 * then runs a cheap text scan for a whitespace-delimited "from", returning early when none is
 * found, and only then walks the PSI tree.
 */
package com.intellij.lang.ecmascript6.index;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.include.FileIncludeInfo;
import com.intellij.psi.impl.include.FileIncludeProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.SmartList;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.text.CharArrayUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ES6FileIncludeProvider extends FileIncludeProvider {
  @NotNull
  @Override
  public String getId() {
    return JavaScriptSupportLoader.ECMA_SCRIPT_6.getID();
  }

  @Override
  public boolean acceptFile(VirtualFile file) {
    return file.getFileType() == JavaScriptFileType.INSTANCE;
  }

  @Override
  public void registerFileTypesUsedForIndexing(@NotNull Consumer<FileType> fileTypeSink) {
    fileTypeSink.consume(JavaScriptFileType.INSTANCE);
  }

  @NotNull
  @Override
  public FileIncludeInfo[] getIncludeInfos(FileContent content) {
    final PsiFile file = content.getPsiFile();
    if (DialectDetector.dialectOfFile(file) != DialectOptionHolder.ECMA_6) {
      return FileIncludeInfo.EMPTY;
    }

    // A match counts only when "from" has whitespace on both sides; the bound on start keeps
    // charAt(start + length) inside the text, so with text length 20 a match at index 15 is
    // rejected because 15 is not below 20 - 4 - 1.
    final CharSequence text = content.getContentAsText();
    final String str_from = "from";
    int start = CharArrayUtil.indexOf(text, str_from, 0);
    final int length = str_from.length();
    boolean hasFrom = false;
    while (start != -1) {
      if (start > 0
          && Character.isWhitespace(text.charAt(start - 1))
          && start < text.length() - length - 1
          && Character.isWhitespace(text.charAt(start + length))) {
        hasFrom = true;
        break;
      }
      // Searching again from start + 1 moves past a rejected match, such as the one inside "fromX"
      // or "xfrom".
      start = CharArrayUtil.indexOf(text, str_from, start + 1);
    }

    if (!hasFrom) {
      return FileIncludeInfo.EMPTY;
    }

    List<FileIncludeInfo> result = new SmartList<FileIncludeInfo>();
    // Only direct children of the file are visited, so import or export declarations nested deeper
    // produce no entry.
    PsiElement topLevelElement = file.getFirstChild();
    while (topLevelElement != null) {
      ES6FromClause fromClause = topLevelElement instanceof ES6ImportDeclaration ? ((ES6ImportDeclaration)topLevelElement).getFromClause() :
                                 topLevelElement instanceof ES6ExportDeclaration ? ((ES6ExportDeclaration)topLevelElement).getFromClause() : null;
      if (fromClause != null) {
        final ASTNode literalNode = fromClause.getNode().findChildByType(JSTokenTypes.STRING_LITERALS);
        if (literalNode != null) {
          final String filePath = StringUtil.unquoteString(literalNode.getText()) + ".js";
          result.add(new FileIncludeInfo(FileUtil.toSystemIndependentName(filePath)));
        }
      }
      topLevelElement = topLevelElement.getNextSibling();
    }

    return result.isEmpty() ? FileIncludeInfo.EMPTY : ArrayUtil.toObjectArray(result, FileIncludeInfo.class);
  }
}
