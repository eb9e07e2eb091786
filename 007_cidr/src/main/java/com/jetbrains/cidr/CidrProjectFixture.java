/*
 * Test fixture that copies a test project from test data into a temporary directory, opens it in
 * the IDE and keeps it open in static fields, so later tests with the same project description
 * reuse it instead of loading it again. setUp and tearDown bracket each test. initProject compares
 * a ProjectInfo built from the description with the stored one and either reuses the open project
 * or closes and cleans it, copies the data again and reopens it. openProject waits for indexes,
 * the project model and symbols before publishing the project through setProject, which notifies
 * the registered dependent fixtures. Subclasses supply opening, build configuration lookup, build
 * and clean execution and the workspace model; the rest offers path, root, scope,
 * resolve-configuration and build helpers and per-project step timings.
 */
package com.jetbrains.cidr;

import com.intellij.execution.ExecutionTarget;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.ide.RecentProjectsManagerBase;
import com.intellij.ide.impl.OpenProjectTask;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.ex.ProjectEx;
import com.intellij.openapi.project.ex.ProjectManagerEx;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VFileProperty;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.impl.VirtualFilePointerTracker;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.platform.PlatformProjectOpenProcessor;
import com.intellij.platform.backend.workspace.VirtualFileUrls;
import com.intellij.platform.backend.workspace.WorkspaceModel;
import com.intellij.platform.workspace.storage.EntityStorage;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.serviceContainer.AlreadyDisposedException;
import com.intellij.task.ProjectTask;
import com.intellij.task.ProjectTaskManager;
import com.intellij.task.impl.ProjectTaskList;
import com.intellij.testFramework.EdtTestUtil;
import com.intellij.testFramework.HeavyPlatformTestCase;
import com.intellij.testFramework.IndexingTestUtil;
import com.intellij.testFramework.LightPlatformTestCase;
import com.intellij.testFramework.PlatformTestUtil;
import com.intellij.testFramework.RunAll;
import com.intellij.testFramework.SdkLeakTracker;
import com.intellij.testFramework.StartupActivityTestUtil;
import com.intellij.testFramework.TestApplicationManager;
import com.intellij.testFramework.TestDataProvider;
import com.intellij.testFramework.UsefulTestCase;
import com.intellij.testFramework.common.ThreadUtil;
import com.intellij.util.ExceptionUtil;
import com.intellij.util.Function;
import com.intellij.util.SmartList;
import com.intellij.util.ThrowableConsumer;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.SortedList;
import com.intellij.util.io.PathKt;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.ui.EDT;
import com.intellij.workspaceModel.ide.VirtualFileUrlManagerUtil;
import com.jetbrains.cidr.execution.BuildTargetAndConfigurationData;
import com.jetbrains.cidr.execution.CidrRunConfiguration;
import com.jetbrains.cidr.execution.ExecutionResult;
import com.jetbrains.cidr.execution.build.CidrBuildResult;
import com.jetbrains.cidr.lang.CLanguageKind;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCVariant;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;
import com.jetbrains.cidr.lang.workspace.OCWorkspaceImpl;
import com.jetbrains.cidr.lang.workspace.compiler.ClangCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.GCCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.MSVCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerFeatures;
import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind;
import com.jetbrains.cidr.lang.workspace.compiler.UnknownCompilerKind;
import com.jetbrains.cidr.lang.workspace.headerRoots.HeadersSearchPath;
import com.jetbrains.cidr.project.CidrRootConfiguration;
import com.jetbrains.cidr.project.workspace.CidrWorkspace;
import com.jetbrains.cidr.project.workspace.CidrWorkspaceManager;
import com.jetbrains.cidr.project.workspace.OCRootsSynchronizer;
import com.jetbrains.cidr.project.workspace.OCWorkspaceModelRootsBuilder;
import com.jetbrains.cidr.project.workspace.model.HeaderSearchPathRootEntity;
import com.jetbrains.cidr.project.workspace.model.HeaderSearchPathsEntity;
import com.jetbrains.cidr.project.workspace.model.ModuleSearchPathRootEntity;
import com.jetbrains.cidr.project.workspace.model.ModuleSearchPathsEntity;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.junit.Assert;

/**
 * BUILD_CONFIGURATION_TYPE is whatever the subclass uses as a build configuration; it flows from
 * getBuildConfiguration into buildConfig, buildIfNeeded and getConfigBuildId.
 */
public abstract class CidrProjectFixture<BUILD_CONFIGURATION_TYPE> extends Assert implements CidrProjectDependentFixtureBase {
  /**
   * Shared logger whose category is this package name prefixed with '#'.
   */
  private static final Logger LOG = Logger.getInstance("#" + CidrProjectFixture.class.getPackage().getName());
  /**
   * Key for the set of build ids already built, kept as user data on the Project object, so every
   * newly opened project starts with an empty set.
   */
  private static final Key<Set<String>> BUILT_CONFIGURATIONS = Key.create("BUILT_CONFIGURATIONS");

  /**
   * SDK table snapshot taken in setUp; closeProject checks it for leaks when this fixture is the
   * holder, and the projectOpened listener nulls it.
   */
  private SdkLeakTracker myOldSdks;

  @NotNull
  protected final CidrTestDataFixture myTestDataFixture;

  /**
   * Read by getProjectInfo to build cleanKey and by tearDown; it decides how often the shared
   * project is thrown away.
   */
  private CleanProjectOption myCleanProjectOption = CleanProjectOption.DO_NOT_CLEAN;
  /**
   * Cleanup registered once with PlatformTestUtil.registerProjectCleanup; while non-null,
   * initProject skips registering it and the projectOpened listener again. cleanupStatics runs it
   * and resets it.
   */
  private static volatile Runnable ourProjectCleanup;
  /**
   * True between setUp and tearDown. The projectOpened listener and the deferred cache cleanup in
   * getCloseProjectRunnable read it to tell whether a fixture-driven test is in progress.
   */
  private static volatile boolean ourRunningFixture = false;
  /**
   * Description of the project currently copied to disk; initProject compares it with a fresh
   * ProjectInfo to decide reuse, and measureTiming keys timings by its testData. Only closeProject
   * with cleanup clears it.
   */
  private static volatile ProjectInfo ourProjectInfo;
  /**
   * Action that actually closes ourProject, taken from getCloseProjectRunnable on each
   * reinitialization so the current subclass decides how closing is done.
   */
  private static volatile ThrowableConsumer<Project, Throwable> ourCloseProjectRunnable;
  /**
   * Extra actions added through addProjectCleanUpRunnables on each reinitialization; closeProject
   * with cleanup runs them before the project is closed and then empties the list.
   */
  private static final @NotNull List<ThrowableRunnable<Throwable>> ourAdditionalProjectCleanUpRunnableList = new SmartList<>();
  /**
   * Timings per distinct copied project, keyed by ProjectTestData, whose equals compares its three
   * directories; filled by measureTiming and printed by logProjectTimings.
   */
  private static final @NotNull Map<ProjectTestData, ProjectTiming> ourProjectTimingMap = new HashMap<>();

  /**
   * The copy on disk and the open project are static so they survive from one test and one fixture
   * instance to the next; the getters below read them.
   */
  private static volatile VirtualFile ourTestRoot;
  /**
   * Plain File of the test root, kept so closeProject can still delete the directory when the
   * VirtualFile throws AlreadyDisposedException.
   */
  private static volatile File ourTestRootFile;
  private static volatile VirtualFile ourProjectDir;
  private static volatile VirtualFile ourProjectFile;
  private static volatile Project ourProject;
  /**
   * Set by the VFS listener when anything under the source test-data directory changes; the next
   * initProject then copies and opens the project again.
   */
  private static volatile boolean ourTestFilesChanged;
  private static volatile BulkFileListener ourTestFilesListener;
  /**
   * Created right after a successful open; closeProject asserts through it that pointers are
   * disposed.
   */
  private static volatile VirtualFilePointerTracker ourVirtualFilePointerTracker;
  /**
   * Per instance: whether initProject ran in the current test. getProject, dependent-fixture
   * notifications and the reuse path in initProject read it.
   */
  private boolean myInitProjectHasBeenCalled = false;
  /**
   * Reset by initProject so only the first openProject after it is timed under "Opening".
   */
  private boolean myOpenProjectHasBeenCalledOnce = false;

  /**
   * Created in setUp and disposed on the EDT in tearDown; getTestRootDisposable returns it, and
   * the build tool window and project-task helpers use it.
   */
  private Disposable myProjectDisposable;
  private String myCurrentTestClassFQN;

  protected String myCurrentTestName;
  /**
   * Fixtures to notify on open and close, kept in registration order and mapped to the test name
   * that added them, so setUp can report leftovers by test.
   */
  protected final LinkedHashMap<CidrProjectDependentFixtureBase, String> myDependentFixtures = new LinkedHashMap<>();

  /**
   * Options to instruct {@link com.intellij.openapi.project.ex.ProjectManagerEx} to open project with some specific conditions
   */
  @SuppressWarnings("WeakerAccess")
  protected @NotNull OpenProjectTask openProjectOptions = OpenProjectTask.build();

  /**
   * Must be set before setUp and initProject; setUp and tearDown call it without a null check and
   * initProject asserts it.
   */
  @Nullable @SuppressWarnings("WeakerAccess")
  protected CidrProjectFixtureCustomizer myCustomizer = null;

  public CidrProjectFixture(@NotNull final CidrTestDataFixture testDataFixture) {
    myTestDataFixture = testDataFixture;
  }

  public void setOpenProjectOptions(@NotNull OpenProjectTask openProjectOptions) {
    this.openProjectOptions = openProjectOptions;
  }

  public void setCleanProjectOption(@NotNull CleanProjectOption option) { myCleanProjectOption = option; }

  public void setCustomizer(@NotNull CidrProjectFixtureCustomizer customizer) {
    myCustomizer = customizer;
  }

