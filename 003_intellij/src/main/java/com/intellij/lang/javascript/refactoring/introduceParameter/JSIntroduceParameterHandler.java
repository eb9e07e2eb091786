/*
 * Carries out the JavaScript "introduce parameter" refactoring, turning a selected expression into
 * a new parameter of an enclosing function. findIntroducedExpression first settles the target
 * function, asking the user when functions are nested and re-invoking the handler with the choice
 * stored under SCOPE. findAnchor stores the settings and builds a JSParameterInserter for that
 * function, and doPreprocess collects every reference to it. addStatementBefore turns the
 * generated variable declaration into parameter text. doPostprocess then adds an
 * optional-parameter initializer and a JSDoc tag, and rewrites call sites; instance fields carry
 * state between these steps.
 */
package com.intellij.lang.javascript.refactoring.introduceParameter;

import com.intellij.ide.DataManager;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSArrayLiteralExpression;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.refactoring.introduce.BasicIntroducedEntityInfoProvider;
import com.intellij.lang.javascript.refactoring.introduce.IntroducedEntityInfoProvider;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseInplaceIntroducer;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.lang.javascript.refactoring.introduceVariable.InplaceSettings;
import com.intellij.lang.javascript.validation.fixes.JSParameterInserter;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSIntroduceParameterHandler
  extends JSBaseIntroduceHandler<JSElement, JSIntroduceParameterSettings, JSIntroduceParameterDialog> {
  /**
   * Built in findAnchor for the target function; addStatementBefore uses it to add the parameter
   * and doPostprocess uses it to rewrite calls.
   */
  protected JSParameterInserter parameterInserter;
  /**
   * Null until findAnchor runs; while null, getReplacementExpression falls back to the selected
   * expression's own text.
   */
  private JSIntroduceParameterSettings mySettings;
  /**
   * DataContext key holding the function the user picked, so the re-invoked refactoring uses it as
   * its scope without asking again.
   */
  public static final String SCOPE = "scope";
  /**
   * Filled by doPreprocess and read by doPostprocess, so doPreprocess must run first on the same
   * handler.
   */
  private List<UsageInfo> myUsages;
  /**
   * Static, so the last choice is shared by all handler instances; the in-place settings read both
   * flags each time they are asked.
   */
  public static boolean ourLastOptionalParam = true;
  public static boolean ourLastAddJsDoc = false;
  /**
   * Points at the inserted "name=name||default" statement so it can still be found after later PSI
   * edits; it is only set outside the ECMAScript 4 dialect when the parameter is optional.
   */
  private SmartPsiElementPointer<PsiElement> myInitializerPointer;

  protected String getRefactoringName() {
    return JSBundle.message("javascript.introduce.parameter.title");
  }

  protected String getCannotIntroduceMessagePropertyKey() {
    return "javascript.introduce.parameter.error.no.expression.selected";
  }

  protected String getCannotIntroduceVoidExpressionTypeMessagePropertyKey() {
    return "javascript.introduce.parameter.error.expression.has.void.type";
  }

  @Override
  protected JSElement findIntroducedScope(JSExpression expr, DataContext dataContext) {
    // A function placed under SCOPE by the chooser callback wins; otherwise the base lookup
    // decides.
    final Object data = dataContext.getData(SCOPE);
    if (data instanceof JSFunction) {
      return (JSElement)data;
    }
    return super.findIntroducedScope(expr, dataContext);
  }

  @Override
  protected Pair<JSExpression, TextRange> findIntroducedExpression(final PsiFile file, final int start, final int end,
                                                                   final Editor editor, final DataContext dataContext) {
    final Pair<JSExpression, TextRange> expressionDescriptor = super.findIntroducedExpression(file, start, end, editor, dataContext);

    // Stop early when nothing was selected, or when a scope was already chosen, so a re-invocation
    // does not ask again.
    if (expressionDescriptor == null) return expressionDescriptor;
    if (dataContext.getData(SCOPE) != null) return expressionDescriptor;

    // Enclosing functions are collected innermost first, e.g. an expression in inner() nested in
    // outer() gives [inner, outer].
    final List<JSFunction> possibleScopes = new SmartList<JSFunction>();
    JSFunction scope = PsiTreeUtil.getParentOfType((PsiElement)expressionDescriptor.first, JSFunction.class);
    while (scope != null) {
      possibleScopes.add(scope);
      scope = PsiTreeUtil.getParentOfType(scope, JSFunction.class);
    }

    // With no enclosing function there is nothing to add a parameter to.
    if (possibleScopes.size() == 0) return null;
    // With several candidates, the user chooses, and the callback restarts the refactoring with
    // that choice; this call returns null so the current run does nothing more.
    if (possibleScopes.size() > 1) {
      Pass<JSFunction> callback = new Pass<JSFunction>() {
        @Override
        public void pass(final JSFunction functionScope) {
          final Map<String, Object> initialUserData = new THashMap<String, Object>();
          initialUserData.put(SCOPE, functionScope);

          // The new context puts SCOPE over the current one, so the restarted invoke returns at
          // the SCOPE check instead of asking again.
          final DataContext newDataContext = SimpleDataContext.getSimpleContext(initialUserData,
                                                                                DataManager.getInstance().getDataContext());
          JSIntroduceParameterHandler.this.invoke(editor.getProject(), editor, file, newDataContext);
        }
      };

      // Tests get no popup: by default the last entry, the outermost function, is taken, unless
      // the test supplies a Function under "sync.test.chooser".
      if (ApplicationManager.getApplication().isUnitTestMode()) {
        final Object chooser = dataContext.getData("sync.test.chooser");
        JSFunction chosen = possibleScopes.get(possibleScopes.size() - 1);
        if (chooser instanceof Function) {
          final Function<JSFunction[], JSFunction> function = (Function<JSFunction[], JSFunction>)chooser;
          chosen = function.fun(possibleScopes.toArray(new JSFunction[possibleScopes.size()]));
        }
        callback.pass(chosen);
      }
      else {
        // Each function is listed by its presentable text, followed by its location string when
        // there is one.
        IntroduceTargetChooser.showChooser(editor, possibleScopes, callback, new Function<JSFunction, String>() {
          @Override
          public String fun(JSFunction p) {
            ItemPresentation itemPresentation = p.getPresentation();

            String loc = itemPresentation.getLocationString();
            return itemPresentation.getPresentableText() + ((loc != null) ? " " + loc : "");
          }
        }, "Target Function");
      }

      return null;
    }

    // Exactly one enclosing function: proceed without asking.
    return expressionDescriptor;
  }

  @Override
  protected JSBaseInplaceIntroducer<JSIntroduceParameterSettings> createInplaceIntroducer(
    BaseIntroduceContext<JSIntroduceParameterSettings> context,
    JSElement scope,
    Editor editor,
    Project project,
    JSExpression[] occurences
  ) {
    return new JSParameterInplaceIntroducer(editor, project, occurences, this, context);
  }

  protected InplaceSettings<JSIntroduceParameterSettings> getInplaceSettings(final Pair<JSExpression, TextRange> exprDescriptor,
                                                                             final JSExpression[] occurrences,
                                                                             final PsiElement scope,
                                                                             final OccurrencesChooser.ReplaceChoice choice) {

    // The first suggested name, trimmed, becomes the parameter name; "newParam" is used when there
    // are no suggestions.
    IntroducedEntityInfoProvider entityInfoProvider = new BasicIntroducedEntityInfoProvider(exprDescriptor.first, occurrences, scope);
    final String[] candidateNames = entityInfoProvider.suggestCandidateNames();
    final String myIntroducedName = candidateNames.length > 0 ? candidateNames[0].trim() : "newParam";

    return new InplaceSettings<JSIntroduceParameterSettings>() {
      public String[] getSuggestedNames() {
        return candidateNames;
      }

      public JSIntroduceParameterSettings getSettings() {
        // The option methods read the static flags on every call rather than copying them, so a
        // flag changed later is still seen.
        return new JSIntroduceParameterSettings.Base(exprDescriptor) {
          @Override
          public boolean addOptionalParameter() {
            return ourLastOptionalParam;
          }

          @Override
          public boolean addJsDoc() {
            return ourLastAddJsDoc;
          }

          @Override
          public String getInitialValue() {
            // Calls the base implementation directly; this class's override would read
            // mySettings.getInitialValue(), which may be this very method.
            return JSIntroduceParameterHandler.super.getReplacementExpression(exprDescriptor).getText();
          }

          public boolean isReplaceAllOccurrences() {
            // Only the ALL choice replaces every occurrence; any other choice replaces just the
            // selected one.
            return choice == OccurrencesChooser.ReplaceChoice.ALL;
          }

          public String getVariableName() {
            return myIntroducedName;
          }

          public String getVariableType() {
            // No declared type is given for the in-place parameter.
            return null;
          }

          @Override
          public JSFunction functionForIntroduceParameter() {
            // A scope that is itself a function is the target; otherwise the base settings pick
            // it.
            if (scope instanceof JSFunction) return (JSFunction)scope;
            return super.functionForIntroduceParameter();
          }

        };

      }
    };
  }

  @Override
  protected void doPreprocess(final Project project, final JSIntroduceParameterSettings settings) {
    final JSFunction fun = settings.functionForIntroduceParameter();
    // The refactoring cannot proceed without a target function.
    assert fun != null;

    // A fresh list on each run, so usages from an earlier run are not reused.
    myUsages = new ArrayList<UsageInfo>();

    // The search runs under a modal progress dialog, and the false argument makes it
    // non-cancellable.
    ProgressManager.getInstance().runProcessWithProgressSynchronously(
      new Runnable() {
        public void run() {

          // Every reference is recorded; returning true keeps the search going until all are
          // found.
          ReferencesSearch.search(fun).forEach(new Processor<PsiReference>() {
              public boolean process(final PsiReference psiReference) {
                myUsages.add(new UsageInfo(psiReference));
                return true;
              }
            }
                                              );
        }
      }, JSBundle.message("javascript.refactoring.searching.usages"), false, project);

  }

  @Override
  protected boolean visitInnerFunctions() {
    return true;
  }

  protected JSIntroduceParameterDialog createDialog(final Project project,
                                                    final JSExpression expr,
                                                    final JSExpression[] occurrences,
                                                    final PsiElement scope) {
    // The dialog gets the scope when it is a function, or else the nearest function enclosing the
    // expression.
    return new JSIntroduceParameterDialog(project, occurrences, expr, expr.getText(),
                                          scope instanceof JSFunction ? (JSFunction)scope : PsiTreeUtil.getParentOfType(expr, JSFunction.class));
  }

  protected JSExpression getReplacementExpression(final Pair<JSExpression, TextRange> expressionDescriptor) {

    // Before findAnchor the base replacement text is used; after it, the initial value chosen in
    // the settings is used.
    String initialValue = mySettings == null
                          ? super.getReplacementExpression(expressionDescriptor).getText()
                          : mySettings.getInitialValue();
    final Project project = mySettings == null ? expressionDescriptor.first.getProject() : mySettings.functionForIntroduceParameter()
      .getProject();
    final PsiFile file = mySettings == null
                         ? expressionDescriptor.first.getContainingFile()
                         : mySettings.functionForIntroduceParameter().getContainingFile();

    // An empty initial value would not parse as an expression, so "null" is used instead.
    if (initialValue.length() == 0) {
      initialValue = "null";
    }

    boolean doUnwrapParenthesized = false;

    // Function expressions, object literals and array literals are parsed inside parentheses and
    // then unwrapped, e.g. "{a: 1}" becomes "({a: 1})". Without this, a leading brace or the
    // function keyword could parse as a block or a declaration rather than an expression.
    if (expressionDescriptor.first instanceof JSFunctionExpression ||
        expressionDescriptor.first instanceof JSObjectLiteralExpression ||
        expressionDescriptor.first instanceof JSArrayLiteralExpression) {
      initialValue = "(" + initialValue + ")";
      doUnwrapParenthesized = true;
    }

    JSExpression psi = (JSExpression)JSChangeUtil.createExpressionFromText(project, initialValue, JSUtils.getDialect(file)).getPsi();
    // The cast relies on the wrapped text parsing as a parenthesized expression.
    if (doUnwrapParenthesized) psi = ((JSParenthesizedExpression)psi).getInnerExpression();
    return psi;
  }

  @Override
  protected JSElement findAnchor(BaseIntroduceContext<JSIntroduceParameterSettings> context, boolean replaceAllOccurences) {
    // Settings and inserter are stored here because addStatementBefore and doPostprocess read both
    // later.
    mySettings = context.settings;
    parameterInserter = JSParameterInserter.build(context.settings.functionForIntroduceParameter());
    return super.findAnchor(context, replaceAllOccurences);
  }

  /**
   * No var statement is inserted; the first generated variable becomes parameter text instead, its
   * name plus ":Type" when typed, e.g. "count:int".
   */
  protected JSElement addStatementBefore(final JSElement anchorStatement, final JSVarStatement declaration) throws IncorrectOperationException {

    final JSVariable var = declaration.getVariables()[0];
    final JSType type = var.getType();
    String paramText = var.getName() + (type != null ? ":" + type.getTypeText(JSType.TypeTextFormat.CODE) : "");
    final JSLanguageDialect dialect = JSUtils.getDialect(declaration.getContainingFile());

    // In the ECMAScript 4 dialect an optional parameter takes the variable's whole text,
    // initializer included, so the default stays in the signature.
    if (mySettings.addOptionalParameter() && dialect == JavaScriptSupportLoader.ECMA_SCRIPT_L4) {
      paramText = var.getText();
    }

    JSExpression initializer = var.getInitializer();
    // The inserter gets the optional flag and the initializer text (null if none), and the element
    // it returns is what this method returns.
    return parameterInserter.doInsert(paramText, mySettings.addOptionalParameter(), initializer != null ? initializer.getText() : null);
  }

  @Override
  protected void doPostprocess(final JSVarStatement declaration,
                               final JSIntroduceParameterSettings settings,
                               final boolean previewMode,
                               final Editor editor) {
    JSFunction fun = settings.functionForIntroduceParameter();
    assert fun != null;
    final JSLanguageDialect dialect = JSUtils.getDialect(fun.getContainingFile());
    JSVariable variable = declaration.getVariables()[0];
    // Outside ECMAScript 4, an optional parameter's default becomes a "name=name||default"
    // statement in the body, remembered through the pointer.
    if (dialect != JavaScriptSupportLoader.ECMA_SCRIPT_L4 && settings.addOptionalParameter()) {
      myInitializerPointer = addOptionalParameterInitializer(fun, dialect, variable, editor);
    }

    if (settings.addJsDoc()) {
      List<String> create = new ArrayList<String>();
      // The JSDoc type comes from the originally selected expression held by the base class's
      // replacer.
      final JSExpression actualExpression = myReplacer.myExpressionDescriptor.first;

      final StringBuilder paramTag = new StringBuilder("param ");
      final JSType type = JSResolveUtil.getExpressionJSType(actualExpression);
      // "{Type}" is written unless the type is an any-type that was not explicitly declared, e.g.
      // "param {String} name" versus "param name".
      if (type != null && (!(type instanceof JSAnyType) || type.getSource().isExplicitlyDeclared())) {
        paramTag.append("{").append(type.getTypeText()).append("} ");
      }
      paramTag.append(variable.getName());
      create.add(paramTag.toString());
      final Document document = fun.getContainingFile().getViewProvider().getDocument();
      // Pending PSI changes are committed and the document unblocked before the doc-comment
      // utility edits that document.
      PsiDocumentManager.getInstance(fun.getProject()).doPostponedOperationsAndUnblockDocument(document);
      JSDocumentationUtils.createOrUpdateTagsInDocComment(fun, document, create, null, null);
    }

    // In preview mode call sites are left unchanged.
    if (previewMode) return;

    // Each recorded reference that is the callee of a call gets its arguments fixed; usages whose
    // element is gone are skipped.
    for (UsageInfo u : myUsages) {
      final PsiElement element = u.getElement();
      if (element == null) continue;
      final PsiElement parent = element.getParent();

      if (parent instanceof JSCallExpression) parameterInserter.fixCall((JSCallExpression)parent);
    }

    // For an immediately invoked function expression like "(function(a){...})(x)", the call is the
    // grandparent and is not a found reference, so it is fixed here too.
    if (fun instanceof JSFunctionExpression && fun.getParent() instanceof JSParenthesizedExpression) {
      final PsiElement grandParent = fun.getParent().getParent();
      if (grandParent instanceof JSCallExpression) parameterInserter.fixCall((JSCallExpression)grandParent);
    }
  }

  protected SmartPsiElementPointer<PsiElement> addOptionalParameterInitializer(final JSFunction function,
                                                                               final JSLanguageDialect dialect,
                                                                               final JSVariable var,
                                                                               Editor editor) {
    // The variable's initializer text, or null when it has none, becomes the default value.
    JSExpression initializer = var.getInitializer();
    return addOptionalParameterInitializer(function, dialect, var.getName(),
                                           initializer != null ? initializer.getText() : null, editor);
  }

  public static SmartPsiElementPointer<PsiElement> addOptionalParameterInitializer(final JSFunction function,
                                                                               final JSLanguageDialect dialect,
                                                                               final String variableName,
                                                                               final String defaultValue, Editor editor) {
    // Defaults: insert after the body's first child and end with a semicolon.
    return addOptionalParameterInitializer(function, dialect, variableName, defaultValue, false, true, editor);
  }

  public static SmartPsiElementPointer<PsiElement> addOptionalParameterInitializer(final JSFunction function,
                                                                               final JSLanguageDialect dialect,
                                                                               final String variableName,
                                                                               final String defaultValue,
                                                                               final boolean addBeforeFirstElement,
                                                                               boolean addSemicolon,
                                                                               Editor editor) {
    final JSSourceElement[] functionBody = function.getBody();

    // A function without a body gets no initializer and null is returned.
    if (functionBody.length == 0) return null;
    final JSSourceElement body = functionBody[0];
    final Project project = function.getProject();
    // E.g. name "p" and default "5" give "p=p||5"; a null default gives "p=p||null" by Java string
    // concatenation.
    String text = variableName + "=" + variableName + "||" + defaultValue;
    if (addSemicolon) {
      // The semicolon text comes from the file's code style settings.
      text += JSCodeStyleSettings.getSemicolon(function.getContainingFile());
    }
    final PsiElement initializeStatement = JSChangeUtil.createStatementFromText(project, text, dialect).getPsi();
    // The statement goes before the body's first child when addBeforeFirstElement is set, and
    // after it otherwise.
    final PsiElement inserted = addBeforeFirstElement ? body.addBefore(initializeStatement, body.getFirstChild()) : body.addAfter(initializeStatement,
                                                                                                                                  body.getFirstChild());
    // A smart pointer keeps track of the statement through the reformatting below and through
    // later edits.
    SmartPsiElementPointer<PsiElement> pointer = SmartPointerManager.getInstance(project).createSmartPsiElementPointer(inserted);
    if (editor != null) {
      // The editor's document is committed and unblocked before formatting works on the inserted
      // element.
      PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
    }
    fixFormat(project, pointer.getElement());
    return pointer;
  }

  /**
   * Deletes the inserted statement together with its next sibling, since deleteChildRange includes
   * both ends; it does nothing if nothing was inserted or the element is gone.
   */
  public void removeOptionalParameterInitializer() {
    PsiElement e = myInitializerPointer != null ? myInitializerPointer.getElement() : null;
    if (e != null) {
      e.getParent().deleteChildRange(e, e.getNextSibling());
    }
  }

  public JSAssignmentExpression getOptionalInitializer() {
    // Returns the assignment from the inserted statement while the pointer still resolves to an
    // expression statement, and null otherwise.
    PsiElement e = myInitializerPointer != null ? myInitializerPointer.getElement() : null;
    if (e instanceof JSExpressionStatement) {
      JSExpression expr = ((JSExpressionStatement)e).getExpression();
      return expr instanceof JSAssignmentExpression? (JSAssignmentExpression) expr : null;
    }
    return null;
  }
}
