// Stand-in for the platform's server (which can't be had): routes of the app's certification area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

final class CertificationRoutes {
    private CertificationRoutes() {
    }

    static void register(Backend b) {
    }
}
