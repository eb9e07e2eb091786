// Part of the host stand-in: `rename FILE OFFSET|file NEW_NAME` does what Refactor | Rename does at OFFSET of the file: a
// registered rename handler (<renameHandler>) available there renames its way (what the user types into its template
// is NEW_NAME); else the element at the caret (a declaration's name, or what the reference resolves to; with `file`, the
// file itself) as the registered rename processor of its kind (<renamePsiElementProcessor>) gives it is renamed, if the
// language's names validator (<lang.namesValidator>) takes the name: with the elements the processor renames along and
// those of the automatic renamers (<automaticRenamerFactory>) that are selected by default, each with the references
// the processor finds. Prints what was renamed, the files after and the folder of a renamed file.
package host.verbs;

import com.intellij.codeInsight.TargetElementUtilBase;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.lang.LanguageNamesValidation;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.refactoring.rename.RenameHandler;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.refactoring.rename.naming.AutomaticRenamer;
import com.intellij.refactoring.rename.naming.AutomaticRenamerFactory;
import com.intellij.usageView.UsageInfo;
import host.HostFiles;
import host.PluginRegistry;
import host.Verb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RenameVerb implements Verb {
  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.size() != 3) {
      System.err.println("usage: rename FILE OFFSET|file NEW_NAME");
      return 2;
    }
    VirtualFile file = HostFiles.findFile(project, args.get(0));
    if (file == null) return 1;
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    boolean wholeFile = args.get(1).equals("file");
    int offset = wholeFile ? 0 : Integer.parseInt(args.get(1));
    String newName = args.get(2);
    Editor editor = HostFiles.openEditor(project, file, offset, offset);
    DataContext context = HostFiles.dataContext(project, editor, psiFile);
    Set<VirtualFile> files = new LinkedHashSet<>(List.of(file));
    for (RenameHandler handler : PluginRegistry.getInstance().<RenameHandler>getExtensions("com.intellij.renameHandler", project)) {
      if (wholeFile || !handler.isAvailableOnDataContext(context)) continue;
      System.out.println("renamed by " + handler.getClass().getSimpleName());
      TemplateState.typeIntoNextTemplate(newName);
      // The handler runs inside a write command here, while the IDE's rename action calls a rename
      // handler's invoke without wrapping it in one.
      WriteCommandAction.runWriteCommandAction(project, () -> handler.invoke(project, editor, psiFile, context));
      HostFiles.printFiles(project, files);
      return 0;
    }
    PsiElement element = wholeFile ? psiFile : TargetElementUtilBase.findTargetElement(editor);
    element = RenamePsiElementProcessor.forElement(element).substituteElementToRename(element, editor);
    if (element == null) {
      System.err.println("nothing to rename at " + offset);
      return 1;
    }
    NamesValidator validator = LanguageNamesValidation.INSTANCE.forLanguage(element.getLanguage());
    if (!(element instanceof PsiFileSystemItem) && validator != null &&
        (!validator.isIdentifier(newName, project) || validator.isKeyword(newName, project))) {
      System.err.println(HostFiles.quote(newName) + " is not a valid identifier");
      return 1;
    }
    Map<PsiElement, String> renames = new LinkedHashMap<>();
    renames.put(element, newName);
    RenamePsiElementProcessor.forElement(element).prepareRenaming(element, newName, renames);
    for (AutomaticRenamerFactory factory : AutomaticRenamerFactory.EP_NAME.getExtensionList()) {
      if (!factory.isApplicable(element) || !factory.isEnabled()) continue;
      // Passes an empty usage list, whereas the IDE's rename processor passes the usages it found
      // for the element when it creates each automatic renamer.
      AutomaticRenamer renamer = factory.createRenamer(element, newName, List.of());
      if (!renamer.isSelectedByDefault()) continue;
      for (PsiElement other : renamer.getElements()) {
        if (renamer.getNewName(other) != null) renames.put(other, renamer.getNewName(other));
      }
    }
    Map<PsiElement, UsageInfo[]> usages = new LinkedHashMap<>();
    for (PsiElement e : renames.keySet()) {
      List<UsageInfo> found = new ArrayList<>();
      if (!(e instanceof PsiFileSystemItem)) {
        for (PsiReference reference : RenamePsiElementProcessor.forElement(e).findReferences(e, false)) {
          found.add(new UsageInfo(reference));
          files.add(reference.getElement().getContainingFile().getVirtualFile());
        }
      }
      usages.put(e, found.toArray(UsageInfo.EMPTY_ARRAY));
    }
    FileDocumentManager.getInstance().saveAllDocuments();
    Set<VirtualFile> folders = new LinkedHashSet<>();
    for (Map.Entry<PsiElement, String> rename : renames.entrySet()) {
      PsiElement e = rename.getKey();
      String name = e instanceof PsiNamedElement named ? named.getName() : ((PsiFileSystemItem)e).getName();
      System.out.println("renamed " + name + " to " + rename.getValue() + " (" + usages.get(e).length + " usages)");
      WriteCommandAction.runWriteCommandAction(project, () -> {
        try {
          if (e instanceof PsiFileSystemItem item) {
            folders.add(item.getVirtualFile().getParent());
            files.remove(item.getVirtualFile());
            item.getVirtualFile().rename(this, rename.getValue());
          }
          else {
            RenamePsiElementProcessor.forElement(e).renameElement(e, rename.getValue(), usages.get(e), null);
          }
        }
        catch (java.io.IOException ex) {
          throw new java.io.UncheckedIOException(ex);
        }
      });
    }
    HostFiles.printFiles(project, files);
    for (VirtualFile folder : folders) {
      List<String> names = new ArrayList<>();
      for (VirtualFile child : folder.getChildren()) names.add(child.getName());
      names.sort(null);
      String path = HostFiles.relativePath(project, folder);
      System.out.println("--- " + (path.isEmpty() ? "." : path) + "/: " + String.join(" ", names));
    }
    return 0;
  }
}
