// Stand-in for the host platform's AsyncResult: an ActionCallback that is done with a result, handed to its consumers.
package com.intellij.openapi.util;

import com.intellij.util.Consumer;

public class AsyncResult<T> extends ActionCallback {
  private T myResult;

  public AsyncResult<T> doWhenDone(Consumer<? super T> consumer) {
    doWhenDone(() -> consumer.consume(myResult));
    return this;
  }

  public void setDone(T result) {
    myResult = result;
    setDone();
  }

  public T getResult() {
    return myResult;
  }
}
