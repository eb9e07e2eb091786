/*
 * Compiles only what the user points at: the file in the active editor, or else the files and
 * directories selected in the action's data context. It reuses the parent's compile flow and
 * replaces only the selection source and the file walk, so that selected directories are expanded
 * through the project's content index.
 */
package com.intellij.lang.typescript.compiler.action;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIterator;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;

import icons.JavaScriptLanguageIcons;

import org.jetbrains.annotations.Nullable;

public class TypeScriptCompileCurrentAction extends TypeScriptCompileAllAction {

    /**
     * Default constructor.
     */
    public TypeScriptCompileCurrentAction() {
        super(JSBundle.message("typescript.compiler.action.compile.current"), JSBundle.message("typescript.compiler.action.compile.current.description"), JavaScriptLanguageIcons.Typescript.CompileCurrentFile1);
    }

    @Nullable
    private static VirtualFile getCurrentFile(DataContext dataContext) {
        Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
        if(editor != null) {
            PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
            return file != null ? file.getVirtualFile() : null;
        }
        return null;
    }

    @Override
    protected void iterateFilesForCompile(Project project, ProgressIndicator indicator, final Processor<VirtualFile> processor, @Nullable final VirtualFile[] files) {
        // With no project or no selection nothing is walked, so the parent reports an empty result
        // set.
        if(project == null) {
            return;
        }
        if(files == null) {
            return;
        }

        for (VirtualFile virtualFile : files) {
            if(virtualFile.isDirectory()) {
                // Directories are expanded to their project content files of the compiler's file
                // type; plain entries are passed on unchecked and filtered by the processor in
                // runCompile.
                ProjectFileIndex fileIndex = ProjectFileIndex.SERVICE.getInstance(project);
                fileIndex.iterateContentUnderDirectory(virtualFile, new ContentIterator() {
                    public boolean processFile(VirtualFile virtualFile) {
                        if(virtualFile.isDirectory()) {
                            return true;
                        }
                        if (virtualFile.getFileType() == TypeScriptCompilerSettings.fileTypeForCompiler()) {
                            // A false from the processor ends this directory's walk only; the
                            // outer loop goes on with the next selected entry.
                            return processor.process(virtualFile);
                        }
                        return true;
                    }
                });
            } else {
                // A failed compile of a plain selected file stops the walk over the rest of the
                // selection.
                if(!processor.process(virtualFile)) {
                    return;
                }
            }
        }
    }

    @Override
    @Nullable
    protected VirtualFile[] getFiles(Project project, DataContext dataContext) {
        // An open editor's file takes precedence over any selection array.
        VirtualFile file = getCurrentFile(dataContext);
        if(file != null) {
            return new VirtualFile[] {file};
        }
        return CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
    }
}
