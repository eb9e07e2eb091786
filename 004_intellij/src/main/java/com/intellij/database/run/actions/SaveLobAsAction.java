/*
 * Saves the value of the selected data-grid cell to a local file. update enables the action only
 * for cells that hold large text or binary values. actionPerformed asks for a target file, re-runs
 * the grid's query for just the selected row, and hands the first returned row to saveObject.
 * saveObject schedules a cancellable progress task on the event thread and blocks until that task
 * signals completion through a shared future. The task calls saveObjectInner, which streams Clob
 * and Blob values in 20 KB chunks and writes byte arrays and strings whole.
 */
package com.intellij.database.run.actions;

import com.intellij.concurrency.AsyncFutureFactory;
import com.intellij.concurrency.AsyncFutureResult;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.ide.actions.DeleteAction;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.util.ExceptionUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SaveLobAsAction extends DeleteAction implements DumbAware {

  public SaveLobAsAction() {
    super(null, null, null);
  }

  /**
   * Enables the action only for a ready grid whose selected cell holds one of these: a LOB
   * descriptor with a non-negative length, a non-empty byte array, a decoded image, text info, or
   * a string longer than 64 characters. Shorter strings leave it disabled. In toolbars the button
   * stays visible but disabled; elsewhere it is hidden whenever it is disabled.
   */
  public void update(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid == null) {
      e.getPresentation().setEnabled(false);
      e.getPresentation().setVisible(ActionPlaces.isToolbarPlace(e.getPlace()));
      return;
    }

    Object cellObject = dataGrid.getDataModel().getValueAt(dataGrid.getSelectionModel().getSelectedRow(), dataGrid.getSelectionModel().getSelectedColumn());
    boolean enabled = dataGrid.isReady() &&
                      ((cellObject instanceof LobInfo && ((LobInfo)cellObject).length >= 0) ||
                       (cellObject instanceof byte[] && ((byte[])cellObject).length > 0) ||
                       (cellObject instanceof ObjectFormatter.ImageInfo && ((ObjectFormatter.ImageInfo)cellObject).image != null) ||
                       cellObject instanceof ObjectFormatter.TextInfo ||
                       (cellObject instanceof String && ((String)cellObject).length() > 64));
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(enabled || ActionPlaces.isToolbarPlace(e.getPlace()));
  }

  public void actionPerformed(AnActionEvent e) {
    final Project project = e.getProject();
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (project == null || dataGrid == null) return;
    ModelIndex<DataConsumer.Row> rowIndex = dataGrid.getSelectionModel().getSelectedRow();
    ModelIndex<DataConsumer.Column> colIndex = dataGrid.getSelectionModel().getSelectedColumn();
    // Returns without prompting when either selected index is not valid for this grid.
    if (!rowIndex.isValid(dataGrid) || !colIndex.isValid(dataGrid)) return;
    Object cellObject = dataGrid.getDataModel().getValueAt(rowIndex, colIndex);
    if (cellObject == null) return;

    final DataConsumer.Row originalRow = dataGrid.getDataModel().getRow(rowIndex);
    final DataConsumer.Column column = dataGrid.getDataModel().getColumn(colIndex);
    if (originalRow == null || column == null) return;
    // The save dialog comes before any data fetch, so cancelling it yields a null wrapper and
    // nothing is queried or written.
    final VirtualFileWrapper wrapper = FileChooserFactory.getInstance()
      .createSaveFileDialog(new FileSaverDescriptor("Save Data As...", "Save data in a local file."), project)
      .save(null, null);
    if (wrapper == null) return;

    // Limits the re-query to one row, starting at the selected row's number in the current result
    // set, with an empty column list. The saved value therefore comes from this fresh fetch rather
    // than from the object held in the grid model.
    DataRequest.Constraints constraints =
      new DataRequest.Constraints(originalRow.rowNum, 1, true, null, dataGrid.getResultSetIndex(), Collections.<DataConsumer.Column>emptyList());
    dataGrid.getMessageBus().getDataProducer().processRequest(new DataRequest.RawQueryRequest(DataRequest.newOwner(), dataGrid.getCurrentTx(), dataGrid.getQueryText(), constraints) {
      @Override
      public void addRows(@NotNull DataRequest.Context context, List<DataConsumer.Row> nextRows) {
        // The break saves only the first row of the delivered batch.
        for (DataConsumer.Row row: nextRows) {
          saveObject(row, column, wrapper, originalRow, project);
          break;
        }
      }
    });
  }

  /**
   * Blocks the calling thread until the save ends. The work is posted to the event thread, and
   * result.get() waits until the task's finally block sets the future. Exceptions from that wait
   * are swallowed.
   */
  private static void saveObject(final DataConsumer.Row row,
                                 final DataConsumer.Column column,
                                 final VirtualFileWrapper wrapper,
                                 DataConsumer.Row originalRow, final Project project) {
    // Rejects a re-fetched row that has fewer values than the column's number, reporting it as a
    // changed table structure; nothing is written then.
    if (row.values.length < column.columnNum) {
      Notifications.Bus.notify(
        new Notification("Save LOB", "Cannot save LOB data", "Table structure has been changed.", NotificationType.ERROR));
      return;
    }
    final AsyncFutureResult<Object> result = AsyncFutureFactory.getInstance().createAsyncFutureResult();
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        // The true argument makes the task cancellable, and shouldStartInBackground returning
        // false makes it start in a foreground progress dialog.
        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Saving LOB Data", true) {
          public boolean shouldStartInBackground() {
            return false;
          }

          public void run(@NotNull final ProgressIndicator indicator) {
            // Recorded before writing, so a cancelled save deletes the file only when this save
            // created it. A file that existed before is left in place, possibly already
            // overwritten.
            boolean fileExisted = wrapper.exists();
            try {
              indicator.setText("Saving " + wrapper.getFile().getPath() + "...");
              saveObjectInner(column.getValue(row), wrapper, indicator);
            }
            catch (ProcessCanceledException e) {
              // remove file
              if (!fileExisted) {
                wrapper.getFile().delete();
              }
              throw e;
            }
            finally {
              // Set in finally so the thread waiting in result.get() is released after success,
              // failure and cancellation alike.
              result.set(true);
            }
          }
        });
      }
    });
    try {
      result.get();
    }
    catch (Exception ignored) {
    }
  }

  /**
   * Writes value to the wrapper's file, creating parent directories first. Byte arrays are written
   * whole, strings and Clob text go through an OutputStreamWriter with the platform default
   * charset, and Blob bytes are copied raw. A value of any other type leaves the file created but
   * empty. Cancellation propagates to the caller, while any other exception becomes an error
   * notification carrying the user stack trace.
   */
  private static void saveObjectInner(Object value, VirtualFileWrapper wrapper, ProgressIndicator indicator) {
    indicator.setIndeterminate(true);
    final File file = wrapper.getFile();
    FileUtil.createParentDirs(file);
    OutputStream stream = null;
    try {
      stream = new BufferedOutputStream(new FileOutputStream(file));
      if (value instanceof byte[]) {
        byte[] bytes = (byte[])value;
        stream.write(bytes);
        indicator.setText2(ExtractorsUtil.getPresentableSize(bytes.length) + " bytes (100%) written");
      }
      else if (value instanceof String) {
        String string = (String)value;
        OutputStreamWriter writer = new OutputStreamWriter(stream);
        writer.write(string);
        writer.close();
        indicator.setText2(ExtractorsUtil.getPresentableSize(string.length()) + " chars (100%) written");
      }
      else if (value instanceof Clob) {
        Clob lob = (Clob)value;
        try {
          OutputStreamWriter out = new OutputStreamWriter(stream);
          long length = lob.length();
          // A known positive length switches to a determinate progress bar. A zero or negative
          // length keeps the bar indeterminate and shows only the running count.
          if (length > 0) indicator.setIndeterminate(false);
          int total = 0;
          while (true) {
            indicator.checkCanceled();
            if (length > 0) {
              // For example, 20480 of 50000 chars written gives a fraction of 0.4096, shown as
              // 40%.
              double fraction = total / (double)length;
              indicator.setFraction(fraction);
              indicator.setText2(ExtractorsUtil.getPresentableSize(total) + " of " + ExtractorsUtil.getPresentableSize(length) + " chars (" + (int)(100 * fraction) + "%) written");
            }
            else {
              indicator.setText2(ExtractorsUtil.getPresentableSize(total) + " chars written");
            }
            // Requests at most 20480 chars per step, trimmed to what remains when the length is
            // known. For example, 50000 chars are read as 20480, 20480 and 9040, and the next
            // request asks for zero chars. An empty string ends the loop, so with a negative
            // length chunks are requested until one comes back empty. Clob positions are 1-based,
            // hence total + 1.
            int nextLength = length < 0 ? 20 * 1024 : Math.min((int)(length - total), 20 * 1024); // 20k
            String string = lob.getSubString(total + 1, nextLength);
            if (string.length() == 0) break;
            out.write(string);
            total += string.length();
          }
          out.close();
        }
        finally {
          // Frees the LOB whether the copy finished, failed or was cancelled.
          LobInfo.freeLob(lob);
        }
      }
      else if (value instanceof Blob) {
        Blob lob = (Blob)value;
        try {
          long length = lob.length();
          if (length > 0) {
            indicator.setIndeterminate(false);
            indicator.setText("Saving " + file.getPath() + "...");
          }
          int total = 0;
          while (true) {
            indicator.checkCanceled();
            if (length > 0) {
              double fraction = total / (double)length;
              indicator.setFraction(fraction);
              indicator.setText2(ExtractorsUtil.getPresentableSize(total) + " of " + ExtractorsUtil.getPresentableSize(length) + " bytes (" + (int)(100 * fraction) + "%) written");
            }
            else {
              indicator.setText2(ExtractorsUtil.getPresentableSize(total) + " bytes written");
            }
            // Uses the same 20 KB chunking as the Clob branch, but a zero chunk size ends the loop
            // before getBytes is called, so a zero-length Blob writes nothing. For example, 50000
            // bytes are copied as 20480, 20480 and 9040.
            int nextLength = length < 0 ? 20 * 1024 : Math.min((int)(length - total), 20 * 1024); // 20k
            if (nextLength == 0) break;
            byte[] bytes = lob.getBytes(total + 1, nextLength);
            if (bytes.length == 0) break;
            stream.write(bytes);
            total += bytes.length;
          }
        }
        finally {
          LobInfo.freeLob(lob);
        }
      }
    }
    catch (ProcessCanceledException ex) {
      throw ex;
    }
    catch (Exception ex) {
      Notifications.Bus.notify(new Notification("Save LOB", "Cannot save LOB data", ExceptionUtil.getUserStackTrace(ex, DataSourceUiUtil.LOG).replace("\n", "<br>\n"), NotificationType.ERROR));
    }
    finally {
      if (stream != null) {
        try {
          // Runs before saveObject's cancellation handler deletes the file; a failure to close is
          // ignored.
          stream.close();
        }
        catch (Exception ignore) {
        }
      }
    }
  }
}
