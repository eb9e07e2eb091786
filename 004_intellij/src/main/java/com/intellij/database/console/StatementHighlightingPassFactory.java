/*
 * Highlights, in the editor of an SQL or plain-text file, the range of statements a database
 * console would run for the current selection. The factory registers itself once at construction
 * and, for each eligible editor, creates an anonymous pass. Eligible means not headless, not
 * one-line mode, and the file is open in a file editor. The pass finds the range in
 * doCollectInformation and keeps it in a field. doApplyInformationToEditor then turns that range
 * into highlight infos and replaces this pass's earlier highlighters across the whole file.
 */
package com.intellij.database.console;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPlainTextFile;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StatementHighlightingPassFactory extends AbstractProjectComponent implements TextEditorHighlightingPassFactory {
  /**
   * Both types use the console execution-range color and differ only in severity. The symbol-type
   * one counts as the stronger highlight and the injected-fragment one as the weaker.
   */
  private static final HighlightInfoType HIGH_PRIORITY_TYPE = new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.SYMBOL_TYPE_SEVERITY, DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);
  private static final HighlightInfoType LOW_PRIORITY_TYPE = new HighlightInfoType.HighlightInfoTypeImpl(HighlightInfoType.INJECTED_FRAGMENT_SEVERITY, DatabaseColors.CONSOLE_RANGE_TO_EXECUTE);

  public StatementHighlightingPassFactory(Project project, TextEditorHighlightingPassRegistrar highlightingPassRegistrar) {
    super(project);
    // The pass waits on no other pass to complete and is started after the pass with id 4. The
    // false keeps the intentions pass from being scheduled after it, and -1 asks for no fixed pass
    // id.
    highlightingPassRegistrar.registerTextEditorHighlightingPass(this, null, new int[]{4}, false, -1);
  }

  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull final Editor editor) {
    // Returning null means this editor gets no statement highlighting at all.
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) return null;

    if (!(file instanceof SqlFile) && !(file instanceof PsiPlainTextFile)) return null;
    if (editor.isOneLineMode()) return null;
    VirtualFile virtualFile = file.getVirtualFile();
    // A file with no virtual file, or one not open in any file editor, is skipped.
    if (virtualFile == null || !FileEditorManager.getInstance(myProject).isFileOpen(virtualFile)) return null;
    return new TextEditorHighlightingPass(file.getProject(), editor.getDocument(), false) {
      // Written in the collect step and read in the apply step; null or empty means nothing to
      // highlight.
      private TextRange myStatementRange;

      @Override
      public void doCollectInformation(@NotNull ProgressIndicator progress) {
        // A console editor supplies its own selected statements. A file attached to a JDBC console
        // instead builds a script model and maps the selection to statements, in any selection
        // mode including column mode.
        AbstractQueryLanguageConsole console = AbstractQueryLanguageConsole.getConsole(editor);
        if (console != null) {
          myStatementRange = ScriptModelUtil.getSelectedStatementsRange(console);
        }
        else if (JdbcConsoleProvider.getAttachedConsole(file) != null) {
          ScriptModel model = SqlPsiFacade.getInstance(myProject).createScriptModel(file);
          myStatementRange = ScriptModelUtil.getRange(model, EditorUtil.getSelectionInAnyMode(editor));
        }
        else {
          // Cleared so that the apply step adds no highlight for editors with no console.
          myStatementRange = null;
        }
      }

      @Override
      public void doApplyInformationToEditor() {
        List<HighlightInfo> infos = new ArrayList<HighlightInfo>();
        Document document = editor.getDocument();

        // With no infos, the call at the end still runs and so removes this pass's earlier
        // highlights.
        if (myStatementRange != null && !myStatementRange.isEmpty()) {
          int start = myStatementRange.getStartOffset();
          int end = myStatementRange.getEndOffset();
          int firstLine = document.getLineNumber(start);
          int lastLine = document.getLineNumber(end);
          infos.add(createInfo(firstLine == lastLine ? HIGH_PRIORITY_TYPE : LOW_PRIORITY_TYPE, start, end));
          // multi-line ranges get the stronger highlight on their first and last lines only
          if (firstLine != lastLine) {
            infos.add(createInfo(HIGH_PRIORITY_TYPE, start, document.getLineEndOffset(firstLine)));
            infos.add(createInfo(HIGH_PRIORITY_TYPE, document.getLineStartOffset(lastLine), end));
          }
        }

        // Covers offsets 0 to the file length under this pass's id, so highlights left from an
        // earlier selection are replaced.
        UpdateHighlightersUtil.setHighlightersToEditor(myProject, document, 0, file.getTextLength(), infos, getColorsScheme(), getId());
      }

      @NotNull
      private HighlightInfo createInfo(HighlightInfoType type, int start, int end) {
        return HighlightInfo.newHighlightInfo(type).range(start, end).createUnconditionally();
      }
    };
  }
}
