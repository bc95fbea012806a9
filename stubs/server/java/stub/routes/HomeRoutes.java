package stub.routes;

import stub.StubServer;

/** Routes of the home screens. */
public class HomeRoutes {

    public static void register() {
    }
}
