/*
 * Stores one currency pair's trading preferences. Provider names sit in a fixed five-slot array
 * and quick fill sizes in a four-slot array, both addressed by position. An out-of-range position
 * is reported by a false return or a null rather than an exception. A separate ordered provider
 * list is classified each time it is set: the result is a sort order of plain names and category
 * markers, plus a list of the plain names. getOtherProvidersCount derives how many remaining slots
 * other providers fill, and clone builds a fresh instance with its own arrays and lists.
 */
package com.mibevo.gui.shared.refdata;

import com.mibevo.gui.shared.trading.TradingMethod;
import com.mibevo.shared.quicktrade.BankMarking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.logging.Logger;

public class PrefInfo implements IPrefInfo{	
	private static final long serialVersionUID = -2734369358708694145L;
	static Logger LOG = Logger.getLogger(PrefInfo.class.getName());
	
    String currencyPair, 
    	 account, displayProviderNumber, 
		maxIntendedSize, maxIntendedSizeCcy;
	
    /**
     * Fixed-length arrays created in the constructor; a null slot means empty.
     */
    String[] providers, qfillSizes; //quick fill sizes
    
    private TradingMethod tradingMethod;
    
    List providersArrayList;
    
    private int includedProvidersCount;
    
    private int tcaProvidersCount;
    
    private String tcaTradeMetric;

	private String tcaHorizon;

	private String tcaTradeType;

	private String tcaCCYPair;
   
	private boolean showTCALink;
    
    private List<String> tcaExcludedProviders = new ArrayList<String>();
    //sortOrder - there can be 3 types of 
    //providers: those that are always there, TCA check box was checked and "Random" 
    private List<String> alwaysProviders = new ArrayList<String>();
	/**
	 * Insertion-ordered and free of duplicates: it holds plain provider names plus at most one TCA
	 * and one RANDOM marker, and setSortOrder rebuilds it.
	 */
	private LinkedHashSet<String> sortOrder  = new LinkedHashSet<String>();
	/**
	 * Both suffixes are public and non-final, so reassigning either one changes how setSortOrder
	 * classifies list entries.
	 */
	public static String TCA_CATEGORY_SUFFIX = " from TCA";
	public static String OTHERS_CATEGORY_SUFFIX = " others";

	
	/**
	 * Five provider slots and four quick fill slots, all null at first. The array setters keep
	 * these lengths, except setProviders(null).
	 */
	public PrefInfo(String ccypair){
		currencyPair=ccypair;
		//fixed array sizes
		providers = new String[5];
		qfillSizes = new String[4];
		
	}

	public String getCurrencyPair() {
		return currencyPair;
	}
	public void setCurrencyPair(String ccyPair) {
		currencyPair = ccyPair;
	}

	/**
	 * Any pos outside 0 to 4, including a negative one, raises ArrayIndexOutOfBoundsException; it
	 * is caught as its superclass and yields false. After setProviders(null) the array is null,
	 * and the resulting NullPointerException is not caught.
	 */
	public boolean addProvider(String p, int pos) {
	    boolean retval=true;
	    try{
		 providers[pos]=p;
	    }catch(IndexOutOfBoundsException e){
		retval=false;
	    }
	    return retval;
	}

	/**
	 * For example, a three-element array fills slots 0 to 2 and nulls slots 3 and 4, while a
	 * seven-element array keeps only its first five. An equal-length array is adopted by
	 * reference, so later edits by the caller show through here.
	 */
	public void setProviders(String[] providers){
		//an array of a different length is copied up to the shorter length,
		//remaining slots are cleared
	    if(providers!=null){
	    	if(this.providers.length==providers.length){
	    		this.providers=providers;
	    	}else {
	    		int minval = Math.min(providers.length, this.providers.length);
	    		LOG.info("min size is "+minval);
	    		for(int i=0; i< minval; i++ ){
	    			this.providers[i]=providers[i];
	    		}
	    		for(int k=minval; k< this.providers.length; k++){
	    			this.providers[k]=null;
	    		}
	    	}
	    	
	    }else{
	    	this.providers=null;
	    }
	   
	}
		
	/**
	 * Clears the slot by position only; p is not compared with the stored name.
	 */
	public boolean removeProvider(String p, int pos) {
	    boolean retval=true;
	    try{
		providers[pos]=null;
	    }catch(IndexOutOfBoundsException e){
		retval=false;
	    }
	    return retval;
	}
	
    /**
     * Returns the internal array, so writes through it change this object.
     */
    public String[] getProviders(){
	return providers;
    }

