package stub.routes;

import stub.StubServer;

/** Routes of the course screens. */
public class CourseRoutes {

    public static void register() {
    }
}
