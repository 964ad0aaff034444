/*
 * Extends the search criteria with an execution destination, plus a filter that picks the QEMS or
 * QOMS side of a search, and splits the sort column between the two sides. Callers set the sort
 * column and then call initSortString with the columns that belong to QEMS. After that,
 * getSortColumnExt returns the QEMS part, getSortColumn the rest, and getSortColumnOrig the
 * unsplit value. The two split values are transient, so after a stream copy they stay null until
 * initSortString runs again.
 */
package com.mibevo.shared.ab;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.LinkedList;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

public class SearchCriteriaExt extends SearchCriteria {

	private static final long serialVersionUID = 944251634316844258L;
	private static final AtomicInteger counter = new AtomicInteger(0);
	public enum Filter {
		QOMS, QEMS, ALL;
		/**
		 * QEMS maps to AGG and QOMS to POMS, ALL keeps its enum name, and null gives null.
		 */
		public static String getLabel(Filter filter) {
			String label = null;
			if (filter != null) {
				switch (filter) {
				case QEMS : label = "AGG"; break;
				case QOMS : label = "POMS"; break;
				default: label = filter.name();				
				}
			}
			return label;
		}
		
		/**
		 * This is the inverse of getLabel: AGG, POMS and ALL map back to their constants, and any
		 * other label, or null, gives null.
		 */
		public static Filter translateLabel(String label) {
			Filter filter = null;
			if (label != null) {
				if ("AGG".equals(label)) {
					filter = QEMS;
					
				} else if ("POMS".equals(label)) {
					filter = QOMS;
				} else if (Filter.ALL.name().equals(label)) {
					filter = ALL;
				}
			}
			return filter;
		}
	}
	// search in 
	private String execDestination;
	private Filter filter;
	// sort columns split between the qems and qoms searches
	private transient SortString qemsSS;
	private transient SortString qomsSS;

	public SearchCriteriaExt() {
		// The base constructor has already taken SID_n from its own counter, and this replaces it
		// with a number from a separate counter. For example, the first extended object gets
		// SID_EXT_1, while the base counter still advances.
		super.setSearchId("SID_EXT_" + counter.incrementAndGet());
	}

	public void setExecDestination(String execDestination) {
		this.execDestination = execDestination;
	}

	public String getExecDestination() {
		return execDestination;
	}

	public void setFilter(Filter filter) {
		this.filter = filter;
	}

	public Filter getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		// Uses Enum.valueOf, so it expects enum names such as QEMS, not labels such as AGG. An
		// unknown name throws IllegalArgumentException.
		this.filter = Filter.valueOf(filter);
	}

	public boolean isQEMSRequest() {
		// True when the filter is QEMS, or when a non-empty execution destination is set.
		return filter == Filter.QEMS
				|| (execDestination != null && !"".equals(execDestination));
	}

	/**
	 * This method divides the sorting string for qems search from that for
	 * oms search.
	 * 
	 * @param qemsColumn
	 *            Set
	 */
	public void initSortString(Set<String> qemsColumn) {
		// Both parts are cleared first, so an earlier split cannot survive a changed or missing
		// sort column.
		qemsSS = null;
		qomsSS = null;
		String sOrig = super.getSortColumn() != null ? super.getSortColumn()
				.getSortString() : null;
		if (sOrig != null && !"".equals(sOrig)) {
			StringTokenizer st = new StringTokenizer(sOrig, ",");
			LinkedList<String> qemsList = new LinkedList<String>();
			LinkedList<String> qomsList = new LinkedList<String>();
			while (st.hasMoreTokens()) {
				// Each comma-separated entry is trimmed, and its first whitespace-separated word,
				// the column name, decides which side it goes to. For example, with qemsColumn
				// {ccy}, "price DESC, ccy" gives the QEMS part "ccy" and the other part "price
				// DESC".
				String t = st.nextToken().trim();
				String[] tmp = t.split("\\s");
				if (qemsColumn.contains(tmp[0])) {
					qemsList.add(t);
				} else {
					qomsList.add(t);
				}
			}
			if (qemsList.size() > 0) {
				StringBuilder sb = new StringBuilder(qemsList.size() * 25);
				// Joins the entries back with commas and no spaces, keeping their original order.
				while (qemsList.size() > 1) {
					sb.append(qemsList.remove()).append(",");
				}
				sb.append(qemsList.remove());
				if (sb.length() > 0) {
					qemsSS = new SortString(sb.toString());
				}
			}
			if (qomsList.size() > 0) {
				StringBuilder sb = new StringBuilder(qomsList.size() * 25);
				while (qomsList.size() > 1) {
					sb.append(qomsList.remove()).append(",");
				}
				sb.append(qomsList.remove());
				if (sb.length() > 0) {
					qomsSS = new SortString(sb.toString());
				}
			}
		}
	}

	public SortString getSortColumnOrig() {
		return super.getSortColumn();
	}

	public SortString getSortColumnExt() {
		return qemsSS;
	}

	/**
	 * @return Returns the sortColumn.
	 */
	public SortString getSortColumn() {
		// Overrides the base getter to return only the non-QEMS part, which is null before
		// initSortString runs. getSortColumnOrig returns the full value.
		return qomsSS;
	}

	/*************** for externalizable ***********************/
	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException {
		// The base fields come first, then the two fields of this class. The split sort strings
		// are not streamed.
		super.readExternal(in);
		execDestination = (String) in.readObject();
		filter = (Filter) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(execDestination);
		out.writeObject(filter);
	}

	public String toString() {
		return super.toString()
		+ ", execDestination="
		+ execDestination
		+ ", filter="
		+ ((filter != null) ? filter.name() : "null");
	}
}
