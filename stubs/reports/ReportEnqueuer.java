package reports;

/** Stand-in for Firebase Crashlytics' report sender (compiled name). */
public class ReportEnqueuer {
}
