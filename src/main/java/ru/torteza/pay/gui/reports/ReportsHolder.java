/*
 * Binds one row of a point statistics report list. The constructor looks up five text views in the
 * row view, and fill writes into them either column headings (for a null entry) or one entry's
 * name, count and three money sums. Sums arrive as integer hundredths, are divided by 100 and
 * formatted with the pattern the caller supplied. A row view without the name view counts as a
 * placeholder, and fill leaves it untouched.
 */
package ru.torteza.pay.gui.reports;

import android.view.View;
import android.widget.TextView;

import java.text.MessageFormat;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.holder.IListHolder;

import slat.model.PointStatisticsEntry;

public class ReportsHolder extends IListHolder<PointStatisticsEntry> {
    
    // true when the view has no item fields (e.g. a placeholder row)
    boolean emptyHolder = false;
    private TextView serviceName;
    private TextView serviceCount;
    private TextView serviceReceivedSum;
    private TextView serviceCommissionSum;
    private TextView serviceIncomeSum;
    private String reportsSumFormat;
    
    public ReportsHolder(View convertView, String reportsSumFormat) {
    super(convertView);
    this.reportsSumFormat = reportsSumFormat;
    serviceName = (TextView)convertView.findViewById(R.id.reports_item_name);
    serviceCount = (TextView)convertView.findViewById(R.id.reports_item_numbers);
    serviceReceivedSum = (TextView)convertView.findViewById(R.id.reports_item_received);
    serviceCommissionSum = (TextView)convertView.findViewById(R.id.reports_item_commission);
    serviceIncomeSum = (TextView)convertView.findViewById(R.id.reports_item_income);
    // Only the name view is checked; the other four views are assumed to be present whenever it
    // is.
    emptyHolder = serviceName == null;
}
@Override
public void fill(PointStatisticsEntry statEntry) {
    // A null entry means the header row, so each column shows its localized title instead of data.
    if(statEntry==null && !emptyHolder){
        serviceName.setText(R.string.reports_service_name);
        serviceCount.setText(R.string.reports_qty_payment);
        serviceReceivedSum.setText(R.string.reports_total_received);
        serviceCommissionSum.setText(R.string.commission);
        serviceIncomeSum.setText(R.string.reports_total_income);
    }else if(!emptyHolder){
        serviceName.setText(statEntry.getName());
        serviceCount.setText(Long.toString(statEntry.getCount()));
        // Multiplying by 1.0 forces floating division, so a stored 12345 becomes 123.45 before
        // reportsSumFormat is applied.
        serviceReceivedSum.setText(MessageFormat.format(reportsSumFormat, statEntry.getTotalSumReceive()*1.0/100));
        serviceCommissionSum.setText(MessageFormat.format(reportsSumFormat, statEntry.getTotalSumCommision()*1.0/100));
        serviceIncomeSum.setText(MessageFormat.format(reportsSumFormat, statEntry.getTotalSumIncome()*1.0/100));
    }
    
    }
}
