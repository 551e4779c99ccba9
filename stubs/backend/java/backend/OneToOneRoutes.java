/* Backend stand-in: the calls of the one-to-one flow. */
package backend;

final class OneToOneRoutes {

    static void register(Backend backend) {
    }
}
