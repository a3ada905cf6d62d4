/*
 * A read-only table model that pairs each text row with a Color, storing both as one ColorData per
 * row. getValueAt returns that row's ColorData whatever column is asked for. Rows are loaded once
 * in the constructor through getData.
 */
import java.awt.Color;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//	class: GraphLineDataTableModel
//
//	This class creates and fills the table used in printing the graph data

class GraphLineDataTableModel extends AbstractTableModel implements Serializable {
	protected Vector m_vector;
	String columnNames[];
	protected int m_columnsCount;

	/**
	 * texts and colors are parallel vectors, and colors needs at least as many entries as texts,
	 * or elementAt throws. Every element of texts must be a String.
	 */
	GraphLineDataTableModel(Vector texts,Vector colors, String[] cols) {
		columnNames =cols;
		m_columnsCount = columnNames.length;
		m_vector = new Vector();
		getData(texts,colors);
	}

	public int getRowCount() {
		return m_vector == null ? 0 : m_vector.size();
	}

	public int getColumnCount() {
		return m_columnsCount;
	}

	/**
	 * A row out of range yields an empty string instead of an exception.
	 */
	public Object getValueAt(int row, int column) {
		if (row < 0 || row >= getRowCount())
			return "";
		ColorData cd = (ColorData)m_vector.elementAt(row);
		return cd !=null ? cd : "";
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	void getData(Vector texts, Vector colors) {
		// Clearing first means a repeated call replaces the rows rather than adding to them.
		m_vector.removeAllElements();
		for(int i=0; i<texts.size(); i++)
		{
			String lne = new String( (String) texts.elementAt(i) );
			Color clr = (Color) colors.elementAt(i);
			ColorData cdt = new ColorData( clr, lne );
			m_vector.addElement(cdt);
		}
	}

} // class GraphLineDataTableModel
