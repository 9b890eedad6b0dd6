// Part of the backend stand-in (see Backend.java).
package backend;

public class MineOwnRoutes {

    MineOwnRoutes(final Backend b) {
    }
}
