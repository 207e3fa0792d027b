package com.cyrelin.app.home;

import org.junit.After;
import org.koin.core.context.GlobalContext;

/** Tests on the home stand-in: after each test the stand-in, when one was started, and Koin are stopped. */
public abstract class HomeStandInFixture {
    protected HomeStandIn standIn;

    @After
    public void stop() throws InterruptedException {
        if (standIn != null) standIn.stop();
        GlobalContext.INSTANCE.stopKoin();
    }
}
