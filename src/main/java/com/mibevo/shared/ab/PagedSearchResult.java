/*
 * Carries one page of FXOrder results from a search, along with its paging, sort, status and error
 * details. The SearchCriteria constructor copies the search id, page, page size, sort column and
 * mode, and sets returnPageId to the requested page until a caller changes it. Instances travel
 * through Externalizable: writeExternal emits the values map and then eleven fields in a fixed
 * order, and readExternal reads them back in exactly that order. PagedSearchResultExt appends its
 * filter after them.
 */
package com.mibevo.shared.ab;

import com.mibevo.shared.ab.order.FXOrder;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class PagedSearchResult implements Externalizable {

	private static final long serialVersionUID = -4398788580732052259L;
	
	/** The log. */
	private final static Logger LOGGER = Logger
			.getLogger(PagedSearchResult.class.getName());
	private final static String VERSION = "$Id$";
	static {
		// Runs once when the class is loaded, logging the VERSION string at info level.
		LOGGER.info(VERSION);
	}


	
	public FXOrder[] getPagedOrders() {
		// Never returns null: a result with no orders set yields a new zero-length array, so
		// callers can loop over it without a null check.
		return this.pagedOrders!=null?pagedOrders:new FXOrder[0];
	}
	
	public Integer getPageId() {
		return pageId;
	}
	
	public String getSearchId() {
		return searchId;
	}
	
	public Integer getRecordsPerPage() {
		return recordsPerPage;
	}
	public void setPagedOrders(FXOrder[] pagedOrders) {
		this.pagedOrders = pagedOrders;
	}
	public void setPageId(Integer pageId) {
		this.pageId = pageId;
	}
	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	private String searchId;
	private FXOrder[] pagedOrders ;
	private Integer pageId;
	/**
	 * Defaults to 25 rows per page for the no-argument constructor; the criteria constructor
	 * overwrites it with the criteria's value.
	 */
	private Integer recordsPerPage=new Integer(25);
	private Integer returnPageId;
	
	private SortString sortedColumn;
	private Integer lastPageNum=null;

	/**
	 * Starts as STATUS_UNKNOWN; setStatus keeps the current value when given null, but
	 * readExternal assigns whatever object the stream holds.
	 */
	private SearchStatus status=SearchStatus.STATUS_UNKNOWN;
	
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	
	private String errMsg;

	private Integer rawAllRows;
	private String searchMode;
	
	public PagedSearchResult() {
		
		
	}
	
	public PagedSearchResult(SearchCriteria sc) {
		
		this.searchId=sc.getSearchId();
		this.pageId=sc.getPageId();
	
		this.recordsPerPage=sc.getRecordsPerPage();
		this.sortedColumn=sc.getSortColumn();
	
		// returnPageId starts equal to the requested page, so it matches pageId until
		// setReturnPageId changes it.
		this.returnPageId=sc.getPageId();
		this.searchMode=sc.getMode();
		
		
		
		
	}
	public SortString getSortedColumn() {
		return sortedColumn;
	}
	

	public SearchStatus getStatus() {
		return status;
	}
	/**
	 * Sets the status; a null status is ignored.
	 */
	public void setStatus(SearchStatus status) {
		if (null!=status)
			this.status = status;
	}

	public void setSortedColumn(SortString sortedColumn) {
		this.sortedColumn = sortedColumn;
	}

	public Integer getLastPageNum() {
		return lastPageNum;
	}
	public void setLastPageNum(Integer lastPageNum) {
		this.lastPageNum = lastPageNum;
	}

	public Integer getRawAllRows() {
		return rawAllRows;
	}

	public void setRawAllRows(Integer rawAllRows) {
		this.rawAllRows = rawAllRows;
	}

	public Integer getReturnPageId() {
		return returnPageId;
	}

	public void setReturnPageId(Integer returnPageId) {
		this.returnPageId = returnPageId;
	}
	
	public void setRecordsPerPage(Integer recordsPerPage) {
		this.recordsPerPage = recordsPerPage;
	}
	/**
	 * Get the searchMode.
	 * @return returns the searchMode
	 */
	public String getSearchMode() {
		return searchMode;
	}
	/**
	 * Set the searchMode.
	 */
	public void setSearchMode(String searchMode) {
		this.searchMode = searchMode;
	}

	/**
	 * Written first and read first in the stream; this class itself puts nothing in it.
	 */
	protected Map values=new HashMap();
	
	 public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		   values=(Map)in.readObject();
      pagedOrders=(FXOrder[])in.readObject();
      pageId=(Integer)in.readObject();
      recordsPerPage=(Integer)in.readObject();
      searchId=(String)in.readObject();
      sortedColumn=(SortString)in.readObject();
      status=(SearchStatus)in.readObject();
      errMsg=(String)in.readObject();
      lastPageNum=(Integer)in.readObject();
      rawAllRows=(Integer)in.readObject();
      returnPageId=(Integer)in.readObject();
      searchMode=(String)in.readObject();
      
	   
	   
	   
   }
 public void writeExternal(ObjectOutput out) throws IOException{
	 // Any change to this sequence must be mirrored in readExternal, or every field after the
	 // change is cast from the wrong object.
	 out.writeObject(values);
	 out.writeObject(pagedOrders);
	 out.writeObject(pageId);
	 out.writeObject(recordsPerPage);
	 out.writeObject(searchId);
	 out.writeObject(sortedColumn);
	 out.writeObject(status);
	 out.writeObject(errMsg);
	 out.writeObject(lastPageNum);
	 out.writeObject(rawAllRows);
	 out.writeObject(returnPageId);
	 out.writeObject(searchMode);
 }

}
