/*
 * Formats request-for-quote log entries as tagged text and sends them to a java.util.logging
 * Logger. Source and Method are fixed sets of constants: a Source gives the label written in the
 * bracketed prefix, and a Method gives the opening and closing tags that wrap each payload, plus a
 * second pair for error output. Most public log overloads check logger.isLoggable first, or
 * delegate to one that does. They then build one string from a prefix, tags, order XML, an
 * optional <Message> block and an optional <Error> stack trace, and pass it to the protected
 * log(Logger, Level, String). That method puts the text in a LogRecord, and inferCaller stamps it
 * with the first stack frame outside this class, so each record points at the application code
 * that asked for it.
 */
package com.mibevo.util;

import com.mibevo.coreOrder.ICOrder;
import com.mibevo.shared.quicktrade.RFQInstruction;
import com.mibevo.shared.quicktrade.RFQInstructions;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.shared.quicktrade.RFQOrderStatusUpdate;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Utility for logging RFQ related messages.
 */
public class RFQLogUtils {
	/** Identifies component running the method being logged */
	public static class Source {
		/**
		 * Each constant pairs a number with a label. equals compares the number, and getPrefix
		 * writes the label after "source=".
		 */
		public static final Source CUSTOMER    = new Source(1, "Customer");
		public static final Source PROVIDER    = new Source(2, "Provider");
		public static final Source ENGINE      = new Source(3, "MibeVoEngine");
		public static final Source TASK        = new Source(4, "Task");
		public static final Source DATASTORE   = new Source(5, "DataStoreService");		
		
		/**
		 * The constructor is private, so the five constants above are the only Source instances.
		 */
		private Source(int value, String label) {
			this.value = value;	
			this.label = label;
		}
		
		private int value;
		private String label;
		
