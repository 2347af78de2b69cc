// Stand-in for the platform's server (which can't be had): routes of the app's profile area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void register(Backend b) {
    }
}