  @NotNull public CidrProjectFixtureCustomizer getCustomizer() {
    assertNotNull("Customizer is not yet initialized", myCustomizer);
    return myCustomizer;
  }

  public Collection<CidrProjectDependentFixtureBase> getDependentFixture() {
    return myDependentFixtures.keySet();
  }

  /**
   * Prepares per-test state without touching the shared project; the running flag is reset if
   * anything after it throws, so the projectOpened listener does not treat a failed setUp as a
   * running fixture.
   */
  public void setUp(@NotNull String testClassFQN, @NotNull String testName) throws Exception {
    myCustomizer.preSetUp();

    ourRunningFixture = true;
    try {
      myProjectDisposable = Disposer.newDisposable();
      myCurrentTestClassFQN = testClassFQN;
      myCurrentTestName = testName;
      // This fixture is removed first so it never counts as a leftover; any other entry means an
      // earlier test did not remove its dependent fixture, and those entries are reported with
      // their test names and dropped.
      myDependentFixtures.remove(this);
      if (!myDependentFixtures.isEmpty()) {
        LOG.warn("some of dependent fixtures were not removed by previous test: ");
        for (Map.Entry<CidrProjectDependentFixtureBase, String> entry : myDependentFixtures.entrySet()) {
          LOG.warn("  " + entry.getValue() + " => " + entry.getKey());
        }
        myDependentFixtures.clear();
      }
      // The fixture registers itself as a dependent so it receives the open and close
      // notifications; initProject has not run yet in this test, so nothing is sent here.
      addProjectDependentFixture(this);

      // Snapshot of the SDK table before this test opens or reuses the project.
      myOldSdks = new SdkLeakTracker();
    }
    catch (Exception e) {
      ourRunningFixture = false;
      throw e;
    }
  }

  /**
   * preTearDown may throw; the finally block still clears the running flag, disposes this test's
   * disposable and drops unsaved documents so edits do not carry into the next test that reuses
   * the project.
   */
  public void tearDown() throws Exception {
    try {
      myCustomizer.preTearDown();
    }
    finally {
      ourRunningFixture = false;
      EdtTestUtil.runInEdtAndWait(() -> Disposer.dispose(myProjectDisposable));
      // Only CLEAN_EACH_TIME closes here; with the other options the project stays open and the
      // next initProject decides whether to reuse it.
      if (myCleanProjectOption == CleanProjectOption.CLEAN_EACH_TIME) {
        closeProjectAndCleanup();
      }

      WriteAction.runAndWait(() -> ((FileDocumentManagerImpl)FileDocumentManager.getInstance()).dropAllUnsavedDocuments());
    }
  }

  /**
   * Hook for subclasses to add root paths to the given list; adds none here.
   */
  public void collectAllowedRoots(@NotNull List<? super String> result) {
  }

  /**
   * Registering an already registered fixture fails the assertion. A fixture added while an
   * initialized project is open is notified at once, since it missed the open event.
   */
  public void addProjectDependentFixture(@NotNull CidrProjectDependentFixtureBase fixture) throws Exception {
    assertNull("dependent fixture already registered", myDependentFixtures.put(fixture, myCurrentTestName));
    if (myInitProjectHasBeenCalled && ourProject != null) {
      fixture.afterProjectOpened();
    }
  }

  /**
   * Counterpart of addProjectDependentFixture: beforeProjectClosed is sent only while an
   * initialized project is open, then the entry is removed; removing an unknown fixture fails the
   * assertion.
   */
  public void removeProjectDependentFixture(@NotNull CidrProjectDependentFixtureBase fixture) throws Exception {
    if (myInitProjectHasBeenCalled && ourProject != null) {
      fixture.beforeProjectClosed();
    }
    assertNotNull("dependent fixture not found: " + fixture, myDependentFixtures.remove(fixture));
  }

  /**
   * Sends open or close to every dependent of holder in registration order. It does nothing
   * without an open project, without a holder, or before initProject on that holder, so
   * setProject(holder, null) sends nothing once ourProject is cleared.
   */
  private static <R extends OCResolveConfiguration, B> void notifyDependentFixtures(boolean notifyOpen,
                                                                                    @Nullable final CidrProjectFixture<B> holder) throws Exception {
    if (ourProject != null && holder != null && holder.myInitProjectHasBeenCalled) {
      for (CidrProjectDependentFixtureBase each : holder.myDependentFixtures.keySet()) {
        if (notifyOpen) each.afterProjectOpened();
        else each.beforeProjectClosed();
      }
    }
  }