		public String getLabel() {
			return label;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * Two Sources are equal when their numbers match, and the label plays no part. A
		 * non-Source argument, including null, fails the instanceof test and is unequal.
		 */
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof Source)) return false;			
			return value == ((Source)obj).value;
		}
	}
	
	/** Identifies method being logged */
	public static class Method {
		/**
		 * Constants built with five arguments have separate error tags. DEAL_ERROR, SUBMIT_ERROR,
		 * LOG_PASS_ERROR, CANCEL_ERROR and the constants numbered from 1001 use the three-argument
		 * constructor, so they print the same tags for normal and error output.
		 */
		public static final Method INITIALIZATION    = new Method(1, "<init>", "</init>", "<init_error>", "</init_error>");
		public static final Method SUBMIT    		 = new Method(1, "<submit>", "</submit>", "<submit_error>", "</submit_error>");
		public static final Method SUBMIT_PASS		 = new Method(2, "<submit_pass>", "</submit_pass>", "<submit_pass_error>", "</submit_pass_error>");
		public static final Method PICKUP      		 = new Method(3, "<pickup>", "</pickup>", "<pickup_error>", "</pickup_error>");
		public static final Method PRICE       		 = new Method(4, "<price>", "</price>", "<price_error>", "</price_error>");
		public static final Method ACKNOWLEDGE 		 = new Method(5, "<acknowledge>", "</acknowledge>", "<acknowledge_error>", "</acknowledge_error>");
		public static final Method ACCEPT      		 = new Method(6, "<accept>", "</accept>", "<accept_error>", "</accept_error>");
		public static final Method CANCEL      		 = new Method(6, "<cancel>", "</cancel>", "<cancel_error>", "</cancel_error>");
		public static final Method LOG_PASS    		 = new Method(7, "<log_pass>", "</log_pass>", "<log_pass_error>", "</log_pass_error>");
		public static final Method LOG_PASS_ACK      = new Method(8, "<log_pass_ack>", "</log_pass_ack>", "<log_pass_ack_error>", "</log_pass_ack_error>");
		public static final Method CLOSE             = new Method(9, "<close>", "</close>", "<close_error>", "</close_error>");
		public static final Method DEAL_REJECT		 = new Method(10, "<deal_reject>", "</deal_reject>", "<deal_reject_error>", "</deal_reject_error>");
		public static final Method SUBMIT_REJECT     = new Method(11, "<submit_reject>", "</submit_reject>", "<submit_reject_error>", "</submit_reject_error>");
		public static final Method WITHDRAW          = new Method(12, "<withdraw>", "</withdraw>", "<withdraw_error>", "</withdraw_error>");
		public static final Method CHAT_CUSTOMER     = new Method(13, "<chat_customer>", "</chat_customer>", "<chat_customer_error>", "</chat_customer_error>");
		public static final Method CHAT_PROVIDER     = new Method(14, "<chat_provider>", "</chat_provider>", "<chat_provider_error>", "</chat_provider_error>");
		public static final Method DEAL_ERROR		 = new Method(15, "<deal_error>", "</deal_error>");
		public static final Method SUBMIT_ERROR      = new Method(16, "<submit_error>", "</submit_error>");
		public static final Method INFO_REQUEST      = new Method(17, "<info_request>", "</info_request>", "<info_request_error>", "</info_request_error>");
		public static final Method INFO_RESPONSE     = new Method(18, "<info_response>", "</info_response>", "<info_response_error>", "</info_response_error>");
		public static final Method LOG_PASS_ERROR    = new Method(19, "<log_pass_error>", "</log_pass_error>");
		public static final Method CANCEL_ERROR      = new Method(24, "<cancel_error>", "</cancel_error>");
		public static final Method CONNECT_CUSTOMER  = new Method(20, "<connect_customer>", "</connect_customer>", "<connect_customer_error>", "</connect_customer_error>");
		public static final Method DISCONNECT_CUSTOMER = new Method(21, "<disconnect_customer>", "</disconnect_customer>", "<disconnect_customer_error>", "</disconnect_customer_error>");
		public static final Method CONNECT_BANK      = new Method(22, "<connect_bank>", "</connect_bank>", "<connect_bank_error>", "</connect_bank_error>");
		public static final Method DISCONNECT_BANK   = new Method(23, "<disconnect_bank>", "</disconnect_bank>", "<disconnect_bank_error>", "</disconnect_bank_error>");
		
		public static final Method GET_BLOTTER_DETAILS = new Method(101, "<get_blotter_details>", "</get_blotter_details>", "<get_blotter_details_error>", "</get_blotter_details_error>");
		public static final Method GET_ENTITLEMENT = new Method(102, "<get_entitlement>", "</get_entitlement>", "<get_entitlement_error>", "</get_entitlement_error>");
		public static final Method GET_GUI_REFDATA = new Method(103, "<get_gui_ref_data>", "</get_gui_ref_data>", "<get_gui_ref_data_error>", "</get_gui_ref_data_error>");
		public static final Method GET_REFDATA = new Method(104, "<get_ref_data>", "</get_ref_data>", "<get_ref_data_error>", "</get_ref_data_error>");
		public static final Method CLEAR_REFDATA = new Method(105, "<clear_ref_data>", "</clear_ref_data>", "<clear_ref_data_error>", "</clear_ref_data_error>");
		public static final Method LOAD_REFDATA = new Method(106, "<load_ref_data>", "</load_ref_data>", "<load_ref_data_error>", "</load_ref_data_error>");	
		public static final Method SET_PREFDATA = new Method(107, "<set_pref_data>", "</set_pref_data>", "<set_pref_data_error>", "</set_pref_data_error>");
		public static final Method SET_PROVIDERS = new Method(108, "<set_providers>", "</set_providers>", "<set_providers_error>", "</set_providers_error>");
		public static final Method SET_ACCOUNT = new Method(109, "<set_account>", "</set_account>", "<set_account_error>", "</set_account_error>");
		
		public static final Method GET_PROVIDERS = new Method(110, "<get_providers>", "</get_providers>", "<get_providers_error>", "</get_providers_error>");
		
		public static final Method SET_BROKEN_DATE_PREFS = new Method(111, "<set_broken_date_prefs>", "</set_broken_date_prefs>", "<set_broken_date_prefs_error>", "</set_broken_date_prefs_error>");
		public static final Method GET_VALUE_DATE = new Method(112, "<get_value_date>", "</get_value_date>", "<get_value_date_error>", "</get_value_date_error>");
		public static final Method GET_NEXT_TRADING_DAY = new Method(113, "<get_next_trading_day>", "</get_next_trading_day>", "<get_next_trading_day_error>", "</get_next_trading_day_error>");
		
		public static final Method EVENT = new Method(114, "<event>", "</event>", "<event_error>", "</event_error>");
		public static final Method TIMER = new Method(114, "<timer>", "</timer>", "<timer_error>", "</timer_error>");
		
		public static final Method VALIDATE_RFQ= new Method(115, "<validate_rfq>", "</validate_rfq>", "<validate_rfq_error>", "</validate_rfq_error>");
		public static final Method INSERT_DB= new Method(116, "<insert_db>", "</insert_db>", "<insert_db_error>", "</insert_db_error>");
		public static final Method UPDATE_DB= new Method(117, "<update_db>", "</update_db>", "<update_db_error>", "</update_db_error>");
		public static final Method UPDATE_IND_QUOTE_DB = new  Method(117, "<update_ind_quote_db>", "</update_ind_quote_db>", "<update_ind_quote_db_error>", "</update_ind_quote_db_error>");
		
		public static final Method CONNECT_CUSTOMER_ERROR = new Method(1001, "<connect_cust_error>", "</connect_cust_error>");
		public static final Method REFDATA_LOAD_ERROR = new Method(1002, "<refdata_load_error>", "</refdata_load_error>");
		public static final Method SET_PREFDATA_ERROR = new Method(1003, "<set_pref_data_error>", "</set_pref_data_error>");
		public static final Method SET_PROVIDERS_ERROR = new Method(1004, "<set_providers_error>", "</set_providers_error>");
		public static final Method SET_ACCOUNT_ERROR = new Method(1005, "<set_account_error>", "</set_account_error>");
		
		public static final Method GET_BLOTTER_DETAILS_ERROR = new Method(1007, "<get_blotter_details_error>", "</get_blotter_details_error>");
		public static final Method GET_SERVICE_ERROR = new Method(1008, "<get_service_error>", "</get_service_error>");
		public static final Method REMOTE_CALL_ERROR = new Method(1009, "<remote_call_error>", "</remote_call_error>");
		public static final Method UNKNOWN_FXALLID_ERROR = new Method(1010, "<unknown_fxallid_error>", "</unknown_fxallid_error>");
		public static final Method SET_MNEMONICS_ERROR = new Method(1011, "<set_mnemonics_error>", "</set_mnemonics_error>");
		public static final Method GET_SKIN_ERROR = new Method(1012, "<get_skin_error>", "</get_skin_error>");
		
		/**
		 * The number is read by equals and getValue. The four tags below are the only part of a
		 * Method that the log methods write into a record.
		 */
		private int value;
		
		private String beginTag;
		private String endTag;
		private String beginErrorTag;
		private String endErrorTag;
		
		
		/**
		 * Tags are stored exactly as given and appended verbatim, so each tag text here is exactly
		 * what appears in the log output.
		 */
		private Method(int value, String beginTag, String endTag, String beginErrorTag, String endErrorTag) {
			this.value = value;	
			this.beginTag 			= beginTag;
			this.endTag 			= endTag;
			this.beginErrorTag		= beginErrorTag;
			this.endErrorTag		= endErrorTag;
		}
		
		// Error-only methods use the same tags for normal and error output
		private Method(int value, String beginTag, String endTag) {
			this(value, beginTag, endTag, beginTag, endTag);
		}
		
		/**
		 * These accessors are package-private, so only code in com.mibevo.util can read the tags.
		 * Each log overload picks either the normal pair or the error pair.
		 */
		String getBeginTag() {
			return beginTag;
		}
		
		String getEndTag() {		
			return endTag;
		}
		
		String getBeginErrorTag() {
			return beginErrorTag;
		}
		
		String getEndErrorTag() {		
			return endErrorTag;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * Equality uses the number alone and ignores all four tags. A non-Method argument,
		 * including null, is unequal.
		 */
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof Method)) return false;			
			return value == ((Method)obj).value;
		}
	}
	
	/**
	 * Reads the id, taker name and maker group name from the core order. Any Throwable from those
	 * calls, such as the NullPointerException from a null order, is printed to standard error and
	 * gives an empty prefix, so the caller's entry is still written, just without the bracketed
	 * part.
	 */
	public static String getPrefix(Source source, ICOrder rfqOrder) {
		try {
			return getPrefix(source, rfqOrder.MibeVoId(), rfqOrder.TakerName(), rfqOrder.MakerGroupName());
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Unlike the ICOrder variant, this one catches nothing, so a null order throws here; the log
	 * overloads' own catch blocks turn that into an INFO report. The order's provider is written
	 * as makerGroupName.
	 */
	public static String getPrefix(Source source, RFQOrder rfqOrder, String customerName) {
		return getPrefix(source, rfqOrder.getMibevoID(), customerName, rfqOrder.getProvider());
	}	
	
	/**
	 * For example, ENGINE with "A1", "cust" and "bank" gives "[source=MibeVoEngine mibevoId=A1
	 * takerName=cust makerGroupName=bank] : ". Null values appear as the text "null". A null
	 * source throws.
	 */
	public static String getPrefix(Source source, String mibevoId, String customerName, String bankName) {
		StringBuilder message = new StringBuilder("[source=");
		message.append(source.getLabel());
		message.append(" mibevoId=");
		message.append(mibevoId);		
		message.append(" takerName=");
		message.append(customerName);
		message.append(" makerGroupName=");
		message.append(bankName);
		message.append("] : ");
		return message.toString();
	}
	

	
	/**
	 * 
	 * @param source Source of this log (e.g. Customer)
	 * @param method Method being logged
	 * @param logger Logger instance for the calling method
	 * @param level Logger level (e.g. Fine)
	 * @param message Message to log
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, String message) {
		// Nothing is built when the level is disabled, which saves the string work. The result has
		// no bracketed prefix, only beginTag, message and endTag; for example SUBMIT with "ok"
		// gives "<submit>ok</submit>".
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				msg.append(method.getBeginTag());
				msg.append(message);
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable th) {
			 // A failure while formatting or logging is reported on the same logger at INFO with
			 // the throwable attached, so it does not reach the caller. The logger must be
			 // non-null, because this handler uses it too.
			 logger.log(Level.INFO, "Error occured in RFQLoggingUtil", th);
		}
	}
	
	
	/**
	 * Writes the full stack trace text in an <Error> block between the method's error tags. A null
	 * th makes getStackTraceAsString throw, which sends control to the INFO report below instead.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				msg.append(method.getBeginErrorTag());
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");
				msg.append(method.getEndErrorTag());

				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			 logger.log(Level.INFO, "Error occured in RFQLoggingUtil", throwable);
		}		
	}
	
		
	/**
	 * Same as the throwable-only form, but a <Message> block comes before the <Error> block, and
	 * both sit inside the error tags.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, String message, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				msg.append(method.getBeginErrorTag());
				msg.append("<Message>");
				msg.append(message);
				msg.append("</Message>");
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");
				msg.append(method.getEndErrorTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}		
	}
	
	
	/**
	 * The prefix is built from the order's id and provider plus customerName. The order's own XML
	 * then follows between the normal tags.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQOrder rfqOrder, String customerName) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source,
						rfqOrder, customerName));
				msg.append(method.getBeginTag());
				msg.append(rfqOrder.toXML());
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable th) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil", th);
		}
	}	
	
	/**
	 * All orders go into one record: each gets its own prefix, tag pair and XML, joined with no
	 * separator. An empty array still logs a record with an empty message. A null element throws
	 * in getPrefix and ends in the INFO report, so none of the orders are written.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQOrder[] rfqOrders, String customerName) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				for (int i = 0; i < rfqOrders.length; ++i) {
					msg.append(getPrefix(source, rfqOrders[i], customerName));
					msg.append(method.getBeginTag());
					msg.append(rfqOrders[i].toXML());
					msg.append(method.getEndTag());
				}
				log(logger, level, msg.toString());
			}
		} catch (Throwable th) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil", th);
		}
	}	
	
	/**
	 * The text follows the order XML inside the same tag pair, wrapped in <Message>.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQOrder rfqOrder, String customerName, String text) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source,
						rfqOrder, customerName));
				msg.append(method.getBeginTag());
				msg.append(rfqOrder.toXML());
				msg.append("<Message>");
				msg.append(text);
				msg.append("</Message>");
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable th) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil", th);
		}
	}
	
	/**
	 * Repeats the same text for every order; for example two orders give two groups of prefix,
	 * tag, XML and Message, one after the other, in a single record.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQOrder[] rfqOrders, String customerName, String text) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				for (int i = 0; i < rfqOrders.length; ++i) {
					msg.append(getPrefix(source, rfqOrders[i], customerName));
					msg.append(method.getBeginTag());
					msg.append(rfqOrders[i].toXML());
					msg.append("<Message>");
					msg.append(text);
					msg.append("</Message>");
					msg.append(method.getEndTag());
				}
				log(logger, level, msg.toString());
			}
		} catch (Throwable th) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil", th);
		}
	}	
	
	/**
	 * The error tags surround both the order XML and the stack trace, while the prefix stays
	 * outside them.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQOrder rfqOrder, String customerName, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source,
						rfqOrder, customerName));
				msg.append(method.getBeginErrorTag());
				msg.append(rfqOrder.toXML());
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");
				msg.append(method.getEndErrorTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}	
	
	/**
	 * The same stack trace is rendered again for each order, so a record for three orders carries
	 * three copies of it.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQOrder[] rfqOrders, String customerName, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				for (int i = 0; i < rfqOrders.length; ++i) {
					msg.append(getPrefix(source, rfqOrders[i], customerName));
					msg.append(method.getBeginErrorTag());
					msg.append(rfqOrders[i].toXML());
					msg.append("<Error>");
					msg.append(getStackTraceAsString(th));
					msg.append("</Error>");
					msg.append(method.getEndErrorTag());
				}
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Walks the list returned by getInstructions. Each prefix comes from the instruction's order,
	 * but the XML written is the instruction's own toXML. An empty list logs an empty record.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQInstructions rfqOrdersList, String customerName,
			String message) {
		try {
			if (logger.isLoggable(level)) {
				List<? extends RFQInstruction> rfqOrders = rfqOrdersList.getInstructions();
				StringBuilder msg = new StringBuilder();
				for (RFQInstruction rfqOrder : rfqOrders) {
					msg.append(getPrefix(source, rfqOrder.getOrder(), customerName));
					msg.append(method.getBeginTag());
					msg.append(rfqOrder.toXML());
					msg.append("<Message>");
					msg.append(message);
					msg.append("</Message>");
					msg.append(method.getEndTag());
				}
				log(logger, level, msg.toString());
			}
		} catch (Throwable th) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil", th);
		}
	}

	/**
	 * Writes the prefix, the opening error tag, the order XML, a <Message> block, an <Error> block
	 * and the closing error tag, in that order.
	 */
	public static void log(Source source, Method method, Logger logger, Level level, RFQOrder rfqOrder, String customerName, String message, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source, rfqOrder,
						customerName));
				msg.append(method.getBeginErrorTag());
				msg.append(rfqOrder.toXML());
				msg.append("<Message>");
				msg.append(message);
				msg.append("</Message>");
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");
				msg.append(method.getEndErrorTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Each id gets its own prefix line ending in a newline, and all of them share customerName and
	 * bankName. One tag block then follows, with the message written bare, without a <Message>
	 * wrapper, and the stack trace in <Error>. For example ids {"A1","A2"} give two prefix lines
	 * and then one block.
	 */
	public static void log(Source source, Method method, Logger logger, Level level, 
			String[] mibevoIds, String customerName, String bankName, String message, 
			Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				for (int i=0;i< mibevoIds.length; ++i) {
					msg.append(getPrefix(source, mibevoIds[i], customerName, bankName));
					msg.append("\n");
				}
				msg.append(method.getBeginTag());
				msg.append(message);
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Like the form above without a stack trace. An empty id array leaves only the tags around the
	 * message.
	 */
	public static void log(Source source, Method method, Logger logger, Level level, 
			String[] mibevoIds, String customerName, String bankName, String message) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				for (int i=0;i< mibevoIds.length; ++i) {
					msg.append(getPrefix(source, mibevoIds[i], customerName, bankName));
					msg.append("\n");
				}
				msg.append(method.getBeginTag());
				msg.append(message);
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * For each instruction this writes a prefix from its order, the instruction's XML, the message
	 * and the stack trace, so the same trace is repeated once per instruction.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQInstructions rfqOrdersList, String customerName,
			String message, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				List<? extends RFQInstruction> rfqOrders = rfqOrdersList.getInstructions();
				StringBuilder msg = new StringBuilder();
				for (RFQInstruction rfqOrder : rfqOrders) {
					msg.append(getPrefix(source, rfqOrder.getOrder(), customerName));
					msg.append(method.getBeginTag());
					msg.append(rfqOrder.toXML());
					msg.append("<Message>");
					msg.append(message);
					msg.append("</Message>");
					msg.append(method.getEndTag());
					msg.append("<Error>");
					msg.append(getStackTraceAsString(th));
					msg.append("</Error>");
					msg.append(method.getEndErrorTag());
				}
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}	
	
	/**
	 * The prefix comes from getPrefix(Source, ICOrder), which falls back to an empty string if the
	 * order's accessors fail. toXML is still called afterwards, so a null order ends in the INFO
	 * report.
	 */
	public static void log(Source source, Method method, Logger logger, Level level, ICOrder rfqOrder) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source,	rfqOrder));
				msg.append(method.getBeginTag());
				msg.append(rfqOrder.toXML());
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable th) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil", th);
		}
	}	
	
	/**
	 * The order XML is followed by the message in a <Message> block, all inside the normal tags.
	 */
	public static void log(Source source, Method method, Logger logger, Level level, ICOrder rfqOrder, String message) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source,	rfqOrder));
				msg.append(method.getBeginTag());
				msg.append(rfqOrder.toXML());
				msg.append("<Message>");
				msg.append(message);
				msg.append("</Message>");				
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable th) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil", th);
		}
	}		
	
	/**
	 * This is the only single-order ICOrder form that handles a null order. The prefix falls back
	 * to empty and the XML is replaced by the text "null", so with a null order and the message
	 * "timeout" the record still holds the error tags, "null", the Message block and the trace.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, ICOrder rfqOrder, String message, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source,	rfqOrder));
				msg.append(method.getBeginErrorTag());
				msg.append((rfqOrder != null) ? rfqOrder.toXML() : "null");
				msg.append("<Message>");
				msg.append(message);				
				msg.append("</Message>");
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");				
				msg.append(method.getEndErrorTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Here the order's toXML is called unguarded, so a null order ends in the INFO report rather
	 * than producing a record.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, ICOrder rfqOrder, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source,
						rfqOrder));
				msg.append(method.getBeginErrorTag());
				msg.append(rfqOrder.toXML());
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");
				msg.append(method.getEndErrorTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}	
	
	/**
	 * Delegates with an empty message, so the record carries an empty <Message></Message> block
	 * after the trace.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, ICOrder[] rfqOrders, Throwable th) {
		log(source, method, logger, level, rfqOrders, "", th);
	}
	
	/**
	 * The error tags open once before all the orders and close once after them. Each order adds
	 * its prefix and XML, then a single <Error> block comes before the <Message> block. A null
	 * element ends in the INFO report.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, ICOrder[] rfqOrders, String message, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				msg.append(method.getBeginErrorTag());
				for (int i = 0; i < rfqOrders.length; ++i) {
					msg.append(getPrefix(source, rfqOrders[i]));
					msg.append(rfqOrders[i].toXML());
				}
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");				
				msg.append("<Message>");
				msg.append(message);
				msg.append("</Message>");	
				msg.append(method.getEndErrorTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * The normal-tag counterpart of the form above: the orders come first, then one <Message>
	 * block, all inside one tag pair.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, ICOrder[] rfqOrders, String message) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				msg.append(method.getBeginTag());
				for (int i = 0; i < rfqOrders.length; ++i) {
					msg.append(getPrefix(source, rfqOrders[i]));
					msg.append(rfqOrders[i].toXML());
				}
				msg.append("<Message>");
				msg.append(message);
				msg.append("</Message>");					
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Builds the prefix from the given strings, then puts the bare message between the normal
	 * tags. For example SUBMIT with the message "sent" gives the bracketed prefix followed by
	 * "<submit>sent</submit>".
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, String mibevoId, String customerName, String bankName, String message) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source, mibevoId, customerName, bankName));
				msg.append(method.getBeginTag());			
				msg.append(message);						
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Writes no bracketed prefix. The message comes first and the status update's XML follows it
	 * directly, with no separator, inside the normal tags.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQOrderStatusUpdate statusUpdate, String customerName, String bankName, String message) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				msg.append(method.getBeginTag());			
				msg.append(message);	
				msg.append(statusUpdate.toXML());				
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Same layout with an <Error> block after the status XML, still inside the normal tag pair.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, RFQOrderStatusUpdate statusUpdate, String customerName, String bankName, String message, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder();
				msg.append(method.getBeginTag());			
				msg.append(message);
				msg.append(statusUpdate.toXML());
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");					
				msg.append(method.getEndTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Delegates with an empty message, so after the prefix the record ends in an empty tag pair
	 * such as "<close></close>".
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, String mibevoId, String customerName, String bankName) {
		try {
			log(source, method, logger, level, mibevoId, customerName, bankName, "");
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Logs the object's toString as the message. A null obj throws here and is reported at INFO
	 * instead.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, String mibevoId, String customerName, String bankName,
			Object obj) {
		try {
			log(source, method, logger, level, mibevoId, customerName, bankName,
					obj.toString());
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * The prefix stays outside, then the stack trace in <Error> sits between the error tags. For a
	 * three-argument constant both tag pairs are identical, so this matches its normal output.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, String mibevoId, String customerName, String bankName,
			Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source, mibevoId, customerName, bankName));
				msg.append(method.getBeginErrorTag());	
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");
				msg.append(method.getEndErrorTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}
	
	/**
	 * Same as the form above, with a <Message> block placed before the <Error> block.
	 */
	public static void log(Source source, Method method, Logger logger,
			Level level, String mibevoId, String customerName, String bankName,
			String message, Throwable th) {
		try {
			if (logger.isLoggable(level)) {
				StringBuilder msg = new StringBuilder(getPrefix(source, mibevoId, customerName, bankName));
				msg.append(method.getBeginErrorTag());	
				msg.append("<Message>");
				msg.append(message);
				msg.append("</Message>");
				msg.append("<Error>");
				msg.append(getStackTraceAsString(th));
				msg.append("</Error>");
				msg.append(method.getEndErrorTag());
				log(logger, level, msg.toString());
			}
		} catch (Throwable throwable) {
			logger.log(Level.INFO, "Error occured in RFQLoggingUtil",
					throwable);
		}
	}

	
	/**
	 * Captures exactly what printStackTrace prints, including any "Caused by" sections, as one
	 * string with line breaks. A null th throws NullPointerException.
	 */
	public static String getStackTraceAsString(Throwable th) {
		StringWriter sw = new StringWriter();
		th.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}	
	
	/**
	 * Builds the record directly instead of calling logger.log(level, message), so inferCaller can
	 * set the source class and method before the logger sees it. That way handlers report the
	 * application caller and not a method of this class.
	 */
	protected static void log(Logger logger, Level level, String message) {
		LogRecord lr = new LogRecord(level, message);
		inferCaller(lr);
		logger.log(lr);
	}
	
	/**
	 * The class name is matched as a literal string. If this class is renamed or moved, no frame
	 * matches, and the record's source fields are not set here.
	 */
	protected static void inferCaller(LogRecord lr) {
		// Get the stack trace.
		StackTraceElement stack[] = (new Throwable()).getStackTrace();
		// First, search back to a method in the RFQLogUtils class.
		int ix = 0;
		// The Throwable is created inside this method, so frame 0 is normally inferCaller itself
		// and this loop stops at once.
		while (ix < stack.length) {
			StackTraceElement frame = stack[ix];
			String cname = frame.getClassName();
			if (cname.equals("com.mibevo.util.RFQLogUtils")) {
				break;
			}
			ix++;
		}
		// Now search for the first frame outside the "RFQLogUtils" class.
		while (ix < stack.length) {
			StackTraceElement frame = stack[ix];
			String cname = frame.getClassName();
			if (!cname.equals("com.mibevo.util.RFQLogUtils")) {
				// We've found the relevant frame.
				lr.setSourceClassName(cname);
				// The line number is appended to the method name after a colon, for example
				// "submitOrder:42". A frame without line information gives a negative number here.
				lr.setSourceMethodName(frame.getMethodName() + ":" + frame.getLineNumber());
				return;
			}
			ix++;
		}
		
	}
}
