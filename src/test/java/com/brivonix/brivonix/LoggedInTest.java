package com.brivonix.brivonix;

import org.junit.After;
import org.junit.Before;

import stub.StubServer;

/** The tests that start with the seeded candidate logged in, on the seeded server state. */
public abstract class LoggedInTest {

    @Before
    public void loggedIn() throws Exception {
        AppRunner.startServer();
        StubServer.reset();
        AppRunner.logIn("luciamp", "Clave1234");
    }

    /** Leaves the seeded state to the tests that follow. */
    @After
    public void resetServer() throws Exception {
        StubServer.reset();
    }
}
