/*
 * Implements Behat support for the cucumber plugin's step-definition creation. It picks a default
 * folder, which is a "bootstrap" directory found by walking up from the feature file or created
 * beside it, and uses the default file name "FeatureContext". createStepDefinitionContainer reuses
 * or writes a PHP class that extends or implements whichever Behat context root the PHP index
 * knows. createStepDefinition builds a method snippet from the step and the class's existing
 * method names, resolves class references through a shared static resolver, inserts the method and
 * imports the references. Failures while generating are reported as a notification instead of
 * being thrown.
 */
package com.jetbrains.php.behat.steps;

import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.impl.source.PostprocessReformattingAspect;
import com.jetbrains.php.PhpIndex;
import com.jetbrains.php.behat.BehatBundle;
import com.jetbrains.php.behat.BehatContextRoot;
import com.jetbrains.php.behat.BehatUtil;
import com.jetbrains.php.behat.steps.generation.BehatStepDefinitionsFactory;
import com.jetbrains.php.codeInsight.PhpCodeInsightUtil;
import com.jetbrains.php.lang.PhpCodeUtil;
import com.jetbrains.php.lang.PhpFileType;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.PhpPsiElementFactory;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.refactoring.PhpAliasImporter;
import com.jetbrains.php.refactoring.PhpFileCreator;
import com.jetbrains.php.refactoring.importReferences.PhpClassReferenceResolver;

import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.AbstractStepDefinitionCreator;
import org.jetbrains.plugins.cucumber.CucumberBundle;
import org.jetbrains.plugins.cucumber.psi.GherkinStep;

public class BehatStepDefinitionCreator extends AbstractStepDefinitionCreator {
  private static final Logger LOG = Logger.getInstance("com.jetbrains.php.behat.steps.BehatStepDefinitionCreator");
  private static final String PHP_FILE_EXTENSION = '.' + PhpFileType.INSTANCE.getDefaultExtension();

  /**
   * Rewrites a short class name to a fully qualified one only when the index holds exactly one
   * class of that name with a non-empty FQN. In every other case the base handling is skipped and
   * the reference is left alone.
   */
  private static final PhpClassReferenceResolver myReferenceResolver = new PhpClassReferenceResolver() {
    @Override
    protected void processReference(
      @NotNull String name,
      @NotNull String fqn,
      @NotNull PsiElement identifier
    ) {
      Collection<PhpClass> classes = PhpIndex.getInstance(identifier.getProject()).getClassesByName(name);
      if (classes.size() == 1) {
        String resolvedFqn = classes.iterator().next().getFQN();
        if (StringUtil.isNotEmpty(resolvedFqn)) {
          super.processReference(name, resolvedFqn, identifier);
        }
      }
    }
  };

  @Override
  @NotNull
  public PsiFile createStepDefinitionContainer(@NotNull PsiDirectory dir, @NotNull String name) {
    // Check if the file already exists
    final String fileName = name + PHP_FILE_EXTENSION;
    final PsiFile file = dir.findFile(fileName);
    // An existing file is reused only if it is a PHP file holding a class of the requested name.
    // Any other file with that name makes creation fail with a RuntimeException.
    if (file != null) {
      String pathToDir = dir.getVirtualFile().getPresentableUrl();
      if (file instanceof PhpFile) {
        PhpClass clazz = PhpPsiUtil.findClass((PhpFile)file, new Condition<PhpClass>() {
          @Override
          public boolean value(PhpClass aClass) {
            return PhpLangUtil.equalsClassNames(aClass.getName(), name);
          }
        });
        if (clazz != null) {
          LOG.info(BehatBundle.message("php.behat.step.definition.creator.file.already.exists", name, pathToDir));
          return file;
        }
      }
      throw new RuntimeException(BehatBundle.message("php.behat.step.definition.creator.can.not.create.container", name, pathToDir));
    }

    final Project project = dir.getProject();
    final BehatContextRoot contextRoot = getContextRoot(project);
    final StringBuilder content = new StringBuilder();
    content.append("/** empty */\nclass ").append(name);
    if (contextRoot.isInterface()) {
      content.append(" implements ");
    } else {
      content.append(" extends ");
    }
    // Only the short name is written here. The use statement inserted below is what makes it
    // resolve to the root's FQN.
    content.append(PhpLangUtil.toShortName(contextRoot.getFqn())).append(" {\n}");
    PhpClass clazz = PhpPsiElementFactory.createPhpPsiFromText(project, PhpClass.class, content.toString());

    PsiFile newFile = PhpFileCreator.createPhpFileWithContent(project, dir, fileName, clazz);
    if (newFile instanceof PhpFile) {
      PhpAliasImporter.insertUseStatement(contextRoot.getFqn(), (PhpFile)newFile);

      Collection<PhpClass> classes = PhpPsiUtil.findAllClasses((PhpFile)newFile);
      // Holds because the generated content declares exactly one class.
      assert (classes.size() == 1);
      PhpDocComment comment = classes.iterator().next().getDocComment();
      if (comment != null) {
        comment.delete();
      }
    }
    // Pending postponed formatting is flushed on the new file before the explicit reformat runs
    // over it.
    PostprocessReformattingAspect.getInstance(project).doPostponedFormatting(newFile.getViewProvider());

    CodeStyleManager.getInstance(project).reformat(newFile);

    PhpCodeUtil.openRelatedFile(project, newFile);
    return newFile;
  }