    public String getMaxIntendedSize(){
	return maxIntendedSize;
    }
    public void setMaxIntendedSize(String size){
	maxIntendedSize=size;
    }
    public String getMaxIntendedSizeCcy(){
	return maxIntendedSizeCcy;
    }
    public void setMaxIntendedSizeCcy(String ccy){
	maxIntendedSizeCcy = ccy;
    }
    
    public List getProvidersArrayList() {
		return providersArrayList;
	}
    
    /**
     * Keeps the caller's list by reference but derives sortOrder and alwaysProviders immediately.
     * Later edits to the list are not reflected in them until this method is called again.
     */
    public void setProvidersArrayList(List providersArrayListLocal) {
		this.providersArrayList = providersArrayListLocal;
		setSortOrder(providersArrayListLocal);
	}
    
    public boolean setQuickFillSize(String size, int pos){
    	boolean retval=true;
	    try{
		qfillSizes[pos]=size;
	    }catch(IndexOutOfBoundsException e){
	    	LOG.warning(e.toString());
	    	retval=false;
	    }
	    return retval;
    }

    /**
     * An out-of-range pos is logged and returns null, which looks the same as an empty slot.
     */
    public String getQuickFillSize(int pos){
	try{
	    return qfillSizes[pos];
	}catch(IndexOutOfBoundsException e){
	    LOG.warning(e.toString());
	    return null;
	}
    }

    public String[] getAllQuickFillSizes(){
	return qfillSizes;
    }

    /**
     * Same copy rules as setProviders; for example, two sizes fill slots 0 and 1 and clear slots 2
     * and 3. There is no null branch, so a null argument throws NullPointerException at
     * sizes.length.
     */
    public void setAllQuickFillSizes(String[] sizes){
    	if(qfillSizes.length==sizes.length){
			 qfillSizes=sizes;
		}else{
    		int minval = Math.min(qfillSizes.length, sizes.length);
    		LOG.info("min size is "+minval);
    		for(int i=0; i< minval; i++ ){
    			qfillSizes[i]=sizes[i];
    		}
    		for(int k=minval; k< qfillSizes.length; k++){
    			qfillSizes[k]=null;
    		}
		}
    }

    public String getAccount(){
    	return account;
	}
     
    public void setAccount(String acct){
    	account=acct;
	} 
          
    public String getNoOfProvidersToDisplay(){
    	return displayProviderNumber;
	}
     
    public void setNoOfProvidersToDisplay(String displayProvNumber){
    	displayProviderNumber = displayProvNumber;
	} 
           

    public TradingMethod getTradingMethod() {
		return tradingMethod;
	}

	public void setTradingMethod(TradingMethod tradingMethod) {
		this.tradingMethod = tradingMethod;
	}

	/**
	 * qfillSizes is always an array here: the constructor creates it, and setAllQuickFillSizes
	 * reads the new array's length before keeping it. providers may be null and is guarded.
	 */
	public String toString(){
	    StringBuffer buffer = new StringBuffer();
	    buffer
	    .append("cur=" + currencyPair)
	    .append(", providers=" + (providers==null?null:Arrays.asList(providers)))
	    .append(", acct=" + account)
	    .append(", maxsize=" + maxIntendedSize)
	    .append(", maxsizeCur" + maxIntendedSizeCcy)
	    .append(", qfilsizes=" + Arrays.asList(qfillSizes))
	    .append(", trdmethod=" + tradingMethod)
	    .append(", showTCALink=" + showTCALink)
	    .append(", tcaCCYPair=" + tcaCCYPair)
	    .append(", tcaHorizon=" + tcaHorizon)
	    .append(", tcaProvidersCount=" + tcaProvidersCount)
	    .append(", tcaTradeMetric=" + tcaTradeMetric)
	    .append(", tcaTradeType=" + tcaTradeType)
	    .append(", includedProvidersCount=" + includedProvidersCount)
	    .append(", tcaExcludedProviders=" + tcaExcludedProviders)
	    .append(", sortOrder=" + sortOrder)
	    .append(", alwaysProviders=" + alwaysProviders)
	    .append(", otherProvidersCount=" + getOtherProvidersCount())
	    ;
	    
	    return buffer.toString();
	}
	
