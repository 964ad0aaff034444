package com.mibevo.shared.quicktrade;

/**
 *
 * Order Blotter views.
 * Used by GUI to inform server to which Order details the update should be sent.
 *
 */
public enum OrderView
{
    /**
     * Actual order detail:
     * Status,Pair,Amount,Rate,Provider,MibevoId
     */
    ACTUAL_ORDER_DETAIL_VIEW,
    /**
     * Currency Pair Summary:
     * Pair,Total Buy, Total Sell, Net, Direction
     */
    CURRENCY_PAIR_SUMMARY_VIEW,
    /**
     * Currency Summary:
     * Ccy, Total Buy, Total Sell, Net
     */
    CURRENCY_SUMMARY_VIEW
}
