/* Backend stand-in: the calls of job search and my applications. */
package backend;

final class JobRoutes {

    static void register(Backend backend) {
    }
}