	public Object clone(){
    	// The fresh instance supplies new five-slot and four-slot arrays, which are filled slot by
    	// slot, so the copy shares neither array. A null provider array here becomes five empty
    	// slots in the copy. tradingMethod is copied by reference.
    	PrefInfo pref = new PrefInfo(this.getCurrencyPair());
    	pref.setAccount(this.getAccount());
    	pref.setMaxIntendedSize(this.getMaxIntendedSize());
    	pref.setMaxIntendedSizeCcy(this.getMaxIntendedSizeCcy());
    	pref.setTradingMethod(this.getTradingMethod());
    	
    	String[] providers = this.getProviders();
    	if(providers!=null){
    		for(int i=0; i< providers.length; i++){
        		pref.addProvider(providers[i], i);
        	}
    	}
   	   	
    	String [] quickSizes = this.getAllQuickFillSizes();
    	if(quickSizes!=null){
    		for(int i=0; i<quickSizes.length; i++){
    			pref.setQuickFillSize(quickSizes[i], i);
    		}
    	}
    	
    	
    	pref.setShowTCALink(showTCALink);
    	pref.setTcaCCYPair(tcaCCYPair);
    	pref.setTcaHorizon(tcaHorizon);
    	pref.setTcaProvidersCount(tcaProvidersCount);
    	pref.setTcaTradeMetric(tcaTradeMetric);
    	pref.setTcaTradeType(tcaTradeType);
    	pref.setIncludedProvidersCount(includedProvidersCount);
    	pref.setTcaExcludedProviders(new ArrayList<String>(tcaExcludedProviders));
    	// Goes through setProvidersArrayList so the copy rebuilds its own sortOrder and
    	// alwaysProviders from the copied list.
    	pref.setProvidersArrayList(providersArrayList == null ? null : new ArrayList<String>(providersArrayList));

    	return pref;
	}

	public int getIncludedProvidersCount() {
		return includedProvidersCount;
	}

	public void setIncludedProvidersCount(int includedProvidersCount) {
		this.includedProvidersCount = includedProvidersCount;
	}

	public int getTcaProvidersCount() {
		return tcaProvidersCount;
	}

	public void setTcaProvidersCount(int tcaProvidersCount) {
		this.tcaProvidersCount = tcaProvidersCount;
	}

	public String getTcaTradeMetric() {
		return tcaTradeMetric;
	}

	public void setTcaTradeMetric(String tcaTradeMetric) {
		this.tcaTradeMetric = tcaTradeMetric;
	}

	public String getTcaHorizon() {
		return tcaHorizon;
	}

	public void setTcaHorizon(String tcaHorizon) {
		this.tcaHorizon = tcaHorizon;
	}

	public String getTcaTradeType() {
		return tcaTradeType;
	}

	public void setTcaTradeType(String tcaTradeType) {
		this.tcaTradeType = tcaTradeType;
	}

	public String getTcaCCYPair() {
		return tcaCCYPair;
	}

	public void setTcaCCYPair(String tcaCCYPair) {
		this.tcaCCYPair = tcaCCYPair;
	}

	public boolean isShowTCALink() {
		return showTCALink;
	}

	public void setShowTCALink(boolean showTCALink) {
		this.showTCALink = showTCALink;
	}
	public List<String> getTcaExcludedProviders() {
		return tcaExcludedProviders;
	}
	
	public void setTcaExcludedProviders(
			List<String> tcaExcludedProviders) {
		this.tcaExcludedProviders = tcaExcludedProviders;
	}
	public LinkedHashSet<String> getSortOrder() {
		return this.sortOrder;
	}
	/**
	 * Clears both collections first so repeated calls do not accumulate, then skips null or empty
	 * entries. For example, [A, X from TCA, Y from TCA, B others, A] gives sortOrder [A, TCA
	 * marking, RANDOM marking] and alwaysProviders [A, A], because only the set drops duplicates.
	 */
	private void setSortOrder(List providersArrayListLocal) {
		sortOrder.clear();
		alwaysProviders.clear();
		if (providersArrayListLocal == null){
			return;
		}
		String provider = null;
		for (int i = 0; i<providersArrayListLocal.size(); i++){
			provider = (String) providersArrayListLocal.get(i);
			if (provider != null && provider.length() > 0){
				if(provider.endsWith(TCA_CATEGORY_SUFFIX)){
					sortOrder.add(BankMarking.TCA.toString());
				}else if (provider.endsWith(OTHERS_CATEGORY_SUFFIX)){
					sortOrder.add(BankMarking.RANDOM.toString());
				}else{
					sortOrder.add(provider);
					alwaysProviders.add(provider);
				}
			}
		}
	}
	
	/**
	 * For example, 5 included, 2 always and 2 TCA gives 1; with 3 included, the raw value of -1 is
	 * clamped to 0.
	 */
	public int getOtherProvidersCount() {
		int count = getIncludedProvidersCount() - (alwaysProviders.size() + getTcaProvidersCount());
		if (count <= 0) {
			return 0;
		}
		return count;
	}
	
	/**
	 * Returns the live list, which the next setProvidersArrayList call clears and refills.
	 */
	public List<String> getAlwaysProviders() {
		return this.alwaysProviders;
	}
	
	public int getAlwaysProvidersCount(){ 
		return alwaysProviders.size();
	}
	


}
