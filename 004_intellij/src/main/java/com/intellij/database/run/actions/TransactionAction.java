/*
 * Commit, rollback and an auto-commit checkbox act on a data request owner found in the event's
 * data context. That owner is the data grid when one is present and editable, or else the query
 * console. A non-editable grid yields no owner, and the action is then hidden. Commit and rollback
 * are enabled only while the owner's current transaction belongs to that owner, and they hand a
 * commit or rollback request to the owner's message-bus data producer. Toggling auto-commit sends
 * a commit first and switches the mode only when that request is done; commit and the toggle end
 * any grid cell edit before sending.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DataBus;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ex.CheckboxAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;

import icons.DatabaseIcons;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TransactionAction extends DumbAwareAction {
  @Override
  public void update(@NotNull final AnActionEvent e) {
    DataRequest.OwnerEx owner = getRequestOwner(e);
    if (owner != null) {
      update(owner, e);
    }
    else {
      // Without an owner there is nothing to act on, so the action is hidden, not just greyed out.
      e.getPresentation().setEnabledAndVisible(false);
    }
  }

  @Override
  public void actionPerformed(@NotNull final AnActionEvent e) {
    DataRequest.OwnerEx owner = getRequestOwner(e);
    // The owner is resolved again here rather than kept from update, and a missing owner makes the
    // click do nothing.
    if (owner == null) return;
    actionPerformed(owner, e);
  }

  /**
   * Ends a cell edit in progress before a request is built; does nothing when the context holds no
   * grid.
   */
  private static void stopEditingIfNecessary(@NotNull AnActionEvent e) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (grid != null) grid.stopEditing();
  }

  protected abstract void actionPerformed(@NotNull final DataRequest.OwnerEx owner, @NotNull AnActionEvent e);
  protected abstract void update(@NotNull final DataRequest.OwnerEx owner, AnActionEvent e);

  /**
   * The grid wins over the console: a read-only grid returns null even if a console is also
   * reachable, and without a grid the console lookup may itself return null.
   */
  @Nullable
  private static DataRequest.OwnerEx getRequestOwner(@NotNull AnActionEvent e) {
    DataGrid grid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (grid == null) {
      return AbstractQueryLanguageConsole.getConsole(e);
    }
    else if (grid.isEditable()) {
      return grid;
    }
    else{
      return null;
    }
  }

  public static class Rollback extends TransactionAction {
    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
      DataRequest.TxMarker tx = owner.getCurrentTx();
      // Identity check: if the current transaction marker names a different owner, or none,
      // rollback stays visible but disabled.
      e.getPresentation().setEnabled(tx.getOwner() == owner);
      e.getPresentation().setVisible(true);
      e.getPresentation().setIcon(DatabaseIcons.Rollback);
    }

    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      final DataRequest request = DataRequest.newTxRollback(owner);

      // The request is only handed to the producer; nothing here waits for it to finish.
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  public static class Commit extends TransactionAction {
    @Override
    protected void update(@NotNull DataRequest.OwnerEx owner, AnActionEvent e) {
      DataRequest.TxMarker tx = owner.getCurrentTx();
      e.getPresentation().setEnabled(tx.getOwner() == owner);
      e.getPresentation().setVisible(true);
      e.getPresentation().setIcon(DatabaseIcons.Commit);
    }

    @Override
    protected void actionPerformed(@NotNull DataRequest.OwnerEx owner, @NotNull AnActionEvent e) {
      // Runs before the commit request is built, so the edit is ended before the commit goes out.
      stopEditingIfNecessary(e);

      final DataRequest request = DataRequest.newTxCommit(owner);

      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }

  public static class Autocommit extends CheckboxAction implements DumbAware {
    @Override
    public JComponent createCustomComponent(Presentation presentation) {
      final JComponent component = super.createCustomComponent(presentation);
      // Clicking the checkbox does not take keyboard focus, and the non-opaque component lets the
      // toolbar background show through.
      component.setFocusable(false);
      component.setOpaque(false);
      return component;
    }

    @Override
    public void update(AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      if (owner == null) {
        e.getPresentation().setEnabledAndVisible(false);
      }
      else {
        DataRequest.Owner txOwner = owner.getCurrentTx().getOwner();
        // Toggling is allowed when no one holds a transaction or this owner holds it; another
        // owner's transaction disables it.
        boolean enabled = txOwner == null || txOwner == owner;
        e.getPresentation().setEnabled(enabled);
        e.getPresentation().setVisible(true);
        if (!enabled) {
          // The tooltip shows the current transaction marker's string form to explain why the box
          // is disabled.
          e.getPresentation().setDescription("Transaction active " + owner.getCurrentTx());
        }
        // Called after the enabled and visible flags are set; the checkbox base class then sets
        // the checked state from isSelected.
        super.update(e);
      }
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      DataRequest.OwnerEx owner = getRequestOwner(e);
      // Checked only when the current transaction is the shared AUTO_COMMIT marker, compared by
      // identity.
      return owner != null && owner.getCurrentTx() == DataRequest.AUTO_COMMIT;
    }

    @Override
    public void setSelected(final AnActionEvent e, final boolean state) {
      final DataRequest.OwnerEx owner = getRequestOwner(e);
      if (owner == null) return;

      stopEditingIfNecessary(e);

      // The mode is switched through a commit request, so work pending under the old mode is
      // committed first.
      final DataRequest request = DataRequest.newTxCommit(owner);
      // setAutoCommit and the audit message run only once the commit request reports done.
      request.doWhenDone(new Runnable() {
        @Override
        public void run() {
          owner.setAutoCommit(state);
          DataBus.shortCircuit(owner.getMessageBus()).getDataAuditor().print(
            DataRequest.newContext(owner, null, ""),
            state ? "auto-commit mode ON" : "auto-commit mode OFF"
          );
        }
      });
      owner.getMessageBus().getDataProducer().processRequest(request);
    }
  }
}
