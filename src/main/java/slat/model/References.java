package slat.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reference data of the point: currencies, dealer, point and menu, with the version they have on
 * the server. A version of 0 means that nothing has been loaded yet.
 */
public class References implements Serializable {

    static final long serialVersionUID = 1L;

    private long maxVersion;
    private List<Currency> currencies;
    private Dealer dealer;
    private Point point;
    private Menu menu;

    public References() {
    }

    public long getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(long maxVersion) {
        this.maxVersion = maxVersion;
    }

    public List<Currency> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<Currency> currencies) {
        this.currencies = currencies;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    @Override
    public String toString() {
        return "References{" + "maxVersion=" + maxVersion + ", currencies=" + currencies + ", dealer=" + dealer + ", point=" + point + ", menu=" + menu + '}';
    }
}
