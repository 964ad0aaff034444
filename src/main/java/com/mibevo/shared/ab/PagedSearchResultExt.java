package com.mibevo.shared.ab;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Provides an extension to PagedSearchResult  -
 * methods to get and set filter for Quick Search
 *  
 * 
 */
public class PagedSearchResultExt extends PagedSearchResult {
		private static final long serialVersionUID = 609628811289637636L;


/**
 * Constructs new instance.
 */
public PagedSearchResultExt() {
	super();
}

/**
 * Constructs new instance with search criteria.
 * @param qc
 */
public PagedSearchResultExt(SearchCriteriaExt qc) {
	super(qc);
	// Carries the quick search filter over from the criteria.
	this.searchFilter=qc.getFilter();
}

	/**
	 * Set the searchFilter.
	 * @param searchFilter the searchFilter to be set
	 */
	public void setSearchFilter(SearchCriteriaExt.Filter searchFilter) {
		this.searchFilter = searchFilter;
	}
	/**
	 * Get the searchFilter
	 * @return returns the searchFilter
	 */
	public SearchCriteriaExt.Filter getSearchFilter() {
		return searchFilter;
	}
	private SearchCriteriaExt.Filter searchFilter;

	
	/**
	 * Superclass fields are read first and the filter last, mirroring writeExternal; changing the
	 * order shifts every following read.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		this.searchFilter=(SearchCriteriaExt.Filter)in.readObject();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeObject(searchFilter);
	}


}
