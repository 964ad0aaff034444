/*
 * Carries the filters, paging, sorting and search mode for an order search, and travels between
 * processes through Externalizable. The core filters (dates, currency pair, order ids, dealer,
 * account) and the paging settings live in fields. The optional criteria live in the values map
 * under private string keys, and a boolean flag with no entry reads back as false. Several setters
 * ignore empty or invalid input, so a default or earlier value survives. writeExternal and
 * readExternal stream the map first and then the fields in one fixed order, which the two methods
 * must keep identical, and subclasses append their own fields after it.
 */
package com.mibevo.shared.ab;

import com.mibevo.shared.ab.order.DealStatus;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SearchCriteria implements Externalizable {

	private static final long serialVersionUID = -5659658106658756492L;
	private static final Logger LOGGER = Logger.getLogger(SearchCriteria.class.getName());
	private static final String VERSION = "$Id$";
	static {
		// Runs once, when the class is loaded, and logs the version marker.
		LOGGER.info(VERSION);
	}

	/**
	 * Shared by all instances and used only by toString, which prints dates with it as an
	 * eight-digit year, month, day string.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	//Constants
	public static final String SORT_DESC = "DESC";
	public static final String SORT_ASEC = "";
	/**
	 * These are the intended values for setMode, but setMode does not check them. A new criteria
	 * object starts in MODE_SEARCH_ORDER_ONLY.
	 */
	public static final String MODE_SEARCH_ORDER_ALLOC = "SEARCH1";
	public static final String MODE_SEARCH_ORDER_ONLY = "SEARCH2";
	public static final String MODE_SEARCH_ALLOC_ONLY = "SEARCH3";

	// Boolean types
	private static final String PROVIDER = "PROVIDER";
	// Object types
	private static final String DEAL_STATUS = "DEAL_STATUS"; // DealStatus object
	/**
	 * These are keys into the values map. Each getter casts the stored object back, so a key has
	 * to be stored with the type its getter expects: String here, Boolean for the flag keys, and a
	 * List of String for PROVIDER_INTERFACE_VALUE.
	 */
	private static final String CUSTOMER_NAME = "CUSTOMER_NAME";
	private static final String MODIFIER_ID = "MODIFIER_ID";
	private static final String CREATOR_ID = "CREATOR_ID";
	private static final String USER_NAME = "USER_NAME";
	private static final String SET_STP = "SET_STP";
	private static final String SET_APPROVAL_STATUS = "SET_APPROVAL_STATUS";
	private static final String BATCH_ID = "BATCH_ID";
	private static final String EXECUTION_ID = "EXECUTION_ID";
	private static final String GUI_VERSION_OLDER_THAN_4_4 = "GUI_VERSION_OLDER_THAN_4_4";
	private static final String GUI_VERSION_OLD_NEW = "GUI_VERSION_OLD_NEW";
	private static final String PROVIDER_INTERFACE_VALUE="PROVIDER_INTERFACE_VALUE";

	/**
	 * Holds the optional criteria by key, and a key that was never set reads back as null. The map
	 * is written to the stream as a whole, so every value stored in it has to be serializable.
	 */
	protected Map values = new HashMap();

	// Filters
	private Date startTradeDate;
	private Date endTradeDate;
	private Date startValueDate;
	private Date endValueDate;
	private String ccyPair;
	private String orderId;
	private String[] orderIdList;
	private String dealer;
	private String account;
	/**
	 * This field is transient and writeExternal does not write it, so a copy read from a stream
	 * starts with false.
	 */
	private transient boolean isAppleApproverSearch = false;

	// traverse
	private String searchId;
	private boolean isSummaryMode;
	/**
	 * Paging defaults to 25 rows on page 1 until a valid value is set.
	 */
	private Integer recordsPerPage = new Integer(25);
	private Integer pageId = new Integer(1);

	// sort by
	private SortString sortColumn;

	// mode search
	private String mode = MODE_SEARCH_ORDER_ONLY;

	/**
	 * default ctor
	 */
	public SearchCriteria() {
		// Each new object takes the next number from the static counter, so the first one created
		// gets SID_1. readExternal later overwrites this id with the streamed one.
		searchId = "SID_" + (++counter);
	}

	/**
	 * @return Returns the startDate.
	 */
	public Date getStartTradeDate() {
		return startTradeDate;
	}

	/**
	 * @param startDate
	 *            The startDate to set.
	 */
	public void setStartTradeDate(Date startDate) {
		this.startTradeDate = startDate;
	}

	/**
	 * @return Returns the endDate.
	 */
	public Date getEndTradeDate() {
		return endTradeDate;
	}

	/**
	 * @param endDate
	 *            The endDate to set.
	 */
	public void setEndTradeDate(Date endDate) {
		this.endTradeDate = endDate;
	}

	/**
	 * @return Returns the endValueDate.
	 */
	public Date getEndValueDate() {
		return endValueDate;
	}

	/**
	 * @param endValuedate
	 *            The endValueDate to set.
	 */
	public void setEndValueDate(Date endValuedate) {
		this.endValueDate = endValuedate;
	}

	/**
	 * @return Returns the startValueDate.
	 */
	public Date getStartValueDate() {
		return startValueDate;
	}

	/**
	 * @param startValueDate
	 *            The startValueDate to set.
	 */
	public void setStartValueDate(Date startValueDate) {
		this.startValueDate = startValueDate;
	}

	/**
	 * @return Returns the ccyPair.
	 */
	public String getCcyPair() {
		return ccyPair;
	}

	/**
	 * @param ccyPair
	 *            The ccyPair to set.
	 */
	public void setCcyPair(String ccyPair) {
		// Only the empty string is skipped, so null still clears the field.
		if ("".equals(ccyPair)) {
			// Empty selection leaves the current value unchanged.
		} else {
			this.ccyPair = ccyPair;
		}
	}

	/**
	 * @return Returns the orderId.
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId
	 *            The orderId to set.
	 */
	public void setOrderId(String orderId) {
		// As with ccyPair, a null id is stored and clears any earlier one.
		if ("".equals(orderId)) {
			// Empty selection leaves the current value unchanged.
		} else {
			this.orderId = orderId;
		}
	}

	/**
	 * @param orderIds
	 */
	public void setOrderIdList(String[] orderIds) {
		// Null and zero-length arrays are ignored, so a list that has been set cannot be cleared
		// through this setter. The array is kept by reference.
		if (orderIds != null && orderIds.length != 0) {
			this.orderIdList = orderIds;
		}
	}

	/**
	 * @return Returns the dealer name.
	 */
	public String getDealer() {
		return dealer;
	}

	/**
	 * @param dealer
	 *            The dealer name to set.
	 */
	public void setDealer(String dealer) {
		if ("".equals(dealer)) {
			// Empty selection leaves the current value unchanged.
		} else {
			this.dealer = dealer;
		}
	}

	/**
	 * @return Returns the account.
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * @param account
	 *            The account to set.
	 */
	public void setAccount(String account) {
		// Unlike the other string setters, this one stores the empty string as given.
		this.account = account;
	}

	/**
	 * @return Returns the value of isSummaryMode.
	 */
	public boolean getIsSummaryMode() {
		return isSummaryMode;
	}

	/**
	 * @param summaryMode
	 *            The isSummaryMode to set.
	 */
	public void setIsSummaryMode(boolean summaryMode) {
		this.isSummaryMode = summaryMode;
	}

	/**
	 * @return Returns the recordsPerPage.
	 */
	public Integer getRecordsPerPage() {
		return recordsPerPage;
	}

	/**
	 * @param recordsPerPage
	 *            The recordsPerPage to set.
	 */
	public void setRecordsPerPage(Integer recordsPerPage) {
		// Null and values of zero or less are ignored. For example, setRecordsPerPage(0) keeps the
		// current 25.
		if (recordsPerPage != null) {
			if (recordsPerPage.intValue() > 0) {
				this.recordsPerPage = recordsPerPage;
			}
		}
	}

	/**
	 * @return Returns the pageId.
	 */
	public Integer getPageId() {
		return pageId;
	}

	/**
	 * @param pageId
	 *            The pageId to set.
	 */
	public void setPageId(Integer pageId) {
		// A page of zero or less is ignored. Null passes the check and clears the page, and
		// toString then prints it as null.
		if (pageId != null && pageId.intValue() <= 0) {
			return;
		}
		this.pageId = pageId;
	}

	/**
	 * @return Returns the searchId.
	 */
	public String getSearchId() {
		return searchId;
	}

	/**
	 * @return Returns the sortColumn.
	 */
	public SortString getSortColumn() {
		return sortColumn;
	}

	/**
	 * @param sortColumn
	 *            The sortColumn to set.
	 */
	public void setSortColumn(SortString sortColumn) {
		// Null is ignored, so this setter can replace the sort column but never clear it.
		if (sortColumn == null) {
		} else {
			this.sortColumn = sortColumn;
		}
	}

	/**
	 * @param searchId
	 *            The searchId to set.
	 */
	public void setSearchId(String searchId) {
		this.searchId = searchId;
	}

	public String[] getOrderIdList() {
		return orderIdList;
	}

	/**
	 * Builds the list for toString with a space after every id, so {"A","B"} gives "A B ". A null
	 * list gives an empty result.
	 */
	private String displayOrderIdList() {
		StringBuffer sb = new StringBuffer();
		if (orderIdList != null) {
			for (int i = 0; i < orderIdList.length; i++) {
				sb.append(orderIdList[i] + " ");
			}
		}
		return sb.toString();
	}

	/**
	 * @param isSummaryMode
	 */
	public void setSummaryMode(boolean isSummaryMode) {
		// Writes the same field as setIsSummaryMode.
		this.isSummaryMode = isSummaryMode;
	}

	/**
	 * @return the search mode
	 */
	public String getMode() {
		return mode;
	}

	/**
	 * @param mode
	 */
	public void setMode(String mode) {
		// The mode is stored without being checked against the MODE_SEARCH constants.
		this.mode = mode;
	}

	/**
	 * @return whether the provider search flag is set
	 */
	public boolean isSearchProvider() {
		// An absent flag counts as false.
		Boolean provider = (Boolean) values.get(PROVIDER);
		return provider != null ? provider.booleanValue() : false;
	}

	/**
	 * @param searchProvider
	 */
	public void setSearchProvider(boolean searchProvider) {
		values.put(PROVIDER, new Boolean(searchProvider));
	}

	/**
	 * @return whether any provider interface values are set
	 */
	public boolean isSearchProviderInterface() {
		// This goes through getProviderInterfaceValues, so a non-empty list also switches the
		// provider flag off as a side effect. A null or empty list gives false.
		List provIntVals = getProviderInterfaceValues();
		return (provIntVals != null && provIntVals.size() > 0) ? true : false;
	}

	/**
	 * <p>setDealStatus.</p>
	 *
	 * @param dealStatus a {@link DealStatus} object.
	 */
	public void setDealStatus(DealStatus dealStatus) {
		values.put(DEAL_STATUS, dealStatus);
	}

	/**
	 * <p>getDealStatus.</p>
	 *
	 * @return a {@link DealStatus} object.
	 */
	public DealStatus getDealStatus() {
		return (DealStatus) values.get(DEAL_STATUS);
	}

	/**
	 * <p>Getter for the field <code>customerName</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getCustomerName() {
		return (String) values.get(CUSTOMER_NAME);
	}

	/**
	 * <p>Setter for the field <code>customerName</code>.</p>
	 *
	 * @param value a {@link String} object.
	 */
	public void setCustomerName(String value) {
		values.put(CUSTOMER_NAME, value);
	}

	public void setModifierID(String value) {
		values.put(MODIFIER_ID, value);
	}

	public String getModifierID() {
		return (String) values.get(MODIFIER_ID);
	}

	public void setCreatorID(String value) {
		values.put(CREATOR_ID, value);
	}

	public String getCreatorID() {
		return (String) values.get(CREATOR_ID);
	}

	public String getUserName() {
		return (String) values.get(USER_NAME);
	}

	public void setUserName(String value) {
		values.put(USER_NAME, value);

	}

	public boolean isStp() {
		Boolean isSTP = (Boolean) values.get(SET_STP);
		return isSTP != null ? isSTP.booleanValue() : false;
	}

	public void setStp(boolean b) {
		values.put(SET_STP, new Boolean(b));
	}

	public String getApprovalStatus() {
		return (String) values.get(SET_APPROVAL_STATUS);
	}

	public void setApprovalStatus(String value) {
		values.put(SET_APPROVAL_STATUS, value);

	}

	public String getBatchId() {
		return (String) values.get(BATCH_ID);
	}

	public void setBatchId(String batchId) {
		values.put(BATCH_ID, batchId);
	}

	public void setExecutionMethod(String executionMethod) {
		values.put(EXECUTION_ID, executionMethod);
	}

	public String getExecutionMethod() {
		return (String) values.get(EXECUTION_ID);
	}

	public void setProviderInterfaceValues(List<String> providerInterfaceValues) {
        values.put(PROVIDER_INTERFACE_VALUE, providerInterfaceValues);
    }

    public List<String> getProviderInterfaceValues() {
    	// When the stored list is non-empty, reading it switches the provider flag off, so
    	// isSearchProvider returns false after any such call, including the calls made by
    	// isSearchProviderInterface and toString. The stored list itself is returned.
    	List<String> provInterfaceValues = (List) values.get(PROVIDER_INTERFACE_VALUE);
    	if(null!=provInterfaceValues && provInterfaceValues.size()>0)
    	     setSearchProvider(false);
        return (List) values.get(PROVIDER_INTERFACE_VALUE);
    }

	public void setGuiVersionOlderThan4_4(boolean guiVersionOlderThan4_4) {
		values.put(GUI_VERSION_OLDER_THAN_4_4, guiVersionOlderThan4_4);
	}

	/**
	 * The result is derived from two other flags. It is false only when the provider flag is off
	 * and the old/new GUI flag is on; every other combination gives true, including when neither
	 * flag has been set. For example, provider false with old/new true gives false, while provider
	 * true gives true whatever the other flag holds.
	 */
	public boolean isGuiVersionOlderThan4_4() {

		// in case of Provider Tab - not considering GuiVersionOlderthan4.4 flag
		if (!isSearchProvider() && isGUIVersionOldOrNew())
			return false; 
		else
			return true; 
	}

	public void setGUIVersionOldOrNew(boolean guiVersion) {
		values.put(GUI_VERSION_OLD_NEW, guiVersion);
	}

	public boolean isGUIVersionOldOrNew() {
		// An absent flag counts as false.
		Boolean guiVersion = (Boolean) values.get(GUI_VERSION_OLD_NEW);
		return guiVersion != null ? guiVersion.booleanValue() : false;
	}


	/**
	 * Reads the core fields directly and the map entries through their getters. The provider flag
	 * is printed before the provider interface getters run, so the output shows its value before
	 * they switch it off, and calling toString can itself change that flag.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SearchCriteria : ");
		sb.append("SID=" + searchId);
		sb.append(", pageId=" + (pageId != null ? pageId.intValue() : null));
		sb.append(", RecordPerPage=" + recordsPerPage);
		// Dates go through the shared yyyyMMdd formatter, and a null date prints as the text null.
		sb.append(", TradeDate_start=" + (startTradeDate != null ? sdf.format(startTradeDate) : "null"));
		sb.append(", TradeDate_end=" + (endTradeDate != null ? sdf.format(endTradeDate) : "null"));
		sb.append(", ValueDate_start=" + (startValueDate != null ? sdf.format(startValueDate) : "null"));
		sb.append(", ValueDate_end=" + (endValueDate != null ? sdf.format(endValueDate) : "null"));
		sb.append(", OrderId=" + orderId);
		sb.append(", OrderIdList=" + displayOrderIdList());
		sb.append(", Account=" + account);
		sb.append(", CcyPair=" + ccyPair);
		sb.append(", Dealer=" + dealer);
		sb.append(", SortColumn=" + (sortColumn != null ? sortColumn.getSortString() : "null"));
		sb.append(", SummaryMode=" + isSummaryMode);
		sb.append(", Mode = " + mode);
		sb.append(", provider = " + isSearchProvider());
		sb.append(", DealStatus = " + getDealStatus());
		sb.append(", CutomerName = " + getCustomerName());
		sb.append(", CreatorID = " + getCreatorID());
		sb.append(", ModifierID = " + getModifierID());
		sb.append(", stp = " + isStp());
		sb.append(", BatchId = " + getBatchId());
		sb.append(", ExecutionMethod = " + getExecutionMethod());
		sb.append(", Approval Status = " + getApprovalStatus());
		sb.append(", providerInterface = " + isSearchProviderInterface());
		sb.append(", providerInterfaceValue = " + getProviderInterfaceValues());
		return sb.toString();
	}

	/*************** for externalizable ***********************/
	public void readExternal(ObjectInput in) throws IOException,
	ClassNotFoundException {
		// Reads in exactly the order writeExternal writes: the map, the four dates, currency pair,
		// order id, id list, dealer, search id, account, the two paging values, the summary flag,
		// sort column and mode. A change to either method has to be made in the other too, or
		// streams will not read back correctly.
		values = (Map) in.readObject();

		startTradeDate = (Date) in.readObject();
		endTradeDate = (Date) in.readObject();
		startValueDate = (Date) in.readObject();
		endValueDate = (Date) in.readObject();
		ccyPair = (String) in.readObject();
		orderId = (String) in.readObject();
		orderIdList = (String[]) in.readObject();
		dealer = (String) in.readObject();
		searchId = (String) in.readObject();
		account = (String) in.readObject();
		recordsPerPage = (Integer) in.readObject();
		pageId = (Integer) in.readObject();
		// This is a primitive value, so it is read with readBoolean to match writeBoolean.
		isSummaryMode = in.readBoolean();
		sortColumn = (SortString) in.readObject();
		mode = (String) in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// The values map goes first, and readExternal depends on this order.
		out.writeObject(values);

		out.writeObject(startTradeDate);
		out.writeObject(endTradeDate);
		out.writeObject(startValueDate);
		out.writeObject(endValueDate);
		out.writeObject(ccyPair);
		out.writeObject(orderId);
		out.writeObject(orderIdList);
		out.writeObject(dealer);
		out.writeObject(searchId);
		out.writeObject(account);
		out.writeObject(recordsPerPage);
		out.writeObject(pageId);
		out.writeBoolean(isSummaryMode);
		// This writes the field rather than calling getSortColumn(), so a subclass that overrides
		// the getter still sends the original sort column.
		out.writeObject(sortColumn);
		out.writeObject(mode);
	}

	public void setAppleApproverSearch(boolean isAppleApproverSearch) {
		this.isAppleApproverSearch = isAppleApproverSearch;
	}

	public boolean isAppleApproverSearch() {
		return isAppleApproverSearch;
	}

	/**
	 * Shared by every SearchCriteria constructor, including those of subclasses, to number the
	 * search ids.
	 */
	private static int counter = 0;
}
