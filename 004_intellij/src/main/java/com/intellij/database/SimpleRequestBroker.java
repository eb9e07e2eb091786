/*
 * Routes the traffic of one data bus. Whatever produces results talks to the single consumer and
 * auditor this broker hands out, and they pass each call on to every listener registered here.
 * Auditor events also go to the project's root auditor, fetched anew for each event. The producer
 * has to be set before anyone asks for it. Views made by filterFor share the producer and the
 * listener lists, but wrap each listener added through them so that it only hears events for one
 * owner.
 */
package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A bus of one console or grid: the requests go to its one producer, each result to all its consumers and each event
 * to all its auditors and to the project's root auditors. Views filtered for an owner hear of that owner's requests
 * only.
 */
public class SimpleRequestBroker implements DataBus.Consuming, DataBus.Producing {
  /**
   * Used only to look up the project's root auditor on every auditor event.
   */
  private final Project myProject;
  /**
   * Appears only in the exception thrown when no producer has been set.
   */
  private final String myName;
  /**
   * Volatile because it may be set on one thread and read on another; null until setDataProducer
   * is called.
   */
  private volatile DataProducer myProducer;
  /**
   * Copy-on-write lists, so listeners can be added while an event is being dispatched; a dispatch
   * already in progress keeps iterating its old snapshot and does not see them.
   */
  private final List<DataConsumer> myConsumers = new CopyOnWriteArrayList<>();
  private final List<DataAuditor> myAuditors = new CopyOnWriteArrayList<>();

  /**
   * The one consumer the producer feeds. Each call goes to every registered consumer in the order
   * they were added, including the wrappers from filtered views, which then decide for themselves
   * whether to pass it on.
   */
  private final DataConsumer myConsumer = new DataConsumer() {
    @Override
    public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum) {
      for (DataConsumer c : myConsumers) c.setColumns(context, resultSetIndex, columns, firstRowNum);
    }

