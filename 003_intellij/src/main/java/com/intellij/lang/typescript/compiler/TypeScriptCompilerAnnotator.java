/*
 * Runs the external TypeScript compiler as an editor annotator and turns its diagnostics into
 * error or warning annotations on the open file. collectInformation checks the annotation setting,
 * the compile scope and the local file system, then builds a TypeScriptCompileInfo that carries
 * the text of unsaved compiler-typed documents and a modification stamp for the current file.
 * doAnnotate hands that input to the project's TypeScriptCompilerService compiler and waits for
 * the results. apply maps each result for this file to a PSI element by line and column. A null
 * from any step ends the chain without annotations.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.ide.util.scopeChooser.ScopeChooserUtils;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.ExternalAnnotator;
import com.intellij.lang.javascript.compiler.JSLanguageCompilerResult;
import com.intellij.lang.javascript.compiler.JSLanguageCompilerResultContainer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The collected information pairs the project with the compile input, and the result is the
 * compiler's list of diagnostics.
 */
public class TypeScriptCompilerAnnotator extends ExternalAnnotator<Pair<Project, TypeScriptCompileInfo>, List<JSLanguageCompilerResult>> {

  /**
   * Uses the same logger category as TypeScriptCompilerService, so debug output from both lands
   * under one name.
   */
  public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");

