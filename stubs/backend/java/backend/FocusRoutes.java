/* Backend stand-in: the calls of the follows tab: teachers, students, companies. */
package backend;

final class FocusRoutes {

    static void register(Backend backend) {
    }
}
