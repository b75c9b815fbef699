/*
 * Checks which objects DaggerAppComponent shares. A DemoApplication created by hand and injected
 * by the app's ComponentManager must get the very instances the running app holds, until
 * buildComponents makes a new graph. A second test builds a separate graph by hand to show that a
 * store belongs to a DbComponent and a queue agent belongs to a QueueComponent.
 */
package ru.torteza.pay.app;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.torteza.demo.DemoApplication;
import ru.torteza.pay.app.queue.QueueComponent;
import ru.torteza.pay.db.DbComponent;
import ru.torteza.pay.db.StoreModule;
import ru.torteza.pay.srv.ConnectorDataModule;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * DaggerAppComponent's scopes: one instance in each component of a scope, a new one in a new
 * component.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphScopesTest {

    @Test
    public void theAppsGraphHandsOutOneInstanceAScopeUntilItIsRebuilt() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ComponentManager manager = BaseApplication.getComponentManager();
        BaseApplication other = new DemoApplication();
        // other is never started; injecting it only serves to read what the graph hands out.
        manager.inject(other);
        assertSame(app.store, other.store);
        assertSame(app.refStore, other.refStore);
        assertSame(app.queueAgent, other.queueAgent);
        assertSame(app.queueProblem, other.queueProblem);
        PointParams pointParams = app.new LocalHttpConnectorListener().pointParams;
        assertSame(pointParams, app.new LocalHttpConnectorListener().pointParams);

        // Rebuilding gives new store and queue agent instances, while the point params stay the
        // same object and so outlive the rebuild.
        manager.buildComponents(app.new LocalHttpConnectorListener(), app.getServerId(), 0, "2.1.2");
        manager.inject(other);
        assertNotSame(app.store, other.store);
        assertNotSame(app.queueAgent, other.queueAgent);
        assertSame(pointParams, app.new LocalHttpConnectorListener().pointParams);
    }

    @Test
    public void queueComponentsOfOneDbComponentShareItsStore() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // This is a second AppComponent, independent of the app's, which is why its store differs
        // from app.store below.
        DbComponent db = DaggerAppComponent.builder().application(app).build().dbComponentBuilder()
                .random(new Random())
                .storeModule(new StoreModule(new CopyOnWriteArraySet<>(), new CopyOnWriteArraySet<>()))
                .connectorDataModule(new ConnectorDataModule(app.new LocalHttpConnectorListener(), app.getServerId(), 0, "2.1.2"))
                .build();
        QueueComponent queue = db.queueComponentBuilder().build();
        BaseApplication first = new DemoApplication();
        BaseApplication second = new DemoApplication();
        BaseApplication third = new DemoApplication();
        queue.inject(first);
        queue.inject(second);
        // A second QueueComponent of the same DbComponent gets a new queue agent but the same
        // store.
        db.queueComponentBuilder().build().inject(third);

        assertSame(first.queueAgent, second.queueAgent);
        assertNotSame(first.queueAgent, third.queueAgent);
        assertSame(first.store, third.store);
        assertNotSame(app.store, first.store);
    }
}
