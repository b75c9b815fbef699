/*
 * Fetches point statistics off the main thread and reports them to a UniversalTaskListener. The
 * listener gets onStart before the work, then onResult with the entry list, or onError with either
 * an exception or a nonzero server result code. The query covers a date period when both dates are
 * given, and otherwise uses a condition picked from conditionList by index. The Connector is
 * injected in the constructor through the application component.
 */
package ru.torteza.pay.gui.reports;

import android.os.AsyncTask;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.srv.Connector;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.PointStatisticsEntry;
import slat.model.Response;

public class ReportsTask extends AsyncTask<Void, Void, Object> {
    
    @Inject
    Connector connector;
    private UniversalTaskListener<List<PointStatisticsEntry>> listener;
    private String[] conditionList;
    private int conditionId;
    private Date dateStart = null, dateEnd = null;
    
    /**
     * Both public constructors go through this one, so injection runs for every task before
     * doInBackground uses the connector.
     */
    private ReportsTask(String[] conditionList, UniversalTaskListener<List<PointStatisticsEntry>> listener) {
        this.conditionList = conditionList;
        this.listener = listener;
        BaseApplication.getComponentManager().inject(this);
    }
    
    public ReportsTask(String[] conditionList, UniversalTaskListener<List<PointStatisticsEntry>> listener, int conditionId){
        this(conditionList, listener);
        this.conditionId = conditionId;
    }
    
    public ReportsTask(String[] conditionList, UniversalTaskListener<List<PointStatisticsEntry>> listener, Date dateStart, Date dateEnd) {
        this(conditionList, listener);
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
    }
    
    @Override
    protected void onPreExecute() {
        listener.onStart();
    }
    
    @Override
    protected Object doInBackground(Void... params) {
        Object o;
        try {
            Response<List<PointStatisticsEntry>> res;
            // The period query needs both dates set. Otherwise conditionList[conditionId] is used,
            // so conditionId must be in range; the date constructor leaves it at 0.
            if(dateEnd!=null && dateStart!=null){
                res = connector.getStatisticsPeriod(this.dateStart, this.dateEnd);
            }else{
                res = connector.getStatistics(conditionList[conditionId]);
            }
            // Result 0 yields the data. Any other code is returned as a boxed Integer, so
            // onPostExecute can tell the three outcomes apart by type.
            o = res.getResult()==0?res.getData() : res.getResult();
        } catch (Exception ex) {
            o = ex;
        }
        return o;
    }
    
    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            listener.onError((Exception) result);
        } else if(result instanceof List<?>){
            listener.onResult((List<PointStatisticsEntry>) result);
        } else {
            // Anything that is neither an Exception nor a List is taken to be the error code from
            // doInBackground.
            listener.onError((Integer)result);
        }
    }
}
