/*
 * Holds the broadcast action shared by the live and replay reporters.
 */
package com.dramevel.koo_main.report;

public class ReportConfig {

    public static String liveReportReceiver = "com.koolearn.android.receiver.livereport";

}