  @Override
  @Nullable
  public Pair<Project, TypeScriptCompileInfo> collectInformation(@NotNull PsiFile file,
                                                                @NotNull Editor editor,
                                                                boolean hasErrors) {
    Project project = file.getProject();
    // Returning null here means nothing is compiled, because doAnnotate returns null for a null
    // input.
    if (!TypeScriptCompilerSettings.getSettings(project).isDoCompilerAnnotation()) {
      return null;
    }

    VirtualFile vFile = file.getVirtualFile();
    if (vFile == null) {
      return null;
    }

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Start annotation for TypeScript file " +
                   file.getName() +
                   " md:" +
                   vFile.getModificationStamp() +
                   " md-doc:" +
                   editor.getDocument().getModificationStamp());
    }
    GlobalSearchScope scope = getCompileScope(project);
    // A file outside the local file system would get a null path from normalizeNameAndPath, so
    // such files are rejected together with files outside the configured scope.
    if (scope.accept(file.getVirtualFile())
        && file.getVirtualFile().isInLocalFileSystem()) {
      // The editor document's stamp is passed so that the stamp sent to the compiler reflects
      // unsaved edits, not only the saved file.
      TypeScriptCompileInfo input = createCompilerInputWithUnSavedFiles(project,
                                                                        file.getVirtualFile(),
                                                                        true,
                                                                        editor.getDocument()
                                                                          .getModificationStamp());
      return Pair.create(project, input);
    }

    return null;
  }

  @NotNull
  public static GlobalSearchScope getCompileScope(@NotNull Project project) {
    // The scope is looked up by the name stored in the compiler settings, and callers rely on that
    // name resolving to a scope.
    GlobalSearchScope scope = ScopeChooserUtils.findScopeByName(project,
                                                                TypeScriptCompilerSettings
                                                                  .getSettings(project)
                                                                  .getScopeName());
    assert scope != null;
    return scope;
  }

  /**
   * The stamp sent for the file is the largest of the saved file's stamp, any unsaved document's
   * stamp for that file, and documentModificationTime. For example, a file stamp of 10, an unsaved
   * document stamp of 14 and an editor stamp of 12 give 14.
   */
  @NotNull
  public static TypeScriptCompileInfo createCompilerInputWithUnSavedFiles(Project project,
                                                                    @NotNull VirtualFile currentVirtualFile,
                                                                    boolean shouldGetValueFromCache,
                                                                    long documentModificationTime) {
    String path = TypeScriptCompilerService.normalizeNameAndPath(currentVirtualFile);

    Map<String, String> filesMap = ContainerUtil.newHashMap();

    FileDocumentManager instance = FileDocumentManager.getInstance();
    long stamp = currentVirtualFile.getModificationStamp();

    for (Document f : instance.getUnsavedDocuments()) {
      VirtualFile file = instance.getFile(f);

      long currentStamp = f.getModificationStamp();
      // This runs before the null check; equals returns false for a null file, so the order is
      // harmless.
      if (currentVirtualFile.equals(file)) {
        if (currentStamp > stamp){
          stamp = currentStamp;
        }
      }

      if (file == null) {
        continue;
      }

      if (!file.isInLocalFileSystem()) {
        continue;
      }

      // Only documents of the compiler's file type are collected, keyed by normalized path, so the
      // compiler sees the unsaved text of every such open file.
      if (file.getFileType() != TypeScriptCompilerSettings.fileTypeForCompiler()) {
        continue;
      }

      filesMap.put(TypeScriptCompilerService.normalizeNameAndPath(file), f.getText());
    }

    if (stamp < documentModificationTime) {
      stamp = documentModificationTime;
    }

    // The path-to-stamp map holds only the current file, and the module info is null unless an
    // output directory is configured.
    TypeScriptCompileInfo
      info = new TypeScriptCompileInfo(ContainerUtil.newHashMap(Pair.<String, Long>create(path, stamp)),
                                       filesMap,
                                       true,
                                       shouldGetValueFromCache, TypeScriptCompilerService.getModuleInfoIfNeed(currentVirtualFile, project));
    assert info != null;
    return info;
  }

  @Override
  @Nullable
  public List<JSLanguageCompilerResult> doAnnotate(Pair<Project, TypeScriptCompileInfo> collectedInfo) {
    if (null == collectedInfo) {
      return null;
    }

    TypeScriptCompilerService service = TypeScriptCompilerService.getService(collectedInfo.first);
    try {
      LOGGER.debug("Compile from annotator");
      Future<JSLanguageCompilerResultContainer> compile = service.getCompiler().compile(collectedInfo.second);

      // A null future yields no results. A timeout, an interruption or a compile failure is caught
      // below, logged at debug level, and also gives null.
      return compile == null ? null : compile.get(30, TimeUnit.SECONDS).getCompiledResults();
    }
    catch (Exception e) {
      LOGGER.debug(e.getMessage(), e);
    }
    return null;
  }


  @Override
  public void apply(@NotNull PsiFile file, List<JSLanguageCompilerResult> annotationResult, @NotNull AnnotationHolder holder) {
    if (annotationResult == null) {
      return;
    }

    // The document is needed to turn the compiler's line and column into a file offset.
    Document document = PsiDocumentManager.getInstance(file.getProject()).getDocument(file);
    if (document == null) {
      return;
    }

    for (JSLanguageCompilerResult compilerResult : annotationResult) {
      // Results for other files are skipped; paths are compared with pathsEqual against the file's
      // canonical path.
      if (!StringUtil.isEmpty(compilerResult.myFileAbsoluteSystemDependPath) &&
          FileUtil.pathsEqual(compilerResult.myFileAbsoluteSystemDependPath, file.getVirtualFile().getCanonicalPath())) {
        try {
          int line = compilerResult.myLine;
          // The line is used directly as a document line index; negative lines and lines beyond
          // the line count are skipped.
          if (line < 0 || line > document.getLineCount()) {
            continue;
          }
          int lineStart = document.getLineStartOffset(line);
          int errorOffset = lineStart;
          int lineEnd = document.getLineEndOffset(line);
          // The column is added to the line start offset. With a line spanning offsets 100 to 120,
          // column 5 gives offset 105, while column 25 gives 125 and is skipped.
          errorOffset += compilerResult.myColumn;
          if (errorOffset > lineEnd) {
            continue;
          }
          PsiElement element = file.findElementAt(errorOffset);
          // At the end of a line or of the file there may be no element at the offset, so the
          // character just before it is tried, unless the offset is at the line start.
          if (element == null && lineStart < errorOffset) {
            element = file.findElementAt(errorOffset - 1);
          }
          if (element != null) {
            String message = compilerResult.myErrorText;
            // Only the category "error" produces an error annotation; any other category,
            // including null, produces a warning.
            if ("error".equals(compilerResult.myCategory)) {
              holder.createErrorAnnotation(element, message);
            }
            else {
              holder.createWarningAnnotation(element, message);
            }
          }
        }
        catch (Exception e) {
          LOGGER.debug(e.getMessage(), e);
        }
      }
    }
  }
}
