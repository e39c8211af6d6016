// Replaces the maker's library class com.zenrano.xcommon.filter.CCsvFilter; written from this program's callers.
package com.zenrano.xcommon.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File-chooser filter showing folders and .csv files.
 */
public class CCsvFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".csv");
	}

	@Override
	public String getDescription() {
		return "CSV files (*.csv)";
	}
}
