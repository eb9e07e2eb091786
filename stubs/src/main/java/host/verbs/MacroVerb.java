// Part of the host stand-in: `macro FILE OFFSET NAME [ARG...]` computes the live template macro NAME (a registered
// com.intellij.liveTemplateMacro) as a template's variable would at OFFSET of the file, each ARG a constant
// parameter; prints the contexts of the place it serves (registered com.intellij.liveTemplateContext), its value and
// the choices it offers.
package host.verbs;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import host.HostEditor;
import host.HostFiles;
import host.Verb;

import java.util.ArrayList;
import java.util.List;

public class MacroVerb implements Verb {
  private static final ExtensionPointName<Macro> MACROS = ExtensionPointName.create("com.intellij.liveTemplateMacro");
  private static final ExtensionPointName<TemplateContextType> CONTEXTS = ExtensionPointName.create("com.intellij.liveTemplateContext");

  @Override
  public int run(Project project, List<String> args) {
    if (args.size() < 3) {
      System.err.println("usage: macro FILE OFFSET NAME [ARG...]");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (psiFile == null || document == null) return 1;
    int offset = Integer.parseInt(args.get(1));
    Macro macro = MACROS.getExtensionList().stream().filter(m -> m.getName().equals(args.get(2))).findFirst().orElse(null);
    if (macro == null) {
      System.err.println("no macro " + args.get(2));
      return 1;
    }
    List<String> contexts = new ArrayList<>();
    for (TemplateContextType type : CONTEXTS.getExtensionList()) {
      if (type.isInContext(psiFile, offset) && macro.isAcceptableInContext(type)) contexts.add(type.getContextId());
    }
    System.out.println("contexts: " + String.join(", ", contexts));
    Editor editor = new HostEditor(document, project);
    editor.getCaretModel().moveToOffset(offset);
    ExpressionContext context = new ExpressionContext() {
      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public Editor getEditor() {
        return editor;
      }

      @Override
      public int getStartOffset() {
        return offset;
      }
    };
    Expression[] params = args.subList(3, args.size()).stream().map(MacroVerb::constant).toArray(Expression[]::new);
    Result result = macro.calculateResult(params, context);
    System.out.println("value: " + (result == null ? "none" : result.toString()));
    LookupElement[] items = macro.calculateLookupItems(params, context);
    if (items != null) {
      for (LookupElement item : items) System.out.println("  " + item.getLookupString());
    }
    return 0;
  }

  private static Expression constant(String text) {
    return new Expression() {
      @Override
      public Result calculateResult(ExpressionContext context) {
        return new TextResult(text);
      }
    };
  }
}
