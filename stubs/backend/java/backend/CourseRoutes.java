/* Backend stand-in: the calls of the course browser, the course screen, the live class, lessons, materials, Q\&A, notes and reviews. */
package backend;

final class CourseRoutes {

    static void register(Backend backend) {
    }
}
