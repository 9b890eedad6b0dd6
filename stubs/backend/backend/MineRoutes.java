// Part of the backend stand-in (see Backend.java).
package backend;

public class MineRoutes {

    MineRoutes(final Backend b) {
    }
}
