/*
 * Shows the data model's devices as a flat table that looks like a two-level tree, with each group
 * row followed by its devices while that group is expanded. rebuild splits the devices by status,
 * stores the counts and the row list, and fires a full data change. It runs on construction, on
 * every data model change and on each expand or collapse. The inner row list holds Integer group
 * markers and DeviceInfo entries side by side, and selection, popup and editing code all read it
 * by row index.
 */
package com.ti.eps.networkmanager.gui;

import com.ti.eps.networkmanager.businesslogic.DataModel;
import com.ti.eps.networkmanager.businesslogic.DataModelListener;
import com.ti.eps.networkmanager.businesslogic.DeviceInfo;
import com.ti.eps.networkmanager.utils.ResourceManager;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the devices in two groups: group row 0 "connected" and group row 1 "not connected",
 * each followed by its devices while expanded. A group row is an Integer (its group number).
 */
public class TITreeTable extends JTable implements DataModelListener
{
	private static final long serialVersionUID = -6270833460176287314L;
	private static final String[] GROUP_KEYS = {"TITreeTable.Connected", "TITreeTable.NotConnected"};

	private final DataModel dataModel;
	private final RowModel rowModel = new RowModel();
	/**
	 * Both groups start expanded; the array is indexed by group number 0 or 1.
	 */
	private final boolean[] expanded = {true, true};
	/**
	 * Counted on every rebuild, also for a collapsed group, so its row still shows how many
	 * devices it holds.
	 */
	private final int[] groupSizes = new int[2];

	public TITreeTable(DataModel model)
	{
		dataModel = model;
		setName("treeTable");
		setModel(rowModel);
		// RenameAction edits view column 1
		getTableHeader().setReorderingAllowed(false);
		dataModel.addListener(this);

		// a left click on a group row expands or collapses it
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				int row = rowAtPoint(e.getPoint());
				// Clicks on device rows, or outside any row where rowAtPoint gives -1, do nothing.
				if (SwingUtilities.isLeftMouseButton(e) && row >= 0 && rowModel.rows.get(row) instanceof Integer)
				{
					int group = ((Integer)rowModel.rows.get(row)).intValue();
					expandGroupNode(!expanded[group], group);
				}
			}
		});
		rebuild();
	}

	public void dataModelChanged()
	{
		rebuild();
	}

	/**
	 * Expands or collapses group 0 (connected) or 1 (not connected).
	 */
	public void expandGroupNode(boolean expand, int group)
	{
		// The group must be 0 or 1, as it indexes the two-element arrays.
		expanded[group] = expand;
		rebuild();
	}

	/**
	 * @return the objects of the selected rows: Integer for a group row, else DeviceInfo
	 */
	public Object[] getSelection()
	{
		// Callers get group markers mixed with devices and must skip the Integers, as
		// DataModel.removeNodes does in its test.
		int[] selected = getSelectedRows();
		Object[] nodes = new Object[selected.length];
		for (int i = 0; i < selected.length; i++)
		{
			nodes[i] = rowModel.rows.get(selected[i]);
		}
		return nodes;
	}

	public void addListSelectionListener(ListSelectionListener listener)
	{
		getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Shows the menu on a popup trigger, selecting the row under the mouse if it isn't selected.
	 */
	public void addPopupMenu(final JPopupMenu menu)
	{
		addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}

			private void showPopup(MouseEvent e)
			{
				// Checked on both press and release, since platforms differ on which of the two is
				// the popup trigger.
				if (e.isPopupTrigger())
				{
					int row = rowAtPoint(e.getPoint());
					// A right click inside a multiple selection keeps that selection for the menu;
					// a click on an unselected row selects only that row.
					if (row >= 0 && !isRowSelected(row))
					{
						setRowSelectionInterval(row, row);
					}
					menu.show(TITreeTable.this, e.getX(), e.getY());
				}
			}
		});
	}

	private void rebuild()
	{
		List<DeviceInfo> connected = new ArrayList<DeviceInfo>();
		List<DeviceInfo> notConnected = new ArrayList<DeviceInfo>();
		for (DeviceInfo device : dataModel.getCradles())
		{
			if (device.getStatus())
			{
				connected.add(device);
			}
			else
			{
				notConnected.add(device);
			}
		}
		groupSizes[0] = connected.size();
		groupSizes[1] = notConnected.size();

		rowModel.rows.clear();
		// With 3 connected and 2 unconnected devices and both groups expanded, the rows become 0,
		// three devices, 1, two devices; collapsing group 0 leaves 0, 1 and the two devices.
		rowModel.rows.add(Integer.valueOf(0));
		if (expanded[0])
		{
			rowModel.rows.addAll(connected);
		}
		rowModel.rows.add(Integer.valueOf(1));
		if (expanded[1])
		{
			rowModel.rows.addAll(notConnected);
		}
		// A full data change, which also makes JTable clear the row selection.
		rowModel.fireTableDataChanged();
	}

	/**
	 * The rows: group numbers and devices.
	 */
	private class RowModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 3165096043911480422L;

		private final List<Object> rows = new ArrayList<Object>();

		public int getRowCount()
		{
			return rows.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int column)
		{
			return ResourceManager.getString(column == 0 ? "TITreeTable.ColumnMac" : "TITreeTable.ColumnName");
		}

		public Object getValueAt(int row, int column)
		{
			Object node = rows.get(row);
			if (node instanceof DeviceInfo)
			{
				DeviceInfo device = (DeviceInfo)node;
				return column == 0 ? device.getMac() : device.getName();
			}
			if (column == 1)
			{
				return "";
			}
			int group = ((Integer)node).intValue();
			// While expanded, a group row reads "- " plus the group's text plus a count such as "
			// (3)"; when collapsed it starts with "+ " instead.
			return (expanded[group] ? "- " : "+ ") + ResourceManager.getString(GROUP_KEYS[group]) + " (" + groupSizes[group] + ")";
		}

		public boolean isCellEditable(int row, int column)
		{
			// Only a device's name can be edited; group rows and MAC cells can't.
			return column == 1 && rows.get(row) instanceof DeviceInfo;
		}

		public void setValueAt(Object value, int row, int column)
		{
			DeviceInfo device = (DeviceInfo)rows.get(row);
			String name = value.toString().trim();
			// Blank input, or a name unchanged after trimming, sends nothing to the data model.
			if (name.length() > 0 && !name.equals(device.getName()))
			{
				dataModel.renameNode(device, name);
			}
		}
	}
}
