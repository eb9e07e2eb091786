package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The message buses of the data grids. A producer runs the requests of a bus; its results go to the bus's consumers,
 * and what happens to them to its auditors and to the root auditors of the project.
 */
public class DataBus {
  private static final Key<RootAuditor> ROOT_AUDITOR_KEY = Key.create("DataBus.ROOT_AUDITOR");

  private DataBus() {
  }

  /** The side of a bus that grids and consoles use: they send requests and listen. */
  public interface Consuming {
    @NotNull
    DataProducer getDataProducer();

    void addConsumer(@NotNull DataConsumer consumer);

    void addAuditor(@NotNull DataAuditor auditor);

    /** This bus as seen by one owner: what is added to it hears only of that owner's requests. */
    @NotNull
    Consuming filterFor(@NotNull DataRequest.Owner owner);
  }

  /** The side of a bus that a producer uses: it reports to the consumers and auditors. */
  public interface Producing {
    void setDataProducer(@NotNull DataProducer producer);

    @NotNull
    DataConsumer getDataConsumer();

    @NotNull
    DataAuditor getDataAuditor();
  }

  /**
   * The producing side of the bus an owner consumes: what is reported through it reaches the bus's consumers and
   * auditors as a producer's reports do, without a request running.
   */
  @NotNull
  public static Producing shortCircuit(@NotNull Consuming bus) {
    if (bus instanceof Producing) return (Producing)bus;
    throw new IllegalArgumentException("no producing side: " + bus);
  }

  /** Adds an auditor that hears of the requests on every bus of the project until the parent is disposed. */
  public static void addRootAuditor(@NotNull Project project, @NotNull final DataAuditor auditor, @NotNull Disposable parent) {
    final RootAuditor root = getRoot(project);
    root.myAuditors.add(auditor);
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        root.myAuditors.remove(auditor);
      }
    });
  }

  /** The auditor that tells every root auditor of the project. */
  @NotNull
  public static DataAuditor getRootAuditor(@Nullable Project project) {
    return project == null ? new DataAuditor.Adapter() : getRoot(project);
  }

  @NotNull
  private static synchronized RootAuditor getRoot(@NotNull Project project) {
    RootAuditor root = project.getUserData(ROOT_AUDITOR_KEY);
    if (root == null) project.putUserData(ROOT_AUDITOR_KEY, root = new RootAuditor());
    return root;
  }

  private static class RootAuditor implements DataAuditor {
    final List<DataAuditor> myAuditors = new CopyOnWriteArrayList<>();

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      for (DataAuditor a : myAuditors) a.jobSubmitted(request, producer);
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      for (DataAuditor a : myAuditors) a.jobFinished(request, producer);
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context context) {
      for (DataAuditor a : myAuditors) a.requestStarted(context);
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context context) {
      for (DataAuditor a : myAuditors) a.requestFinished(context);
    }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context context, int resultSetIndex) {
      for (DataAuditor a : myAuditors) a.fetchStarted(context, resultSetIndex);
    }

    @Override
    public void fetchFinished(@NotNull DataRequest.Context context, int resultSetIndex, int rowCount) {
      for (DataAuditor a : myAuditors) a.fetchFinished(context, resultSetIndex, rowCount);
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context context, int updateCount) {
      for (DataAuditor a : myAuditors) a.updateCountReceived(context, updateCount);
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
      for (DataAuditor a : myAuditors) a.txCompleted(context, commit);
    }

    @Override
    public void print(@NotNull DataRequest.Context context, @Nullable String text) {
      for (DataAuditor a : myAuditors) a.print(context, text);
    }

    @Override
    public void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable t) {
      for (DataAuditor a : myAuditors) a.error(context, text, t);
    }
  }
}
