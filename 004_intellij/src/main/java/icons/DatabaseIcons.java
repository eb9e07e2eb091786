/*
 * Declares the database tools' icons as constants of an interface, each loaded through IconLoader
 * from an absolute classpath path under /icons/database/, with DatabaseIcons.class naming the
 * class whose loader finds the file. Interface fields are implicitly public static final, so every
 * icon is created once, when the interface is first initialized, and is then shared by all code
 * that reads it.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * The icons of the database tools, loaded from the resources beside this class; art that is
 * missing shows as a blank placeholder.
 */
public interface DatabaseIcons {
  /**
   * Each file name is its field name in lower case with an underscore before each word that starts
   * with a capital, so BlueKey maps to blue_key.png; an added icon should follow the same rule,
   * and its image must exist at that classpath path.
   */
  Icon BlueKey = IconLoader.getIcon("/icons/database/blue_key.png", DatabaseIcons.class);
  Icon Col = IconLoader.getIcon("/icons/database/col.png", DatabaseIcons.class);
  /**
   * The column variants stack markers in a fixed order, Gold, then BlueKey or Key, then Dot, then
   * Index, and each combination is a separate image file rather than icons layered together.
   */
  Icon ColBlueKey = IconLoader.getIcon("/icons/database/col_blue_key.png", DatabaseIcons.class);
  Icon ColBlueKeyDot = IconLoader.getIcon("/icons/database/col_blue_key_dot.png", DatabaseIcons.class);
  Icon ColBlueKeyDotIndex = IconLoader.getIcon("/icons/database/col_blue_key_dot_index.png", DatabaseIcons.class);
  Icon ColBlueKeyIndex = IconLoader.getIcon("/icons/database/col_blue_key_index.png", DatabaseIcons.class);
  Icon ColDot = IconLoader.getIcon("/icons/database/col_dot.png", DatabaseIcons.class);
  Icon ColDotIndex = IconLoader.getIcon("/icons/database/col_dot_index.png", DatabaseIcons.class);
  Icon ColGoldBlueKey = IconLoader.getIcon("/icons/database/col_gold_blue_key.png", DatabaseIcons.class);
  Icon ColGoldBlueKeyDot = IconLoader.getIcon("/icons/database/col_gold_blue_key_dot.png", DatabaseIcons.class);
  Icon ColGoldBlueKeyDotIndex = IconLoader.getIcon("/icons/database/col_gold_blue_key_dot_index.png", DatabaseIcons.class);
  Icon ColGoldBlueKeyIndex = IconLoader.getIcon("/icons/database/col_gold_blue_key_index.png", DatabaseIcons.class);
  Icon ColGoldKey = IconLoader.getIcon("/icons/database/col_gold_key.png", DatabaseIcons.class);
  Icon ColGoldKeyDot = IconLoader.getIcon("/icons/database/col_gold_key_dot.png", DatabaseIcons.class);
  Icon ColGoldKeyDotIndex = IconLoader.getIcon("/icons/database/col_gold_key_dot_index.png", DatabaseIcons.class);
  Icon ColGoldKeyIndex = IconLoader.getIcon("/icons/database/col_gold_key_index.png", DatabaseIcons.class);
  Icon ColIndex = IconLoader.getIcon("/icons/database/col_index.png", DatabaseIcons.class);
  /**
   * DB maps to d_b.png because each capital letter starts a new word in the file name.
   */
  Icon DB = IconLoader.getIcon("/icons/database/d_b.png", DatabaseIcons.class);
  Icon DatabaseGroup = IconLoader.getIcon("/icons/database/database_group.png", DatabaseIcons.class);
  Icon DbVirtual = IconLoader.getIcon("/icons/database/db_virtual.png", DatabaseIcons.class);
  Icon Func = IconLoader.getIcon("/icons/database/func.png", DatabaseIcons.class);
  Icon GoldKey = IconLoader.getIcon("/icons/database/gold_key.png", DatabaseIcons.class);
  Icon Index = IconLoader.getIcon("/icons/database/index.png", DatabaseIcons.class);
  Icon ProcGroup = IconLoader.getIcon("/icons/database/proc_group.png", DatabaseIcons.class);
  Icon Sequence = IconLoader.getIcon("/icons/database/sequence.png", DatabaseIcons.class);
  Icon Sql = IconLoader.getIcon("/icons/database/sql.png", DatabaseIcons.class);
  Icon Table = IconLoader.getIcon("/icons/database/table.png", DatabaseIcons.class);
  // the data grid's toolbar: adding a row, paging, the transaction
  Icon AddRow = IconLoader.getIcon("/icons/database/add_row.png", DatabaseIcons.class);
  /**
   * The paging icons keep the underscore from their field names, and it carries into the file
   * names unchanged.
   */
  Icon Play_first = IconLoader.getIcon("/icons/database/play_first.png", DatabaseIcons.class);
  Icon Play_back = IconLoader.getIcon("/icons/database/play_back.png", DatabaseIcons.class);
  Icon Play_forward = IconLoader.getIcon("/icons/database/play_forward.png", DatabaseIcons.class);
  Icon Play_last = IconLoader.getIcon("/icons/database/play_last.png", DatabaseIcons.class);
  Icon Commit = IconLoader.getIcon("/icons/database/commit.png", DatabaseIcons.class);
  Icon Rollback = IconLoader.getIcon("/icons/database/rollback.png", DatabaseIcons.class);
  /**
   * Unlike its neighbours, this console icon is named after the tool window it belongs to, so its
   * file name is tool_window_console.png.
   */
  Icon ToolWindowConsole = IconLoader.getIcon("/icons/database/tool_window_console.png", DatabaseIcons.class);
  Icon View = IconLoader.getIcon("/icons/database/view.png", DatabaseIcons.class);
}
