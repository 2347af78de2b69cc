// Stand-in for the platform's server (which can't be had): routes of the app's credit area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

final class CreditRoutes {
    private CreditRoutes() {
    }

    static void register(Backend b) {
    }
}
