// Stand-in for the platform's server (which can't be had): routes of the app's home area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(Backend b) {
    }
}
