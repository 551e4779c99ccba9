/* Backend stand-in: the calls of the school friends tab: class rooms, friends, chat history. */
package backend;

final class SchoolRoutes {

    static void register(Backend backend) {
    }
}
