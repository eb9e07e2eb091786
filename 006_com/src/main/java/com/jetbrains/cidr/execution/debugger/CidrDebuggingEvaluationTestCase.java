/*
 * Checks expression evaluation in the debugger against a debug project. Most tests set breakpoints
 * from the project markup and start a session that pauses. They then evaluate an expression
 * through the fixture or the inherited evaluate helper and assert the name, type, value or error
 * text. Expected types are picked per backend, host and runtime, because the backends print the
 * same C and C++ types differently. Other tests drive code completion in the debugger console, and
 * use reflection to check that the disasm-aware evaluator declares every public method of
 * CidrEvaluator.
 */
package com.jetbrains.cidr.execution.debugger;

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.EditorTestUtil;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.xdebugger.frame.XValue;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.DebuggerState;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerCommandException;
import com.jetbrains.cidr.execution.debugger.backend.DebuggerDriver;
import com.jetbrains.cidr.execution.debugger.backend.lang.GDBExpressionPlaceholder;
import com.jetbrains.cidr.execution.debugger.evaluation.CidrRichValuePresentation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import static com.intellij.xdebugger.XDebuggerAssertions.assertCurrentPosition;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariable;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariableValue;
import static com.intellij.xdebugger.XDebuggerAssertions.assertVariableValueMatches;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.findVar;
import static com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture.waitForEvent;

import org.jetbrains.annotations.NotNull;
import org.junit.Assume;
import org.junit.Test;

public abstract class CidrDebuggingEvaluationTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>>
  extends CidrDebuggingWithDebugProjectTestCase<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE> {

  /**
   * The superclass takes the backend first and the target name second, so the arguments are passed
   * in a different order from this constructor's own.
   */
  public CidrDebuggingEvaluationTestCase(String targetName, DebuggerDriverKind backend, String fixtureProjectFileRelativePath) {
    super(backend, targetName, fixtureProjectFileRelativePath);
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();
    // Runs after the base setup, so every test starts only once this wait has returned.
    waitForResolve();
  }

  @Test
  public void testEvaluatingSizedCArray() throws Exception {
    // The test runs only when the backend is not LLDB.
    assumeBackendKind().isNotLLDB();
    // The rich value rendering flag holds only for this test and is undone when the test root
    // disposable is disposed.
    TestModeFlags.set(CidrRichValuePresentation.RENDER_UI_VALUE, true, getTestRootDisposable());
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    startDebugSessionAndWaitForPause();

    // The helper returns the evaluated value together with an error string.
    Pair<XValue, String> array = evaluate("GetStructWithArray().x");
    // A pattern match is used because on the MSVC runtime the value must be a hex address followed
    // by "ab", where other runtimes show just "ab"; the first variant also depends on the GDB
    // version.
    assertVariableValueMatches(array.first, "result",
                               selectDriver("char [3]", "char *"),
                               selectDriver(selectGdbVersion("", 14, "\"ab\""), isMSVCRuntime() ? "0x\\p{XDigit}+ \"ab\"" : "\"ab\""));
  }

  @Test
  public void testEvalThisPtr() throws Exception {
    CidrDebuggerSettings.getInstance().setValuesFilterEnabled(true);
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MYCLASS_FUNC);
    startDebugSessionAndWaitForPause("memfunc");

    final var val = myDebuggingFixture.evaluate("this");
    // Outside LLDB and macOS hosts the pointer is reported with a const qualifier, as "MyClass
    // *const".
    assertVariable(val, null, (myBackend != DebuggerDriverKind.LLDB && !isMacHost()) ? "MyClass *const" : "MyClass *");
  }

  @Test
  public void testEvalThisPtrInInlineFunc() throws Exception {
    // Same check as the plain member function, but paused inside the inline member function.
    CidrDebuggerSettings.getInstance().setValuesFilterEnabled(true);
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MYCLASS_INLINE_FUNC);
    startDebugSessionAndWaitForPause("inlinememfunc");

    final var val = myDebuggingFixture.evaluate("this");
    assertVariable(val, null, (myBackend != DebuggerDriverKind.LLDB && !isMacHost()) ? "MyClass *const" : "MyClass *");
  }

  @Test
  public void testEvalCStruct() throws Exception { doTestEvalCStruct("s", selectDriver("struct MyCStruct", "MyCStruct")); }

  @Test
  public void testEvaluatingTypeDefStruct() throws Exception {
    // LLDB on Windows reports the underlying struct name instead of the typedef name.
    final String expType = myBackend == DebuggerDriverKind.LLDB && isWindowsHost() ? "MyCStruct" : "MyCStructT";
    doTestEvalCStruct("s1", expType);
  }

  /**
   * Shared by the two C struct tests: it pauses at the end of cfunc in the C file and checks only
   * the type of the named variable.
   */
  private void doTestEvalCStruct(@NotNull String sName, @NotNull String sType) throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_FOO, myProjectMarkup.LINE_CFUNC_ENDING);
    startDebugSessionAndWaitForPause("cfunc");

    final var val = myDebuggingFixture.evaluate(sName);
    assertVariable(val, null, sType);
  }

  @Test
  public void testEvalCStructArray() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_FOO, myProjectMarkup.LINE_CFUNC_ENDING);
    startDebugSessionAndWaitForPause("cfunc");

    final var val = myDebuggingFixture.evaluate("sArray");
    assertVariable(val, null, selectDriver("struct MyCStruct [20]", "MyCStruct [20]"));
  }

  @Test
  public void testEvalCPtrStructArray() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_FOO, myProjectMarkup.LINE_CFUNC_ENDING);
    startDebugSessionAndWaitForPause("cfunc");

    final var val = myDebuggingFixture.evaluate("pSArray");
    assertVariable(val, null, selectDriver("struct MyCStruct *[20]", "MyCStruct *[20]"));
  }

  @Test
  public void testEvalCppStruct() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MYCLASS_FUNC);
    startDebugSessionAndWaitForPause("memfunc");
    final var val = myDebuggingFixture.evaluate("s");

    assertVariable(val, null, "MyStruct");
  }

  @Test
  public void testEvalCppStructArray() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MYCLASS_FUNC);
    startDebugSessionAndWaitForPause("memfunc");
    final var val = myDebuggingFixture.evaluate("sArray");

    assertVariable(val, null, "MyStruct [20]");
  }

  @Test
  public void testEvalCppPtrStructArray() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MYCLASS_FUNC);
    startDebugSessionAndWaitForPause("memfunc");
    final var val = myDebuggingFixture.evaluate("pSArray");

    assertVariable(val, null, "MyStruct *[20]");
  }

  @Test
  public void testEvaluationExceptionOnUnsupportedLanguage() throws Exception {
    // Only the driver is started, with no session, so the request goes straight to the backend.
    startDriver();
    try {
      // The anonymous language overrides only toString, so the driver's error message begins with
      // "Unsupported".
      myDriver.evaluate(0, 0, "1+1", new DebuggerDriver.DebuggerLanguage() {
        @Override
        public String toString() {
          return "Unsupported";
        }
      });
      fail("Expected exception");
    }
    catch (DebuggerCommandException e) {
      // The message is passed as the assertion text, so a failure shows what the driver actually
      // said.
      assertTrue(e.getMessage(), e.getMessage().startsWith("Unsupported is not supported by"));
    }
  }

  @Test
  public void testEvaluateRvalueReference() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_VALUES);
    startDebugSessionAndWaitForPause("values");

    final XValue val = evaluate("rr").first;
    // One driver keeps the rvalue reference in the type ("int &&"), and the other shows the
    // referenced type "int".
    assertVariableValueMatches(val, "result", selectDriver("int &&", "int"), "0");
  }

  @Test
  public void testErrorDuringEvaluation() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_VALUES);
    startDebugSessionAndWaitForPause("values");

    // The throw flag set here makes the evaluator throw, and it must be cleared again before the
    // second evaluation; the second assertion depends on this order.
    ThrowInTest.throwOn(getDebugProcess(), CidrEvaluator.THROW_ON_EVALUATION, true);
    assertEquals("user exception", evaluate("1").second); // Evaluation should return user exception
    ThrowInTest.throwOn(getDebugProcess(), CidrEvaluator.THROW_ON_EVALUATION, false);
    assertEquals("Execution exception", evaluate("1").second); // Evaluation returns execution exception after throwing exception from evaluation routine
  }

  @Test
  public void testEvaluationWithSideEffects() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);

    // The returned queue collects pause and resume events, and waitForEvent uses it to keep the
    // test in step with the debuggee.
    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("forLoop");
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_BEGINNING);

    // Evaluation should not interrupt main loop
    // The result of evaluation is 0 as a side-effect of this evaluation is loop start

    Pair<XValue, String> evalResult = evaluate("evaluate_with_side_effects()");
    assertVariableValue(evalResult.first, "result", "0");
    assertNull(evalResult.second);

    // Continue execution and check that each iteration corresponds to evaluation side-effect
    getSession().resume();
    // Each resume is confirmed as RESUMED before the next PAUSED is awaited, so events are
    // consumed in the order they occur.
    waitForEvent(state, DebuggerState.RESUMED);
    // The test expects exactly ten stops at the loop-body breakpoint before the debuggee reaches
    // the ending breakpoint.
    for (int i = 0; i < 10; i++) {
      waitForEvent(state, DebuggerState.PAUSED);
      assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_INSIDE_FOR_LOOP);

      // Loads the variables of the top frame at every stop.
      collectVars(0);

      getSession().resume();
      waitForEvent(state, DebuggerState.RESUMED);
    }

    waitForEvent(state, DebuggerState.PAUSED);
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_MAIN_ENDING);

    // Check if the last side-effect call would be "evaluated" - result should be 1
    evalResult = evaluate("evaluate_with_side_effects()");
    // At the end of main the same call now yields 1, which shows that the program state changed
    // since the first evaluation.
    assertVariableValue(evalResult.first, "result", "1");
    assertNull(evalResult.second);

    getSession().resume();
    waitForEvent(state, DebuggerState.RESUMED);
  }

  @Test
  public void testEvaluationWithSideEffects2() throws Exception {
    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EVALUATE_WITH_SIDE_EFFECTS_2);

    BlockingQueue<DebuggerState> state = startDebugSessionAndWaitForPause("evaluate_with_side_effects_2");
    assertCurrentPosition(getSession(), myProjectMarkup.FILE_MAIN, myProjectMarkup.LINE_EVALUATE_WITH_SIDE_EFFECTS_2);

    // Evaluations should not interrupt main loop

    List<XValue> vars = collectVars(0);
    // The counter starts at 1 at the breakpoint.
    XValue counterValue = findVar(vars, "i");
    assertVariableValueMatches(counterValue, "i", "1");

    // Evaluate increment expression
    evaluate("inc(i)");
    // The variables are collected again after each evaluation, so the change to the program state
    // shows up: inc(i) moves 1 to 2, and the assignment then sets 3.
    vars = collectVars(0);
    counterValue = findVar(vars, "i");
    assertVariableValueMatches(counterValue, "i", "2");

    // Evaluate assignment expression
    evaluate("i = 3");
    vars = collectVars(0);
    counterValue = findVar(vars, "i");
    assertVariableValueMatches(counterValue, "i", "3");

    getSession().resume();
    waitForEvent(state, DebuggerState.RESUMED);
  }

  @Test
  public void testMethodInsertHandler() throws Exception {
    // The test is skipped unless the fixture supports Objective-C debugging.
    Assume.assumeTrue("OC debugging", myDebuggingFixture.isOCDebuggingSupported());

    CidrDebuggingUtilKt.toggleBreakpoint(getProject(), myProjectMarkup.FILE_OC, myProjectMarkup.LINE_MAIN_OC_BEGINNING);
    startDebugSessionAndWaitForPause();

    // Editor and PSI work must run on the EDT, and setting the text needs a write action.
    EdtTestUtil.runInEdtAndWait(() -> {
      LanguageConsoleView console = myDebuggingFixture.getDebugProcess().getDebuggerConsole();
      Document hostDocument = console.getEditorDocument();
      Editor editor = WriteAction.compute(() -> {
        Editor hostEditor = console.getConsoleEditor();
        // The caret marker is removed again by extractCaretAndSelectionMarkers, which then places
        // the caret where the marker stood.
        hostDocument.setText("po [NSString stringWithUTF8<caret>");
        EditorTestUtil.setCaretsAndSelection(hostEditor, EditorTestUtil.extractCaretAndSelectionMarkers(hostDocument));
        // The document is committed so that the PSI matches the new text before the placeholder is
        // searched for.
        PsiDocumentManager.getInstance(getProject()).commitDocument(hostDocument);

        GDBExpressionPlaceholder gdbExpr =
          PsiTreeUtil.findChildOfType(PsiDocumentManager.getInstance(getProject()).getPsiFile(hostDocument), GDBExpressionPlaceholder.class);
        assertNotNull(gdbExpr);
        List<Pair<PsiElement, TextRange>> gdbExprInjected =
          InjectedLanguageManager.getInstance(getProject()).getInjectedPsiFiles(gdbExpr);
        assertNotNull(gdbExprInjected);
        // Exactly one injected fragment must exist inside the placeholder.
        assertSize(1, gdbExprInjected);
        PsiFile injectedFile = gdbExprInjected.get(0).getFirst().getContainingFile();
        // The editor returned is the one for the injected fragment, so completion runs in the
        // injected language and not in the console's host language.
        return InjectedLanguageUtil.getInjectedEditorForInjectedFile(hostEditor, injectedFile);
      });
      ReadAction.runBlocking(() -> {
        // A single basic completion at that caret is expected to insert the one matching selector
        // with its argument placeholder, and this is asserted on the host document.
        new CodeCompletionHandlerBase(CompletionType.BASIC).invokeCompletion(getProject(), editor, 1);
        assertEquals("po [NSString stringWithUTF8String:<#(const char *)nullTerminatedCString#>]", hostDocument.getText());
      });
    });
  }

  @Test
  public void testDisasmAwareEvaluatorMethods() {
    Class<CidrDebuggerLanguageSupportManager.CidrDisasmAwareEvaluator> disasmAwareEvaluator = CidrDebuggerLanguageSupportManager.CidrDisasmAwareEvaluator.class;
    Class<CidrEvaluator> cidrEvaluator = CidrEvaluator.class;
    Class<Object> obj = Object.class;

    List<Method> missingMethods = new ArrayList<>();
    // getMethods returns public methods including inherited ones, so the methods that come from
    // Object are skipped.
    for (Method method : cidrEvaluator.getMethods()) {
      if (obj.equals(method.getDeclaringClass())) continue;
      try {
        // getDeclaredMethod looks only at the class itself, so a method that is merely inherited
        // counts as missing and is recorded in the catch.
        disasmAwareEvaluator.getDeclaredMethod(method.getName(), method.getParameterTypes());
      }
      catch (NoSuchMethodException e) {
        missingMethods.add(method);
      }
    }

    assertEmpty(missingMethods);
  }
}
