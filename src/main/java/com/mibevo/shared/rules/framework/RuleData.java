package com.mibevo.shared.rules.framework;

/**
 * Marker for the data a rule runs on. Each family of rules defines its own implementation and
 * casts to it.
 */
public interface RuleData {
}
