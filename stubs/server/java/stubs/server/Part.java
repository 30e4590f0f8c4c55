// Stand-in for the church's servers, used by tests and the start command: one server part (a group of routes).
package stubs.server;

/**
 * One part of the stub server (CRM API, config API, giving API, ...). A part only registers its
 * routes; its state lives in the shared {@link Store}. To add a part, write a class implementing
 * this and list its constructor in {@link StubServer#PARTS}. A new instance registers for each server started.
 */
public interface Part {
    void register(Router router, Store store);
}
