/* Backend stand-in: the calls of homework and exams. */
package backend;

final class HomeworkRoutes {

    static void register(Backend backend) {
    }
}
