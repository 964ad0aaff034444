/*
 * Static helpers for forex client code, built around an int currency-pair code that holds the base
 * currency in bits 8 to 15 and the term currency in bits 0 to 7. getCurrencyPair packs the two
 * parts, and getBase, getTerm and getBaseAndTerm unpack them. User ids are colon-separated
 * strings. generateUserId writes "pairCode:maker:millis", and getCurrencyFromUserID reads the
 * leading int back. The other parsers expect the first field to be a dotted "BASE.TERM" text
 * instead.
 */
package com.mibevo.client.qf.client;

import com.mibevo.gui.trading.Ccys8bit;

import java.util.StringTokenizer;
import java.util.logging.Logger;

public class ClientUtils {
	static Logger LOG = Logger.getLogger(ClientUtils.class.getName());
    public static final int submitFailed = 0;
    public static final int submitSuccess = 1;
    public static final int invalidState = 2;
    public static final int neverSubmitted = 3;
    public static final int aboutToSubmit = 4;
    public static final int restartStreamForAllProvider = 10;
    public static final int restartStreamForSpecificProvider = 11;
    public static final int termcurrencyMask = 0xFF;
    public static final int basecurrencyMask = 0xFF00;
    public static final int shiftAmount = 8;
    public static boolean dummy = false;
    public static String fxfile = null;

    /**
     * Entries line up with the status constants 0 to 4, so getMsg only has text for those codes.
     * The restart codes 10 and 11 fall outside the array.
     */
    public static String[] msgArray = {
	"submitFailed", "submitSuccess", 
	"invalidState", "neverSubmitted","aboutToSubmit"};

    public static String getMsg(int index){
	return msgArray[index];
    }

    /**
     * Provider is the text between the first and last colon, or everything after the only colon.
     * Example: "EUR.USD:7:123" gives {"EUR","USD","7"}, and "EUR.USD:7" gives the same. An id with
     * no colon makes substring(0, -1) throw.
     */
    public static String[] getBaseTermProv(String userid){
    	LOG.info("userid is : "+userid);
    	int index = userid.indexOf(":");
    	int lastindex = userid.lastIndexOf(":");
    	String ccyPair = userid.substring(0, index);
    	String[] baseterm = getBaseTerm(ccyPair);	
    	String prov = null;
    	if(lastindex>index){	
    		prov = userid.substring(index+1, lastindex);
    	}else{
    		prov = userid.substring(index+1);
    	}
    	String[] data = new String[3];
    	data[0] = baseterm[0];
    	data[1] = baseterm[1];
    	data[2] = prov;
    	return data;    		    	
    }
    
    /**
     * Only the text before the first colon affects the result, which comes from
     * Ccys8bit.stringToCcyPair.
     */
    public static int getCurrPairFromUserID(String userid){
    	LOG.info("userid is : "+userid);
    	int index = userid.indexOf(":");
    	int lastindex = userid.lastIndexOf(":");
    	String ccyPair = userid.substring(0, index);
    	String prov = null;
    	if(lastindex>index){	
    		prov = userid.substring(index+1, lastindex);
    	}else{
    		prov = userid.substring(index+1);
    	}
    	return Ccys8bit.stringToCcyPair(ccyPair);
    }
    /**
     * With fewer than two dot-separated tokens, the NoSuchElementException is printed and the
     * unfilled slots stay null rather than the call failing.
     */
    public static String[] getBaseTerm(String baseTerm){
	StringTokenizer tok = new StringTokenizer(baseTerm,".");
	String [] retVal = new String[2];
	try{
	    retVal[0] = tok.nextToken();
	    retVal[1] = tok.nextToken();
	}
	catch(Exception e)
	    {
		e.printStackTrace();
	    }
	return retVal;	
    }

    /**
     * Expects the numeric leading field produced by generateUserId; a dotted pair text here makes
     * parseInt throw NumberFormatException.
     */
    public static int getCurrencyFromUserID(String userid){
	StringTokenizer tok = new StringTokenizer(userid,":");
	String ccyPair = tok.nextToken();
	return Integer.parseInt(ccyPair);
    }

    /**
     * Example: base 1, term 2 and maker 5 give "258:5:" followed by the current time in
     * milliseconds.
     */
    public static String generateUserId(QFQuote ord){
	int currencypair = ClientUtils.getCurrencyPair(ord.BaseCurrency(), ord.TermCurrency());
	String takerid = currencypair + ":" + ord.MakerName() + ":" + System.currentTimeMillis();
	return takerid;
    }

    public static int getTerm(int currencyPair){
	return currencyPair&termcurrencyMask;
    }

    public static int getBase(int currencyPair){
	return (currencyPair & basecurrencyMask)>>shiftAmount;
    }

    /**
     * Example: base 1, term 2 gives (1<<8)|2 = 258, and getBase(258)=1, getTerm(258)=2. This round
     * trip holds only while both inputs fit in 0..255; a larger term would overwrite base bits.
     */
    public static int getCurrencyPair(int base, int term){
	return ((base << shiftAmount) | term);
    }    
    
    static public String getCurrencyPair(String base, String term) {
    	return base + "." + term;
    }
    
    public static int[] getBaseAndTerm(int currencyPair){
	int baseterm[] = new int[2];
	baseterm[0] = getBase(currencyPair);
	baseterm[1] = getTerm(currencyPair);
	return baseterm;
    }

    /**
     * Prints whether packing base and term and unpacking them again gives back the same two
     * values.
     */
    public static void testcurrency(String cur, int base, int term){
	int curpair = getCurrencyPair(base, term);
	boolean b1 = false;
	boolean b2 = false;
	int[] baseterm = getBaseAndTerm(curpair);
	if(baseterm[0] == base)
	    b1 = true;
	if(baseterm[1] == term)
	    b2 = true;
	System.out.println(cur + "," + curpair + ",b=" + baseterm[0] + ":" + base + "," + b1 + ",t=" + baseterm[1] + ":" + term + "," + b2 );
    }

}// ClientUtils
