/*
 * Reports each fetch, update count and transaction end of a request as a line of output. While the
 * request is still tracked, the line also gives the time since it started. myStarts holds one
 * start time per running context, from requestStarted until requestFinished.
 */
package com.intellij.database.run;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Times each request and prints what it did: rows fetched, rows changed, the end of a transaction.
 */
public class MeasuringDataAuditor extends DataAuditor.Adapter {
  private final Map<DataRequest.Context, Long> myStarts = new ConcurrentHashMap<>();

  @Override
  public void requestStarted(@NotNull DataRequest.Context context) {
    myStarts.put(context, System.currentTimeMillis());
  }

  @Override
  public void requestFinished(@NotNull DataRequest.Context context) {
    myStarts.remove(context);
  }

  @Override
  public void fetchFinished(@NotNull DataRequest.Context context, int resultSetIndex, int rowCount) {
    // For example, 1 row 35 ms after the start prints "1 row retrieved in 35 ms", while 0 gives "0
    // rows".
    report(context, rowCount + (rowCount == 1 ? " row" : " rows") + " retrieved" + elapsed(context));
  }

  @Override
  public void updateCountReceived(@NotNull DataRequest.Context context, int updateCount) {
    report(context, updateCount + (updateCount == 1 ? " row" : " rows") + " affected" + elapsed(context));
  }

  @Override
  public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
    report(context, commit ? "commit" : "rollback");
  }

  private void report(@NotNull DataRequest.Context context, @NotNull String text) {
    print(context, text);
    // Every report asks for attention as a non-error.
    bringAttentionToOutput(context, false);
  }

  @NotNull
  private String elapsed(@NotNull DataRequest.Context context) {
    Long start = myStarts.get(context);
    // This is empty when the context was never started or has already finished, so the message
    // then carries no time.
    return start == null ? "" : " in " + (System.currentTimeMillis() - start) + " ms";
  }

  /** Shows the output of the request to the user; an error asks for more attention. */
  protected void bringAttentionToOutput(DataRequest.Context context, boolean isError) {
  }
}
