/*
 * Lists three views: order detail, currency-pair summary and currency summary.
 */
package com.mibevo.shared.quicktrade;

public enum XCCYView
{
    ACTUAL_ORDER_DETAIL_VIEW,
    CURRENCY_PAIR_SUMMARY_VIEW,
    CURRENCY_SUMMARY_VIEW;
}
