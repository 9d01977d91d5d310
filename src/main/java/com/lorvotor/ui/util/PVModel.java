/*
 * Answers data and appearance lookups, each keyed by sender and identifier.
 */
package com.lorvotor.ui.util;

public interface PVModel {
 public Object getData (Object sender, Object dataID);
	public Object getAppearance (Object sender, Object appearanceID);
}
