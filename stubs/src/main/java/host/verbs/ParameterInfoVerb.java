// Part of the host stand-in: `parameterInfo FILE OFFSET` shows parameter info at OFFSET of the file as the host does:
// each handler registered for the file's language (com.intellij.codeInsight.parameterInfo) looks for the owner of the
// parameters there and the items to show, then for the current parameter; each item is printed as the handler
// presents it, one a line, the current parameter's part in [brackets] (a disabled item is marked "disabled").
package host.verbs;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.parameterInfo.CreateParameterInfoContext;
import com.intellij.lang.parameterInfo.ParameterInfoHandler;
import com.intellij.lang.parameterInfo.ParameterInfoUIContext;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostEditor;
import host.HostFiles;
import host.Verb;

import java.awt.Color;
import java.util.List;

public class ParameterInfoVerb implements Verb {
  private static final LanguageExtension<ParameterInfoHandler<Object, Object>> HANDLERS = new LanguageExtension<>("com.intellij.codeInsight.parameterInfo");

  @Override
  public int run(Project project, List<String> args) {
    if (args.size() != 2) {
      System.err.println("usage: parameterInfo FILE OFFSET");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (psiFile == null || document == null) return 1;
    int offset = Integer.parseInt(args.get(1));
    Editor editor = new HostEditor(document, project);
    editor.getCaretModel().moveToOffset(offset);
    for (ParameterInfoHandler<Object, Object> handler : HANDLERS.allForLanguage(psiFile.getLanguage())) {
      Create create = new Create(project, psiFile, offset, editor);
      Object owner = handler.findElementForParameterInfo(create);
      if (owner == null) continue;
      handler.showParameterInfo(owner, create);
      Update update = new Update(project, psiFile, offset, editor, (PsiElement)owner, create.myItems);
      Object current = handler.findElementForUpdatingParameterInfo(update);
      if (current != null) handler.updateParameterInfo(current, update);
      Object[] items = create.myItems == null ? new Object[0] : create.myItems;
      if (items.length == 0) System.out.println("no parameters");
      for (Object item : items) {
        Ui ui = new Ui(update.myIndex, (PsiElement)owner);
        handler.updateUI(item, ui);
        System.out.println(ui.myEnabled ? ui.myText : "disabled " + ui.myText);
      }
      return 0;
    }
    System.out.println("no parameter info at " + offset);
    return 1;
  }

  private abstract static class Context {
    final Project myProject;
    final PsiFile myFile;
    final int myOffset;
    final Editor myEditor;

    Context(Project project, PsiFile file, int offset, Editor editor) {
      myProject = project;
      myFile = file;
      myOffset = offset;
      myEditor = editor;
    }

    public Project getProject() {
      return myProject;
    }

    public PsiFile getFile() {
      return myFile;
    }

    public int getOffset() {
      return myOffset;
    }

    public Editor getEditor() {
      return myEditor;
    }
  }

  private static final class Create extends Context implements CreateParameterInfoContext {
    Object[] myItems;

    Create(Project project, PsiFile file, int offset, Editor editor) {
      super(project, file, offset, editor);
    }

    @Override
    public Object[] getItemsToShow() {
      return myItems;
    }

    @Override
    public void setItemsToShow(Object[] items) {
      myItems = items;
    }

    /**
     * Nothing is displayed here, while in the IDE this call opens the parameter info popup for the
     * element at the given offset.
     */
    @Override
    public void showHint(PsiElement element, int offset, ParameterInfoHandler handler) {
    }
  }

  private static final class Update extends Context implements UpdateParameterInfoContext {
    private final PsiElement myOwner;
    private final Object[] myObjects;
    int myIndex = -1;

    Update(Project project, PsiFile file, int offset, Editor editor, PsiElement owner, Object[] objects) {
      super(project, file, offset, editor);
      myOwner = owner;
      myObjects = objects;
    }

    @Override
    public void setCurrentParameter(int index) {
      myIndex = index;
    }

    @Override
    public int getCurrentParameterIndex() {
      return myIndex;
    }

    @Override
    public PsiElement getParameterOwner() {
      return myOwner;
    }

    @Override
    public Object[] getObjectsToView() {
      return myObjects;
    }
  }

  private static final class Ui implements ParameterInfoUIContext {
    private final int myIndex;
    private final PsiElement myOwner;
    String myText = "";
    boolean myEnabled = true;

    Ui(int index, PsiElement owner) {
      myIndex = index;
      myOwner = owner;
    }

    @Override
    public String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled,
                                               boolean strikeout, boolean isDisabledBeforeHighlight, Color background) {
      myText = highlightStartOffset < 0 || highlightEndOffset < highlightStartOffset ? text :
               text.substring(0, highlightStartOffset) + "[" + text.substring(highlightStartOffset, highlightEndOffset) + "]" +
               text.substring(highlightEndOffset);
      if (isDisabled) myEnabled = false;
      return myText;
    }

    @Override
    public boolean isUIComponentEnabled() {
      return myEnabled;
    }

    @Override
    public void setUIComponentEnabled(boolean enabled) {
      myEnabled = enabled;
    }

    @Override
    public int getCurrentParameterIndex() {
      return myIndex;
    }

    @Override
    public PsiElement getParameterOwner() {
      return myOwner;
    }

    @Override
    public Color getDefaultParameterColor() {
      return null;
    }
  }
}
