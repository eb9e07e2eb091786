/*
 * Turns one linter result into editor annotations on a file. A caller creates the builder and may
 * set the granularity and a fix creator through the chained setters before calling apply. apply
 * picks a default fix, then adds file-level annotations for warnings, a file-wide error and
 * prebuilt file-level entries, and then one annotation per local error. Warnings, the file-wide
 * error and local errors get their fixes through registerFixes, which combines the default fix
 * with whatever the fix creator supplies.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterAnnotationsBuilder<T extends JSLinterState> {

  @NotNull private final PsiFile myFile;
  /**
   * May be null; apply then adds nothing.
   */
  @Nullable private final JSLinterAnnotationResult<T> myResult;
  @NotNull private final AnnotationHolder myHolder;
  @NotNull private final HighlightDisplayKey myKey;
  @NotNull private final JSLinterConfigurable<T> myConfigurable;
  @NotNull private final String myPrefix;
  /**
   * Starts as none, and a change only takes effect if the setter runs before apply.
   */
  @NotNull private JSLinterExternalAnnotator.HighlightingGranularity myHighlightingGranularity;
  @Nullable private JSLinterFixCreator myFixCreator;

  /**
   * Set by createDefaultFix at the start of apply and read by registerFixes, so it stays null
   * until apply runs.
   */
  private IntentionAction myDefaultFix;

  public JSLinterAnnotationsBuilder(@NotNull PsiFile file,
                                    @Nullable JSLinterAnnotationResult<T> result,
                                    @NotNull AnnotationHolder holder,
                                    @NotNull HighlightDisplayKey key,
                                    @NotNull JSLinterConfigurable<T> configurable,
                                    @NotNull String prefix) {
    myFile = file;
    myResult = result;
    myHolder = holder;
    myKey = key;
    myConfigurable = configurable;
    myPrefix = prefix;
    myHighlightingGranularity = JSLinterExternalAnnotator.HighlightingGranularity.none;
  }

  public void apply() {
    if (myResult == null) {
      return;
    }

    Document document = PsiDocumentManager.getInstance(myFile.getProject()).getDocument(myFile);
    // The document is needed to annotate local errors, but returning here also skips the
    // file-level annotations, so no annotations are made at all.
    if (document == null) {
      return;
    }

    // This must come before both annotation passes, because registerFixes registers myDefaultFix.
    createDefaultFix();

    createFileLevelAnnotations();
    processLocalErrors(document);
  }

  private void processLocalErrors(Document document) {
    if (myResult == null) {
      return;
    }

    InspectionProjectProfileManager profileManager = InspectionProjectProfileManager.getInstance(myFile.getProject());
    final SeverityRegistrar severityRegistrar = profileManager.getSeverityRegistrar();
    // The profile's severity for this inspection key is the fallback for errors. Its text
    // attributes are computed once below, while the provider lets createAnnotation resolve
    // attributes for any other severity.
    final HighlightSeverity defaultSeverity = JSLinterUtil.getSeverity(profileManager, myKey, myFile);
    final EditorColorsScheme colorsScheme = myResult.getInput().getColorsScheme();

    Function<HighlightSeverity, TextAttributes> severityTextAttributesProvider = new Function<HighlightSeverity, TextAttributes>() {
      @Override
      public TextAttributes fun(HighlightSeverity severity) {
        return JSLinterUtil.getTextAttributes(colorsScheme, severityRegistrar, severity);
      }
    };

    final TextAttributes defaultSeverityTextAttributes = severityTextAttributesProvider.fun(defaultSeverity);

    for (JSLinterError linterError : myResult.getErrors()) {
      Annotation annotation = JSLinterExternalAnnotator.createAnnotation(
        myHolder, myFile, document, linterError, myPrefix, 1, defaultSeverity, defaultSeverityTextAttributes,
        severityTextAttributesProvider, myKey, myHighlightingGranularity);

      // createAnnotation may return null, and the error then gets neither an annotation nor fixes.
      if (annotation != null) {
        registerFixes(annotation, linterError);
      }
    }
  }

  private void createFileLevelAnnotations() {
    if (myResult == null) {
      // apply has already returned on a null result, so a null here means the call order was
      // broken.
      throw new AssertionError();
    }

    List<JSLinterErrorBase> warnings = myResult.getWarnings();
    if (warnings != null) {
      for (JSLinterErrorBase warning : warnings) {
        Annotation warningAnnotation = JSLinterUtil.createWarningAnnotation(myHolder, myFile, myPrefix + warning.getDescription());
        if (warningAnnotation != null) {
          warningAnnotation.setFileLevelAnnotation(true);
          // Warnings get fixes only when the result names a config file, whereas the file-wide
          // error below always gets them.
          if (myResult.getConfigFile() != null) {
            registerFixes(warningAnnotation, warning);
          }
        }
      }
    }

    JSLinterErrorBase fileErrorMessage = myResult.getFileWideErrorMessage();
    if (fileErrorMessage != null) {
      Annotation annotation = JSLinterUtil.createErrorAnnotation(myHolder, myFile, myPrefix + fileErrorMessage.getDescription());
      if (annotation != null) {
        annotation.setFileLevelAnnotation(true);
        registerFixes(annotation, fileErrorMessage);
      }
    }

    List<JSLinterFileLevelAnnotation> fileLevelAnnotations = myResult.getFileLevelAnnotations();
    // These entries come prebuilt with their own severity, icon and fixes and bypass
    // registerFixes, so they never receive the default fix or creator fixes; the list is iterated
    // without a null check.
    for (JSLinterFileLevelAnnotation fileLevelAnnotation : fileLevelAnnotations) {
      // Each one spans the whole text range of the file held by the result's input.
      Annotation annotation = myHolder.createAnnotation(fileLevelAnnotation.getSeverity(),
                                                        myResult.getInput().getPsiFile().getTextRange(),
                                                        fileLevelAnnotation.getMessage(),
                                                        null
      );
      Icon icon = fileLevelAnnotation.getIcon();
      if (icon != null) {
        annotation.setGutterIconRenderer(new JSLinterGutterIconRenderer(icon));
      }

      annotation.setNeedsUpdateOnTyping(false);
      annotation.setFileLevelAnnotation(true);
      for (IntentionAction fix : fileLevelAnnotation.getFixes()) {
        annotation.registerFix(fix, null, myKey);
      }
    }
  }

  private void registerFixes(@NotNull Annotation annotation, @NotNull JSLinterErrorBase error) {
    // The default fix is added when there is no creator or the creator asks for it for this error.
    // Creator fixes are then added on top, so an error can carry both, and a null list from the
    // creator adds none.
    if (myFixCreator == null || myFixCreator.useDefaultNavigateToConfigOrShowSettings(error)) {
      annotation.registerFix(myDefaultFix, null, myKey);
    }

    if (myFixCreator != null) {
      List<IntentionAction> fixes = myFixCreator.createFixes(error);
      if (fixes != null) {
        for (IntentionAction fix : fixes) {
          annotation.registerFix(fix, null, myKey);
        }
      }
    }
  }

  private void createDefaultFix() {
    // A config file on the result makes the default fix open that file; otherwise the default fix
    // opens the linter settings through myConfigurable.
    if (myResult.getConfigFile() != null) {
      myDefaultFix = new JSLinterEditConfigFileAction(myResult.getConfigFile(), null);
    }
    else {
      myDefaultFix = new JSLinterEditSettingsAction(myConfigurable);
    }
  }

  /**
   * Returns this so calls chain, and it affects only local errors annotated by a later apply.
   */
  public JSLinterAnnotationsBuilder<T> setHighlightingGranularity(@NotNull JSLinterExternalAnnotator.HighlightingGranularity highlightingGranularity) {
    myHighlightingGranularity = highlightingGranularity;
    return this;
  }

  public JSLinterAnnotationsBuilder<T> setFixCreator(@Nullable JSLinterFixCreator fixCreator) {
    myFixCreator = fixCreator;
    return this;
  }

  /**
   * Lets a linter decide for each error whether the default fix applies and which extra fixes to
   * add.
   */
  public interface JSLinterFixCreator {
    boolean useDefaultNavigateToConfigOrShowSettings(JSLinterErrorBase error);

    @Nullable
    List<IntentionAction> createFixes(JSLinterErrorBase error);
  }

  // Renderers are equal only when they share the same icon instance
  private static class JSLinterGutterIconRenderer extends GutterIconRenderer {
    private final Icon myIcon;

    public JSLinterGutterIconRenderer(@NotNull Icon icon) {
      myIcon = icon;
    }

    @NotNull
    @Override
    public Icon getIcon() {
      //noinspection ConstantConditions
      return myIcon;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      JSLinterGutterIconRenderer that = (JSLinterGutterIconRenderer)o;

      // Icons are compared by reference, and hashCode uses the identity hash of the same icon to
      // stay consistent with equals.
      return myIcon == that.myIcon;
    }

    @Override
    public int hashCode() {
      return System.identityHashCode(myIcon);
    }
  }
}
