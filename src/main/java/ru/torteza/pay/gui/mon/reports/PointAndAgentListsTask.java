/*
 * Loads the points snapshot and the agent list on a background thread through the injected
 * Connector, then reports to a listener on the UI thread. doInBackground returns either a
 * ResponseHolder or the caught exception. onPostExecute turns that into onError or onResult. The
 * connector is injected in the constructor, so the component manager must be ready before a task
 * is created.
 */
package ru.torteza.pay.gui.mon.reports;

import android.os.AsyncTask;

import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;

import slat.model.Response;
import slat.model.Snapshot;
import slat.model.Subagent;

public class PointAndAgentListsTask extends AsyncTask<Void, Void, Object> {

    /**
     * The lowercase name each constant wraps is what is sent to the connector as the request kind.
     */
    public enum RequestType {
        TRANSACTION("transaction"), FLOW("flow"), DEALER_FEE("dealer_fee");

        private String name;

        private RequestType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private PointListTaskListener listener;

    @Inject
    Connector connector;

    private RequestType requestType;

    public PointAndAgentListsTask(PointListTaskListener listener, RequestType requestType) {
        this.listener = listener;
        this.requestType = requestType;
        // Injection happens at construction, so the connector is set before execute can reach
        // doInBackground.
        BaseApplication.getComponentManager().inject(this);
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object o;
        try {
            Response<Snapshot> pointsList = null;
            Response<List<Subagent>> agentsList = null;
            // Only TRANSACTION fetches points. FLOW and DEALER_FEE fetch only agents, so the
            // listener receives a null snapshot; a null request type fetches nothing and yields
            // nulls.
            if (RequestType.TRANSACTION.equals(requestType)) {
                pointsList = connector.getAgentPoints(requestType.toString());
                agentsList = connector.getAgentsList(requestType.toString());
            } else if (RequestType.FLOW.equals(requestType)||RequestType.DEALER_FEE.equals(requestType)) {
                agentsList = connector.getAgentsList(requestType.toString());
            }
            o = new ResponseHolder(pointsList, agentsList);
        } catch (Exception e) {
            o = e;
        }
        return o;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A task with no listener discards its result.
        if (result == null || listener == null) {
            return;
        }
        if (result instanceof Exception) {
            listener.onError((Exception) result);
        } else {
            ResponseHolder res = (ResponseHolder) result;
            Response<Snapshot> snapshot = res.getSnapshot();
            Response<List<Subagent>> agents = res.getAgents();
            // The snapshot code is checked first. Example: snapshot result 0 and agents result 5
            // report onError(5); if both fail, only the snapshot code is reported.
            if (snapshot != null && snapshot.getResult() != 0) {
                listener.onError(snapshot.getResult());
            } else if (agents != null && agents.getResult() != 0) {
                listener.onError(agents.getResult());
            } else {
                // A response that was never requested becomes a null argument, which the fragment
                // reads as "hide that spinner".
                listener.onResult(snapshot != null ? snapshot.getData() : null, agents != null ? agents.getData() : null);
            }
        }
    }

    public interface PointListTaskListener {

        void onStart();

        void onResult(Snapshot snapshot, List<Subagent> agents);

        void onError(Exception ex);

        void onError(int errorCode);
    }

    /**
     * Carries both responses out of doInBackground, since the task returns a single object.
     */
    private static final class ResponseHolder {
        private final Response<Snapshot> snapshot;
        private final Response<List<Subagent>> agents;

        private ResponseHolder(Response<Snapshot> snapshot, Response<List<Subagent>> agents) {
            this.snapshot = snapshot;
            this.agents = agents;
        }

        public Response<Snapshot> getSnapshot() {
            return snapshot;
        }

        public Response<List<Subagent>> getAgents() {
            return agents;
        }
    }
}
