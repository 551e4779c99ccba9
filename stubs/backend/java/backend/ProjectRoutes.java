/* Backend stand-in: the calls of projects and bids. */
package backend;

final class ProjectRoutes {

    static void register(Backend backend) {
    }
}
