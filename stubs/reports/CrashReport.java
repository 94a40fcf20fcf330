package reports;

import java.io.File;

/** Stand-in for Firebase Crashlytics' report: its id and file (compiled name). */
public class CrashReport {
    private final String reportId;
    private final File reportFile;

    public CrashReport(String reportId, File reportFile) {
        this.reportId = reportId;
        this.reportFile = reportFile;
    }

    public String getReportId() {
        return reportId;
    }

    public File getReportFile() {
        return reportFile;
    }
}