    @Override
    public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
      for (DataConsumer c : myConsumers) c.addRows(context, rows);
    }

    @Override
    public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
      for (DataConsumer c : myConsumers) c.afterLastRowAdded(context, total);
    }
  };

  /**
   * The one auditor producers report to; each event reaches the registered auditors and then the
   * project's root auditor.
   */
  private final DataAuditor myAuditor = new DataAuditor() {
    // Builds a fresh list for each event, so the root auditor always comes last. With auditors A
    // and B registered, jobSubmitted reaches A, then B, then the root auditor.
    private List<DataAuditor> all() {
      List<DataAuditor> result = new java.util.ArrayList<>(myAuditors);
      result.add(DataBus.getRootAuditor(myProject));
      return result;
    }

    @Override
    public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
      for (DataAuditor a : all()) a.jobSubmitted(request, producer);
    }

    @Override
    public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
      for (DataAuditor a : all()) a.jobFinished(request, producer);
    }

    @Override
    public void requestStarted(@NotNull DataRequest.Context context) {
      for (DataAuditor a : all()) a.requestStarted(context);
    }

    @Override
    public void requestFinished(@NotNull DataRequest.Context context) {
      for (DataAuditor a : all()) a.requestFinished(context);
    }

    @Override
    public void fetchStarted(@NotNull DataRequest.Context context, int resultSetIndex) {
      for (DataAuditor a : all()) a.fetchStarted(context, resultSetIndex);
    }

    @Override
    public void fetchFinished(@NotNull DataRequest.Context context, int resultSetIndex, int rowCount) {
      for (DataAuditor a : all()) a.fetchFinished(context, resultSetIndex, rowCount);
    }

    @Override
    public void updateCountReceived(@NotNull DataRequest.Context context, int updateCount) {
      for (DataAuditor a : all()) a.updateCountReceived(context, updateCount);
    }

    @Override
    public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
      for (DataAuditor a : all()) a.txCompleted(context, commit);
    }

    @Override
    public void print(@NotNull DataRequest.Context context, @Nullable String text) {
      for (DataAuditor a : all()) a.print(context, text);
    }

    @Override
    public void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable t) {
      for (DataAuditor a : all()) a.error(context, text, t);
    }
  };

  private SimpleRequestBroker(@NotNull Project project, @NotNull String name) {
    myProject = project;
    myName = name;
  }

  @NotNull
  public static SimpleRequestBroker newInstance(@NotNull Project project, @NotNull String name) {
    return new SimpleRequestBroker(project, name);
  }

  @NotNull
  @Override
  public DataProducer getDataProducer() {
    // Reads the volatile field once, so the null check and the returned value are the same
    // producer.
    DataProducer producer = myProducer;
    // AbstractEngine's constructor registers itself here through setDataProducer, so calling this
    // before any engine exists fails.
    if (producer == null) throw new IllegalStateException("no producer on " + myName);
    return producer;
  }

  @Override
  public void setDataProducer(@NotNull DataProducer producer) {
    // Replaces any earlier producer; filtered views delegate here as well, so this changes the
    // producer for all of them.
    myProducer = producer;
  }

  @Override
  public void addConsumer(@NotNull DataConsumer consumer) {
    // Duplicates are not checked: a consumer added twice receives each call twice.
    myConsumers.add(consumer);
  }

  @Override
  public void addAuditor(@NotNull DataAuditor auditor) {
    myAuditors.add(auditor);
  }

  @NotNull
  @Override
  public DataConsumer getDataConsumer() {
    // The unfiltered fan-out: whatever is sent here reaches every consumer, not only one owner's.
    return myConsumer;
  }

  @NotNull
  @Override
  public DataAuditor getDataAuditor() {
    return myAuditor;
  }

  @NotNull
  @Override
  public DataBus.Consuming filterFor(@NotNull final DataRequest.Owner owner) {
    // The view does not keep lists of its own; listeners added through it go into this broker's
    // lists, wrapped with the owner check.
    return new FilteredView() {
      @NotNull
      @Override
      public DataProducer getDataProducer() {
        return SimpleRequestBroker.this.getDataProducer();
      }

      @Override
      public void addConsumer(@NotNull final DataConsumer consumer) {
        // Only the wrapper is stored, so the consumer itself never receives calls that belong to
        // other owners.
        myConsumers.add(new DataConsumer() {
          @Override
          public void setColumns(@NotNull DataRequest.Context context, int resultSetIndex, Column[] columns, int firstRowNum) {
            if (mine(context)) consumer.setColumns(context, resultSetIndex, columns, firstRowNum);
          }

          @Override
          public void addRows(@NotNull DataRequest.Context context, List<Row> rows) {
            if (mine(context)) consumer.addRows(context, rows);
          }

          @Override
          public void afterLastRowAdded(@NotNull DataRequest.Context context, int total) {
            if (mine(context)) consumer.afterLastRowAdded(context, total);
          }
        });
      }

      @Override
      public void addAuditor(@NotNull final DataAuditor auditor) {
        myAuditors.add(new DataAuditor() {
          @Override
          public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
            // Job events carry the request rather than a context, so the owner is read from the
            // request directly; the comparison is by identity.
            if (request.owner == owner) auditor.jobSubmitted(request, producer);
          }

          @Override
          public void jobFinished(@NotNull DataRequest request, @NotNull DataProducer producer) {
            if (request.owner == owner) auditor.jobFinished(request, producer);
          }

          @Override
          public void requestStarted(@NotNull DataRequest.Context context) {
            if (mine(context)) auditor.requestStarted(context);
          }

          @Override
          public void requestFinished(@NotNull DataRequest.Context context) {
            if (mine(context)) auditor.requestFinished(context);
          }

          @Override
          public void fetchStarted(@NotNull DataRequest.Context context, int resultSetIndex) {
            if (mine(context)) auditor.fetchStarted(context, resultSetIndex);
          }

          @Override
          public void fetchFinished(@NotNull DataRequest.Context context, int resultSetIndex, int rowCount) {
            if (mine(context)) auditor.fetchFinished(context, resultSetIndex, rowCount);
          }

          @Override
          public void updateCountReceived(@NotNull DataRequest.Context context, int updateCount) {
            if (mine(context)) auditor.updateCountReceived(context, updateCount);
          }

          @Override
          public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
            if (mine(context)) auditor.txCompleted(context, commit);
          }

          @Override
          public void print(@NotNull DataRequest.Context context, @Nullable String text) {
            if (mine(context)) auditor.print(context, text);
          }

          @Override
          public void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable t) {
            if (mine(context)) auditor.error(context, text, t);
          }
        });
      }

      private boolean mine(DataRequest.Context context) {
        // A context with no request never matches, so filtered listeners miss those events while
        // unfiltered listeners still get them.
        return context.request != null && context.request.owner == owner;
      }

      @NotNull
      @Override
      public DataBus.Consuming filterFor(@NotNull DataRequest.Owner other) {
        // Filters do not stack: filtering a view for another owner starts again from the whole
        // broker, so the result hears only that other owner.
        return SimpleRequestBroker.this.filterFor(other);
      }
    };
  }

  /** A view of the bus for one owner; its producing side is the bus's own. */
  private abstract class FilteredView implements DataBus.Consuming, DataBus.Producing {
    @Override
    public void setDataProducer(@NotNull DataProducer producer) {
      SimpleRequestBroker.this.setDataProducer(producer);
    }

    @NotNull
    @Override
    public DataConsumer getDataConsumer() {
      // Views send into the broker's unfiltered fan-out, so events produced through a view still
      // reach every listener.
      return myConsumer;
    }

    @NotNull
    @Override
    public DataAuditor getDataAuditor() {
      return myAuditor;
    }
  }
}
