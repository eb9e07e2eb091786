package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.util.ActionCallback;

import java.sql.Connection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.intellij.database.model.info.DatabaseTableLongInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A request of data from a console or a grid. It is done or rejected once its producer has run it.
 */
public abstract class DataRequest extends ActionCallback {
  /** No transaction is open yet. */
  public static final TxMarker NONE = new TxMarker("NONE", null);
  /** Every statement commits on its own. */
  public static final TxMarker AUTO_COMMIT = new TxMarker("AUTO_COMMIT", null);
  /** The next request opens a new transaction owned by its requester. */
  public static final TxMarker START_NEW = new TxMarker("START_NEW", null);

  public final Owner owner;
  public final TxMarker txMarker;

  protected DataRequest(@NotNull Owner owner, @NotNull TxMarker txMarker) {
    this.owner = owner;
    this.txMarker = txMarker;
  }

  protected DataRequest(@NotNull OwnerEx owner) {
    this(owner, owner.getCurrentTx());
  }

  public abstract void visit(@NotNull DataProducer producer);

  /** Called when the producer starts this request. */
  public void onStarted(Context context) {
  }

  /** Called for each error the producer reports for this request. */
  public void onError(@Nullable String message, @Nullable Throwable t) {
  }

  /** Called when the producer has finished this request. */
  public void onFinished() {
  }

  @NotNull
  public static TxMarker getInitialTxMarker(boolean autoCommit) {
    return autoCommit ? AUTO_COMMIT : START_NEW;
  }

  @NotNull
  public static TxMarker newTxMarker(@NotNull String name, @Nullable Owner owner) {
    return new TxMarker(name, owner);
  }

  @NotNull
  public static TxRequest newTxRollback(@NotNull TxMarker marker) {
    return new TxRequest(marker.getOwner(), marker, TxCommand.ROLLBACK);
  }

  /** Commits the owner's transaction. */
  @NotNull
  public static TxRequest newTxCommit(@NotNull OwnerEx owner) {
    return new TxRequest(owner, owner.getCurrentTx(), TxCommand.COMMIT);
  }

  /** Rolls the owner's transaction back. */
  @NotNull
  public static TxRequest newTxRollback(@NotNull OwnerEx owner) {
    return new TxRequest(owner, owner.getCurrentTx(), TxCommand.ROLLBACK);
  }

  /** An owner of its own, for a request that belongs to no console or grid. */
  @NotNull
  public static Owner newOwner() {
    return new Owner() {
      @NotNull
      @Override
      public String getDisplayName() {
        return "owner@" + Integer.toHexString(hashCode());
      }
    };
  }

  /** The first page of every result: as many rows as the settings' page size. */
  @NotNull
  public static Constraints newConstraints() {
    return new Constraints(0, DatabaseSettings.getSettings().getPageSize(), 0);
  }

  /** A request for the rows of an owner whose producer knows what to read (a file's rows), outside a transaction. */
  @NotNull
  public static DataRequest newRequest(@NotNull Owner owner) {
    return newRequest(owner, NONE, "");
  }

  /** A plain query run for the owner in its transaction. */
  @NotNull
  public static DataRequest newRequest(@NotNull Owner owner, @NotNull TxMarker txMarker, @NotNull String query) {
    return new QueryRequest(owner, txMarker, query, newConstraints());
  }

  /** A context for reporting on the owner's behalf: its auditors hear what is reported through it. */
  @NotNull
  public static Context newContext(@NotNull Owner owner, @Nullable DataProducer producer, @Nullable String query) {
    DataRequest request = new DataRequest(owner, NONE) {
      @Override
      public void visit(@NotNull DataProducer producer) {
      }
    };
    Context context = new Context(producer, request, NONE) {
      @Override
      public void reportException(@NotNull Throwable th, @Nullable Object statement) {
      }
    };
    context.query.set(query);
    return context;
  }

  /** A context for reporting that belongs to no producer. */
  @NotNull
  public static Context newContext(@Nullable String query) {
    Context context = new Context(null, null, NONE) {
      @Override
      public void reportException(@NotNull Throwable th, @Nullable Object statement) {
      }
    };
    context.query.set(query);
    return context;
  }

  /** Who a request runs for: a console or a grid. */
  public interface Owner {
    @NotNull
    String getDisplayName();
  }

  /** An owner with its own bus and transaction. */
  public interface OwnerEx extends Owner {
    DataBus.Consuming getMessageBus();

    @NotNull
    TxMarker getCurrentTx();

    void setAutoCommit(boolean autoCommit);
  }

  /** Marks the transaction a request runs in; an owner holds the transactions it opened. */
  public static class TxMarker {
    private final String myName;
    private final Owner myOwner;

    TxMarker(@NotNull String name, @Nullable Owner owner) {
      myName = name;
      myOwner = owner;
    }

