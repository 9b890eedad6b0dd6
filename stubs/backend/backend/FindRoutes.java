// Part of the backend stand-in (see Backend.java).
package backend;

public class FindRoutes {

    FindRoutes(final Backend b) {
    }
}
