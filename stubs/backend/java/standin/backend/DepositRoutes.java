// Stand-in for the platform's server (which can't be had): routes of the app's deposit area.
// This is deliberate test scaffolding, not a defect.
package standin.backend;

final class DepositRoutes {
    private DepositRoutes() {
    }

    static void register(Backend b) {
    }
}
