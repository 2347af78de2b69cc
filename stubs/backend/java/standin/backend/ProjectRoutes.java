// Stand-in for the platform's server (which can't be had): routes of the app's project area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

final class ProjectRoutes {
    private ProjectRoutes() {
    }

    static void register(Backend b) {
    }
}
