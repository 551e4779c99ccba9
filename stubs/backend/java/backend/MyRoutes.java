/* Backend stand-in: the calls of the me tab: my courses, favourites, notes, questions, messages, orders, the resume. */
package backend;

final class MyRoutes {

    static void register(Backend backend) {
    }
}
