// Replaces the maker's library interface com.zenrano.xcommon.IConstantsStyle; written from this program's callers.
package com.zenrano.xcommon;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours and fonts of the user interface.
 */
public interface IConstantsStyle {

	// general colours
	Color COLOR_PANEL_BACKGROUND = new Color(238, 238, 238);
	Color COLOR_DARK_BLUE = new Color(0, 0, 139);
	Color COLOR_VERY_DARK_BLUE = new Color(0, 0, 102);
	Color COLOR_DARK_GREY = new Color(96, 96, 96);
	Color COLOR_EXTREMELY_DARK_GREY = new Color(32, 32, 32);
	Color COLOR_DARK_RED = new Color(139, 0, 0);
	Color COLOR_VERY_DARK_RED = new Color(110, 0, 0);
	Color COLOR_VERY_DARK_GREEN = new Color(0, 100, 0);
	Color COLOR_MEDIUM_ORANGE = new Color(255, 140, 0);
	Color COLOR_HEADER_FG = new Color(0, 51, 102);
	Color COLOR_PDNL = new Color(0, 102, 153);

	// forms and tables
	Color COLOR_USER_INPUT_READWRITE_FG = new Color(0, 0, 153);
	Color COLOR_FORM_READONLY_BG = new Color(235, 235, 235);
	Color COLOR_TABLE_LIGHTLINE_BG = new Color(255, 255, 255);
	Color COLOR_TABLE_DARKLINE_BG = new Color(240, 240, 245);
	Color COLOR_TABLE_SELECTED_BG = new Color(184, 207, 229);
	Color COLOR_TABLE_GRID_FG = new Color(210, 210, 210);
	Color COLOR_TABLE_NBITEM_FG = new Color(96, 96, 96);

	// test results
	Color COLOR_RESULT_SUCCESS = new Color(0, 140, 0);
	Color COLOR_RESULT_FAILURE = new Color(204, 0, 0);
	Color COLOR_RESULT_RELATIVE = new Color(230, 130, 0);
	Color COLOR_RESULT_NOT_EXECUTED = new Color(128, 128, 128);
	Color COLOR_RESULT_UNKNOWN = new Color(80, 80, 200);

	// charts
	Color COLOR_PIECHART_SUCCESS = new Color(90, 200, 90);
	Color COLOR_PIECHART_FAILURE = new Color(255, 80, 80);
	Color COLOR_PIECHART_RELATIVE = new Color(255, 190, 60);
	Color COLOR_PIECHART_NOT_EXECUTED = new Color(190, 190, 190);
	Color COLOR_PIECHART_UNKNOWN = new Color(140, 140, 230);
	Color COLOR_PIECHART_NOT_COVERED = new Color(210, 210, 210);
	Color COLOR_LINE_SUCCESS = new Color(0, 153, 0);
	Color COLOR_LINE_FAILURE = new Color(204, 0, 0);
	Color COLOR_LINE_RELATIVE = new Color(255, 153, 0);
	Color COLOR_LINE_NOT_EXECUTED = new Color(128, 128, 128);
	Color COLOR_LINE_UNKNOWN = new Color(102, 102, 204);
	Color COLOR_BARCHART_COVERED_BAD = new Color(255, 120, 100);
	Color COLOR_BARCHART_COVERED_GOOD = new Color(100, 200, 100);
	Color COLOR_BARCHART_NOTCOVERED = new Color(210, 210, 210);
	Color COLOR_BARCHART_PROGRESS_GOOD = new Color(80, 180, 80);

	// priorities, severities, statuses
	Color COLOR_PRIORITY_HIGH = new Color(204, 0, 0);
	Color COLOR_PRIORITY_NORMAL = new Color(64, 64, 64);
	Color COLOR_PRIORITY_LOW = new Color(0, 128, 0);
	Color COLOR_SEVERITY_BLOCKING = new Color(153, 0, 0);
	Color COLOR_SEVERITY_MAJOR = new Color(204, 51, 0);
	Color COLOR_SEVERITY_MINOR = new Color(204, 153, 0);
	Color COLOR_SEVERITY_COSMETIC = new Color(0, 102, 153);
	Color COLOR_SEVERITY_ENHANCEMENT = new Color(0, 128, 0);
	Color COLOR_STATUS_NEW = new Color(204, 0, 0);
	Color COLOR_STATUS_ACKNOWLEDGED = new Color(230, 120, 0);
	Color COLOR_STATUS_APPROVED = new Color(0, 128, 0);
	Color COLOR_STATUS_ASSIGNED = new Color(0, 102, 204);
	Color COLOR_STATUS_RESOLVED = new Color(0, 153, 0);
	Color COLOR_STATUS_CLOSED = new Color(128, 128, 128);

	// tree backgrounds
	Color COLOR_R_TREE_BG = new Color(255, 255, 255);
	Color COLOR_TREE_COMPANY_BG = new Color(225, 230, 245);
	Color COLOR_TREE_PROJECT_BG = new Color(230, 240, 230);
	Color COLOR_TREE_SPRINT_BG = new Color(240, 235, 250);
	Color COLOR_TREE_CATEGORY_BG = new Color(235, 240, 250);
	Color COLOR_TREE_FOLDER_BG = new Color(245, 245, 235);
	Color COLOR_TREE_TEST_BG = new Color(248, 248, 248);
	Color COLOR_TREE_TESTCASE_BG = new Color(255, 255, 255);

	// calendar tree
	Color COLOR_TREE_CALENDAR_PROJECT_BG = new Color(230, 230, 250);
	Color COLOR_TREE_CALENDAR_TODAY_BG = new Color(255, 255, 150);
	Color COLOR_TREE_CALENDAR_WEEKEND_BG = new Color(225, 225, 225);
	Color COLOR_TREE_CALENDAR_HOLIDAY_BG = new Color(200, 220, 255);
	Color COLOR_TREE_CALENDAR_ABSENCE_NEW_BG = new Color(255, 230, 170);
	Color COLOR_TREE_CALENDAR_ABSENCE_APPROVED_BG = new Color(255, 200, 120);
	Color COLOR_TREE_CALENDAR_WORKLOAD_1_BG = new Color(220, 245, 220);
	Color COLOR_TREE_CALENDAR_WORKLOAD_100_BG = new Color(120, 200, 120);
	Color COLOR_TREE_CALENDAR_WORKLOAD_101_BG = new Color(255, 200, 150);
	Color COLOR_TREE_CALENDAR_WORKLOAD_150_BG = new Color(230, 80, 60);

	// fonts
	Font FONT_VERY_SMALL_PLAIN = new Font(Font.DIALOG, Font.PLAIN, 9);
	Font FONT_SMALL_PLAIN = new Font(Font.DIALOG, Font.PLAIN, 11);
	Font FONT_NORMAL_PLAIN = new Font(Font.DIALOG, Font.PLAIN, 12);
	Font FONT_BIG_PLAIN = new Font(Font.DIALOG, Font.PLAIN, 16);
	Font FONT_BIG_BOLD = new Font(Font.DIALOG, Font.BOLD, 16);
}
