package stub.routes;

import stub.StubServer;

/** Routes of the wish screens. */
public class WishRoutes {

    public static void register() {
    }
}
