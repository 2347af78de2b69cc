// Stand-in for the platform's server (which can't be had): routes of the app's publish area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

final class PublishRoutes {
    private PublishRoutes() {
    }

    static void register(Backend b) {
    }
}
