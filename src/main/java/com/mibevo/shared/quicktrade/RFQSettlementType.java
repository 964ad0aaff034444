package com.mibevo.shared.quicktrade;

/**
 * Settlement type of RFQSettlementDetails. The names are the texts of
 * com.mibevo.constants.SettlementType, which the details write and read back.
 */
public enum RFQSettlementType { STANDARD, SPECIAL }