  /**
   * Entry point for each test's project: reuses the shared project when nothing relevant changed,
   * otherwise closes it with cleanup, copies the test data again and opens it if the description
   * asks for that.
   */
  public final void initProject(@NotNull final CidrTestProjectDescription projectDescription) throws Exception {
    LOG.assertTrue(myCustomizer != null, "Customizer is not initialized");
    LOG.debug("Initializing project. " + projectDescription + myCustomizer.getDescription());
    ProjectInfo info = getProjectInfo(projectDescription.getRelativeProjectPath(), projectDescription.getRelativeFolderToCopy());
    boolean shouldReinitialize = false;
    // Reasons to start over: test data edited on disk, no project open, a different ProjectInfo
    // (other directories, fixture id, symlink mode or cleanKey), the customizer asking for it, or
    // the subclass seeing a change. With CLEAN_EACH_TIME, cleanKey is a new Object, so equals
    // always fails and every call reinitializes.
    if (ourTestFilesChanged ||
        ourProject == null ||
        !info.equals(ourProjectInfo) ||
        myCustomizer.shouldReinitialize() ||
        projectChangedSomehow(ourProject)) {
      closeProjectAndCleanup();
      shouldReinitialize = true;
    }
    // Read before the flag is set, so the reuse path can tell this test's first initProject from a
    // repeated one.
    boolean wasAlreadyInitialized = myInitProjectHasBeenCalled;
    myInitProjectHasBeenCalled = true;
    myOpenProjectHasBeenCalledOnce = false;

    myCustomizer.setShouldBuildTablesInTests();

    // Reuse path; ourProject is open here because a null one forces reinitialization. Dependents
    // hear afterProjectOpened only on this test's first call. If the description asks not to open,
    // the project is closed without cleanup, and the next initProject sees no open project and
    // starts over.
    if (!shouldReinitialize) {
      if (projectDescription.getOpenProject()) {
        if (!wasAlreadyInitialized) {
          notifyDependentFixtures(true, this);
        }

        myCustomizer.rebuildSymbolsIfNeeded(getProject());
      }
      else {
        closeProject();
      }

      return;
    }

    // Stored before copying so measureTiming below already records under this project.
    ourProjectInfo = info;

    myCustomizer.beforeInitializing();

    // Registered once: the platform's project cleanup closes with cleanup and logs timings, and
    // the listener closes and cleans the shared project whenever a project opens while no fixture
    // is running.
    if (ourProjectCleanup == null) {
      ourProjectCleanup = () -> {
        closeProject(null, true);
        logProjectTimings();
      };
      PlatformTestUtil.registerProjectCleanup(ourProjectCleanup);
      ApplicationManager.getApplication().getMessageBus().connect()
        .subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
          @Override
          public void projectOpened(@NotNull Project project) {
            if (!ourRunningFixture) {
              myOldSdks = null;
              closeProjectAndCleanup();
            }
          }
        });
    }

    // Taken again on every reinitialization, so the close action and the extra cleanup actions
    // come from the current subclass.
    ourCloseProjectRunnable = getCloseProjectRunnable();
    addProjectCleanUpRunnables(ourAdditionalProjectCleanUpRunnableList);

    try {
      // The copy runs in a write action and is timed as "Copy Test Data". The new temp directory
      // is deleted again and the VFS refreshed, so the copy starts from a path the VFS sees as
      // absent.
      measureTiming("Copy Test Data", () -> WriteAction.runAndWait(() -> {
        File root = myTestDataFixture.createTempIODir(false);
        FileUtil.delete(root);
        LocalFileSystem.getInstance().refreshAndFindFileByIoFile(root);

        // Example: adjustedRelativePathToCopy "a/b" gives root/a/b; the test data directory is
        // copied into root/a and is expected to end up at root/a/b.
        File adjustedProjectDir = new File(root, info.adjustedRelativePathToCopy);
        File copyDestination = adjustedProjectDir.getParentFile();

        File projectDir = myTestDataFixture.copyTestData(info.testData.dirToCopy, copyDestination);
        // When copyTestData put the project elsewhere, project dir and project file both become
        // the returned directory, and afterTestDataCopied and the lookups relative to the test
        // root are skipped.
        if (!projectDir.getCanonicalPath().equals(adjustedProjectDir.getCanonicalPath())) {
          ourProjectDir = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(projectDir);
          ourProjectFile = ourProjectDir;
        }
        else {
          afterTestDataCopied(copyDestination, adjustedProjectDir);

          ourTestRoot = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(root);
          if (ourTestRoot.isValid()) {
            ourTestRootFile = new File(ourTestRoot.getPath());
          }
          assertNotNull("Test root not found: " + root, ourTestRoot);

          // The project dir comes from the adjusted path and the project file from the unadjusted
          // one, so a subclass can keep a project file inside a differently rooted directory.
          ourProjectDir = ourTestRoot.findFileByRelativePath(info.adjustedRelativeProjectPath);
          ourProjectFile = ourTestRoot.findFileByRelativePath(projectDescription.getRelativeProjectPath());
          assertNotNull("Project dir not found at " + ourTestRoot + "/" + info.adjustedRelativeProjectPath, ourProjectDir);
          assertNotNull("Project file not found at " + ourTestRoot + "/" + projectDescription.getRelativeProjectPath(), ourProjectFile);
        }

        // In symlinked mode, walks up from the project dir and stops at the first symlink or at
        // the test root; reaching the test root means no symlink lies between them, and the test
        // fails.
        if (myTestDataFixture.isSymlinked()) {
          VirtualFile each = ourProjectDir;
          while (each != null && !ourTestRoot.equals(each) && !each.is(VFileProperty.SYMLINK)) {
            each = each.getParent();
          }
          if (ourTestRoot.equals(each)) {
            fail("Project path should point at a symlink");
          }
        }

        // Installed once; from now on edits under the source test data mark the copy as stale.
        initTestFilesListener();
      }));
    }
    catch (Throwable e) {
      // A failed copy must not leave half-prepared static state, so project info and files are
      // cleared before the error is rethrown.
      closeProjectAndCleanup();
      ExceptionUtil.rethrow(e);
    }

    if (projectDescription.getOpenProject()) {
      openProject(projectDescription.getOpenProjectKind(), true);
    }

    // On the EDT, queued events are flushed so work posted during opening has run before the test
    // continues.
    if (EDT.isCurrentThreadEdt()) {
      PlatformTestUtil.dispatchAllInvocationEventsInIdeEventQueue();
    }
  }

  /**
   * @return <code>true</code> if specified project already opened
   */
  public boolean isProjectAlreadyOpened(@NotNull String relativeProjectPath,
                                        @Nullable String relativeFolderToCopy) {
    // Builds the same ProjectInfo initProject would build and compares it with the stored one, so
    // the clean option and fixture id also count.
    return getProjectInfo(relativeProjectPath, relativeFolderToCopy).equals(ourProjectInfo);
  }

  @NotNull
  private ProjectInfo getProjectInfo(@NotNull String relativeProjectPath,
                                     @Nullable String relativeFolderToCopy) {
    // Builds the identity used for reuse decisions. Without a folder to copy, the copied folder is
    // the adjusted project path; the three test-data directories are resolved through the data
    // fixture and make up testData.
    ProjectInfo info = new ProjectInfo();
    info.adjustedRelativeProjectPath = FileUtil.toSystemIndependentName(getAdjustedProjectDir(relativeProjectPath));
    info.adjustedRelativePathToCopy = relativeFolderToCopy == null ? info.adjustedRelativeProjectPath : relativeFolderToCopy;

    info.testData.adjustedProjectDir = myTestDataFixture.getTestDataFile(info.adjustedRelativeProjectPath);
    info.testData.projectDir = myTestDataFixture.getTestDataFile(relativeProjectPath);
    info.testData.dirToCopy = myTestDataFixture.getTestDataFile(info.adjustedRelativePathToCopy);
    info.testDataFixtureClassTokenId = myTestDataFixture.getId();

    info.isSymlinked = myTestDataFixture.isSymlinked();

    // cleanKey puts the clean option into equality: null matches any other DO_NOT_CLEAN info, a
    // new Object matches nothing, and the class name matches only tests of the same class, so the
    // first test of a new class reopens the project.
    info.cleanKey = switch (myCleanProjectOption) {
      case DO_NOT_CLEAN -> null;
      case CLEAN_EACH_TIME -> new Object();
      case CLEAN_FOR_TESTCASE -> myCurrentTestClassFQN;
    };
    return info;
  }

  /**
   * Runs payload and stores running time.
   *
   * @param step   a description of the step being performed.
   * @param runner a runner to be executed.
   * @param <T>    a throwable type.
   * @throws T a Throwable object to be thrown in case of runner's exception.
   */
  public static <T extends Throwable> void measureTiming(@NotNull String step,
                                                         ThrowableRunnable<T> runner) throws T {
    // Records wall-clock time in the finally block, so a step that throws is still counted, but
    // only while a project info is stored. Example: a first run of 120 ms sets first and total to
    // 120 with performedTimes 1; a second run of 80 ms makes total 200 and performedTimes 2 while
    // first stays 120.
    long before = System.currentTimeMillis();
    try {
      runner.run();
    }
    finally {
      if (ourProjectInfo != null) {
        long time = System.currentTimeMillis() - before;
        ProjectTiming timing = ourProjectTimingMap.computeIfAbsent(ourProjectInfo.testData, info -> new ProjectTiming());
        ProjectTiming.Step stepTiming = timing.steps.computeIfAbsent(step, s -> new ProjectTiming.Step());
        if (stepTiming.first == -1L) {
          stepTiming.total = stepTiming.first = time;
        }
        else {
          stepTiming.total += time;
        }
        stepTiming.performedTimes += 1;
      }
    }
  }

  /**
   * Sums every step over all projects and, per step, prints the ten projects with the largest
   * total time, kept in descending order by the SortedList comparator.
   */
  private void logProjectTimings() {
    myCustomizer.logStats(LOG);
    StringBuilder s = new StringBuilder();
    s.append("Unique project uses: ").append(ourProjectTimingMap.size()).append("\n");
    Map<String, ProjectTiming.Step> totalStepTimings = new LinkedHashMap<>();
    Map<String, List<Pair<ProjectTestData, ProjectTiming.Step>>> stepSortedProjects = new LinkedHashMap<>();
    for (Map.Entry<ProjectTestData, ProjectTiming> eachProjectWithTiming : ourProjectTimingMap.entrySet()) {
      int maxStepTimes = 0;
      for (Map.Entry<String, ProjectTiming.Step> eachStep : eachProjectWithTiming.getValue().steps.entrySet()) {
        ProjectTiming.Step stepTiming = eachStep.getValue();
        ProjectTiming.Step total = totalStepTimings.computeIfAbsent(eachStep.getKey(), stepName -> new ProjectTiming.Step());
        total.first += stepTiming.first;
        total.total += stepTiming.total;
        // Only projects that ran a step more than once add to the extra count: a project that ran
        // it once adds nothing, one that ran it three times adds 3.
        if (stepTiming.performedTimes > 1) {
          total.performedTimes += stepTiming.performedTimes;
        }
        maxStepTimes = Math.max(maxStepTimes, stepTiming.performedTimes);
        List<Pair<ProjectTestData, ProjectTiming.Step>> sortedProjects = stepSortedProjects.computeIfAbsent(
          eachStep.getKey(),
          stepName -> new SortedList<>((o1, o2) -> Long.compare(o2.second.total, o1.second.total)));
        sortedProjects.add(Pair.create(eachProjectWithTiming.getKey(), eachStep.getValue()));
      }
    }
    for (Map.Entry<String, ProjectTiming.Step> eachStep : totalStepTimings.entrySet()) {
      int topProjects = 10;
      s.append("Projects ").append(eachStep.getKey()).append("\n")
        .append("\tfirst time: ").append(StringUtil.formatDuration(eachStep.getValue().first)).append("\n")
        .append("\ttotal time: ").append(StringUtil.formatDuration(eachStep.getValue().total)).append("\n")
        .append("\tNumber of extra times called: ").append(eachStep.getValue().performedTimes).append("\n")
        .append("\tTop ").append(topProjects).append(" project repeatedly used: \n");
      for (Pair<ProjectTestData, ProjectTiming.Step> topProject : ContainerUtil.getFirstItems(stepSortedProjects.get(eachStep.getKey()),
                                                                                              topProjects)) {
        s
          .append("\t\tTotal time: ").append(StringUtil.formatDuration(topProject.second.total))
          .append(", called ").append(topProject.second.performedTimes)
          .append(" times: ").append(topProject.first.projectDir).append("\n");
      }
    }

    LOG.info(s.toString());
  }

  @NotNull
  @SuppressWarnings("WeakerAccess")
  protected String getAdjustedProjectDir(@NotNull String relativeProjectFilePath) {
    return relativeProjectFilePath;
  }

  @SuppressWarnings("WeakerAccess")
  protected boolean projectChangedSomehow(@NotNull Project project) {
    return false;
  }

  /**
   * The subscription lives on the application bus for the rest of the run, so it is made only
   * once. before and after apply the same check, and the strict ancestor test looks under the
   * original test-data directory, not the temp copy, so edits a test makes to its copy do not
   * count.
   */
  private static void initTestFilesListener() {
    if (ourTestFilesListener != null) return;

    MessageBus bus = ApplicationManager.getApplication().getMessageBus();
    bus.connect().subscribe(VirtualFileManager.VFS_CHANGES, ourTestFilesListener = new BulkFileListener() {
      @Override
      public void before(@NotNull List<? extends VFileEvent> events) {
        after(events);
      }

      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        if (ourProjectInfo == null) return;

        for (VFileEvent each : events) {
          if (FileUtil.isAncestor(ourProjectInfo.testData.dirToCopy, new File(each.getPath()), true)) {
            ourTestFilesChanged = true;
            break;
          }
        }
      }
    });
  }

  /**
   * Also deletes the copied files and forgets the project info, so the next initProject copies the
   * data again.
   */
  public void closeProjectAndCleanup() {
    closeProject(this, true);
  }

  /**
   * Opens project after initialization of test and waits while indexing is finished. This method loads symbols for
   * current workspace.
   *
   * @see #initProject(CidrTestProjectDescription)
   */
  public final void openProject() throws Exception {
    openProject(false);
  }

  @SuppressWarnings("ConstantConditions")
  public final void openProject(boolean forceOpenAsExistingDotIdeaProject) throws Exception
  {
    // true opens the directory through the legacy .idea path; false goes through the subclass's
    // doOpenProject.
    openProject(forceOpenAsExistingDotIdeaProject ? OpenProjectKind.AS_DOT_IDEA : OpenProjectKind.AS_SPECIFIED_FILE);
  }

  public final void openProject(OpenProjectKind openProjectKind) throws Exception {
    openProject(openProjectKind, false);
  }

  /**
   * Requires initProject and no open project. Opens by kind, waits for startup activities (skipped
   * when CidrTestUtils reports Radler or KMP), indexes, the project model and symbols, then
   * publishes the project on the EDT; isInitProject is passed on to doOpenProject.
   */
  public final void openProject(OpenProjectKind openProjectKind, boolean isInitProject) throws Exception
  {
    checkInitProjectCalled();
    assertNull("Project is already open; close it before opening another one.", ourProject);

    // Snapshot of open projects so that on failure any project opened by this attempt can be found
    // and force-closed.
    final List<Project> before = List.of(ProjectManager.getInstance().getOpenProjects());
    try {
      Ref<Project> project = new Ref<>();
      ThrowableRunnable<Exception> openingRunnable = () -> {
        if (openProjectKind == OpenProjectKind.AS_DOT_IDEA) {
          project.set(PlatformProjectOpenProcessor.openProjectLegacyJavaApi(ourProjectDir, null, true));
        }
        else if (openProjectKind == OpenProjectKind.AS_RECENT) {
          project.set(RecentProjectsManagerBase.getInstanceEx().openProjectSync(Path.of(ourProjectDir.getPath())));
        }
        else if (openProjectKind == OpenProjectKind.AS_DIRECTORY) {
          project.set(ProjectUtil.openOrImport(ourProjectDir.getPath(), null, true));
        }
        else {
          project.set(doOpenProject(ourProjectFile, isInitProject));
        }

        if (!CidrTestUtils.hasRadler() && !CidrTestUtils.hasKMP()) {
          StartupActivityTestUtil.waitForProjectActivitiesToComplete(project.get());
        }
        IndexingTestUtil.waitUntilIndexesAreReady(project.get());
      };

      // Only the first open after initProject is timed as "Opening"; later reopenings in the same
      // test run untimed.
      if (myOpenProjectHasBeenCalledOnce) {
        openingRunnable.run();
      } else {
        myOpenProjectHasBeenCalledOnce = true;
        measureTiming("Opening", openingRunnable);
      }
      measureTiming("waiting for project model", () -> waitForProjectModel(project.get()));

      measureTiming("waiting for symbols", () -> myCustomizer.waitForSymbols(project.get()));

      // The tracker is created just before the project becomes visible through ourProject;
      // closeProject checks it. setProject runs on the EDT, so dependents are notified there.
      ApplicationManager.getApplication().invokeAndWait(() -> {
        ourVirtualFilePointerTracker = new VirtualFilePointerTracker();
        try {
          setProject(this, project.get());
        }
        catch (Exception e) {
          ExceptionUtil.rethrow(e);
        }
      });
    }
    catch (Exception e) {
      // Leftovers are closed only if the project was never published; once setProject ran,
      // closeProject owns it. The default project is never closed here.
      LOG.warn("Failed to open project, deadlock might happen", e);
      if (ourProject == null) {
        List<Project> after = new ArrayList<>(Arrays.asList(ProjectManager.getInstance().getOpenProjects()));
        after.removeAll(before);
        for (Project eachHanging : after) {
          if (eachHanging.isDefault()) continue;
          try {
            PlatformTestUtil.forceCloseProjectWithoutSaving(eachHanging);
          }
          catch (Throwable closeException) {
            closeException.printStackTrace();
          }
        }
      }
      throw e;
    }

    checkProjectOpenedCorrectly();
  }

  public <E extends Throwable> void waitForRootsUpdated(ThrowableRunnable<E> block) throws E {
    // Wraps the runnable as a computable returning null so both overloads share one
    // implementation.
    waitForRootsUpdated((ThrowableComputable<Object, E>)() -> {
      block.run();
      return null;
    });
  }

  public <T, E extends Throwable> T waitForRootsUpdated(ThrowableComputable<T, E> block) throws E {
    // The wait is tied to this test's disposable.
    return CidrTestUtils.waitForRootsUpdated(getTestRootDisposable(), block);
  }

  @NotNull
  protected abstract Project doOpenProject(@NotNull VirtualFile projectFile, boolean initProject) throws Exception;
  /**
   * Hook run after the project is published and dependents are notified; does nothing here.
   */
  protected void checkProjectOpenedCorrectly() {}

  /**
   * Runs the registered cleanup once and forgets it, so a later initProject registers it again.
   */
  public static void cleanupStatics() {
    if (ourProjectCleanup != null) {
      ourProjectCleanup.run();
      ourProjectCleanup = null;
    }
  }

  public final void closeProject() {
    // Without cleanup the copy, project info and paths stay, so openProject can load the same
    // project again.
    closeProject(this, false);
  }

  /**
   * Each step is queued and run through RunAll, so a failing step does not stop the later ones.
   * Project steps run only while a project is open, in this order: extra cleanup, close
   * notifications, data provider reset, the actual close, pointer check, then clearing ourProject
   * with editor and SDK leak checks. The resource step always runs.
   */
  public static <B> void closeProject(@Nullable final CidrProjectFixture<B> holder, boolean cleanup) {
    List<ThrowableRunnable<?>> actions = new ArrayList<>();

    if (ourProject != null) {
      actions.add(() -> LOG.debug("Cleaning test project"));

      if (cleanup) {
        // Drained so these actions run only once per copied project.
        actions.addAll(ourAdditionalProjectCleanUpRunnableList);
        ourAdditionalProjectCleanUpRunnableList.clear();
      }

      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> {
        notifyDependentFixtures(false, holder);
      }));

      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> {
        TestApplicationManager.getInstance().setDataProvider(null);
      }));

      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> {
        ourCloseProjectRunnable.consume(ourProject);
      }));

      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> {
        ourVirtualFilePointerTracker.assertPointersAreDisposed();
      }));

      actions.add(() -> EdtTestUtil.runInEdtAndWait(() -> {
        // ourProject is cleared first, which makes the dependent notification at the end of
        // setProject do nothing.
        setProject(holder, null);
        LightPlatformTestCase.checkEditorsReleased();
        if (holder != null && holder.myOldSdks != null) {
          holder.myOldSdks.checkForJdkTableLeaks();
        }
      }));

      actions.add(() -> LOG.debug("Cleaned test project"));
    }

    actions.add(() -> {
      LOG.debug("Cleaning test resources");
      // Without cleanup nothing on disk or in the static paths changes. With cleanup the test root
      // is deleted through its VFS path; if the VFS object is already disposed, the File kept in
      // ourTestRootFile is deleted instead.
      if (cleanup) {
        if (ourTestRoot != null && ourTestRoot.isValid()) {
          WriteAction.runAndWait(() -> {
            try {
              FileUtil.delete(new File(ourTestRoot.getPath()));
              ourTestRoot.refresh(false, false);
            }
            catch (AlreadyDisposedException ex) {
              FileUtil.delete(ourTestRootFile);
            }
          });
        }
        ourVirtualFilePointerTracker = null;
        ourProjectInfo = null;
        ourTestRoot = null;
        ourTestRootFile = null;
        ourProjectDir = null;
        ourProjectFile = null;
        ourTestFilesChanged = false;
      }
    });

    new RunAll(actions).run();
  }

  @NotNull
  protected ThrowableConsumer<Project, Throwable> getCloseProjectRunnable() {
    // Force-closes the project, then posts cache cleanup for later in non-modal state; when it
    // runs, the running flag decides between project-dependent caches (no fixture running) and
    // application caches (a test is running).
    return project -> {
      ProjectManagerEx.getInstanceEx().forceCloseProject(project);
      ApplicationManager.getApplication().invokeLater(() -> {
        if (!ourRunningFixture) {
          HeavyPlatformTestCase.cleanupProjectDependentCaches(project);
        }
        else {
          HeavyPlatformTestCase.cleanupApplicationCaches(project);
        }
      }, ModalityState.nonModal());
    };
  }

  /**
   * Called with the shared list on each reinitialization; the default action deletes the
   * OCWorkspaceImpl state file. It runs inside closeProject before the project is closed, while
   * isProjectOpened is still true.
   */
  protected void addProjectCleanUpRunnables(List<ThrowableRunnable<Throwable>> list) {
    list.add(() -> {
      if (isProjectOpened()) {
        OCWorkspace workspace = OCWorkspace.getInstance(getProject());
        if (workspace instanceof OCWorkspaceImpl) {
          PathKt.delete(((OCWorkspaceImpl)workspace).getStateFile());
        }
      }
    });
  }

  public final void saveAndCloseProject() {
    // Saving first leaves the saved project on disk, and closing without cleanup keeps it there
    // for a later openProject.
    saveProject();
    closeProject();
  }

  public void saveProject() {
    EdtTestUtil.runInEdtAndWait(() -> {
      FileDocumentManager.getInstance().saveAllDocuments();
      PlatformTestUtil.saveProject(getProject(), true);
    });
  }

  /**
   * Hook called only when the copy landed at the expected directory, before the test root and
   * project paths are looked up.
   */
  @SuppressWarnings("UnusedParameters")
  protected void afterTestDataCopied(@NotNull File copyDestination,
                                     @NotNull File adjustedProjectDir) throws Exception {
  }

  private static <B> void setProject(@Nullable CidrProjectFixture<B> holder, @Nullable Project project) throws Exception {
    // Publishes or clears the shared project. For a non-light project it stores the first test
    // that used it and appends each new test name: "C.t1" then "C.t2" gives "C.t1, C.t2", and a
    // repeated "C.t1" adds nothing because of the case-insensitive contains check.
    ourProject = project;
    if (project != null && holder!= null) {
      project.getName();
      if (project instanceof ProjectEx projectEx && !projectEx.isLight()) {
        String currentTestName = holder.myCurrentTestClassFQN + "." + holder.myCurrentTestName;

        String creationTestName = projectEx.getUserData(ProjectImpl.CREATION_TEST_NAME);
        if (creationTestName == null) {
          projectEx.putUserData(ProjectImpl.CREATION_TEST_NAME, currentTestName);
        }

        String usedInTestNames = projectEx.getUserData(ProjectImpl.USED_TEST_NAMES);
        if (usedInTestNames == null) {
          projectEx.putUserData(ProjectImpl.USED_TEST_NAMES, currentTestName);
        }
        else if (!StringUtil.containsIgnoreCase(usedInTestNames, currentTestName)) {
          projectEx.putUserData(ProjectImpl.USED_TEST_NAMES, usedInTestNames + ", " + currentTestName);
        }
      }
    }
    // The data provider follows the project, set or cleared; the notification only has an effect
    // when a project was set.
    TestApplicationManager.getInstance().setDataProvider(project == null ? null : new TestDataProvider(project));
    notifyDependentFixtures(true, holder);
  }

  /**
   * These getters read the static copy state, so they describe the project copied by the last
   * initProject even after closeProject without cleanup.
   */
  @NotNull
  public VirtualFile getTestRoot() {
    return ourTestRoot;
  }

  @NotNull
  public File getTestIORoot() {
    return new File(getTestRootPath());
  }

  @NotNull
  public String getTestRootPath() {
    return ourTestRoot.getPath();
  }

  @NotNull
  public VirtualFile getProjectFile() {
    return ourProjectFile;
  }

  @NotNull
  public File getProjectIOFile() {
    return new File(getProjectFilePath());
  }

  @NotNull
  public String getProjectFilePath() {
    return ourProjectFile.getPath();
  }

  public VirtualFile getProjectDir() {
    return ourProjectDir;
  }

  @NotNull
  public Path getProjectIODir() {
    return Paths.get(getProjectDirPath());
  }

  @NotNull
  public String getProjectDirPath() {
    return ourProjectDir.getPath();
  }

  @NotNull
  public Project getProject() {
    checkInitProjectCalled();
    if (!isProjectOpened()) throw new RuntimeException("Project is not opened.");
    return ourProject;
  }

  @Nullable
  public Project getProjectUnchecked() {
    return ourProject;
  }

  public boolean isProjectOpened() {
    return ourProject != null;
  }

  public Module getModule() {
    return OCRootsSynchronizer.getInstance(getProject()).getModuleIfExists();
  }

  /**
   * Canonical-path form of getContentRoots.
   */
  @Deprecated
  public List<String> getContentRootPaths() {
    return ContainerUtil.map(getContentRoots(), vf -> FileUtil.toCanonicalPath(vf.getPath()));
  }

  public List<VirtualFile> getContentRoots() {
    // Content roots of every module, in module order, duplicates kept.
    List<VirtualFile> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
      result.addAll(Arrays.asList(ModuleRootManager.getInstance(module).getContentRoots()));
    }
    return result;
  }

  @Deprecated
  public List<String> getSourceRootPaths() {
    List<String> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
      for (String eachUrl : ModuleRootManager.getInstance(module).getSourceRootUrls()) {
        result.add(FileUtil.toCanonicalPath(VfsUtilCore.urlToPath(eachUrl)));
      }
    }
    Set<VirtualFileUrl> explicitSources = CidrRootConfiguration.sourceUrls(getProject());
    for (VirtualFileUrl sourceUrl : explicitSources) {
      VirtualFile virtualFile = VirtualFileUrls.getVirtualFile(sourceUrl);
      if (virtualFile != null) {
        result.add(FileUtil.toCanonicalPath(virtualFile.getPath()));
      }
    }
    return result;
  }

  /**
   * VirtualFile form of getSourceRootPaths: module source roots plus explicit source URLs that
   * resolve.
   */
  public List<VirtualFile> getSourceRoots() {
    List<VirtualFile> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
      result.addAll(Arrays.asList(ModuleRootManager.getInstance(module).getSourceRoots()));
    }
    Set<VirtualFileUrl> explicitSources = CidrRootConfiguration.sourceUrls(getProject());
    for (VirtualFileUrl sourceUrl : explicitSources) {
      VirtualFile virtualFile = VirtualFileUrls.getVirtualFile(sourceUrl);
      if (virtualFile != null) {
        result.add(virtualFile);
      }
    }
    return result;
  }

  @Deprecated
  public List<String> getExcludeRootPaths() {
    List<String> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
      for (String eachUrl : ModuleRootManager.getInstance(module).getExcludeRootUrls()) {
        result.add(FileUtil.toCanonicalPath(VfsUtilCore.urlToPath(eachUrl)));
      }
    }

    Set<VirtualFileUrl> workspaceExcludes = OCWorkspaceModelRootsBuilder.excludedSourceUrls(getProject());
    Set<VirtualFileUrl> explicitExcludes = CidrRootConfiguration.excludedUrls(getProject());
    for (VirtualFileUrl excludedUrl : ContainerUtil.union(workspaceExcludes, explicitExcludes)) {
      result.add(FileUtil.toCanonicalPath(VirtualFileUrlManagerUtil.toPath(excludedUrl).toString()));
    }
    return result;
  }

  /**
   * Same sources as getExcludeRootPaths, but explicit and workspace excludes are kept only when
   * they resolve to a VirtualFile.
   */
  public List<VirtualFile> getExcludeRoots() {
    List<VirtualFile> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
      result.addAll(Arrays.asList(ModuleRootManager.getInstance(module).getExcludeRoots()));
    }

    Set<VirtualFileUrl> workspaceExcludes = OCWorkspaceModelRootsBuilder.excludedSourceUrls(getProject());
    Set<VirtualFileUrl> explicitExcludes = CidrRootConfiguration.excludedUrls(getProject());
    for (VirtualFileUrl excludedUrl : ContainerUtil.union(workspaceExcludes, explicitExcludes)) {
      VirtualFile virtualFile = VirtualFileUrls.getVirtualFile(excludedUrl);
      if (virtualFile != null) {
        result.add(virtualFile);
      }
    }
    return result;
  }

  public List<String> getLibraryRootPaths() {
    return ContainerUtil.map(getLibraryRoots(), vf -> FileUtil.toCanonicalPath(vf.getPath()));
  }

  /**
   * With library entities for search paths, collects CLASSES roots of every library order entry;
   * otherwise reads header and module search path roots from the current workspace model snapshot.
   * Explicit library URLs are appended when they resolve.
   */
  public List<VirtualFile> getLibraryRoots() {
    final List<VirtualFile> result = new ArrayList<>();

    if (CidrWorkspaceSettings.useLibraryEntityForSearchPaths()) {
      for (Module module : ModuleManager.getInstance(getProject()).getModules()) {
        for (OrderEntry each : ModuleRootManager.getInstance(module).getOrderEntries()) {
          if (each instanceof LibraryOrderEntry) {
            Collections.addAll(result, ((LibraryOrderEntry)each).getRootFiles(OrderRootType.CLASSES));
          }
        }
      }
    } else {
      EntityStorage storage = WorkspaceModel.getInstance(getProject()).getCurrentSnapshot();
      for (HeaderSearchPathsEntity entity : SequencesKt.asIterable(storage.entities(HeaderSearchPathsEntity.class))) {
        for (HeaderSearchPathRootEntity root : entity.getRoots()) {
          result.add(VirtualFileUrls.getVirtualFile(root.getUrl()));
        }
      }
      for (ModuleSearchPathsEntity entity : SequencesKt.asIterable(storage.entities(ModuleSearchPathsEntity.class))) {
        for (ModuleSearchPathRootEntity root : entity.getRoots()) {
          result.add(VirtualFileUrls.getVirtualFile(root.getUrl()));
        }
      }
    }

    Set<VirtualFileUrl> explicitLibraries = CidrRootConfiguration.libraryUrls(getProject());
    for (VirtualFileUrl libraryUrl : explicitLibraries) {
      VirtualFile virtualFile = VirtualFileUrls.getVirtualFile(libraryUrl);
      if (virtualFile != null) {
        result.add(virtualFile);
      }
    }

    return result;
  }

  @NotNull
  public OCWorkspace getWorkspace() {
    return OCWorkspace.getInstance(getProject());
  }

  /**
   * Guards getters that need this test to have called initProject; the static project may be left
   * open by another test.
   */
  private void checkInitProjectCalled() {
    if (!myInitProjectHasBeenCalled) throw new RuntimeException("CidrProjectFixture.initProject has never been called for this test.");
  }

  protected boolean isProjectInitialized() {
    return myInitProjectHasBeenCalled;
  }

  @NotNull
  public String getProjectSubPath(@NotNull String relativePath) {
    return FileUtil.toCanonicalPath(getProjectSubIOFile(relativePath).getPath());
  }

  @NotNull
  public File getProjectSubIOFile(@Nullable String relativePath) {
    return relativePath == null ? new File(ourProjectDir.getPath()) : new File(ourProjectDir.getPath(), relativePath);
  }

  @NotNull
  @SuppressWarnings("WeakerAccess")
  public Path getProjectSubNIOPath(@Nullable String relativePath) {
    return relativePath == null ? getProjectIODir() : getProjectIODir().resolve(relativePath);
  }

  @NotNull
  public File findProjectSubIOFile(@Nullable String relativePath) {
    return getProjectSubIOFile(relativePath);
  }

  @Nullable
  public VirtualFile findProjectSubFile(@Nullable String relativePath) {
    return relativePath == null ? ourProjectDir : ourProjectDir.findFileByRelativePath(relativePath);
  }

  @NotNull
  public VirtualFile getProjectSubFile(@Nullable String relativePath) {
    VirtualFile result = findProjectSubFile(relativePath);
    assertNotNull("File not found: " + relativePath, result);
    return result;
  }

  @Nullable
  public PsiFile findProjectSubPsiFile(@Nullable String relativePath) {
    VirtualFile file = findProjectSubFile(relativePath);
    return file == null ? null : ReadAction.compute(() -> PsiManager.getInstance(getProject()).findFile(file));
  }

  @Nullable
  public PsiDirectory findProjectSubPsiDirectory(@Nullable String relativePath) {
    VirtualFile file = findProjectSubFile(relativePath);
    return file == null ? null : ReadAction.compute(() -> PsiManager.getInstance(getProject()).findDirectory(file));
  }

  @NotNull
  public PsiFile getProjectSubPsiFile(@Nullable String relativePath) {
    PsiFile result = findProjectSubPsiFile(relativePath);
    assertNotNull("File not found: " + relativePath, result);
    return result;
  }

  @NotNull
  public PsiDirectory getProjectSubPsiDirectory(@Nullable String relativePath) {
    PsiDirectory result = findProjectSubPsiDirectory(relativePath);
    assertNotNull("Dir not found: " + relativePath, result);
    return result;
  }

  @NotNull
  public Module findModuleForFile(@NotNull String fileName) {
    @NotNull VirtualFile file = findProjectSubFile(fileName);
    assertNotNull(file);
    return findModuleForFile(file);
  }

  @NotNull
  public Module findModuleForFile(@NotNull VirtualFile file) {
    Module module = ReadAction.compute(() -> ProjectFileIndex.getInstance(getProject()).getModuleForFile(file, false));
    assertNotNull(module);
    return module;
  }

  public void assertFiles(Collection<VirtualFile> files, String... expectedRelativePaths) {
    // Paths are compared relative to the project dir with '/' separators, ignoring order.
    assertFiles(files, Arrays.asList(expectedRelativePaths));
  }

  public void assertFiles(Collection<VirtualFile> files, List<String> expectedRelativePaths) {
    assertIOFiles(collectIOFiles(files), expectedRelativePaths);
  }

  public void assertIOFiles(Collection<File> files, String... expectedRelativePaths) {
    assertIOFiles(files, Arrays.asList(expectedRelativePaths));
  }

  public void assertIOFiles(Collection<File> files, List<String> expectedRelativePaths) {
    UsefulTestCase.assertSameElements(collectIOFilesPaths(files), expectedRelativePaths);
  }

  @NotNull
  public List<VirtualFile> collectProjectFiles(String... relativePaths) {
    return collectProjectFiles(Arrays.asList(relativePaths));
  }

  @NotNull
  public @Unmodifiable List<String> collectProjectFilesPaths(List<String> relativePaths) {
    return ContainerUtil.map(relativePaths, relativePath -> getProjectSubPath(relativePath));
  }

  @NotNull
  public List<String> collectProjectFilesPaths(String... relativePaths) {
    return collectProjectFilesPaths(Arrays.asList(relativePaths));
  }


  @NotNull
  public List<VirtualFile> collectProjectFiles(List<String> relativePaths) {
    return ContainerUtil.map(relativePaths, relativePath -> getProjectSubFile(relativePath));
  }

  @NotNull
  public List<VirtualFile> collectFilesFromPaths(String... paths) {
    return collectFilesFromPaths(Arrays.asList(paths));
  }

  @NotNull
  public @Unmodifiable List<VirtualFile> collectFilesFromPaths(Collection<String> paths) {
    return ContainerUtil.map(paths, path -> {
      final VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      assertNotNull("file not found: " + path, file);
      return file;
    });
  }

  @NotNull
  public List<File> collectIOFiles(Collection<VirtualFile> files) {
    return VfsUtilCore.virtualToIoFiles(files);
  }

  @NotNull
  public List<String> collectFilesPaths(Collection<VirtualFile> files) {
    return collectIOFilesPaths(collectIOFiles(files));
  }

  @NotNull
  public @Unmodifiable List<String> collectFullFilesPaths(Collection<VirtualFile> files) {
    return ContainerUtil.map(files, file -> file.getCanonicalPath());
  }

  @NotNull
  public @Unmodifiable List<String> collectIOFilesPaths(Collection<File> files) {
    final File base = getProjectIODir().toFile();
    return ContainerUtil.map(files, file -> FileUtil.toSystemIndependentName(FileUtil.getRelativePath(base, file)));
  }

  /**
   * Scope bits: 0b00001 project, 0b00010 content, 0b01000 libraries. IN_CONTENT sets both of the
   * first two, so content implies project. The base checks never read 0b00100 or 0b10000; only
   * assertScopeExt receives the whole mask.
   */
  public static final int NOT_IN_SCOPE = 0;
  public static final int IN_PROJECT = 0b00001;
  public static final int IN_CONTENT = 0b00011;
  public static final int IN_CONTENT_SOURCES = 0b00100;
  public static final int IN_LIBRARIES = 0b01000;
  public static final int IN_CONTENT_SOURCES_GENERATED = 0b10000;
  public static final int IN_CONTENT_AND_LIBRARIES = 0b01010;

  public void assertScope(int mask, String... relativePaths) {
    assertScope(mask, collectProjectFiles(relativePaths));
  }

  public void assertScope(int mask, VirtualFile... files) {
    assertScope(mask, Arrays.asList(files));
  }

  /**
   * Expected membership per scope: all if any content or library bit, project if bit 0, libraries
   * if bit 3, content if bit 0 or 1. Example: IN_CONTENT_AND_LIBRARIES (0b01010) expects all,
   * libraries and content but not project. Every mismatch is collected first and reported in one
   * failure.
   */
  public void assertScope(int mask, List<VirtualFile> files) {
    ApplicationManager.getApplication().runReadAction(() -> {
      StringBuilder m = new StringBuilder();
      m.append(assertScope(ProjectScope.getAllScope(getProject()), "all", (mask & IN_CONTENT) != 0 || (mask & IN_LIBRARIES) != 0, files));
      m.append(assertScope(ProjectScope.getProjectScope(getProject()), "project", (mask & IN_PROJECT) != 0, files));
      m.append(assertScope(ProjectScope.getLibrariesScope(getProject()), "libraries", (mask & IN_LIBRARIES) != 0, files));
      m.append(assertScope(ProjectScope.getContentScope(getProject()), "content", (mask & IN_CONTENT) != 0, files));
      myCustomizer.assertScopeExt(m, mask, files);
      if (!m.isEmpty()) {
        fail(m.toString());
      }
    });
  }

  /**
   * Returns an empty string when every file matches, otherwise a message listing the files on the
   * wrong side; a null file fails at once.
   */
  public static String assertScope(GlobalSearchScope scope, String scopeName, boolean inScope, List<VirtualFile> files) {
    List<VirtualFile> wrongFiles = new ArrayList<>();
    for (VirtualFile each : files) {
      assertNotNull("Null file passed into the check", each);

      if (scope.contains(each) != inScope) wrongFiles.add(each);
    }

    if (!wrongFiles.isEmpty()) {
      return "Files should " +
             (inScope ? "be" : "NOT be") +
             " in " + scopeName + " scope: \n" +
             StringUtil.join(wrongFiles, file -> " " + file.getPath(), "\n") + "\n\n";
    }

    return "";
  }

  @Nullable
  public OCResolveConfiguration findResolveConfiguration(String configAndVariantName) {
    for (OCResolveConfiguration each : getWorkspace().getConfigurations()) {
      if (formatConfigName(each).matches(FileUtil.convertAntToRegexp(configAndVariantName))) return each;
    }
    return null;
  }

  @NotNull
  protected static String formatConfigName(OCResolveConfiguration each) {
    String eachName = each.getName();

    OCVariant variant = each.getVariant();
    if (variant != null) {
      eachName += " [" + variant.getDisplayName() + "]";
    }
    return eachName;
  }

  @Nullable
  public OCResolveConfiguration findResolveConfigurationForTarget(String targetName) {
    for (OCResolveConfiguration each : getWorkspace().getConfigurations()) {
      if (each.getName().equals(targetName)) {
        return each;
      }
    }
    return null;
  }

  @NotNull
  public OCResolveConfiguration getFirstResolveConfiguration() {
    return getWorkspace().getConfigurations().get(0);
  }

  @NotNull
  public OCResolveConfiguration getResolveConfiguration(String configAndVariantName) {
    OCResolveConfiguration result = findResolveConfiguration(configAndVariantName);
    assertNotNull("configuration not found:" +
                  configAndVariantName +
                  " among " +
                  ContainerUtil.map(getWorkspace().getConfigurations(), config -> formatConfigName(config)),
                  result);
    return result;
  }

  @NotNull
  public OCResolveConfiguration getResolveConfigurationForTarget(String targetName) {
    OCResolveConfiguration result = findResolveConfigurationForTarget(targetName);
    assertNotNull("configuration not found:" +
                  targetName +
                  " among " +
                  ContainerUtil.map(getWorkspace().getConfigurations(), config -> formatConfigName(config)),
                  result);
    return result;
  }

  public void assertOrderedResolveConfigurations(String... expectedConfigNames) {
    assertOrderedResolveConfigurations(Arrays.asList(expectedConfigNames));
  }

  /**
   * Order-sensitive comparison of formatted names, variant suffix included.
   */
  public void assertOrderedResolveConfigurations(@NotNull List<String> expectedConfigNames) {
    assertOrderedResolveConfigurations(getWorkspace().getConfigurations(), expectedConfigNames);
  }

  public static void assertOrderedResolveConfigurations(@NotNull List<OCResolveConfiguration> configurations, String... expectedConfigNames) {
    assertOrderedResolveConfigurations(configurations, Arrays.asList(expectedConfigNames));
  }

  public static void assertOrderedResolveConfigurations(@NotNull List<OCResolveConfiguration> configurations, List<String> expectedConfigNames) {
    UsefulTestCase.assertOrderedEquals(collectResolveConfigurationsNames(configurations), expectedConfigNames);
  }

  @NotNull
  public static @Unmodifiable List<String> collectResolveConfigurationsNames(@NotNull List<OCResolveConfiguration> configurations) {
    return ContainerUtil.map(configurations, config -> formatConfigName(config));
  }

  @NotNull
  public OCResolveConfiguration addResolveConfiguration(@NotNull String id, Consumer<OCResolveConfiguration.ModifiableModel> updater) {
    updateWorkspace(model -> {
      OCResolveConfiguration.ModifiableModel configModel = model.addConfiguration(id, id);
      updater.accept(configModel);
    });

    return getWorkspace().getConfigurationById(id);
  }

  public void removeResolveConfiguration(@NotNull OCResolveConfiguration config) {
    // Looked up by unique id in the modifiable model; an unknown id fails the test.
    updateWorkspace(model -> {
      String id = config.getUniqueId();
      OCResolveConfiguration.ModifiableModel configModel = model.getConfigurationById(id);
      assertNotNull("Configuration not found: " + id, configModel);

      model.removeConfiguration(configModel);
    });
  }

  public void updateFirstResolveConfiguration(Consumer<OCResolveConfiguration.ModifiableModel> updater) {
    updateResolveConfiguration(null, updater);
  }

  public void updateResolveConfiguration(@Nullable OCResolveConfiguration configOrNullForDefault,
                                         Consumer<OCResolveConfiguration.ModifiableModel> updater) {
    updateWorkspace(model -> {
      final OCResolveConfiguration.ModifiableModel configModel;
      if (configOrNullForDefault == null) {
        configModel = model.getConfigurations().get(0);
      }
      else {
        String id = configOrNullForDefault.getUniqueId();
        configModel = model.getConfigurationById(id);
        assertNotNull("Configuration not found: " + id, configModel);
      }
      updater.accept(configModel);
    });
  }

  public void updateAllResolveConfigurations(Consumer<OCResolveConfiguration.ModifiableModel> updater) {
    updateWorkspace(model -> {
      for (OCResolveConfiguration.ModifiableModel each : model.getConfigurations()) {
        updater.accept(each);
      }
    });
  }

  /**
   * The updater, preCommit and commit run inside one write action; the model is disposed in every
   * case, and if the updater throws nothing is committed. Indexes are awaited after the write
   * action ends.
   */
  public void updateWorkspace(Consumer<OCWorkspace.ModifiableModel> updater) {
    WriteAction.runAndWait(() -> {
      OCWorkspace.ModifiableModel model = getWorkspaceModifiableModel();
      try {
        updater.accept(model);

        model.preCommit();
        model.commit();
      }
      finally {
        Disposer.dispose(model);
      }
    });

    IndexingTestUtil.waitUntilIndexesAreReady(getProject());
  }

  /**
   * One map shared by the default settings and every language: size_t, long and double 8, long
   * double 16.
   */
  public static void setDefaultFeatures64Bit(@NotNull OCResolveConfiguration.ModifiableModel configuration) {
    final Map<OCCompilerFeatures.Type<?>, Object> features = new HashMap<>();
    features.put(OCCompilerFeatures.TypeSize.SIZE_T, (short)8);
    features.put(OCCompilerFeatures.TypeSize.LONG, (short)8);
    features.put(OCCompilerFeatures.TypeSize.DOUBLE, (short)8);
    features.put(OCCompilerFeatures.TypeSize.LONG_DOUBLE, (short)16);
    configuration.getDefaultCompilerSettings().setCompilerFeatures(features);
    for (CLanguageKind eachLang : CLanguageKind.values()) {
      configuration.getLanguageCompilerSettings(eachLang).setCompilerFeatures(features);
    }
  }

  public @NotNull HeadersSearchPath createSearchPath(@NotNull final File dir, final boolean recursive, @NotNull final HeadersSearchPath.Kind kind) {
    return new HeadersSearchPath(dir, recursive, kind);
  }

  @Nullable
  public final BUILD_CONFIGURATION_TYPE getBuildConfiguration(@NotNull CidrRunConfiguration<?, ?> runConfiguration) {
    return getBuildConfiguration(runConfiguration, null);
  }

  @Nullable
  public abstract BUILD_CONFIGURATION_TYPE getBuildConfiguration(@NotNull CidrRunConfiguration<?, ?> runConfiguration,
                                                                 @Nullable ExecutionTarget executionTarget);

  /**
   * @return the build output
   */
  public String buildConfig(BUILD_CONFIGURATION_TYPE buildConfiguration) throws Exception {
    // Fails the test unless the build succeeds; returns the captured output.
    return doBuildOrCleanConfig(buildConfiguration, true, false, null);
  }

  public String buildConfig(BUILD_CONFIGURATION_TYPE buildConfiguration, boolean allowBuildToFail) throws Exception {
    return doBuildOrCleanConfig(buildConfiguration, true, allowBuildToFail, null);
  }

  public String buildConfig(final BUILD_CONFIGURATION_TYPE buildConfiguration, @Nullable ProcessListener outputListener) throws Exception {
    return doBuildOrCleanConfig(buildConfiguration, true, false, outputListener);
  }

  public String cleanConfig(final BUILD_CONFIGURATION_TYPE buildConfiguration) throws Exception {
    return doBuildOrCleanConfig(buildConfiguration, false, false, null);
  }

  /**
   * @param build <code>true</code> runs the build action, <code>false</code> runs the clean action.
   * @return the build output
   */
  private String doBuildOrCleanConfig(final BUILD_CONFIGURATION_TYPE configuration,
                                      final boolean build,
                                      final boolean errorAllowed,
                                      @Nullable ProcessListener outputListener) throws Exception {
    return doExecuteConfig(errorAllowed, outputListener, (listener) -> doBuildOrCleanConfig(configuration, build, listener));
  }

  /**
   * Wraps the caller's listener to also capture output, waits at most five minutes for the result
   * (timed as "Build") and appends the result message.
   */
  protected String doExecuteConfig(boolean allowBuildToFail,
                                   @Nullable ProcessListener listener,
                                   Function<ProcessListener, ExecutionResult<CidrBuildResult>> executor) throws Exception {
    StringBuilder outputBuilder = new StringBuilder();
    ProcessListener wrappingListener = new ProcessListener() {
      @Override
      public void startNotified(@NotNull ProcessEvent event) {
        if (listener != null) {
          listener.startNotified(event);
        }
      }

      @Override
      public void processTerminated(@NotNull ProcessEvent event) {
        if (listener != null) {
          listener.processTerminated(event);
        }
      }

      @Override
      public void processWillTerminate(@NotNull ProcessEvent event, boolean willBeDestroyed) {
        if (listener != null) {
          listener.processWillTerminate(event, willBeDestroyed);
        }
      }

      @Override
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        outputBuilder.append(event.getText());
        if (listener != null) {
          listener.onTextAvailable(event, outputType);
        }
      }
    };
    ExecutionResult<CidrBuildResult> result = executor.fun(wrappingListener);
    try {
      final CidrBuildResult[] buildResult = new CidrBuildResult[1];
      measureTiming("Build", () -> buildResult[0] = result.get(5, TimeUnit.MINUTES));
      String output = outputBuilder.toString();
      String resultMessage = buildResult[0] == null ? null : buildResult[0].getMessage();
      // append the result message unless the output already is exactly that message
      if (!StringUtil.isEmptyOrSpaces(resultMessage) && !StringUtil.equals(output, resultMessage)) {
        // Example: empty output with message "M" gives "M"; output "x" gives "x\nM".
        output = StringUtil.isEmpty(output) ? resultMessage : output + "\n" + resultMessage;
      }

      // Done before the success assertion, so the build tool window is disposed even for a failed
      // build.
      disposeBuildToolWindow();

      if (!allowBuildToFail) {
        // A null result counts as failure; the assertion message is the full output.
        assertTrue(output, buildResult[0] != null && buildResult[0].getSucceeded());
      }

      return output;
    }
    catch (Exception e) {
      // On failure the captured output goes to stderr, and a timeout also prints a thread dump.
      System.err.println(outputBuilder);
      if (e instanceof TimeoutException) {
        ThreadUtil.printThreadDump();
      }
      throw e;
    }
  }

  public String disposeBuildToolWindow() {
    return CidrTestUtils.disposeBuildToolWindow(getProject(), myProjectDisposable);
  }

  protected abstract ExecutionResult<CidrBuildResult> doBuildOrCleanConfig(@NotNull BUILD_CONFIGURATION_TYPE buildConfiguration,
                                                                           boolean build,
                                                                           @Nullable ProcessListener outputListener);

  @NotNull
  public BUILD_CONFIGURATION_TYPE buildIfNeeded(@NotNull CidrRunConfiguration<?, ?> runConfiguration) throws Exception {
    return buildIfNeeded(runConfiguration, null);
  }

  @NotNull
  public BUILD_CONFIGURATION_TYPE buildIfNeeded(@NotNull CidrRunConfiguration<?, ?> runConfiguration,
                                                @Nullable ExecutionTarget target) throws Exception {
    // With no build configuration, the failure lists the run configuration's targets, or says
    // there are none.
    BUILD_CONFIGURATION_TYPE configuration = getBuildConfiguration(runConfiguration, target);
    if (configuration == null) {
      List<?> targets = runConfiguration.getHelper().getTargets();
      String targetsString = targets.isEmpty() ? "NO TARGETS! Has the project configuration succeeded?" : "Available targets: " + targets;
      fail("Unable to get build configuration. " + targetsString +
           "\nRequested run configuration: " + runConfiguration.getTargetAndConfigurationData());
    }
    return buildIfNeeded(configuration);
  }

  /**
   * Builds configuration if not yet built. If the configuration has already been built, does nothing.
   */
  @NotNull
  public BUILD_CONFIGURATION_TYPE buildIfNeeded(@NotNull BUILD_CONFIGURATION_TYPE buildConfiguration) throws Exception {
    // The id is computed in a read action and recorded only after buildConfig returns, which
    // asserts success, so a failed build is not recorded. The set lives on the Project, so a
    // reopened project builds again.
    Set<String> builtConfigurations = getBuiltConfigurations();
    String id = ReadAction.compute(() -> getConfigBuildId(buildConfiguration));
    if (!builtConfigurations.contains(id)) {
      buildConfig(buildConfiguration);
      builtConfigurations.add(id);
    }
    return buildConfiguration;
  }

  /**
   * Cleans configuration if has already been built. If the configuration has not been built yet, does nothing.
   */
  @NotNull
  public BUILD_CONFIGURATION_TYPE cleanIfNeeded(@NotNull BUILD_CONFIGURATION_TYPE config) throws Exception {
    Set<String> builtConfigurations = getBuiltConfigurations();
    // Cleans only configurations this fixture recorded as built, and forgets them.
    if (builtConfigurations.remove(getConfigBuildId(config))) {
      cleanConfig(config);
    }
    return config;
  }
  
  /**
   * Two configurations count as the same build exactly when their ids are equal.
   */
  protected abstract String getConfigBuildId(@NotNull BUILD_CONFIGURATION_TYPE buildConfiguration);

  /**
   * Created on first use and stored on the project; without an open project an empty set is
   * returned.
   */
  private Set<String> getBuiltConfigurations() {
    if (!isProjectOpened()) return Collections.emptySet();

    Set<String> builtConfigurations = getProject().getUserData(BUILT_CONFIGURATIONS);
    if (builtConfigurations == null) {
      builtConfigurations = new HashSet<>();
      getProject().putUserData(BUILT_CONFIGURATIONS, builtConfigurations);
    }
    return builtConfigurations;
  }

  @NotNull
  public OCCompilerKind getCompilerType() {
    if (SystemInfo.isWindows) return MSVCCompilerKind.INSTANCE;
    if (SystemInfo.isLinux) return GCCCompilerKind.INSTANCE;
    if (SystemInfo.isMac) return ClangCompilerKind.INSTANCE;
    return UnknownCompilerKind.INSTANCE;
  }

  /**
   * DO_NOT_CLEAN reuses the project while nothing changes, CLEAN_EACH_TIME closes and cleans after
   * each test, CLEAN_FOR_TESTCASE reuses it only within one test class.
   */
  public enum CleanProjectOption {
    DO_NOT_CLEAN,
    CLEAN_EACH_TIME,
    CLEAN_FOR_TESTCASE,
  }

  public Pair<Boolean, String> executeProjectTask(@NotNull BiConsumer<ProjectTaskManager, Consumer<ProjectTaskManager.Result>> taskExecutor)
    throws Exception {
    return CidrTestUtils.executeProjectTask(getProject(), myProjectDisposable, taskExecutor);
  }

  public Pair<Boolean, String> executeProjectTasks(@NotNull List<ProjectTask> tasks) throws Exception {
    // A single task is run as is; any other count, including none, is wrapped in one
    // ProjectTaskList.
    ProjectTask[] params;
    if (tasks.size() == 1)
      params = new ProjectTask[]{tasks.get(0)};
    else {
      ProjectTask task = new ProjectTaskList(tasks);
      params = new ProjectTask[]{task};
    }
    return executeProjectTask((taskManager, callback) -> taskManager.run(params[0]).onProcessed(callback));
  }

  public Pair<Boolean, String> executeProjectTasks(ProjectTask @NotNull ... tasks) throws Exception {
    return executeProjectTasks(Arrays.asList(tasks));
  }

  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull String name,
                                                               @NotNull ConfigurationTypeBase type,
                                                               @Nullable BuildTargetAndConfigurationData buildConfiguration,
                                                               boolean temporary,
                                                               boolean shared,
                                                               @Nullable Consumer<CidrRunConfiguration<?, ?>> customizer) throws Exception {
    return CidrTestUtils.createRunConfiguration(name, type, buildConfiguration, temporary, shared, getProject(), customizer);
  }

  protected RunnerAndConfigurationSettings createRunConfiguration(@NotNull RunnerAndConfigurationSettings baseSettings,
                                                                  @Nullable BuildTargetAndConfigurationData buildConfiguration,
                                                                  boolean temporary,
                                                                  boolean shared,
                                                                  @Nullable Consumer<CidrRunConfiguration<?, ?>> customizer) {
    return CidrTestUtils.createRunConfiguration(baseSettings, buildConfiguration, temporary, shared, getProject(), customizer);
  }

  public RunnerAndConfigurationSettings createRunConfiguration(@NotNull ConfigurationTypeBase type,
                                                               @Nullable BuildTargetAndConfigurationData buildConfiguration,
                                                               @Nullable Consumer<CidrRunConfiguration<?, ?>> customizer) throws Exception {
    return createRunConfiguration("__test__", type, buildConfiguration, true, true, customizer);
  }

  @NotNull
  public abstract CidrWorkspace getCidrWorkspace();

  public final OCWorkspace.@NotNull ModifiableModel getWorkspaceModifiableModel() {
    return getWorkspaceModifiableModel(false);
  }

  public abstract OCWorkspace.@NotNull ModifiableModel getWorkspaceModifiableModel(boolean createNew);

  /**
   * Identity of a copied project. equals and hashCode use testData, cleanKey, fixture id and
   * symlink flag; the two relative paths take part only through the directories derived from them.
   */
  private static class ProjectInfo {
    String adjustedRelativeProjectPath;
    String adjustedRelativePathToCopy;
    ProjectTestData testData = new ProjectTestData();
    boolean isSymlinked;
    String testDataFixtureClassTokenId;
    Object cleanKey;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ProjectInfo info = (ProjectInfo)o;

      if (!Objects.equals(testData, info.testData)) return false;
      if (!Objects.equals(cleanKey, info.cleanKey)) return false;
      if (!Objects.equals(testDataFixtureClassTokenId, info.testDataFixtureClassTokenId)) return false;
      if (isSymlinked != info.isSymlinked) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = testData.hashCode();
      result = 31 * result + Objects.hashCode(cleanKey);
      result = 31 * result + Objects.hashCode(testDataFixtureClassTokenId);
      result = 31 * result + (isSymlinked ? 1 : 0);
      return result;
    }

    @Override
    public String toString() {
      return "ProjectInfo{" +
             "adjustedRelativeProjectPath='" + adjustedRelativeProjectPath + '\'' +
             ", adjustedRelativePathToCopy='" + adjustedRelativePathToCopy + '\'' +
             ", testData=" + testData +
             ", isSymlinked=" + isSymlinked +
             ", cleanKey=" + cleanKey +
             '}';
    }
  }

  /**
   * The content root change runs blocking inside a write action.
   */
  public void changeContentRoot(@NotNull VirtualFile root) {
    WriteAction.runAndWait(() -> {
      getCidrWorkspace().changeContentRootBlocking(root);
    });
  }

  @NotNull
  public String getProjectName() {
    return getProject().getName();
  }

  @NotNull
  public Disposable getTestRootDisposable() {
    return myProjectDisposable;
  }

  /**
   * Waits for the project model. The waiter calls valueUpdater once the models are ready,
   * waitForEvent polls that flag, and on timeout the message carries a workspace dump and every
   * state change seen.
   */
  private void waitForProjectModel(@NotNull Project project) {
    List<String> stateChangeLog = new ArrayList<>();
    AtomicBoolean value = new AtomicBoolean(false);
    Function0<Unit> valueUpdater = () -> {
      value.set(true);
      return null;
    };
    new MessageBusWaiter(project) {
      @Override
      protected boolean isReady() {
        return projectModelsAreReady(project);
      }

      @Override
      protected void onStateChanged(@NotNull String state) {
        // The log is synchronized both where states are added and where the timeout message reads
        // them.
        synchronized (stateChangeLog) {
          stateChangeLog.add(state);
        }
      }
    }.waitForInitialization(getTestRootDisposable(), valueUpdater);

    WaitUtilKt.waitForEvent(() -> value.get(), () -> generateProjectModelTimeoutErrorMessage(project, stateChangeLog));
  }

  /**
   * Hook for readiness; the default asks CidrWorkspaceManager whether its models are ready.
   */
  protected boolean projectModelsAreReady(@NotNull Project project) {
    return CidrWorkspaceManager.getInstance(project).getModelsAreReady();
  }

  @NotNull
  private static String generateProjectModelTimeoutErrorMessage(@NotNull Project project, @NotNull List<String> stateChangeLog) {
    StringBuilder builder = new StringBuilder();
    builder.append("Waiting for project model for too long, Aborting.\n");
    builder.append("  ").append(project).append("\n");
    CidrWorkspaceManager workspaceManager = CidrWorkspaceManager.getInstance(project);
    builder.append(workspaceManager.dumpWorkspaceState());
    builder.append("State change log:\n");
    synchronized (stateChangeLog) {
      for (String s : stateChangeLog) {
        builder.append("  ").append(s).append("\n");
      }
    }
    builder.append("End\n");
    return builder.toString();
  }

  /**
   * The three test-data directories; FileUtil.filesEqual and fileHashCode keep equals and hashCode
   * consistent for use as a map key.
   */
  private static class ProjectTestData {
    File adjustedProjectDir;
    File projectDir;
    File dirToCopy;

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ProjectTestData data = (ProjectTestData)o;

      if (!FileUtil.filesEqual(adjustedProjectDir, data.adjustedProjectDir)) return false;
      if (!FileUtil.filesEqual(dirToCopy, data.dirToCopy)) return false;
      if (!FileUtil.filesEqual(projectDir, data.projectDir)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = FileUtil.fileHashCode(adjustedProjectDir);
      result = 31 * result + FileUtil.fileHashCode(projectDir);
      result = 31 * result + FileUtil.fileHashCode(dirToCopy);
      return result;
    }

    @Override
    public String toString() {
      return "ProjectTestData{" +
             "adjustedProjectDir=" + adjustedProjectDir +
             ", projectDir=" + projectDir +
             ", dirToCopy=" + dirToCopy +
             '}';
    }
  }

  /**
   * Step timings of one project, kept in the order the steps were first measured.
   */
  private static class ProjectTiming {
    final Map<String, Step> steps = new LinkedHashMap<>();

    private static class Step {
      /**
       * first stays -1 until measureTiming records the first run.
       */
      long first = -1L;
      long total = -1L;
      int performedTimes = 0;
    }
  }
}