  @NotNull
  private static BehatContextRoot getContextRoot(@NotNull Project project) {
    // Roots are tried in enum declaration order, and the first one the index knows wins. If none
    // is indexed, the method falls back to CONTEXT_CLASS.
    for (BehatContextRoot root : BehatContextRoot.values()) {
      Collection<PhpClass> contextRoot;
      if (root.isInterface()) {
        contextRoot = PhpIndex.getInstance(project).getInterfacesByFQN(root.getFqn());
      } else {
        contextRoot = PhpIndex.getInstance(project).getClassesByFQN(root.getFqn());
      }
      if (!contextRoot.isEmpty()) {
        return root;
      }

    }
    return BehatContextRoot.CONTEXT_CLASS;
  }

  @Override
  public boolean createStepDefinition(@NotNull GherkinStep step, @NotNull PsiFile file) {
    if (!(file instanceof PhpFile)) {
      return false;
    }
    final Project project = file.getProject();
    // The editor is captured before any PSI change so that its document can be unblocked after the
    // edits.
    final Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
    try {
      closeActiveTemplateBuilders(file);
      PhpClass clazz = PhpPsiUtil.findClass((PhpFile)file, Conditions.<PhpClass>alwaysTrue());
      if (clazz == null) {
        throw new ExecutionException(
          BehatBundle.message("php.behat.step.definition.creator.can.not.find.class.in.the.file", file.getVirtualFile().getPath()));
      }

      // Names are lower-cased, matching PHP's case-insensitive method names, before they are
      // handed to makeSnippet.
      Set<String> methodNames = new THashSet<String>();
      Collection<Method> methods = clazz.getMethods();
      for (Method method : methods) {
        methodNames.add(StringUtil.toLowerCase(method.getName()));
      }

      final String snippet = BehatStepDefinitionsFactory.getInstance().makeSnippet(step, methodNames);
      Method method = PhpPsiElementFactory.createMethod(project, snippet);
      // References are resolved on the detached method before insertion. Their imports are added
      // only after insertion, once a use-operator scope can be found.
      myReferenceResolver.processElement(method, false);

      final PsiElement inserted = PhpCodeEditUtil.insertClassMemberWithPhpDoc(clazz, method, method.getDocComment());
      // Pending PSI postprocessing such as reformatting may replace the inserted element. This
      // returns the surviving element, and later steps work on that one.
      final PsiElement result = CodeInsightUtilCore.forcePsiPostprocessAndRestoreElement(inserted);
      final PhpPsiElement scope = PhpCodeInsightUtil.findScopeForUseOperator(result);
      if (scope != null) {
        myReferenceResolver.importReferences(scope, result);
      }

      if (editor != null) {
        final PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
        documentManager.doPostponedOperationsAndUnblockDocument(editor.getDocument());
      }

      PhpCodeUtil.openRelatedFile(project, result);
    } catch (ExecutionException e) {
      String message = BehatBundle.message("php.behat.step.definition.creator.can.not.generate.caused", e.getMessage());
      BehatUtil.showErrorNotification(project, null, message);
    }

    // Returns true even after an ExecutionException was reported. Only a non-PHP file yields
    // false.
    return true;
  }

  @Override
  public boolean validateNewStepDefinitionFileName(@NotNull Project project, @NotNull String fileName) {
    // Every file name is accepted.
    return true;
  }

  @Override
  @NotNull
  public PsiDirectory getDefaultStepDefinitionFolder(@NotNull GherkinStep step) {
    final PsiFile featureFile = step.getContainingFile();
    PsiDirectory dir = findStepDefinitionDirectory(featureFile);
    if (dir == null) {
      final PsiDirectory featureParentDir = featureFile.getParent();
      assert featureParentDir != null;
      final Ref<PsiDirectory> dirRef = new Ref<PsiDirectory>();
      // Creating a directory changes the PSI, so it runs inside a write command. The Ref carries
      // the new directory out of the anonymous class.
      new WriteCommandAction.Simple(step.getProject(), CucumberBundle.message("cucumber.quick.fix.create.step.command.name.add")) {
        @Override
        protected void run() throws Throwable {
          dirRef.set(featureParentDir.createSubdirectory("bootstrap"));
        }
      }.execute();
      return dirRef.get();

    }
    return dir;
  }

  @Nullable
  private static PsiDirectory findStepDefinitionDirectory(final @NotNull PsiFile featureFile) {
    final PsiDirectory psiFeatureDir = featureFile.getContainingDirectory();
    assert psiFeatureDir != null;
    VirtualFile featureDir = psiFeatureDir.getVirtualFile();

    final VirtualFile contentRoot = ProjectRootManager.getInstance(featureFile.getProject()).getFileIndex().
      getContentRootForFile(featureDir);

    // Walks up from the feature's directory, stopping at the first directory with a "bootstrap"
    // child or at the content root. For example, root/features/sub/a.feature with
    // root/features/bootstrap stops at root/features. If the file has no content root, the walk
    // can go up to the file system root.
    while (featureDir != null && !Comparing.equal(featureDir, contentRoot)) {
      if (featureDir.findChild("bootstrap") != null) {
        break;
      }
      featureDir = featureDir.getParent();
    }
    // After the loop the directory is the match, the content root or null. The content root was
    // never checked inside the loop, so "bootstrap" is looked up again here.
    if (featureDir != null) {
      final VirtualFile stepsDir = featureDir.findChild("bootstrap");
      if (stepsDir != null) {
        return featureFile.getManager().findDirectory(stepsDir);
      }
    }
    return null;
  }

  @Override
  @NotNull
  public String getDefaultStepFileName(@NotNull GherkinStep step) {
    // The same file name is used for every step.
    return "FeatureContext";
  }
}
