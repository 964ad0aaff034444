/*
 * Describes one table column: internal, display and export names, a level compared against Headers
 * constants, default visibility for the WB and AB views, whether it can be exported, and its
 * current sort state. The comma-separated dbColumn string is turned into SortString values for
 * ascending and descending order. Instances come from the package-private constructor or, for
 * deserialization, the public no-arg one. readExternal restores the values map first and then the
 * fields, exactly as writeExternal emits them.
 */
package com.mibevo.shared.ab;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class HeaderEnum implements Externalizable
{
	private static final long serialVersionUID = -4972980286093918410L;
	private static final Logger LOGGER = Logger.getLogger(HeaderEnum.class.getName());
	private static final String VERSION = "$Id$";
	static {
		LOGGER.info(VERSION);
	}

	private String name;
	private String displayName;
	private String exportName;
	private int columnLevel;
	private boolean defaultVisibilityWB;
	private boolean defaultVisibilityAB;
	private boolean canExport;
	private boolean sorted;
	private boolean ascending;
	private String dbColumn;

	protected Map values = new HashMap();

	public HeaderEnum()
	{
	}

    /**
     * The sorted and ascending flags are not parameters and start false, so a new column stays
     * unsorted until setSorted is called.
     */
    HeaderEnum(String name, String displayName, String exportName, String dbColumn, boolean showByDefaultWB, boolean showByDefaultAB, int columnLevel, boolean canExport)
	{
		this.name = name;
		this.displayName  = displayName;
		this.exportName   = exportName;
		this.dbColumn     = dbColumn;
		this.defaultVisibilityWB = showByDefaultWB;
        this.defaultVisibilityAB = showByDefaultAB;
        this.columnLevel  = columnLevel;
		this.canExport    = canExport;
	}

	public String getName()
	{
		return name;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getExportName()
	{
		return exportName;
	}

	public int getColumnLevel()
	{
		return columnLevel;
	}

	// column level 2 is the allocation level
	public boolean getIsAllocationColumnLevel()
	{
		return columnLevel == Headers.ALLOCATION_LEVEL_COLUMN;
	}

	// column level 1 is the leg level
	public boolean getIsLegColumnLevel()
	{
		return columnLevel == Headers.LEG_LEVEL_COLUMN;
	}

	public boolean getCanExport()
	{
		return canExport;
	}

	public boolean isVisibleByDefaultWB()
	{
		return defaultVisibilityWB;
	}
	
    public boolean isVisibleByDefaultAB()
    {
        return defaultVisibilityAB;
    }

	public boolean isSorted()
	{
		return sorted;
	}

	public void setSorted(boolean sorted)
	{
		this.sorted = sorted;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean ascending)
	{
		this.ascending = ascending;
	}

	/**
	 * Unlike isAscending, this is true only when the column is also sorted. With ascending true
	 * and sorted false, isAscending is true, but getAscending and getDescending are both false.
	 */
	public boolean getAscending()
	{
		return ascending && sorted;
	}

	public boolean getDescending()
	{
		return !ascending && sorted;
	}

    public SortString getASCDbString()
    {
		// dbColumn is wrapped unchanged, with no direction added; the result is null when no
		// column is set.
		if( dbColumn != null )
		{
			return new SortString(dbColumn);
		}
		else
		{
			return null;
		}
    }

    public SortString getDESCDbString()
    {
		if( dbColumn != null )
		{
			// Each comma-separated column gets its own DESC suffix. Spaces are not trimmed, so "a,
			// b" splits into "a" and " b" and becomes "a DESC , b DESC".
			String[] columns = dbColumn.split(",");
			StringBuffer sb = new StringBuffer(columns[0] + " DESC");

			for( int i = 1; i < columns.length; i++ )
			{
				sb.append(" ," );
				sb.append(columns[i] + " DESC");
			}
			return new SortString(sb.toString());
		}
		else
		{
			return null;
		}
    }

    public String toString()
    {
        return name;
    }

	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		// Unlike Account, the map comes first here, and the order must match writeExternal field
		// for field.
		values = (Map)in.readObject();
        name = (String) in.readObject();
        displayName = (String) in.readObject();
        exportName = (String) in.readObject();
        columnLevel = in.readInt();
        defaultVisibilityWB = in.readBoolean();
        defaultVisibilityAB = in.readBoolean();
        canExport = in.readBoolean();
        sorted = in.readBoolean();
        ascending = in.readBoolean();
		dbColumn = (String) in.readObject();
	}

	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		out.writeObject(values);
        out.writeObject(name);
        out.writeObject(displayName);
        out.writeObject(exportName);
        out.writeInt(columnLevel);
        out.writeBoolean(defaultVisibilityWB);
        out.writeBoolean(defaultVisibilityAB);
        out.writeBoolean(canExport);
        out.writeBoolean(sorted);
        out.writeBoolean(ascending);
		out.writeObject(dbColumn);
	}
	
	/**
	 * The comma separated database column(s) the sort strings are built from.
	 */
	public String getDbColumn()
	{
		return dbColumn;
	}
	
	/**
	 * Sets the comma separated database column(s) the sort strings are built from.
	 * 
	 * @param dbColumn 
	 */
	public void setDbColumn(String dbColumn)
	{
		this.dbColumn = dbColumn;
	}

}
