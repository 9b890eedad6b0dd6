// Part of the backend stand-in (see Backend.java).
package backend;

public class StartRoutes {

    StartRoutes(final Backend b) {
    }
}