    @Nullable
    public Owner getOwner() {
      return myOwner;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  public enum TxCommand {COMMIT, ROLLBACK}

  /** The part of a result a query asks for: rows from offset (negative: the last ones), at most limit. */
  public static class Constraints {
    public final int offset;
    public final int limit;
    public final int resultSetNumber;

    /** Whether values are read whole (LOBs not cut to the settings' length). */
    public final boolean fullValues;
    @Nullable
    public final String filter;
    /** The columns to read; empty: all. */
    public final List<DataConsumer.Column> columns;

    public Constraints(int offset, int limit, int resultSetNumber) {
      this(offset, limit, false, null, resultSetNumber, java.util.Collections.emptyList());
    }

    public Constraints(int offset, int limit, boolean fullValues, @Nullable String filter, int resultSetNumber,
                       @NotNull List<DataConsumer.Column> columns) {
      this.offset = offset;
      this.limit = limit;
      this.fullValues = fullValues;
      this.filter = filter;
      this.resultSetNumber = resultSetNumber;
      this.columns = columns;
    }
  }

  /** One run of a request by a producer. */
  public abstract static class Context {
    public final DataProducer producer;
    public final DataRequest request;
    public final TxMarker txMarker;
    /** The statement being run, if any. */
    public final AtomicReference<String> query = new AtomicReference<>();

    public Context(DataProducer producer, DataRequest request, @NotNull TxMarker txMarker) {
      this.producer = producer;
      this.request = request;
      this.txMarker = txMarker;
    }

    @Nullable
    public String getQuery() {
      return query.get();
    }

    public abstract void reportException(@NotNull Throwable th, @Nullable Object statement);
  }

  public static class QueryRequest extends DataRequest {
    public final String query;
    public final Constraints constraints;

    public QueryRequest(@NotNull Owner owner, @NotNull TxMarker txMarker, @NotNull String query, @NotNull Constraints constraints) {
      super(owner, txMarker);
      this.query = query;
      this.constraints = constraints;
    }

    @Override
    public void visit(@NotNull DataProducer producer) {
      producer.visitQuery(this);
    }
  }

  /** A query whose rows are read one by one straight from the driver; it hears of them itself, as a consumer. */
  public static class RawQueryRequest extends QueryRequest implements DataConsumer {
    public RawQueryRequest(@NotNull OwnerEx owner, @NotNull String query, @NotNull Constraints constraints) {
      super(owner, owner.getCurrentTx(), query, constraints);
    }

    public RawQueryRequest(@NotNull Owner owner, @NotNull TxMarker txMarker, @NotNull String query, @NotNull Constraints constraints) {
      super(owner, txMarker, query, constraints);
    }

    @Override
    public void setColumns(@NotNull Context context, int resultSetIndex, DataConsumer.Column[] columns, int firstRowNum) {
    }

    @Override
    public void addRows(@NotNull Context context, List<DataConsumer.Row> rows) {
    }

    @Override
    public void afterLastRowAdded(@NotNull Context context, int total) {
    }
  }

  /** Work done directly on the producer's connection. */
  public abstract static class RawRequest extends DataRequest {
    protected RawRequest(@NotNull OwnerEx owner) {
      super(owner);
    }

    public abstract void processRaw(Context context, Connection connection) throws Exception;

    @Override
    public void visit(@NotNull DataProducer producer) {
      producer.visitRaw(this);
    }
  }

  public static class TxRequest extends DataRequest {
    public final TxCommand command;

    public TxRequest(@Nullable Owner owner, @NotNull TxMarker txMarker, @NotNull TxCommand command) {
      super(owner, txMarker);
      this.command = command;
    }

    @Override
    public void visit(@NotNull DataProducer producer) {
      producer.visitTx(this);
    }
  }

  /** Stops what the producer runs for the owner. */
  public static class Cancel extends DataRequest {
    public Cancel(@NotNull OwnerEx owner) {
      super(owner);
    }

    @Override
    public void visit(@NotNull DataProducer producer) {
      producer.cancelPendingRequests();
    }
  }

  /** A change of rows of a table shown in a grid. */
  public abstract static class DmlRequest extends DataRequest {
    public final DatabaseTableLongInfo table;
    public final List<DataConsumer.Column> columns;
    public final List<DataConsumer.Row> rows;

    protected DmlRequest(@NotNull OwnerEx owner, DatabaseTableLongInfo table, List<DataConsumer.Column> columns, List<DataConsumer.Row> rows) {
      super(owner);
      this.table = table;
      this.columns = columns;
      this.rows = rows;
    }
  }

  public static class UpdateRequest extends DmlRequest {
    public final List<DataConsumer.Column> columnsToUpdate;
    public final Object newValue;

    public UpdateRequest(@NotNull OwnerEx owner, DatabaseTableLongInfo table, List<DataConsumer.Column> columns, List<DataConsumer.Row> rows,
                         List<DataConsumer.Column> columnsToUpdate, Object newValue) {
      super(owner, table, columns, rows);
      this.columnsToUpdate = columnsToUpdate;
      this.newValue = newValue;
    }

    @Override
    public void visit(@NotNull DataProducer producer) {
      producer.visitUpdate(this);
    }
  }

  public static class InsertRequest extends DmlRequest {
    public InsertRequest(@NotNull OwnerEx owner, DatabaseTableLongInfo table, List<DataConsumer.Column> columns, List<DataConsumer.Row> rows) {
      super(owner, table, columns, rows);
    }

    @Override
    public void visit(@NotNull DataProducer producer) {
      producer.visitInsert(this);
    }
  }

  public static class DeleteRequest extends DmlRequest {
    public DeleteRequest(@NotNull OwnerEx owner, DatabaseTableLongInfo table, List<DataConsumer.Column> columns, List<DataConsumer.Row> rows) {
      super(owner, table, columns, rows);
    }

    @Override
    public void visit(@NotNull DataProducer producer) {
      producer.visitDelete(this);
    }
  }
}
