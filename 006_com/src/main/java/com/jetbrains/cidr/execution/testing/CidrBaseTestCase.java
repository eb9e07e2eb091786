/*
 * Builds the four fixtures of a test in a chain, each from the one before, sets them up before
 * each JUnit 4 test and tears them down in reverse order afterwards. The rule names the test and
 * moves it, with its setUp and tearDown, to the event dispatch thread. setUp then lets a subclass
 * add to the fixtures and opens the test project. Disposables registered here are disposed after
 * the fixtures.
 */
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.UsefulTestCase;
import com.jetbrains.cidr.CidrCodeInsightFixture;
import com.jetbrains.cidr.CidrProjectFixture;
import com.jetbrains.cidr.CidrProjectFixtureCustomizer;
import com.jetbrains.cidr.CidrTestDataFixture;
import com.jetbrains.cidr.CidrTestProjectDescription;
import com.jetbrains.cidr.execution.CidrExecutionFixture;
import com.jetbrains.cidr.execution.CidrTestFixtureDelegate;
import com.jetbrains.cidr.execution.debugger.CidrDebuggingFixture;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.junit.runners.JUnit4;
import org.junit.runners.model.Statement;

/**
 * The base of the C/C++ test cases (JUnit 4): the test data, project, execution and debugging fixtures, made by the
 * delegate (or by the test case), set up in this order and torn down in the other; the test project, when the test
 * case names one, is opened before each test. A test runs in the event dispatch thread unless the test case says not.
 */
@RunWith(JUnit4.class)
public abstract class CidrBaseTestCase<PROJECT_FIXTURE extends CidrProjectFixture<?>,
  EXECUTION_FIXTURE extends CidrExecutionFixture<PROJECT_FIXTURE>,
  DEBUGGING_FIXTURE extends CidrDebuggingFixture<EXECUTION_FIXTURE>,
  CODE_INSIGHT_FIXTURE extends CidrCodeInsightFixture,
  DELEGATE extends CidrTestFixtureDelegate<PROJECT_FIXTURE, EXECUTION_FIXTURE, DEBUGGING_FIXTURE, CODE_INSIGHT_FIXTURE>> extends UsefulTestCase {
  protected final DELEGATE myDelegate;
  protected CidrTestDataFixture myTestDataFixture;
  protected PROJECT_FIXTURE myProjectFixture;
  protected EXECUTION_FIXTURE myExecutionFixture;
  protected DEBUGGING_FIXTURE myDebuggingFixture;
  private final Disposable myTestRootDisposable = Disposer.newDisposable("test root");

  @Rule
  public final TestRule myTestRule = (statement, description) -> new Statement() {
    @Override
    public void evaluate() throws Throwable {
      setName(description.getMethodName());
      if (runInDispatchThread()) EdtTestUtil.runInEdtAndWait(statement::evaluate);
      else statement.evaluate();
    }
  };

  /**
   * The delegate may be null only if a subclass overrides all four create methods, since their
   * defaults call it.
   */
  protected CidrBaseTestCase(@Nullable DELEGATE delegate) {
    myDelegate = delegate;
  }

  protected boolean runInDispatchThread() {
    return true;
  }

  protected @NotNull CidrTestDataFixture createTestDataFixture() {
    return myDelegate.createTestDataFixture(CidrTestDataFixture.getCidrExecutionTestData());
  }

  protected @NotNull PROJECT_FIXTURE createProjectFixture(@NotNull CidrTestDataFixture testDataFixture) {
    return myDelegate.createProjectFixture(testDataFixture);
  }

  protected @NotNull EXECUTION_FIXTURE createExecutionFixture(@NotNull PROJECT_FIXTURE projectFixture) {
    return myDelegate.createExecutionFixture(projectFixture);
  }

  protected @NotNull DEBUGGING_FIXTURE createDebuggingFixture(@NotNull EXECUTION_FIXTURE executionFixture) {
    return myDelegate.createDebuggingFixture(executionFixture);
  }

  /** The project opened before each test, or null. */
  protected @Nullable CidrTestProjectDescription getTestProjectDescription() {
    return null;
  }

  /** The fixtures are set up; the project is not opened yet. */
  protected void setUpFixtures() throws Exception {
  }

  /**
   * JUnit 4 calls these entry points, and they hand over to the overridable setUp and tearDown of
   * UsefulTestCase.
   */
  @Before
  public final void setUpTestCase() throws Exception {
    setUp();
  }

  @After
  public final void tearDownTestCase() throws Exception {
    tearDown();
  }

  @Override
  protected void setUp() throws Exception {
    super.setUp();
    myTestDataFixture = createTestDataFixture();
    myProjectFixture = createProjectFixture(myTestDataFixture);
    // The customizer is set before the project fixture's own setUp runs.
    myProjectFixture.setCustomizer(new CidrProjectFixtureCustomizer());
    myProjectFixture.setUp(getClass().getName(), getName());
    myExecutionFixture = createExecutionFixture(myProjectFixture);
    myExecutionFixture.setUp();
    myDebuggingFixture = createDebuggingFixture(myExecutionFixture);
    myDebuggingFixture.setUp();
    // Every fixture is set up here and no project is open yet, so a subclass can adjust the
    // fixtures before initProject.
    setUpFixtures();
    CidrTestProjectDescription description = getTestProjectDescription();
    if (description != null) myProjectFixture.initProject(description);
  }

  @Override
  protected void tearDown() throws Exception {
    try {
      // Fields stay null when setUp failed before reaching them, so only the fixtures that were
      // built are torn down. If one of these throws, the ones after it in this block are skipped.
      if (myDebuggingFixture != null) myDebuggingFixture.tearDown();
      if (myExecutionFixture != null) myExecutionFixture.tearDown();
      if (myProjectFixture != null) myProjectFixture.tearDown();
    }
    finally {
      // Runs even when a fixture teardown threw, in this order: the test data fixture, then
      // everything registered through disposeOnTearDown, then the base class.
      if (myTestDataFixture != null) myTestDataFixture.tearDown();
      Disposer.dispose(myTestRootDisposable);
      super.tearDown();
    }
  }

  public @NotNull Project getProject() {
    return myProjectFixture.getProject();
  }

  /** Disposed when the test ends. */
  public @NotNull Disposable getTestRootDisposable() {
    return myTestRootDisposable;
  }

  /**
   * The disposable becomes a child of the test root, so it is disposed near the end of tearDown.
   */
  public void disposeOnTearDown(@NotNull Disposable disposable) {
    Disposer.register(myTestRootDisposable, disposable);
  }
}
