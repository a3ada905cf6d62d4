import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes the report table data to a writer, with a header line of
 * comma separated column titles followed by the table rows.
 */

public class SaveTableData
{
	Object[][] Data;

	/**
	 * Construct a SaveTableData object.
	 */
	SaveTableData()
	{
	}

	void saveData(BufferedWriter bw)
		throws IOException, NullPointerException
	{

		// The selected unit indices must be within the unit name arrays, or this throws.
		bw.write("Time (" + RichardsEqn.timeUnits[RichardsEqn.selectedTimeUnit] + "), ");
		bw.write("Position (" + RichardsEqn.lengthUnits[RichardsEqn.selectedLengthUnit] +
			"), ");

		String   str = null;
		// The water and chemical column groups are each optional; a null array adds no titles.
		if (CHEMFLO.reportPane.waterRpara != null)
		{
			for (int i = 0; i < CHEMFLO.reportPane.waterRpara.length; i++)
			{
				str = CHEMFLO.reportPane.getWaterRelatedParaText(CHEMFLO.reportPane
					.waterRpara[i]);
				bw.write(str + ", ");
			}
		}
		if (CHEMFLO.reportPane.chemRpara != null)
		{
			for (int i = 0; i < CHEMFLO.reportPane.chemRpara.length; i++)
			{
				str = CHEMFLO.reportPane.getChemRelatedParaText(CHEMFLO.reportPane
					.chemRpara[i]);
				bw.write(str + ", ");
			}
		}

		// Lines end with CRLF, and the header keeps a trailing comma and space.
		bw.write("\r\n");

		String[] rowData = null;
		for (int i = 0; i < ReportTablePanel.daVec.size(); i++)
		{
			rowData = (String[])ReportTablePanel.daVec.elementAt(i);
			for (int j = 0; j < rowData.length; j++)
			{
				bw.write(rowData[j] + "\r\n");
			} // j
		} //i

		bw.flush();
		// This method closes the caller's writer, so the caller must not write to it afterwards.
		bw.close();

	} // saveData method

} // SaveTableData class
