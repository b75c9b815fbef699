/*
 * Turns a list of points into a flat RecyclerView list. It filters the points by a search string,
 * can group them under city or agent headers, and ends with a footer holding the cash total. The
 * whole list is built once in the constructor, and the adapter methods only read it afterwards.
 * Each entry's type picks the layout and holder: 0 is a point row, 1 a section header and 2 the
 * total footer.
 */
package ru.torteza.pay.gui.mon.monitoring;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.gui.BaseFragmentActivity;
import ru.torteza.pay.gui.holder.IHolderClickListener;
import ru.torteza.pay.gui.holder.IHolderLongClickListener;
import ru.torteza.pay.gui.holder.IListHolder;
import ru.torteza.pay.gui.holder.UniversalListItem;
import ru.torteza.pay.gui.mon.monitoring.items.PointListItem;
import ru.torteza.pay.gui.mon.monitoring.items.SectionListItem;
import ru.torteza.pay.gui.mon.monitoring.items.TotalCashListItem;

import slat.model.Point;

public class MonitoringAdapterV2 extends RecyclerView.Adapter<IListHolder> {

    /**
     * Grouping modes. With any other type value the list is neither sorted nor given headers.
     */
    public static final int TYPE_AGENT = 1;
    public static final int TYPE_CITY = 2;

    private BaseFragmentActivity activity;
    private List<UniversalListItem> listItems;
    IHolderClickListener listener;
    IHolderLongClickListener longListener;

    public MonitoringAdapterV2(BaseFragmentActivity activity, List<Point> list, int type, String searchParam,
                               IHolderClickListener listener, IHolderLongClickListener longListener) {
        this.activity = activity;
        this.listener = listener;
        this.longListener = longListener;
        this.listItems = new LinkedList<>();
        // The total is summed in the points' own cash units and divided by 100 only when it is
        // formatted.
        long totalCash = 0;

        if (null != list && !list.isEmpty()) {
            // Sorting first makes points of the same city or agent adjacent, so a header is only
            // needed when the key changes. This sort reorders the caller's list.
            sort(list, type);
            String current = null;
            for (Point point : list) {
                // A point matches when its name, city or address contains the search text,
                // ignoring case.
                if (point.getName().toLowerCase().contains(searchParam.toLowerCase()) ||
                        point.getCity().toLowerCase().contains(searchParam.toLowerCase()) ||
                        point.getAddress().toLowerCase().contains(searchParam.toLowerCase())) {
                    if (type == TYPE_CITY) {
                        // Current starts as null, so the first matching point always opens a
                        // section. After that, a header is added only when the city differs from
                        // the previous matching point's city.
                        if (!point.getCity().equals(current)) {
                            current = point.getCity();
                            listItems.add(new UniversalListItem(current, 1));
                        }
                    }
                    else if (type == TYPE_AGENT) {
                        // Points without an agent get no header. The sort puts them last, so they
                        // follow the final named agent's section.
                        if (null != point.getAgent() && !point.getAgent().equals(current)) {
                            current = point.getAgent();
                            listItems.add(new UniversalListItem(current, 1));
                        }
                    }
                    listItems.add(new UniversalListItem(point));
                    totalCash += point.getCashSum();
                }
            }
            // The footer is added whenever the input list is non-empty, even if nothing matched,
            // in which case it shows 0. A total of 123456 becomes 1234.56, which the integer
            // format rounds to 1235 using locale grouping.
            listItems.add(new UniversalListItem(MessageFormat.format("{0,number,integer}", totalCash*1.0/100), 2));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return listItems.get(position).getType();
    }

    @Override
    public IListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A view type other than 0, 1 or 2 returns a null holder.
        IListHolder holder = null;
        switch (viewType){
            case 0:
                View iv = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_monitoring_item, viewGroup, false);
                holder = new PointListItem(activity, iv, listener, longListener);
                break;

            case 1:
                View sv = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_monitoring_section, viewGroup, false);
                holder = new SectionListItem(sv);
                break;

            case 2:
                View tv = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_monitoring_totalcash, viewGroup, false);
                holder = new TotalCashListItem(tv);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(IListHolder holder, int position) {
        holder.fill(listItems.get(position));
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    private void sort(List<Point> list, final int type) {
        if (null != list && !list.isEmpty()) {
            Collections.sort(list, new Comparator<Point>() {
                @Override
                public int compare(Point lhs, Point rhs) {
                    int res = 0;
                    if (type == TYPE_AGENT) {
                        String l = lhs.getAgent(), r = rhs.getAgent();
                        // A null agent sorts after any non-null one, and two null agents compare
                        // as equal.
                        res = (l == null || r == null) ? (l == null ? 1 : 0) - (r == null ? 1 : 0) : l.compareTo(r);
                    } else if (type == TYPE_CITY) {
                        res = lhs.getCity().compareTo(rhs.getCity());
                    }
                    return res;
                }
            });
        }
    }

}
