/*
 * Compiles TypeScript files through the project's external compiler service in a cancelable
 * background task and shows the gathered results in the compiler tool window. The action saves all
 * documents and asks getFiles for a selection, which is null here and means every indexed file of
 * the compiler's file type in the compile scope. runCompile then walks the files via
 * iterateFilesForCompile and hands each one to compileFile. Paths that a compilation reports as
 * compiled go into a shared set, so later files it already covered are skipped. All results
 * collect in one ordered set, which is posted to the tool window on the event thread once the walk
 * ends.
 */
package com.intellij.lang.typescript.compiler.action;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.compiler.JSLanguageCompilerResult;
import com.intellij.lang.javascript.compiler.JSLanguageCompilerResultContainer;
import com.intellij.lang.javascript.compiler.JSLanguageExternalCompiler;
import com.intellij.lang.javascript.compiler.ui.JSLanguageCompilerToolWindowManager;
import com.intellij.lang.typescript.compiler.TypeScriptCompileInfo;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerAnnotator;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerSettings;
import com.intellij.lang.typescript.compiler.protocol.commands.TypeScriptCompilerCommandClean;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptCompileAllAction extends AnAction {

    /**
     * Debug traces of compiled and skipped files, and warnings for failed compilations, are
     * written to this logger.
     */
    public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");

    /**
     * A single clean command instance, sent to the compiler before every single-file compile in
     * compileFile.
     */
    private TypeScriptCompilerCommandClean myCommandClean = new TypeScriptCompilerCommandClean(null, true);

    /**
     * Default constructor.
     */
    public TypeScriptCompileAllAction() {
        super(JSBundle.message("typescript.compiler.action.compile.all"), JSBundle.message("typescript.compiler.action.compile.all.description"), JavaScriptLanguageIcons.Typescript.CompileCurrentFile2);
    }

    /**
     * Lets subclasses such as the current-file action supply their own text, description and icon.
     */
    public TypeScriptCompileAllAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
        super(text, description, icon);
    }

    /**
     * Returning null makes the base iterateFilesForCompile walk the whole index; subclasses return
     * a selection instead.
     */
    @Nullable
    protected VirtualFile[] getFiles(Project project, final DataContext dataContext) {
        return null; //compile all
    }


    /**
     * Compile Action
     *
     * @param e the action event
     */
    public synchronized void actionPerformed(final AnActionEvent e) {
        // Flushes unsaved editor text to the files before they are compiled.
        FileDocumentManager.getInstance().saveAllDocuments();

        final Project project = e.getProject();
        if(project == null) {
            return;
        }

        // The selection is read before the task is queued, while the event's data context is at
        // hand.
        final VirtualFile[] files = getFiles(project, e.getDataContext());
        // Any ProcessCanceledException from the cancellation checks below is caught here and ends
        // the task quietly.
        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Compile TypeScript files", true) {
            public void run(@NotNull final ProgressIndicator indicator) {
                try {
                    indicator.checkCanceled();
                    runCompile(indicator, project, files);

                } catch (ProcessCanceledException ignored) {

                }
            }
        });
    }
    /**
     * Runs the compile
     */
    protected void runCompile(@NotNull final ProgressIndicator indicator, final Project project, @Nullable final VirtualFile[] files) {
        // A linked set keeps results in the order they were produced and drops equal duplicates.
        final Collection<JSLanguageCompilerResult> infos = ContainerUtil.newLinkedHashSet();
        final TypeScriptCompilerService compilerService = TypeScriptCompilerService.getService(project);
        final JSLanguageExternalCompiler exCompiler = compilerService.getCompiler();
        final GlobalSearchScope scope = TypeScriptCompilerAnnotator.getCompileScope(project);

        // A disposed compiler takes no commands, so nothing is compiled or reported.
        if (exCompiler.getState() == JSLanguageExternalCompiler.State.DISPOSED) {
            return;
        }

        //files already compiled as part of an earlier compilation are skipped
        final Set<String> processedFiles = ContainerUtil.newHashSet();

        // With the main-file setting on, once some compilation has reported compiled paths, each
        // further file not among them gets a warning instead of being compiled.
        final boolean mainOnly = TypeScriptCompilerSettings.getSettings(project).isUseMainFile();
        iterateFilesForCompile(project, indicator, new Processor<VirtualFile>() {
            public boolean process(VirtualFile file) {
                indicator.checkCanceled();

                // Type and scope are checked again because a subclass walk can pass files taken
                // from a selection rather than from the index.
                if(TypeScriptCompilerSettings.fileTypeForCompiler() == file.getFileType() && scope.accept(file)) {
                    // The skip checks apply only after some compilation has reported compiled
                    // paths; until then every matching file is compiled.
                    if (processedFiles.size() > 0) {
                        final String path = file.getCanonicalPath();
                        if(path != null) {
                            // compileFile stores paths in this same system-independent form, so
                            // separators match when the set is checked.
                            final String independentName = FileUtil.toSystemIndependentName(path);
                            if (processedFiles.contains(independentName)) {
                                if(LOGGER.isDebugEnabled()) {
                                    LOGGER.debug("Action Compile: skip compile for " + file.getName());
                                }
                                return true;
                            }
                            if (mainOnly) {
                                infos.add(new JSLanguageCompilerResult(JSBundle.message("typescript.compiler.action.no.compile.message"), path, "warning", 0, 0));

                                if(LOGGER.isDebugEnabled()) {
                                    LOGGER.debug("Action Compile: skip and warning no compile for " + file.getName());
                                }
                                return true;
                            }
                        }
                    }
                    // A false result from a failed compile stops the base iteration, so no later
                    // files are compiled.
                    return compileFile(project, file, indicator, scope, exCompiler, infos, processedFiles);
                }
                return true;
            }
        }, files);

        // Stops here if the task was cancelled during the last file, before any results are shown.
        indicator.checkCanceled();

        final JSLanguageCompilerToolWindowManager manager = compilerService.getToolWindowManager();
        if (manager == null) {
            return;
        }

        // The tool window is set up and filled on the event thread; by then the walk has finished
        // and infos is no longer changed.
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                manager.init();
                logErrors(manager, infos);
            }
        });
    }

    /**
     * Walks every indexed file of the compiler's file type in the compile scope, ignoring the
     * files argument, until the processor returns false.
     */
    protected void iterateFilesForCompile(final Project project, final ProgressIndicator indicator, final Processor<VirtualFile> processor, @Nullable final VirtualFile[] files) {
        final GlobalSearchScope scope = TypeScriptCompilerAnnotator.getCompileScope(project);
        for (VirtualFile virtualFile : FileTypeIndex.getFiles(TypeScriptCompilerSettings.fileTypeForCompiler(), scope)) {
            if(!processor.process(virtualFile)) {
                return;
            }
        }
    }

    protected void logErrors(JSLanguageCompilerToolWindowManager manager, Collection<JSLanguageCompilerResult> infos) {
        // Results are copied into an immutable list, so the tool window gets a fixed snapshot of
        // infos.
        manager.logProjectErrors(ContainerUtil.immutableList(ContainerUtil.newArrayList(infos)), true);
    }



    /**
     * Compile the file
     *
     * @return false if the compilation failed
     */
    private boolean compileFile(final Project project,
                                final VirtualFile file,
                                @NotNull final ProgressIndicator indicator,
                                final GlobalSearchScope scope,
                                final JSLanguageExternalCompiler compiler,
                                final Collection<JSLanguageCompilerResult> infos, Collection<String> processedFiles) {

        indicator.checkCanceled();
        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("Action Compile: do compile for " + file.getName());
        }

        indicator.setText2(JSBundle.message("typescript.compiler.action.compile.all.compile", file.getName()));

        // If the compiler was disposed mid-run, the indicator is cancelled and checkCanceled
        // throws ProcessCanceledException, which ends the whole task.
        if (compiler.getState() == JSLanguageExternalCompiler.State.DISPOSED) {
            indicator.setText(JSBundle.message("typescript.compiler.action.compile.all.stop"));
            indicator.cancel();
            indicator.checkCanceled();
        }

        compiler.sendCommandToCompiler(myCommandClean);
        try {
            // createMaybeSingletonList gives an empty list when the normalized name is null,
            // otherwise a one-element list.
            final List<String> files = ContainerUtil.createMaybeSingletonList(TypeScriptCompilerService.normalizeNameAndPath(file));
            // Errors are kept out of the tool window here because runCompile reports the gathered
            // infos itself, and compiled files are requested so processedFiles can be filled.
            final TypeScriptCompileInfo info = new TypeScriptCompileInfo(files, TypeScriptCompilerService.getModuleInfoIfNeed(file, project)) {

                @Override
                public boolean shouldShowErrorsInToolWindow() {
                    return false;
                }

                @Override
                protected boolean isReturnCompiledFiles() {
                    return true;
                }
            };

            Future<JSLanguageCompilerResultContainer> compile = compiler.compile(info);
            // A null future means no compilation was started; the file still counts as a success
            // and adds no results.
            if(compile != null) {
                // Waits at most 60 seconds; a timeout, interruption or execution failure lands in
                // the catch and becomes an error result.
                final JSLanguageCompilerResultContainer container = compile.get(60, TimeUnit.SECONDS);
                infos.addAll(container.getCompiledResults());

                if (container.getCompiledFiles() != null) {
                    final List<String> compiledFiles = container.getCompiledFiles();
                    for (String s : compiledFiles) {
                        // Empty paths are dropped, so they can never match in the skip check.
                        if (!StringUtil.isEmpty(s)) {
                            processedFiles.add(FileUtil.toSystemIndependentName(s));
                        }
                    }
                }
            }
            return true;
        } catch(Exception e) {
            // Rethrows if the failure came from cancellation; any other exception is logged and
            // reported as an error result for this file, which counts as failed.
            indicator.checkCanceled();
            LOGGER.warn("Action Compile: compile failed for " + file.getName(), e);
            infos.add(new JSLanguageCompilerResult(String.valueOf(e), file.getPath(), "error", 0, 0));
            return false;
        }
    }
}
