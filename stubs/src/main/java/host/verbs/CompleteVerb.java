// Part of the host stand-in: `complete FILE OFFSET [smart] [ITEM]` asks for basic (or smart) completion at OFFSET of
// the file as the host does: the file is copied with the dummy identifier typed at the offset, and each completion contributor
// registered for the file's language (com.intellij.completion.contributor) adds its items for the element there. The
// items whose lookup strings start with the word before the offset are printed, one a line, in the order they came.
// With ITEM, that item is chosen: it replaces the word in a headless editor, its insert handler runs, and the text of
// the document after is printed (the file is not changed).
package host.verbs;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.PsiFileImpl;
import host.HostDocument;
import host.HostEditor;
import host.HostFiles;
import host.Verb;

import java.util.ArrayList;
import java.util.List;

public class CompleteVerb implements Verb {
  /** What the host types at the caret in the copy of the file, so that an element stands there. */
  public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";

  private static final LanguageExtension<CompletionContributor> CONTRIBUTORS = new LanguageExtension<>("com.intellij.completion.contributor");

  @Override
  public int run(Project project, List<String> args) {
    boolean smart = args.size() > 2 && args.get(2).equals("smart");
    if (smart) {
      args = new ArrayList<>(args);
      args.remove(2);
    }
    if (args.size() != 2 && args.size() != 3) {
      System.err.println("usage: complete FILE OFFSET [smart] [ITEM]");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    Document document = FileDocumentManager.getInstance().getDocument(file);
    int offset = Integer.parseInt(args.get(1));
    if (psiFile == null || document == null || offset < 0 || offset > document.getTextLength()) {
      System.err.println("no offset " + offset + " in " + args.get(0));
      return 1;
    }
    String text = document.getText();
    String copyText = text.substring(0, offset) + DUMMY_IDENTIFIER + text.substring(offset);
    PsiFile copy = PsiFileFactory.getInstance(project).createFileFromText(file.getName(), psiFile.getLanguage(), copyText, false, true);
    if (copy instanceof PsiFileImpl impl) impl.setOriginalFile(psiFile);
    PsiElement position = copy == null ? null : copy.findElementAt(offset);
    if (position == null) {
      System.err.println("nothing to complete at " + offset);
      return 1;
    }
    Editor editor = new HostEditor(new HostDocument(text), project);
    editor.getCaretModel().moveToOffset(offset);
    CompletionParameters parameters = new CompletionParameters(position, psiFile, smart ? CompletionType.SMART : CompletionType.BASIC, offset, 1, editor);
    CompletionResultSet result = new CompletionResultSet();
    for (CompletionContributor contributor : CONTRIBUTORS.allForLanguage(psiFile.getLanguage())) {
      if (result.isStopped()) break;
      contributor.fillCompletionVariants(parameters, result);
    }
    String prefix = wordBefore(text, offset);
    List<LookupElement> items = new ArrayList<>();
    for (LookupElement item : result.getItems()) {
      for (String lookupString : item.getAllLookupStrings()) {
        if (lookupString.regionMatches(true, 0, prefix, 0, prefix.length())) {
          items.add(item);
          break;
        }
      }
    }
    if (args.size() == 2) {
      for (LookupElement item : items) System.out.println(item.getLookupString());
      return 0;
    }
    for (LookupElement item : items) {
      if (!item.getLookupString().equals(args.get(2))) continue;
      Document edited = editor.getDocument();
      int start = offset - prefix.length();
      edited.replaceString(start, offset, item.getLookupString());
      int tail = start + item.getLookupString().length();
      editor.getCaretModel().moveToOffset(tail);
      item.handleInsert(new InsertionContext(editor, psiFile, start, tail));
      System.out.print(edited.getText());
      System.out.flush();
      System.err.println("caret " + editor.getCaretModel().getOffset());
      return 0;
    }
    System.err.println("no item " + args.get(2) + " at " + offset);
    return 1;
  }

  /** The letters, digits and underscores just before the offset. */
  private static String wordBefore(String text, int offset) {
    int start = offset;
    while (start > 0 && (Character.isLetterOrDigit(text.charAt(start - 1)) || text.charAt(start - 1) == '_')) start--;
    return text.substring(start, offset);
  }
}
